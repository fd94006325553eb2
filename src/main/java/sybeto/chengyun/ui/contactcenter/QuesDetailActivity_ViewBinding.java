/*
 * Generated binder that fills QuesDetailActivity's two view fields from a root view and routes
 * clicks on the two rows to its onViewClicked; unbind undoes both.
 */
package sybeto.chengyun.ui.contactcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybeto.chengyun.R;

public class QuesDetailActivity_ViewBinding implements Unbinder {
  private QuesDetailActivity target;

  private View questionTicklingView;
  private View contactCustomerView;

  @UiThread
  public QuesDetailActivity_ViewBinding(QuesDetailActivity activity)
  {
    // Without an explicit root, views are looked up under the window's decor view, which covers
    // the whole activity layout.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public QuesDetailActivity_ViewBinding(final QuesDetailActivity activity, View source)
  {
    this.target = activity;
    // A required lookup throws if the id is missing from the layout or the view has the wrong
    // type, so a layout change fails at bind time rather than later.
    activity.mShowDetails = Utils.findRequiredViewAsType(source, R.id.show_details, "field 'mShowDetails'", WebView.class);
    activity.mShowTitle = Utils.findRequiredViewAsType(source, R.id.show_title, "field 'mShowTitle'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.ll_question_tickling, "method 'onViewClicked'");
    questionTicklingView = view;
      // The debouncing listener drops further clicks until the main thread has processed the
      // current one, so a fast double tap calls onViewClicked once.
      view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
          activity.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_contact_customer, "method 'onViewClicked'");
    contactCustomerView = view;
      view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
          activity.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind()
  {
    QuesDetailActivity activity = this.target;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // target is cleared before anything else, so a second unbind call hits the check above and
    // throws.
    target = null;

    activity.mShowDetails = null;
    activity.mShowTitle = null;

    // Removing the listeners drops the anonymous objects that hold the activity, so the activity
    // can be garbage-collected.
    questionTicklingView.setOnClickListener(null);
    questionTicklingView = null;

    contactCustomerView.setOnClickListener(null);
    contactCustomerView = null;
  }
}
