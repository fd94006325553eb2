/*
 * Lets the user withdraw wallet balance to a bank card picked in MyBankActivity, to Alipay, or to
 * WeChat. The chosen destination is shared state: a non-null selectedBank means the card;
 * otherwise the visible zfb_checked or wx_checked checkmark marks Alipay or WeChat, and each
 * selection path clears the others. Tapping Alipay or WeChat first asks the server whether that
 * account is bound. If it is not, the screen runs that platform's authorization, posts the
 * returned id to a bind endpoint, and only marks the destination selected after that succeeds. The
 * amount field is normalized as the user types and enables the confirm button only up to maxMoney.
 * Confirm checks the 100 minimum and the trade-password flag, then the password dialog hands off
 * to withdraw(), which posts the request and closes the screen with RESULT_OK on success.
 */
package sybeto.chengyun.ui.wallet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lansabex.core.http.ApiCallback;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.core.utils.SpUtils;

import com.alipay.sdk.app.AuthTask;
import com.apkfuns.logutils.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import sybeto.chengyun.R;
import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.base.BaseActivity;
import sybeto.chengyun.model.AuthResult;
import sybeto.chengyun.model.WalletModel;
import sybeto.chengyun.ui.setting.ResetPwdActivity;
import sybeto.chengyun.utils.DialogHelper;
import sybeto.chengyun.view.PasswordView;

/**
 * Screen state lives in the bound views as well as in the fields. The checkmark visibilities and
 * selectedBank together decide which withdrawal type confirm will send.
 */
public class WithDrawActivity extends BaseActivity {

    @BindView(R.id.input_money)
    EditText mInputMoney;
    @BindView(R.id.card_Layout)
    LinearLayout card_Layout;
    @BindView(R.id.zfb_Layout)
    LinearLayout zfb_Layout;
    @BindView(R.id.wx_layout)
    LinearLayout wx_layout;
    @BindView(R.id.bank_account_info)
    TextView bank_account_info;
    @BindView(R.id.zfb_checked)
    ImageView zfb_checked;
    @BindView(R.id.wx_checked)
    ImageView wx_checked;
    @BindView(R.id.confirm)
    TextView mConfirm;
    @BindView(R.id.tip)
    TextView tip;

