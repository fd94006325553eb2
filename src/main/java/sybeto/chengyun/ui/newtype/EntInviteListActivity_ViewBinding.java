package sybeto.chengyun.ui.newtype;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.a.j;

import sybeto.chengyun.R;

public class EntInviteListActivity_ViewBinding implements Unbinder {
  private EntInviteListActivity target;

  @UiThread
  public EntInviteListActivity_ViewBinding(EntInviteListActivity target) {
    // Binds against the window's decor view, so both views must exist once the content view is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EntInviteListActivity_ViewBinding(EntInviteListActivity target, View source) {
    this.target = target;

    target.recycler = Utils.b(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.mSwipeRefresh = Utils.b(source, R.id.mSwipeRefresh, "field 'mSwipeRefresh'", j.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EntInviteListActivity target = this.target;
    // A second unbind call throws. Nulling the fields stops the activity from holding its views
    // afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.mSwipeRefresh = null;
  }
}
