/*
 * Looks up MyQuestionActivity's tab layout, pager and back frame by id and assigns them to the
 * activity's fields. The one-argument constructor searches the window's decor view, and no click
 * listeners are attached here. unbind nulls the three fields and throws if it is called a second
 * time.
 */
package sybeto.chengyun.ui.contactcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.liang.widget.JTabLayout;

import sybeto.chengyun.R;

public class MyQuestionActivity_ViewBinding implements Unbinder {
  private MyQuestionActivity target;

  /**
   * Delegates to the two-argument form using the whole window decor view as the search root.
   */
  @UiThread
  public MyQuestionActivity_ViewBinding(MyQuestionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyQuestionActivity_ViewBinding(MyQuestionActivity target, View source) {
    this.target = target;

    target.orderlistTabLayout = Utils.findRequiredViewAsType(source, R.id.allOrder_tabLayout, "field 'orderlistTabLayout'", JTabLayout.class);
    target.orderlistViewpager = Utils.findRequiredViewAsType(source, R.id.allOrder_viewpager, "field 'orderlistViewpager'", ViewPager.class);
    target.left_fl = Utils.findRequiredViewAsType(source, R.id.left_fl, "field 'left_fl'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyQuestionActivity target = this.target;
    // target is null after a first unbind, so repeating it is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderlistTabLayout = null;
    target.orderlistViewpager = null;
    target.left_fl = null;
  }
}
