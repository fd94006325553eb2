/*
 * Butter Knife view binding for SelectCarActivity: the constructor finds the swipe layout, confirm
 * button, its label and the bottom bar by id in the given view, or in the window's decor view by
 * default. It stores them in the activity's fields and fails if a view is missing or of another
 * type; unbind clears those fields.
 */
package sybeto.chengyun.ui.main.graborder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import sybeto.chengyun.R;

public class SelectCarActivity_ViewBinding implements Unbinder {
    private SelectCarActivity target;

    @UiThread
    public SelectCarActivity_ViewBinding(SelectCarActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectCarActivity_ViewBinding(SelectCarActivity target, View source) {
        this.target = target;

        target.mSwipeRefresh = Utils.findRequiredViewAsType(source,R.id.mSwipeRefresh,"field 'mSwipeRefresh'", SmartRefreshLayout.class);
        target.ok =  Utils.findRequiredViewAsType(source,R.id.ok,"field 'ok'",LinearLayout.class);
        target.ts = Utils.findRequiredViewAsType(source,R.id.ts,"field 'ts'",TextView.class);
        target.bottom = Utils.findRequiredViewAsType(source,R.id.bottom,"field 'bottom'",LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectCarActivity target = this.target;
        // A second unbind throws, because target is cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwipeRefresh = null;
        target.ok = null;
        target.ts = null;
        target.bottom = null;
    }
}
