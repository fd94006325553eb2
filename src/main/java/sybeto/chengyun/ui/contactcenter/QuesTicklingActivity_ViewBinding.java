/*
 * Generated binder for QuesTicklingActivity. It fills the activity's eight view fields from a root
 * view and hooks the submit button to onViewClicked. On unbind it clears the fields and that
 * listener.
 */
package sybeto.chengyun.ui.contactcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybeto.chengyun.R;

public class QuesTicklingActivity_ViewBinding implements Unbinder {
  private QuesTicklingActivity target;

  private View feedSubmitView;

  @UiThread
  public QuesTicklingActivity_ViewBinding(QuesTicklingActivity activity)
  {
    // With no root given, views are looked up under the window's decor view.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public QuesTicklingActivity_ViewBinding(final QuesTicklingActivity activity, View source)
  {
    this.target = activity;
    // Each required lookup throws if the id is absent from the layout or the view is of another
    // type, so layout mismatches surface at bind time.
    activity.tvBaseFeed = Utils.findRequiredViewAsType(source, R.id.tv_base_feed, "field 'tvBaseFeed'", RadioButton.class);
    activity.tvOrderFeed = Utils.findRequiredViewAsType(source, R.id.tv_order_feed, "field 'tvOrderFeed'", RadioButton.class);
    activity.tvPayFeed = Utils.findRequiredViewAsType(source, R.id.tv_pay_feed, "field 'tvPayFeed'", RadioButton.class);
    activity.etContentFeed = Utils.findRequiredViewAsType(source, R.id.et_content_feed, "field 'etContentFeed'", EditText.class);
    activity.etMobileFeed = Utils.findRequiredViewAsType(source, R.id.et_mobile_feed, "field 'etMobileFeed'", EditText.class);
    // The submit view is looked up once and used both for the feedSubmit field and for the click
    // listener, and the description names both uses in any error message.
    View view = Utils.findRequiredView(source, R.id.feed_submit, "field 'feedSubmit' and method 'onViewClicked'");
    activity.feedSubmit = Utils.castView(view, R.id.feed_submit, "field 'feedSubmit'", Button.class);
    feedSubmitView = view;
      // Debouncing ignores further clicks until the main thread has handled this one, so a fast
      // double tap submits once.
      view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
          activity.onViewClicked(clicked);
      }
    });
    activity.radioGroupFeed = Utils.findRequiredViewAsType(source, R.id.radioGroup_feed, "field 'radioGroupFeed'", RadioGroup.class);
    activity.countTv = Utils.findRequiredViewAsType(source, R.id.count, "field 'countTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    QuesTicklingActivity activity = this.target;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared first, so a repeated unbind throws on the check above.
    target = null;

    activity.tvBaseFeed = null;
    activity.tvOrderFeed = null;
    activity.tvPayFeed = null;
    activity.etContentFeed = null;
    activity.etMobileFeed = null;
    activity.feedSubmit = null;
    activity.radioGroupFeed = null;
    activity.countTv = null;

    // Dropping the listener releases the anonymous object that holds the activity.
    feedSubmitView.setOnClickListener(null);
    feedSubmitView = null;
  }
}
