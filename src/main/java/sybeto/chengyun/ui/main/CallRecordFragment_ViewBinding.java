/*
 * Injects the refresh layout of a CallRecordFragment from its inflated view and clears that field
 * again when unbound.
 */
package sybeto.chengyun.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import sybeto.chengyun.R;

public class CallRecordFragment_ViewBinding implements Unbinder {
  private CallRecordFragment target;

  @UiThread
  public CallRecordFragment_ViewBinding(CallRecordFragment target, View source) {
    this.target = target;

    // Throws if the view lacks this id or the view is not a SmartRefreshLayout.
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.mSwipeRefresh, "field 'mSwipeRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CallRecordFragment target = this.target;
    // Unbinding is allowed once; a second call throws because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefresh = null;
  }
}
