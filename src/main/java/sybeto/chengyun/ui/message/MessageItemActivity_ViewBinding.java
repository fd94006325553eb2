/*
 * Looks up the activity's RecyclerView and SmartRefreshLayout by id and assigns them to its
 * fields, and clears them again on unbind. Views are found in the window's decor view unless a
 * root is given; a missing view or one of the wrong type throws during binding.
 */
package sybeto.chengyun.ui.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import sybeto.chengyun.R;

public class MessageItemActivity_ViewBinding implements Unbinder {
  private MessageItemActivity target;

  @UiThread
  public MessageItemActivity_ViewBinding(MessageItemActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageItemActivity_ViewBinding(MessageItemActivity target, View source) {
    this.target = target;

    target.messageRecycler = Utils.findRequiredViewAsType(source, R.id.order_list_recycler, "field 'messageRecycler'", RecyclerView.class);
    target.refreshMessage = Utils.findRequiredViewAsType(source, R.id.mSwipeRefresh, "field 'refreshMessage'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageItemActivity target = this.target;
    // Unbinding twice throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageRecycler = null;
    target.refreshMessage = null;
  }
}
