/*
 * Looks up ContactCenterActivity's tab layout, pager and customer-service icon by id and stores
 * them in the activity's fields. Taps on that icon and on the right title text go to onViewClicked
 * through debouncing listeners. The one-argument constructor searches the window's decor view.
 * unbind clears the fields and listeners and may be called only once.
 */
package sybeto.chengyun.ui.contactcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybeto.chengyun.R;
import sybeto.chengyun.view.SlidingTabLayout;

public class ContactCenterActivity_ViewBinding implements Unbinder {
  private ContactCenterActivity target;

  /**
   * Kept so unbind can detach the click listener it attached.
   */
  private View llContactCustomerView;

  private View rightTxtView;

  @UiThread
  public ContactCenterActivity_ViewBinding(ContactCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactCenterActivity_ViewBinding(final ContactCenterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.ll_contact_customer, "field 'llContactCustomer' and method 'onViewClicked'");
    target.llContactCustomer = Utils.castView(view, R.id.ll_contact_customer, "field 'llContactCustomer'", ImageView.class);
    llContactCustomerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_txt, "method 'onViewClicked'");
    rightTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactCenterActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.llContactCustomer = null;

    llContactCustomerView.setOnClickListener(null);
    llContactCustomerView = null;
    rightTxtView.setOnClickListener(null);
    rightTxtView = null;
  }
}
