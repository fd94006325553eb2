/*
 * Connects the ten @BindView fields of ChouchengWithDrawActivity to the views with matching ids,
 * and clears them again. The constructors look up each view under a root view and assign it
 * straight to the activity's package-visible field. unbind nulls them all and can succeed only
 * once.
 */
package sybeto.chengyun.ui.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybeto.chengyun.R;

public class ChouchengWithDrawActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind, which treats null as a sign that it already
     * ran.
     */
    private ChouchengWithDrawActivity target;

    @UiThread
    public ChouchengWithDrawActivity_ViewBinding(ChouchengWithDrawActivity target) {
        // Uses the window's decor view as the root, so every lookup searches the activity's whole
        // view tree.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChouchengWithDrawActivity_ViewBinding(ChouchengWithDrawActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing under source or the view is not of the given
        // class; the quoted field name appears in that error.
        target.mInputMoney = Utils.findRequiredViewAsType(source, R.id.input_money, "field 'mInputMoney'", EditText.class);
        target.mConfirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirm'", TextView.class);
        target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", TextView.class);
        target.bank_account_info = Utils.findRequiredViewAsType(source, R.id.bank_account_info,"field 'bank_account_info'",TextView.class);
        target.zfb_checked = Utils.findRequiredViewAsType(source, R.id.zfb_checked, "field 'zfb_checked'", ImageView.class);
        target.wx_checked = Utils.findRequiredViewAsType(source, R.id.wx_checked, "field 'wx_checked'", ImageView.class);
        target.card_Layout = Utils.findRequiredViewAsType(source, R.id.card_Layout, "field 'card_Layout'", LinearLayout.class);
        target.zfb_Layout = Utils.findRequiredViewAsType(source, R.id.zfb_Layout, "field 'zfb_Layout'", LinearLayout.class);
        target.wx_layout = Utils.findRequiredViewAsType(source, R.id.wx_layout, "field 'wx_layout'", LinearLayout.class);
        target.zuidi = Utils.findRequiredViewAsType(source, R.id.zuidi, "field 'zuidi'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChouchengWithDrawActivity target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After unbind the activity holds no references to its views.
        target.mInputMoney = null;
        target.mConfirm = null;
        target.tip = null;
        target.bank_account_info=null;
        target.zfb_checked = null;
        target.wx_checked = null;
        target.card_Layout = null;
        target.zfb_Layout = null;
        target.wx_layout = null;
        target.zuidi = null;
    }
}