    /**
     * Upper bound for the amount, parsed from the "accountMoney" intent extra in initViews. Any
     * amount above it keeps the confirm button disabled.
     */
    float maxMoney = 0;
    /**
     * Card returned by MyBankActivity. When non-null it means a bank-card withdrawal, and it is
     * set back to null whenever Alipay or WeChat becomes selected.
     */
    WalletModel selectedBank;
    IWXAPI wxApi;
    /**
     * Set on confirm to 1 (bank card), 2 (WeChat) or 3 (Alipay) and sent as the "type" parameter
     * of the withdrawal request.
     */
    int withdrawType = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_with_draw;
    }


    /**
     * Response body of checkBindStatus. A status of "0" leads to the bind dialog, and on the
     * Alipay path auth_str is the string passed to AuthTask.authV2.
     */
    public class CheckBindStatus implements Serializable {
        String status;
        String auth_str;

        @Override
        public String toString() {
            return "CheckBindStatus{" +
                    "status='" + status + '\'' +
                    ", auth_str='" + auth_str + '\'' +
                    '}';
        }
    }

    /**
     * No presenter is supplied; every request in this screen is made directly with OkGo.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    /**
     * Message.what value that routes the Alipay authorization result from the worker thread back
     * to authHandler.
     */
    private static final int MSG_ALIPAY_AUTH = 2;
    /**
     * Handler bound to the Looper of the thread running initViews. The auth thread posts its
     * result here, so the UI updates and the bind request run on that thread and not on the
     * worker.
     */
    Handler authHandler;

    /**
     * Sets up the Alipay result handler, the three destination selectors, the amount filter and
     * the confirm button, and reads maxMoney from the intent.
     */
    @SuppressLint("HandlerLeak")
    @Override
    public void initViews() {
        authHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_ALIPAY_AUTH:
                        // msg.obj is the map returned by authV2; AuthResult wraps it to expose the
                        // status, the code and the raw result string.
                        AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                        String resultStatus = authResult.getResultStatus();

                        // Only a result with status "9000" and code "200" goes on to binding. Any
                        // other outcome is dropped silently and the current selection stays as it
                        // was.
                        if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                            LogUtils.e("authResult.getResult()==" + authResult.getResult());
                            String alipay_user_id = "";
                            // The result is an &-joined list of key=value pairs, and the value
                            // after '=' in the first pair containing "user_id" is used. For
                            // example "success=true&user_id=123" gives "123". If no pair matches,
                            // the empty string is posted.
                            String[] results = authResult.getResult().split("&");
                            for (int i = 0; i < results.length; i++) {
                                if (results[i].contains("user_id")) {
                                    alipay_user_id = results[i].split("=")[1];
                                    break;
                                }
                            }
                            LogUtils.e("alipay_user_id==" + alipay_user_id);
                            // Registers the Alipay user id as the withdrawal account. The UI
                            // switches to Alipay only when this request succeeds.
                            OkGo.<List<String>>post("https://api.example/public/index.php/cyapi/v1_1_9/outcashBindAlipay")
                                    .params("alipay_user_id", alipay_user_id)
                                    .execute(new ApiCallback<List<String>>(context, false) {
                                        @Override
                                        public void onStart(Request<List<String>, ? extends Request> request) {
                                            super.onStart(request);
                                            showLoading();
                                        }


                                        @Override
                                        public void onSuccess(Response<List<String>> response) {
                                            super.onSuccess(response);
                                            hideLoading();
                                            // Switches to Alipay: drops any chosen card, clears
                                            // its label, shows the Alipay limit text and moves the
                                            // checkmark.
                                            selectedBank = null;
                                            bank_account_info.setText("");
                                            tip.setText("单笔最高可提现5万元 ");
                                            zfb_checked.setVisibility(View.VISIBLE);
                                            wx_checked.setVisibility(View.GONE);
                                            bank_account_info.setText("");
                                        }

                                        @Override
                                        public void onError(Response<List<String>> response) {
                                            super.onError(response);
                                            hideLoading();
                                        }
                                    });
                        }
                        break;
                }
            }
        };
        showCenterText().setText("提现");


        /******
         * 选择账户
         ******/
        card_Layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Request code 102 is matched in onActivityResult. The boolean extra tells
                // MyBankActivity it was opened from the withdrawal screen.
                startActivityForResult(new Intent(context, MyBankActivity.class)
                        .putExtra("is_from_tixian", true), 102);
            }
        });
        /************************
         * 支付宝提现
         ****************/

        zfb_Layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // Alipay is already selected, so the bind check is skipped.
                if (zfb_checked.getVisibility() == View.VISIBLE) {
                    return;
                }

                // Type 2 asks about the Alipay binding; the WeChat selector sends 1.
                OkGo.<CheckBindStatus>post("https://api.example/public/index.php/cyapi/v1_1_9/checkBindStatus")
                        .params("type", 2)
                        .execute(new ApiCallback<CheckBindStatus>(context, false) {

                            @Override
                            public void onStart(Request<CheckBindStatus, ? extends Request> request) {
                                super.onStart(request);
                                showLoading();
                            }

                            @Override
                            public void onSuccess(final Response<CheckBindStatus> response) {
                                super.onSuccess(response);
                                hideLoading();
                                LogUtils.e("response==" + response.body().toString());
                                // Status "0" shows a prompt whose action starts Alipay
                                // authorization. Any other status selects Alipay at once.
                                if (response.body().status.equals("0")) {

                                    DialogHelper.showShareTipWithIcon(context, "支付宝尚未绑定，快去绑定吧", "去绑定",
                                            new DialogHelper.GuideCallback() {
                                                @Override
                                                public void onGuideAction(int action) {
                                                    // authV2 is called on a new thread, not the UI
                                                    // thread. Its result map comes back through
                                                    // authHandler as MSG_ALIPAY_AUTH.
                                                    Runnable authRunnable = new Runnable() {

                                                        @Override
                                                        public void run() {
                                                            // 构造AuthTask 对象
                                                            AuthTask authTask = new AuthTask(WithDrawActivity.this);
                                                            // 调用授权接口，获取授权结果
                                                            Map<String, String> result = authTask.authV2(response.body().auth_str, true);

                                                            Message msg = new Message();
                                                            msg.what = MSG_ALIPAY_AUTH;
                                                            msg.obj = result;
                                                            authHandler.sendMessage(msg);
                                                        }
                                                    };

                                                    Thread authThread = new Thread(authRunnable);
                                                    authThread.start();
                                                }
                                            });


                                } else {
                                    // The account is already bound, so Alipay is selected with the
                                    // same state changes as after a successful bind.
                                    selectedBank = null;
                                    bank_account_info.setText("");
                                    tip.setText("单笔最高可提现5万元");

                                    zfb_checked.setVisibility(View.VISIBLE);
                                    wx_checked.setVisibility(View.GONE);
                                    bank_account_info.setText("");
                                }


                            }

                            @Override
                            public void onError(Response<CheckBindStatus> response) {
                                super.onError(response);
                                hideLoading();
                            }
                        });

            }
        });
        /************************
         * 微信提现
         ****************/

        wx_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // WeChat is already selected, so no request is made.
                if (wx_checked.getVisibility() == View.VISIBLE) {
                    return;
                }
                // Type 1 asks about the WeChat binding.
                OkGo.<CheckBindStatus>post("https://api.example/public/index.php/cyapi/v1_1_9/checkBindStatus")
                        .params("type", 1)
                        .execute(new ApiCallback<CheckBindStatus>(context, false) {

                            @Override
                            public void onStart(Request<CheckBindStatus, ? extends Request> request) {
                                super.onStart(request);
                                showLoading();
                            }

                            @Override
                            public void onSuccess(final Response<CheckBindStatus> response) {
                                super.onSuccess(response);
                                hideLoading();

                                if (response.body().status.equals("0")) {

                                    DialogHelper.showShareTipWithIcon(context, "微信尚未绑定，快去绑定吧", "去绑定",
                                            new DialogHelper.GuideCallback() {
                                                @Override
                                                public void onGuideAction(int action) {


                                                    /**
                                                     * 微信授权，获取用户信息
                                                     */
                                                    UMShareAPI mShareAPI = UMShareAPI.get(context);
                                                    // Tells UMShareAPI to authorize while fetching user
                                                    // info. The resulting map is then read for "openid".
                                                    UMShareConfig config = new UMShareConfig();
                                                    config.isNeedAuthOnGetUserInfo(true);
                                                    mShareAPI.setShareConfig(config);

                                                    mShareAPI.getPlatformInfo(WithDrawActivity.this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                                                        @Override
                                                        public void onStart(SHARE_MEDIA share_media) {
                                                        }

                                                        @Override
                                                        public void onComplete(SHARE_MEDIA share_media, int i,
                                                                               Map<String, String> map) {
                                                            // The openid from the WeChat user info is the only
                                                            // value sent to the WeChat bind endpoint.
                                                            String openid = map.get("openid");

                                                            OkGo.<List<String>>post("https://api.example/public/index.php/cyapi/v1_1_9/outcashBindWechat")
                                                                    .params("openid", openid)
                                                                    .execute(new ApiCallback<List<String>>(context) {
                                                                        // After a successful bind, WeChat is selected: any
                                                                        // card and the Alipay checkmark are cleared and the
                                                                        // WeChat limit text is shown.
                                                                        @Override
                                                                        public void onSuccess(Response<List<String>> response) {
                                                                            selectedBank = null;
                                                                            bank_account_info.setText("");
                                                                            tip.setText("单笔单日最多提现5千元，最多可提现十次");
                                                                            zfb_checked.setVisibility(View.GONE);
                                                                            wx_checked.setVisibility(View.VISIBLE);
                                                                            bank_account_info.setText("");
                                                                        }

                                                                        @Override
                                                                        public void onStart(Request<List<String>,
                                                                                ? extends Request> request) {
                                                                            super.onStart(request);
                                                                            showLoading();
                                                                        }

                                                                        @Override
                                                                        public void onError(Response<List<String>> response) {
                                                                            super.onError(response);

                                                                        }

                                                                        // Hides the loader shown in onStart, whether the
                                                                        // bind request succeeded or failed.
                                                                        @Override
                                                                        public void onFinish() {
                                                                            super.onFinish();
                                                                            hideLoading();
                                                                        }
                                                                    });

                                                        }

                                                        // A WeChat authorization error, like a cancellation
                                                        // below, leaves the current selection unchanged.
                                                        @Override
                                                        public void onError(SHARE_MEDIA share_media, int i,
                                                                            Throwable throwable) {
                                                        }

                                                        @Override
                                                        public void onCancel(SHARE_MEDIA share_media, int i) {
                                                        }
                                                    });
                                                }
                                            });
                                } else {
                                    // The WeChat account is already bound, so it is selected
                                    // directly with the same changes as after a bind.
                                    selectedBank = null;
                                    bank_account_info.setText("");
                                    tip.setText("单笔单日最多提现5千元，最多可提现十次");
                                    zfb_checked.setVisibility(View.GONE);
                                    wx_checked.setVisibility(View.VISIBLE);
                                    bank_account_info.setText("");
                                }
                            }

                            @Override
                            public void onError(Response<CheckBindStatus> response) {
                                super.onError(response);
                                hideLoading();
                            }
                        });

            }
        });

        // The balance arrives as a string extra. It is parsed once here and compared against on
        // every edit.
        maxMoney = Float.parseFloat(getIntent().getStringExtra("accountMoney"));
        mInputMoney.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            // Normalizes the text in place. Each delete changes the Editable and calls this
            // watcher again, so the checks repeat on the shorter text.
            @Override
            public void afterTextChanged(Editable arg0) {

                // A leading '.' is removed, so ".5" becomes "5".
                if (arg0.toString().startsWith(".")) {
                    arg0.delete(0, 1);
                }

                // A leading zero followed by a digit is dropped: "05" becomes "5", and "007"
                // becomes "07", then "7" on the nested call. "0." and "0" are kept.
                if (arg0.toString().startsWith("00") | arg0.toString().startsWith("01") | arg0.toString().startsWith("02")
                        | arg0.toString().startsWith("03") | arg0.toString().startsWith("04")
                        | arg0.toString().startsWith("05") | arg0.toString().startsWith("06")
                        | arg0.toString().startsWith("07") | arg0.toString().startsWith("08")
                        | arg0.toString().startsWith("09")) {
                    arg0.delete(0, 1);
                }
                // With exactly one '.' and more than two fraction digits, the last character is
                // removed, so "12.345" becomes "12.34". "12." splits into one part and is left
                // alone.
                if (arg0.toString().contains(".")) {
                    if (arg0.toString().split("\\.").length == 2 && arg0.toString().split("\\.")[1].length() > 2) {
                        arg0.delete(arg0.toString().length() - 1, arg0.toString().length());
                        LogUtils.e("del char" + arg0.toString());
                    }
                }

                // 大于最大值，不能设置金额
                if (arg0.length() > 0 && Float.parseFloat(arg0.toString()) <= maxMoney) {
                    mConfirm.setEnabled(true);
                } else {
                    mConfirm.setEnabled(false);
                }

            }
        });

        mConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The 100 minimum is checked only here, not in the watcher. The button can
                // therefore be enabled for smaller amounts, which are refused here with a toast.
                if (Float.parseFloat(mInputMoney.getText().toString()) < 100) {
                    ToastUtils.show(context, "最低提现金额为100元");
                    return;
                }

                // 1 银行卡，2 微信，3 支付宝
                if (selectedBank != null) {
                    withdrawType = 1;
                } else if (zfb_checked.getVisibility() == View.VISIBLE) {
                    withdrawType = 3;
                } else if (wx_checked.getVisibility() == View.VISIBLE) {
                    withdrawType = 2;
                } else {
                    ToastUtils.show(context, "请选择提现方式");
                    return;
                }

                // The "is_password" preference, "0" by default, means no trade password is set. In
                // that case the user is sent to ResetPwdActivity and must press confirm again
                // afterwards.
                if (Objects.equals((String) SpUtils.get(context, "is_password", "0"), "0")) {
                    ToastUtils.show(context, "请先设置交易密码");
                    Intent intent = new Intent();
                    intent.setClass(context, ResetPwdActivity.class);
                    startActivity(intent);
                } else {
                    showPasswordDialog();
                }

            }
        });
    }

    /**
     * Kept so withdraw's callbacks can dismiss the dialog on success or reset its PasswordView on
     * error.
     */
    Dialog passwordDialog;

    /**
     * Opens the pay-password dialog. Accepting passes the current amount text and the entered
     * password to withdraw; rejecting does nothing.
     */
    private void showPasswordDialog() {

        passwordDialog = DialogHelper.showPayPasswordDialog(context, new DialogHelper.OrderResultCallback() {
            @Override
            public void onAccept(String pwd) {

                withdraw(mInputMoney.getText().toString(), pwd);
            }

            @Override
            public void onReject(String msg) {

            }
        });

    }

    /**
     * Posts the amount, the trade password, the card id (empty string unless a card is chosen) and
     * withdrawType. The loader is shown first and hidden in onFinish, after both success and
     * error.
     */
    private void withdraw(String money, String pwd) {

        showLoading();

        OkGo.<List<String>>post("https://api.example/public/index.php/cyapi/v1_1_9/putForward")
                .params("money", money)
                .params("deal_password", pwd)
                .params("bank_id", selectedBank == null ? "" : selectedBank.getBank_id())
                .params("type", withdrawType)
                .execute(new ApiCallback<List<String>>(context) {

                    @Override
                    public void onSuccess(Response<List<String>> response) {


                        // Closing is delayed by 200 ms. The keyboard is then hidden through the
                        // dialog's focused view and through the activity before the dialog is
                        // dismissed and the screen finishes with RESULT_OK.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                DialogHelper.hideKeyboard(context, passwordDialog.getCurrentFocus());
                                DialogHelper.hideSoftInput((Activity) context);
                                passwordDialog.dismiss();
                                setResult(RESULT_OK);
                                finish();
                            }
                        }, 200);

                    }

                    // Clears the PasswordView in the still-open dialog so the password can be
                    // typed again.
                    @Override
                    public void onError(Response<List<String>> response) {
                        super.onError(response);
                        ((PasswordView) passwordDialog.findViewById(R.id.passwordView)).reset();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }
                });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 102 is the code used when opening MyBankActivity. A cancelled pick leaves the selection
        // as it was.
        if (requestCode == 102) {
            if (resultCode == RESULT_OK) {
                selectedBank = (WalletModel) data.getSerializableExtra("bank_card");
                // The label shows the bank name and the last four card digits; a card ending in
                // 1234 shows as the name followed by "(1234)".
                bank_account_info.setText(selectedBank.getBank_name() + "(" + selectedBank.getBank_card().substring(selectedBank.getBank_card().length() - 4) + ")");
                tip.setText("单卡单月最多提现30万元 ");
                // Choosing a card hides both checkmarks, so confirm will send type 1.
                zfb_checked.setVisibility(View.GONE);
                wx_checked.setVisibility(View.GONE);
            }
        }
    }
 

}
