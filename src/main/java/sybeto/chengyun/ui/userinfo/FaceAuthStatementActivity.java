/*
 * Shows a consent screen whose agree button asks for camera permission. When permission is
 * granted, it opens PersonInfoFaceLivenessActivity with this screen's extras, then hands that
 * screen's result straight back to its own caller. When permission is refused, a non-cancelable
 * dialog offers one button, which opens the app's settings.
 */
package sybeto.chengyun.ui.userinfo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import cn.lansabex.core.utils.NoDoubleClickListener;

import com.tbruyelle.rxpermissions.RxPermissions;

import sybeto.chengyun.R;
import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.base.BaseActivity;
import sybeto.chengyun.utils.DialogHelper;

/**
 * 人脸识别授权声明
 */
public class FaceAuthStatementActivity extends BaseActivity {

    @Override
    public void initViews() {
        showCenterText().setText("授权声明");
        findViewById(R.id.agree_statement).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                RxPermissions.getInstance(context).request("android.permission.CAMERA").subscribe(granted -> {
                    if (granted) {
                        Intent intent = new Intent(context, PersonInfoFaceLivenessActivity.class);
                        // Copying every extra from the incoming intent passes on whatever the
                        // caller sent here.
                        intent.putExtras(getIntent());
                        startActivityForResult(intent, 24);
                    } else {
                        AlertDialog dialog = new AlertDialog.Builder(context).create();
                        dialog.setMessage("获取相机权限");
                        dialog.setCancelable(false);
                        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确认", (dialogInterface, i) -> DialogHelper.openAppSettings((Context) context));
                        dialog.setTitle("请赋予货运宝权限");
                        dialog.show();
                    }
                });
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_auth_statement;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result, for any request code, is forwarded unchanged and this screen closes, so the
        // caller receives the liveness result directly.
        setResult(resultCode,data);
        finish();
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
