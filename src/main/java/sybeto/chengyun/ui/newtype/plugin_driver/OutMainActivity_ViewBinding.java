/*
 * Binds an OutMainActivity's views for Butter Knife: the constructors find the tab layout, view
 * pager and search layout by id under a root view and store them in the activity's fields, and
 * unbind clears them to null. A missing id or a wrong view type makes the lookup fail.
 */
package sybeto.chengyun.ui.newtype.plugin_driver;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybeto.chengyun.R;
import sybeto.chengyun.view.SlidingTabLayout;

public class OutMainActivity_ViewBinding implements Unbinder {
  private OutMainActivity target;

  @UiThread
  public OutMainActivity_ViewBinding(OutMainActivity target) {
    // When no root is given, the window's decor view is searched, which covers the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OutMainActivity_ViewBinding(OutMainActivity target, View source) {
    this.target = target;

    target.mListTabLayout = Utils.findRequiredViewAsType(source, R.id.main_list_tabLayout, "field 'mListTabLayout'", SlidingTabLayout.class);
    target.mListViewPager = Utils.findRequiredViewAsType(source, R.id.main_list_view_pager, "field 'mListViewPager'", ViewPager.class);
    target.search_layout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'search_layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OutMainActivity target = this.target;
    // Unbinding twice throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListTabLayout = null;
    target.mListViewPager = null;
    target.search_layout = null;
  }
}
