/*
 * Generated binder that fills the eight view fields of QuestionDetailActivity from a root view and
 * sets them back to null on unbind; no click handlers are bound.
 */
package sybeto.chengyun.ui.contactcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybeto.chengyun.R;

public class QuestionDetailActivity_ViewBinding implements Unbinder {
  private QuestionDetailActivity target;

  @UiThread
  public QuestionDetailActivity_ViewBinding(QuestionDetailActivity activity)
  {
    // Without a root view, lookups start from the window's decor view, which holds the whole
    // activity layout.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public QuestionDetailActivity_ViewBinding(QuestionDetailActivity activity, View source)
  {
    this.target = activity;
    // A required lookup throws when the id is missing or the view is of another class, and the
    // message names the field, so layout mismatches fail at bind time.
    activity.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", TextView.class);
    activity.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
    activity.creat_time = Utils.findRequiredViewAsType(source, R.id.creat_time, "field 'creat_time'", TextView.class);
    activity.handle_time = Utils.findRequiredViewAsType(source, R.id.handle_time, "field 'handle_time'", TextView.class);
    activity.des = Utils.findRequiredViewAsType(source, R.id.des, "field 'des'", TextView.class);
    activity.reply = Utils.findRequiredViewAsType(source, R.id.reply, "field 'reply'", TextView.class);
    activity.reply_ll = Utils.findRequiredViewAsType(source, R.id.reply_ll, "field 'reply_ll'", LinearLayout.class);
    activity.handle_time_ll = Utils.findRequiredViewAsType(source, R.id.handle_time_ll, "field 'handle_time_ll'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    QuestionDetailActivity activity = this.target;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target before the fields makes a second unbind throw on the check above.
    target = null;

    activity.type = null;
    activity.phone = null;
    activity.creat_time = null;
    activity.handle_time = null;
    activity.des = null;
    activity.reply = null;
    activity.reply_ll = null;
    activity.handle_time_ll = null;
  }
}
