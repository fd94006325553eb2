/*
 * Connects the activity's recycler and refresh-layout fields to views from its layout, and clears
 * them again on unbind.
 */
package sybeto.chengyun.ui.newtype;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import sybeto.chengyun.R;

public class EntInviteListActivity_ViewBinding implements Unbinder {
  private EntInviteListActivity target;

  @UiThread
  public EntInviteListActivity_ViewBinding(EntInviteListActivity target) {
    // Looks the views up in the window's decor view, which holds the activity's whole content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EntInviteListActivity_ViewBinding(EntInviteListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is missing or has another type.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.mSwipeRefresh, "field 'mSwipeRefresh'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EntInviteListActivity target = this.target;
    // A second unbind throws because the first one dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.mSwipeRefresh = null;
  }
}
