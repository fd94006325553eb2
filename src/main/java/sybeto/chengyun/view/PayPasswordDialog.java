/*
 * Shows a centered, full-width dialog for entering a payment password and hands the MD5 digest of
 * the completed entry to the OrderResultCallback given at construction. onCreate inflates the
 * layout and wires up the password field, the cancel icon and the forgotten-password link. show
 * then reconfigures the window after it appears so the soft keyboard opens with it. clearPwd uses
 * the password view created in onCreate, so it works only once the dialog has been shown.
 */
package sybeto.chengyun.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lansabex.core.utils.Md5Utils;

import com.apkfuns.logutils.LogUtils;

import sybeto.chengyun.R;
import sybeto.chengyun.ui.setting.ResetPwdActivity;
import sybeto.chengyun.utils.DialogHelper;

public class PayPasswordDialog extends Dialog {
    DialogHelper.OrderResultCallback checkStatusCallBack;
    private PasswordView passwordView;

    /**
     * The callback must be non-null, since it is called without a check when the password is
     * complete.
     */
    public PayPasswordDialog(Context context, DialogHelper.OrderResultCallback checkStatusCallBack) {
        super(context);
        this.checkStatusCallBack=checkStatusCallBack;

    }

    @Override
    public void show() {
        super.show();

        // Applied after super.show on every show, these override the theme defaults: full width,
        // content height and no decor padding.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity= Gravity.CENTER;
        lp.width=WindowManager.LayoutParams.MATCH_PARENT;
        lp.height=WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0,0,0,0);
        getWindow().setAttributes(lp);
        // Clearing these flags lets the window take focus and connect to the input method;
        // ALWAYS_VISIBLE with ADJUST_PAN opens the keyboard and pans the dialog above it instead
        // of resizing it.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    public void  clearPwd(){
        passwordView.reset();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view=View.inflate(getContext(), R.layout.dialog_pay_pwd,null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(view);
        passwordView = findViewById(R.id.passwordView);
        passwordView.setPasswordListener(new PasswordView.PasswordListener() {
            @Override
            public void passwordChange(String password) {

            }

            @Override
            public void passwordComplete() {
                LogUtils.e("passwordComplete", "passwordComplete");
                // Only the MD5 hash of the entered password leaves the dialog, and the dialog
                // stays open, so the caller decides whether to dismiss it or call clearPwd.
                checkStatusCallBack.onAccept(Md5Utils.md5(passwordView.getPassword()));

            }

            @Override
            public void keyEnterPress(String pass, boolean enterEnable) {
                // the entered password is not written to the log
                LogUtils.e("keyEnterPress", "" + enterEnable);
            }
        });
        // Box-style input with no visible cursor.
        passwordView.setCursorEnable(false);
        passwordView.setMode(PasswordView.Mode.RECT);
        ImageView img_cancle_pay = findViewById(R.id.img_cancle_pay);
        img_cancle_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayPasswordDialog.this.dismiss();
            }
        });
        TextView tv_forget_pay_pwd = findViewById(R.id.tv_forget_pay_pwd);
        tv_forget_pay_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayPasswordDialog.this.dismiss();
                getContext().startActivity(new Intent(getContext(),ResetPwdActivity.class));

            }
        });
    }
}
