package sybeto.chengyun.ui.main.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.d;

import com.scwang.smartrefresh.layout.a.j;

import sybeto.chengyun.R;

public class CooperativeEntInviteListActivity_ViewBinding implements Unbinder {
    private CooperativeEntInviteListActivity activity;

    @UiThread
    public CooperativeEntInviteListActivity_ViewBinding(CooperativeEntInviteListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CooperativeEntInviteListActivity_ViewBinding(CooperativeEntInviteListActivity activity, View source) {
        this.activity = activity;
        activity.recycler = d.b(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
        activity.mSwipeRefresh = d.b(source, R.id.mSwipeRefresh, "field 'mSwipeRefresh'", j.class);
    }

    @CallSuper
    @Override
    public void a() {
        CooperativeEntInviteListActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;

        activity.recycler = null;
        activity.mSwipeRefresh = null;
    }
}
