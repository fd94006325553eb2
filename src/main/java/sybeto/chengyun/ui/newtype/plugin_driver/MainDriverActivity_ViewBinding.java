/*
 * Binds a MainDriverActivity's views for Butter Knife: the constructor finds the tab layout and
 * view pager by id under the given root view and stores them in the activity's fields, and unbind
 * sets those fields back to null.
 */
package sybeto.chengyun.ui.newtype.plugin_driver;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybeto.chengyun.R;
import sybeto.chengyun.view.SlidingTabLayout;

public class MainDriverActivity_ViewBinding implements Unbinder {
  private MainDriverActivity target;

  @UiThread
  public MainDriverActivity_ViewBinding(MainDriverActivity target, View source) {
    this.target = target;

    target.mListTabLayout = Utils.findRequiredViewAsType(source, R.id.main_list_tabLayout, "field 'mListTabLayout'", SlidingTabLayout.class);
    target.mListViewPager = Utils.findRequiredViewAsType(source, R.id.main_list_view_pager, "field 'mListViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainDriverActivity target = this.target;
    // A second unbind throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListTabLayout = null;
    target.mListViewPager = null;
  }
}
