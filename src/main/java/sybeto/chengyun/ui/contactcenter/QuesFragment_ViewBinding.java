/*
 * Generated binder that sets QuesFragment's RecyclerView field from the fragment's root view and
 * clears it again on unbind.
 */
package sybeto.chengyun.ui.contactcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybeto.chengyun.R;

public class QuesFragment_ViewBinding implements Unbinder {
  private QuesFragment target;

  @UiThread
  public QuesFragment_ViewBinding(QuesFragment targetQuesFragment, View view) {
      target = targetQuesFragment;

      // Throws during binding if the layout lacks recycler_ques or that view is not a
      // RecyclerView.
      target.recyclerQues = Utils.findRequiredViewAsType(view, R.id.recycler_ques, "field 'recyclerQues'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
      QuesFragment target = this.target;
      if (this.target == null) {
          throw new IllegalStateException("Bindings already cleared.");
      }
      // Clearing target first makes a second unbind fail on the check above.
      this.target = null;

      target.recyclerQues = null;
  }
}
