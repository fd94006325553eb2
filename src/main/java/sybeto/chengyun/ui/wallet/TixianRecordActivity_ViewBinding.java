/*
 * Wires TixianRecordActivity's tab layout and view pager to their views by id and nulls them again
 * on unbind.
 */
package sybeto.chengyun.ui.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.liang.widget.JTabLayout;

import sybeto.chengyun.R;

public class TixianRecordActivity_ViewBinding implements Unbinder {
    private TixianRecordActivity target;

    @UiThread
    public TixianRecordActivity_ViewBinding(TixianRecordActivity target) {
        // Looks the views up under the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TixianRecordActivity_ViewBinding(TixianRecordActivity target, View source) {
        this.target = target;

        target.mOrderSlidingTab = Utils.findRequiredViewAsType(source, R.id.order_sliding_tab, "field 'mOrderSlidingTab'", JTabLayout.class);
        target.mOrderViewPager = Utils.findRequiredViewAsType(source, R.id.order_view_pager, "field 'mOrderViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TixianRecordActivity target = this.target;
        // Unbinding twice throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mOrderSlidingTab = null;
        target.mOrderViewPager = null;
    }
}
