/*
 * Binds the five views SearchEnterpriseActivity uses from a root view into its fields by resource
 * id. These are the search field, cancel button, refresh layout, list and empty-result text. Each
 * lookup throws if its view is missing or of another type. unbind nulls all five fields and the
 * stored target, and any later unbind throws.
 */
package sybeto.chengyun.ui.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import sybeto.chengyun.R;

public class SearchEnterpriseActivity_ViewBinding implements Unbinder {
  private SearchEnterpriseActivity target;

  @UiThread
  public SearchEnterpriseActivity_ViewBinding(SearchEnterpriseActivity target) {
    // Searches under the window's decor view, so setContentView must have run before this
    // constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchEnterpriseActivity_ViewBinding(SearchEnterpriseActivity target, View source) {
    this.target = target;

    target.et = Utils.findRequiredViewAsType(source, R.id.edittext, "field 'et'", EditText.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", TextView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mSwipeRefresh'", SmartRefreshLayout.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    target.empty_tv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'empty_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchEnterpriseActivity target = this.target;
    // The target is cleared on the first unbind, so a repeat call fails here before touching any
    // field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et = null;
    target.cancel = null;
    target.mSwipeRefresh = null;
    target.mRecycler = null;
    target.empty_tv = null;
  }
}
