/*
 * Binds a SearchActivity's views for Butter Knife: the constructors look up the search box, cancel
 * button, refresh layout, recycler view and empty-state text by id under a root view and store
 * them in the activity's fields. unbind sets all five fields back to null.
 */
package sybeto.chengyun.ui.newtype.plugin_driver;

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

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // When no root view is given, the window's decor view is searched, which covers the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // Each lookup fails if its id is missing from the layout or if the view is not the stated
    // type, so after binding none of these fields is null.
    target.et = Utils.findRequiredViewAsType(source, R.id.edittext, "field 'et'", EditText.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", TextView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mSwipeRefresh'", SmartRefreshLayout.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    target.empty_tv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'empty_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind throws instead of clearing twice; the fields are cleared only after target
    // has been reset to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et = null;
    target.cancel = null;
    target.mSwipeRefresh = null;
    target.mRecycler = null;
    target.empty_tv = null;
  }
}
