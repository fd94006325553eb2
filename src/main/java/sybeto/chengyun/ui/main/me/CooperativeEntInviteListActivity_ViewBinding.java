/*
 * Fills CooperativeEntInviteListActivity's two view fields by id and clears them on unbind; the
 * binder holds the activity only until unbind, and a second unbind throws.
 */
package sybeto.chengyun.ui.main.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import sybeto.chengyun.R;

public class CooperativeEntInviteListActivity_ViewBinding implements Unbinder {
    private CooperativeEntInviteListActivity activity;

    @UiThread
    public CooperativeEntInviteListActivity_ViewBinding(CooperativeEntInviteListActivity target) {
        // With no root given, lookups search the activity's window decor view, so the content view
        // must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CooperativeEntInviteListActivity_ViewBinding(CooperativeEntInviteListActivity activity, View source) {
        this.activity = activity;
        activity.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
        // Each lookup throws if the id is missing or the view is not of the requested type, naming
        // the field in the message.
        activity.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.mSwipeRefresh, "field 'mSwipeRefresh'", RefreshLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CooperativeEntInviteListActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so any later unbind hits the check above.
        this.activity = null;

        activity.recycler = null;
        activity.mSwipeRefresh = null;
    }
}
