/*
 * Builds three modal driver-management dialogs: a plain confirmation, an add-driver form and a
 * delete-driver prompt, each inflated from a layout and sized to nearly the full screen width
 * after it is shown. The add and delete dialogs post to the server through OkGo, show the
 * activity's loading indicator while the request runs, and close themselves when it ends. Results
 * reach the caller only through DialogCallback, after a confirm click or a successful request;
 * cancelling just dismisses. None can be closed with the back key or an outside tap, since each is
 * built non-cancelable.
 */
package sybeto.chengyun.ui.newtype.plugin_driver.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.lansabex.core.http.ApiCallback;
import cn.lansabex.core.utils.DimenUtil;
import cn.lansabex.core.utils.ToastUtils;

import com.apkfuns.logutils.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import sybeto.chengyun.R;
import sybeto.chengyun.ui.newtype.plugin_driver.OutMainActivity;

public class DriverDialogs {


    /**
     * Asks the user to confirm submitting for review; confirm closes the dialog and then reports
     * 0, while cancel only closes it.
     */
    public static void showConfirmDialog(Context context, DialogCallback callback) {

        View view = View.inflate(context, R.layout.plugin_certification_add_bm_dia_layout, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setView(view);
        Dialog dialog = builder.create();
        EditText editText = view.findViewById(R.id.bumen_name);
        editText.setGravity(Gravity.CENTER);
        TextView textView = view.findViewById(R.id.bumen_ok);
        textView.setText("确认");
        TextView titleView = view.findViewById(R.id.title);
        titleView.setText("提示");
        // The EditText acts as a read-only message area: it is disabled so it cannot be edited,
        // and its background is removed so it reads as plain text.
        editText.setText("是否确认提交审核");
        editText.setEnabled(false);
        editText.setBackgroundResource(0);

        view.findViewById(R.id.bumen_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        view.findViewById(R.id.bumen_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means the dialog is already gone when the caller
                // acts on the result.
                dialog.dismiss();
                callback.onResult(0);
            }
        });


        // Window attributes are changed after show(); the width becomes screen width minus 30dp,
        // for example 1080px minus 90px at density 3, giving 990px, and the height wraps the
        // content.
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DimenUtil.getScreenWidth(context) - DimenUtil.dp2px(context, 30);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        // A transparent window background replaces the default frame, so only the layout's own
        // drawing shows.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }


    /**
     * 添加司机 dialog
     */
    public static void showAddDriverDialog(OutMainActivity activity, String kind,DialogCallback callback) {
        // Reads a phone number, posts it with a kind value, and on success reports 1 or 2
        // depending on which box is checked; kind must be non-null because equals is called on it.
        View view = View.inflate(activity, R.layout.plugin_driver_add_deriver_dia_layout, null);

        Dialog dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.setContentView(view);
        EditText editText = view.findViewById(R.id.bumen_name);
        TextView titleView = view.findViewById(R.id.bumen_title);
        titleView.setText("添加司机");

        TextView tv_btn_left = (TextView) view.findViewById(R.id.cb_txt_left);
        TextView tv_btn_right = (TextView) view.findViewById(R.id.cb_txt_right);
        CheckBox btn_left = (CheckBox) view.findViewById(R.id.cb_left);
        CheckBox btn_right = (CheckBox) view.findViewById(R.id.cb_right);

        // Hides the checkbox_layout view; the checked state is still set from kind further down.
        view.findViewById(R.id.checkbox_layout).setVisibility(View.GONE);

        // The two click handlers keep the boxes mutually exclusive: the tapped side turns orange
        // and checked, the other grey and unchecked.
        view.findViewById(R.id.checkbox_layout_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_btn_left.setTextColor(Color.parseColor("#FF6820"));
                btn_left.setChecked(true);
                tv_btn_right.setTextColor(Color.parseColor("#333333"));
                btn_right.setChecked(false);
            }
        });

