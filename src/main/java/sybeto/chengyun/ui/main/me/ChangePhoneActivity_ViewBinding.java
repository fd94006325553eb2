/*
 * Wires ChangePhoneActivity's views to its fields and sends clicks on its three clickable views to
 * onViewClicked, then undoes both on unbind. The constructor finds each view under the root,
 * stores it in the activity field and keeps the clickable ones in its own fields. It then attaches
 * a listener that forwards to onViewClicked. unbind nulls the activity fields and detaches those
 * listeners.
 */
package sybeto.chengyun.ui.main.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybeto.chengyun.R;

public class ChangePhoneActivity_ViewBinding implements Unbinder {
    private ChangePhoneActivity target;

    /**
     * Kept so unbind can still detach listeners after the activity's own fields have been nulled.
     */
    private View codeSendView;
    private View clearView;
    private View forgetView;

    @UiThread
    public ChangePhoneActivity_ViewBinding(ChangePhoneActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChangePhoneActivity_ViewBinding(final ChangePhoneActivity target, View source) {
        this.target = target;

        target.phoneNum = Utils.findRequiredViewAsType(source, R.id.et_mobile_forget, "field 'phoneNum'", EditText.class);
        target.codeEt = Utils.findRequiredViewAsType(source, R.id.et_code_forget, "field 'codeEt'", EditText.class);
        // findRequiredView followed by castView yields one view object for both the field and its
        // listener, and a missing id produces an error naming both.
        View view = Utils.findRequiredView(source, R.id.tv_code_send, "field 'tv_code_send' and method 'onViewClicked'");
        target.tv_code_send = Utils.castView(view, R.id.tv_code_send, "field 'tv_code_send'", TextView.class);
        codeSendView = view;
        // DebouncingOnClickListener ignores a click that arrives before the main thread has
        // finished with the previous one, so a quick double tap does not send two requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_mobile_clear, "field 'mobileClear' and method 'onViewClicked'");
        target.mobileClear = Utils.castView(view, R.id.img_mobile_clear, "field 'mobileClear'", ImageView.class);
        clearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_forget, "field 'btn_forget' and method 'onViewClicked'");
        target.btn_forget = Utils.castView(view, R.id.btn_forget, "field 'btn_forget'", Button.class);
        forgetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChangePhoneActivity target = this.target;
        // A repeated unbind throws, because the target reference is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.phoneNum = null;
        target.codeEt = null;
        target.tv_code_send = null;
        target.mobileClear = null;
        target.btn_forget = null;

        // The listeners hold the activity, so removing them ends the views' references to it.
        codeSendView.setOnClickListener(null);
        codeSendView = null;
        clearView.setOnClickListener(null);
        clearView = null;
        forgetView.setOnClickListener(null);
        forgetView = null;
    }
}
