/*
 * Binds the reset-password screen's views into a ResetPwdActivity and sends clicks on seven of
 * them to the activity's single onViewClicked method. The constructor finds each view by id under
 * a source view, casts it to the expected widget type and stores it in the activity's field. For
 * clickable views it also keeps its own reference and attaches a debouncing listener. unbind
 * undoes this: it nulls the activity fields, removes each listener and drops its own references,
 * and a second call throws.
 */
package sybeto.chengyun.ui.setting;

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

/**
 * @用户找回密码
 */

public class ResetPwdActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; it is non-null from construction until unbind, and unbind treats null
     * as "already cleared".
     */
    private ResetPwdActivity target;
    /**
     * Each clickable view gets its own copy here so unbind can still remove its listener after the
     * activity's fields are nulled.
     */
    private View viewGetCode;
    private View viewPwdVisible;
    private View viewPwdVisible2;
    private View viewMobileClear;
    private View viewSubmit;
    private View viewRePwdClear;
    private View viewPwdClear;

    @UiThread
    public ResetPwdActivity_ViewBinding(ResetPwdActivity target) {
        // Binds against the window's decor view, so the activity's content view must already be
        // set or the required-view lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ResetPwdActivity_ViewBinding(final ResetPwdActivity target, View source) {
        this.target = target;

        View view;
        target.etMobileSetting = Utils.findRequiredViewAsType(source, R.id.et_mobile_setting, "field 'etMobileSetting'", EditText.class);
        target.etCodeResetPwd = Utils.findRequiredViewAsType(source, R.id.et_code_reset_pwd, "field 'etCodeResetPwd'", EditText.class);
        // The raw View is fetched first because it is needed both for the typed activity field and
        // for the click listener; the message names the field and method for the error raised when
        // the id is missing.
        view = Utils.findRequiredView(source, R.id.tv_getCode_reset_pwd, "field 'tvGetCodeResetPwd' and method 'onViewClicked'");
        target.tvGetCodeResetPwd = Utils.castView(view, R.id.tv_getCode_reset_pwd, "field 'tvGetCodeResetPwd'", TextView.class);
        viewGetCode = view;
        // Butter Knife's debouncing listener ignores a second click that arrives before the first
        // one's re-enable has run on the main thread, then forwards the view to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The plain input fields take no clicks, so they are only cast and assigned, with no
        // private copy.
        target.etPwdResetPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd_reset_pwd, "field 'etPwdResetPwd'", EditText.class);
        target.etAgainPwdResetPwd = Utils.findRequiredViewAsType(source, R.id.et_again_pwd_reset_pwd, "field 'etAgainPwdResetPwd'", EditText.class);
        view = Utils.findRequiredView(source, R.id.reset_pwd_submit, "field 'resetPwdSubmit' and method 'onViewClicked'");
        target.resetPwdSubmit = Utils.castView(view, R.id.reset_pwd_submit, "field 'resetPwdSubmit'", Button.class);
        viewSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_pwd_visible, "field 'pwd_visible' and method 'onViewClicked'");
        target.pwd_visible = Utils.castView(view, R.id.img_pwd_visible, "field 'pwd_visible'", ImageView.class);
        viewPwdVisible = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_pwd_visible2, "field 'pwd_visible2' and method 'onViewClicked'");
        target.pwd_visible2 = Utils.castView(view, R.id.img_pwd_visible2, "field 'pwd_visible2'", ImageView.class);
        viewPwdVisible2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The tip text only gets a field, so unbind clears it but has no listener to remove.
        target.tip = Utils.findRequiredViewAsType(source, R.id.re_tip, "field 'tip'", TextView.class);
        view = Utils.findRequiredView(source, R.id.re_pwd_clear, "field 'pwdClear' and method 'onViewClicked'");
        target.pwdClear = Utils.castView(view, R.id.re_pwd_clear, "field 'pwdClear'", ImageView.class);
        viewPwdClear = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.re_re_clear, "field 'rePwdClear' and method 'onViewClicked'");
        target.rePwdClear = Utils.castView(view, R.id.re_re_clear, "field 'rePwdClear'", ImageView.class);
        viewRePwdClear = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_mobile_clear, "field 'mobileClear' and method 'onViewClicked'");
        target.mobileClear = Utils.castView(view, R.id.img_mobile_clear, "field 'mobileClear'", ImageView.class);
        viewMobileClear = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ResetPwdActivity target = this.target;
        // Reading target into a local and nulling the field first makes a second unbind fail fast
        // instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every view field so the activity holds no views after unbinding.
        target.etMobileSetting = null;
        target.etCodeResetPwd = null;
        target.tvGetCodeResetPwd = null;
        target.etPwdResetPwd = null;
        target.etAgainPwdResetPwd = null;
        target.resetPwdSubmit = null;
        target.pwd_visible = null;
        target.pwd_visible2 = null;
        target.tip = null;
        target.pwdClear = null;
        target.rePwdClear = null;
        target.mobileClear = null;

        // Removing the listeners breaks the link from each view back to the activity through the
        // anonymous listener, then the local copy is dropped.
        viewGetCode.setOnClickListener(null);
        viewGetCode = null;
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
        viewPwdVisible.setOnClickListener(null);
        viewPwdVisible = null;
        viewPwdVisible2.setOnClickListener(null);
        viewPwdVisible2 = null;
        viewPwdClear.setOnClickListener(null);
        viewPwdClear = null;
        viewRePwdClear.setOnClickListener(null);
        viewRePwdClear = null;
        viewMobileClear.setOnClickListener(null);
        viewMobileClear = null;
    }
}
