/*
 * Links the order fragment's tab strip and pager fields to their views inside a given root view,
 * and clears both on unbind(). Both views must exist under that root with these types. unbind()
 * may be called only once.
 */
package sybeto.chengyun.ui.main.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.liang.widget.JTabLayout;

import sybeto.chengyun.R;

public class OrderFragment_ViewBinding implements Unbinder {
    private OrderFragment target;

    @UiThread
    public OrderFragment_ViewBinding(OrderFragment target, View source) {
        this.target = target;

        target.mOrderSlidingTab = Utils.findRequiredViewAsType(source, R.id.order_sliding_tab, "field 'mOrderSlidingTab'", JTabLayout.class);
        target.mOrderViewPager = Utils.findRequiredViewAsType(source, R.id.order_view_pager, "field 'mOrderViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderFragment target = this.target;
        // A second call throws, because target was already set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mOrderSlidingTab = null;
        target.mOrderViewPager = null;
    }
}