        view.findViewById(R.id.checkbox_layout_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_btn_left.setTextColor(Color.parseColor("#333333"));
                btn_left.setChecked(false);
                tv_btn_right.setTextColor(Color.parseColor("#FF6820"));
                btn_right.setChecked(true);
            }
        });

        view.findViewById(R.id.bumen_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Only the exact string "1" checks the left box; any other value, such as "2", checks the
        // right one.
        if (kind.equals("1")) {
            tv_btn_left.setTextColor(Color.parseColor("#FF6820"));
            btn_left.setChecked(true);
            tv_btn_right.setTextColor(Color.parseColor("#333333"));
            btn_right.setChecked(false);
        } else {
            tv_btn_left.setTextColor(Color.parseColor("#333333"));
            btn_left.setChecked(false);
            tv_btn_right.setTextColor(Color.parseColor("#FF6820"));
            btn_right.setChecked(true);
        }

        // Showing the keyboard is deferred 100ms after the dialog appears, posted on the
        // activity's decor view; if the input service is unavailable, neither focus nor keyboard
        // is requested.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                activity.getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager inputManager = (InputMethodManager) activity
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputManager != null) {
                            editText.requestFocus();
                            inputManager.showSoftInput(editText, 0);
                        }
                    }
                }, 100);
            }
        });

        view.findViewById(R.id.bumen_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is recorded on every confirm tap, before validation, so taps
                // with an empty field are counted too.
                MobclickAgent.onEvent(activity, "Confirmsendinginvitation_clickrate");
                // Only a completely empty field is rejected; the text is sent as typed, with no
                // trimming or format check.
                if (editText.getText().toString().equals("")) {
                    ToastUtils.show(activity, "请输入手机号");
                    return;
                }
                activity.showLoading();
                PostRequest<List<String>> request = OkGo.<List<String>>post("https://api.example/public/index.php/cyapi/v1_1_9/addInDriver")
                        .params("mobile", editText.getText().toString());
                // The posted kind is the opposite of the incoming label: left checked sends "2",
                // right sends "1", so kind "1" passed in checks left and posts "2".
                request.params("kind", btn_left.isChecked() ? "2" : "1");
                request.execute(new ApiCallback<List<String>>(activity, true) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        activity.hideLoading();
                        dialog.dismiss();
                    }

                    @Override
                    public void onSuccess(Response<List<String>> response) {
                        super.onSuccess(response);
                        // The callback value follows the checkbox, not the posted kind: left gives
                        // 1, right gives 2; with kind "1" passed in, the request posts "2" and the
                        // caller receives 1.
                        callback.onResult(btn_left.isChecked()?1:2);
                        LogUtils.e("添加成功");
                    }


                });
            }
        });


        // Sized as in showConfirmDialog: screen width minus 30dp, wrapped height and a transparent
        // window background.
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DimenUtil.getScreenWidth((Context) activity) - DimenUtil.dp2px(activity, 30);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }


    /**
     * 删除司机 dialog
     */
    public static void showDeleteDriverDialog(OutMainActivity activity, String driverId,String driverName,DialogCallback callback) {
        // Reuses the add-driver layout as a yes/no prompt: the field shows a fixed question, and
        // confirming posts driverId to the delete endpoint, reporting 0 once the request succeeds.
        View view = View.inflate(activity, R.layout.plugin_driver_add_deriver_dia_layout, null);

        TextView tv_btn_left = (TextView) view.findViewById(R.id.cb_txt_left);
        TextView tv_btn_right = (TextView) view.findViewById(R.id.cb_txt_right);
        CheckBox btn_left = (CheckBox) view.findViewById(R.id.cb_left);
        CheckBox btn_right = (CheckBox) view.findViewById(R.id.cb_right);


        Dialog dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.setContentView(view);

        // The input field becomes a read-only label by being disabled and losing its background.
        EditText editText = view.findViewById(R.id.bumen_name);
        editText.setEnabled(false);
        editText.setBackgroundResource(0);
        view.findViewById(R.id.checkbox_layout_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_btn_left.setTextColor(Color.parseColor("#FF6820"));
                btn_left.setChecked(true);
                tv_btn_right.setTextColor(Color.parseColor("#333333"));
                btn_right.setChecked(false);
            }
        });
        view.findViewById(R.id.checkbox_layout_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_btn_left.setTextColor(Color.parseColor("#333333"));
                btn_left.setChecked(false);
                tv_btn_right.setTextColor(Color.parseColor("#FF6820"));
                btn_right.setChecked(true);
            }
        });


        editText.setText("是否删除该司机");
        editText.setGravity(Gravity.CENTER);
        TextView textView = view.findViewById(R.id.bumen_ok);
        textView.setText("确认");

        view.findViewById(R.id.bumen_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        view.findViewById(R.id.bumen_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // driverId is not checked locally; it is posted as given in the driver_id
                // parameter.
                activity.showLoading();
                PostRequest<List<String>> request = OkGo.<List<String>>post(DriverUrls.delDriverUrl)
                        .params("driver_id", driverId);
                request.execute(new ApiCallback<List<String>>(activity, true) {
                    @Override
                    public void onFinish() {
                        // The dialog closes when the request finishes, whatever the outcome; the
                        // caller is notified only from onSuccess.
                        super.onFinish();
                        activity.hideLoading();
                        dialog.dismiss();
                    }

                    @Override
                    public void onSuccess(Response<List<String>> response) {
                        super.onSuccess(response);
                        callback.onResult(0);
                    }


                });
            }
        });


        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DimenUtil.getScreenWidth((Context) activity) - DimenUtil.dp2px(activity, 30);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Single result hook for all three dialogs: 0 for confirm and delete, and 1 or 2 for a driver
     * added with the left or right box checked.
     */
    public interface DialogCallback {
        void onResult(int data);
    }

}
