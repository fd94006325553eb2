/*
 * Finds MyInfoActivity's avatar image, phone text and the two change rows by id in the given root,
 * or in the window's decor view, and stores them in the activity's fields; unbind sets them back
 * to null.
 */
package sybeto.chengyun.ui.main.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import sybeto.chengyun.R;

public class MyInfoActivity_ViewBinding implements Unbinder {
  private MyInfoActivity target;

  @UiThread
  public MyInfoActivity_ViewBinding(MyInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyInfoActivity_ViewBinding(MyInfoActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has another type, so the layout must hold
    // all four views.
    target.head_iv = Utils.findRequiredViewAsType(source, R.id.head_iv, "field 'head_iv'", CircleImageView.class);
    target.phone_tv = Utils.findRequiredViewAsType(source, R.id.phone_tv, "field 'phone_tv'", TextView.class);
    target.change_headimg_ll = Utils.findRequiredViewAsType(source, R.id.change_headimg_ll, "field 'change_headimg_ll'", LinearLayout.class);
    target.change_phone_ll = Utils.findRequiredViewAsType(source, R.id.change_phone_ll, "field 'change_phone_ll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyInfoActivity target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head_iv = null;
    target.phone_tv = null;
    target.change_headimg_ll = null;
    target.change_phone_ll = null;
  }
}
