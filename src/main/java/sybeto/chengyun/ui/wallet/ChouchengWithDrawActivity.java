/*
 * Lets the user withdraw a balance handed in by the caller to one of three destinations: a bank
 * card picked in MyBankActivity, Alipay, or WeChat. initViews sets up the amount field, the
 * confirm button and the three destination rows. The amount field's watcher trims the input to a
 * money format and enables confirm only while the amount fits within accountMoney. The rows share
 * one piece of state, bankCard plus the visibility of the two checkmarks; the Alipay and WeChat
 * rows first ask the server whether an account is bound and run that platform's authorization to
 * bind one if not. On confirm, that state becomes withdrawType, a stored trade password is
 * required, and the password dialog's accept calls withdraw, which posts the request and finishes
 * with RESULT_OK on success.
 */
package sybeto.chengyun.ui.wallet;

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
import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.core.utils.ToastUtils;

import com.alipay.sdk.app.AuthTask;
import com.apkfuns.logutils.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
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

public class ChouchengWithDrawActivity extends BaseActivity {

    /**
     * Message code the Alipay auth thread uses when it posts its result to authHandler; the
     * handler ignores any other code.
     */
    private static final int AUTH_REQUEST = 2;

    @BindView(R.id.input_money)
    EditText mInputMoney;
    @BindView(R.id.confirm)
    TextView mConfirm;
    @BindView(R.id.zuidi)
    TextView zuidi;
    @BindView(R.id.tip)
    TextView tip;
    @BindView(R.id.bank_account_info)
    TextView bank_account_info;
    @BindView(R.id.zfb_checked)
    ImageView zfb_checked;
    @BindView(R.id.wx_checked)
    ImageView wx_checked;
    @BindView(R.id.card_Layout)
    LinearLayout card_Layout;
    @BindView(R.id.zfb_Layout)
    LinearLayout zfb_Layout;
    @BindView(R.id.wx_layout)
    LinearLayout wx_layout;
    /**
     * Card returned by MyBankActivity. When it is non-null the card wins over the checkmarks at
     * confirm time, and choosing Alipay or WeChat sets it back to null, so only one destination is
     * ever active.
     */
    WalletModel bankCard;

    /**
     * Kept so that withdraw's callbacks can dismiss it on success or clear its password field on
     * error. It is replaced each time showPasswordDialog runs.
     */
    Dialog passwordDialog;
    /**
     * Destination code sent as the type parameter: 1 bank card, 2 WeChat, 3 Alipay. It is chosen
     * in the confirm click just before the password step and stays 0 until then.
     */
    int withdrawType = 0;
    /**
     * Receives the Alipay authorization result from the background thread so the bind request and
     * view updates run on the thread that created this handler.
     */
    Handler authHandler;

    /**
     * Available balance taken from the launching intent; the amount watcher disables confirm for
     * anything larger.
     */
    float accountMoney = 0;

    @Override
    public int getLayoutId() {
        // The layout must contain every id bound in ChouchengWithDrawActivity_ViewBinding,
        // otherwise binding throws.
        return R.layout.activity_with_draw;
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter; every request is made directly from this activity through OkGo.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields through ChouchengWithDrawActivity_ViewBinding, which searches
        // the window's decor view for each id.
        ButterKnife.bind(this);
    }

    @Override
    public void initViews() {
        // The no-argument Handler binds to the looper of the thread running initViews, so messages
        // from the auth thread are handled there.
        authHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case AUTH_REQUEST:
                        // The unchecked cast relies on the auth thread always putting the map
                        // returned by AuthTask.authV2 into msg.obj.
                        AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                        String resultStatus = authResult.getResultStatus();
                        String resultCode = authResult.getResultCode();
                        // 判断resultStatus 为“9000”且result_code
                        // 为“200”则代表授权成功
                        if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(resultCode, "200")) {
                            // After authorization succeeds, the Alipay user id from the result is
                            // sent to the server to bind it, and the screen then switches to
                            // Alipay.
                            LogUtils.e("authResult.getResult()==" + authResult.getResult());
                            //这里拿到支付宝授权id
                            OkGo.<List<String>>post("https://app.example/public/index.php/cyapi/v1_1_9/outcashBindAlipay")
                                    .params("alipay_user_id", authResult.getResult())
                                    .execute(new ApiCallback<List<String>>(context,false) {
                                        @Override
                                        public void onStart(Request<List<String>, ? extends Request> request) {
                                            super.onStart(request);
                                            // Loading is shown for the bind request and hidden
                                            // again in both onSuccess and onError.
                                            showLoading();
                                        }

                                        @Override
                                        public void onSuccess(Response<List<String>> response) {
                                            super.onSuccess(response);
                                            hideLoading();
                                            // Same selection as the already-bound branch of the
                                            // Alipay row: it clears any card, shows the 50,000
                                            // yuan per-withdrawal tip and leaves the Alipay
                                            // checkmark as the only visible one, which confirm
                                            // reads as type 3.
                                            bankCard = null;
                                            bank_account_info.setText("");
                                            tip.setText("单笔最高可提现5万元");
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
        zuidi.setText("，最低提现金额为1元");
        tip.setText("预计24小时内到账");
        // parseFloat throws on a missing or non-numeric extra, so the caller must pass the balance
        // as a numeric string.
        accountMoney = Float.parseFloat(getIntent().getStringExtra("accountMoney"));
        mInputMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each delete below changes the Editable, which makes Android call
                // afterTextChanged again, so the rules repeat until the text stops changing. A
                // leading dot is dropped, so ".5" becomes "5".
                if (editable.toString().startsWith(".")) {
                    editable.delete(0, 1);
                }
                // A leading zero followed by a digit loses its first character: "05" becomes "5",
                // and "007" becomes "07" and then "7" on the repeated call. "0.5" is kept because
                // "0." matches none of these prefixes.
                if (editable.toString().startsWith("00") | editable.toString().startsWith("01") | editable.toString().startsWith("02") | editable.toString().startsWith("03") |
                        editable.toString().startsWith("04") | editable.toString().startsWith("05") | editable.toString().startsWith("06") | editable.toString().startsWith("07") |
                        editable.toString().startsWith("08") | editable.toString().startsWith("09")) {
                    editable.delete(0, 1);
                }
                // Only text with one dot and digits after it is checked; "12." splits into a
                // single part and is skipped.
                if (editable.toString().contains(".") && editable.toString().split("\\.").length == 2) {
                    if (editable.toString().split("\\.")[1].length() > 2) {
                        // With more than two decimals the last character is removed, so "12.345"
                        // becomes "12.34".
                        editable.delete(editable.toString().length() - 1, editable.toString().length());
                        LogUtils.e("del char" + editable.toString());
                    }
                }

                // Confirm is enabled only for a non-empty amount not above the balance: with
                // accountMoney 100, "100" enables it and "100.01" disables it. The 1 yuan minimum
                // is checked later, on click.
                if (editable.length() > 0 && Float.parseFloat(editable.toString()) <= accountMoney) {
                    mConfirm.setEnabled(true);

                } else {
                    mConfirm.setEnabled(false);
                }
            }
        });

        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An amount such as 0.99 passes the watcher but is refused here with the
                // minimum-amount toast.
                if (Float.parseFloat(mInputMoney.getText().toString()) < 1) {
                    ToastUtils.show(context, "最低提现金额为1元");
                    return;
                }
                // A chosen card takes priority; otherwise the visible checkmark picks Alipay (3)
                // or WeChat (2). With neither visible, the user is asked to choose a method and
                // nothing is sent.
                if (bankCard != null) {
                    withdrawType = 1;
                } else {
                    if (zfb_checked.getVisibility() == View.VISIBLE) {
                        withdrawType = 3;
                    } else if (wx_checked.getVisibility() == View.VISIBLE) {
                        withdrawType = 2;
                    } else {
                        ToastUtils.show(context, "请选择提现方式");
                        return;
                    }
                }

                // is_password is read from SpUtils with default "0", and "0" means no trade
                // password is set yet. In that case the user is sent to ResetPwdActivity instead
                // of seeing the password dialog.
                String is_password = (String) SpUtils.get(context, "is_password", "0");
                if (Objects.equals(is_password, "0")) {
                    ToastUtils.show(context, "请先设置交易密码");
                    Intent intent = new Intent();
                    intent.setClass(context, ResetPwdActivity.class);
                    startActivity(intent);
                } else {
                    showPasswordDialog();
                }


            }
        });

        card_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 102 and the is_from_tixian flag ask MyBankActivity to return a
                // chosen card, which onActivityResult reads from the bank_card extra.
                startActivityForResult(new Intent(context, MyBankActivity.class).putExtra("is_from_tixian", true), 102);
            }
        });
        zfb_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //先看是否绑定支付宝
                OkGo.<WithDrawActivity.CheckBindStatus>post("https://app.example/public/index.php/cyapi/v1_1_9/checkBindStatus")
                        .params("type", 2)
                        .execute(new ApiCallback<WithDrawActivity.CheckBindStatus>(context, false) {
                            @Override
                            public void onStart(Request<WithDrawActivity.CheckBindStatus, ? extends Request> request) {
                                super.onStart(request);
                                showLoading();
                            }

                            @Override
                            public void onSuccess(final Response<WithDrawActivity.CheckBindStatus> response) {
                                super.onSuccess(response);
                                hideLoading();
                                LogUtils.e("response==" + response.body().toString());
                                // Status "0" means Alipay is not bound. The dialog's action then
                                // runs AuthTask.authV2 with the server-supplied auth_str on a new
                                // thread and posts the result to authHandler as AUTH_REQUEST. Any
                                // other status selects Alipay at once.
                                if (response.body().status.equals("0")) {
                                    DialogHelper.showShareTipWithIcon(context, "支付宝尚未绑定，快去绑定吧",
                                            "去绑定", new DialogHelper.GuideCallback() {
                                                @Override
                                                public void onGuideAction(int action) {

                                                    // The runnable reads auth_str from the captured
                                                    // final response when the user acts on the dialog.
                                                    Runnable authRunnable = new Runnable() {

                                                        @Override
                                                        public void run() {
                                                            // 构造AuthTask 对象
                                                            AuthTask authTask = new AuthTask(ChouchengWithDrawActivity.this);
                                                            // 调用授权接口，获取授权结果
                                                            Map<String, String> result = authTask.authV2(response.body().auth_str, true);

                                                            Message msg = new Message();
                                                            msg.what = AUTH_REQUEST;
                                                            msg.obj = result;
                                                            authHandler.sendMessage(msg);
                                                        }
                                                    };

                                                    // 必须异步调用
                                                    Thread authThread = new Thread(authRunnable);
                                                    authThread.start();
                                                }
                                            });
                                } else {
                                    // Already bound, so the selection is the same as after a fresh
                                    // Alipay bind in authHandler.
                                    bankCard = null;
                                    bank_account_info.setText("");
                                    tip.setText("单笔最高可提现5万元");
                                    zfb_checked.setVisibility(View.VISIBLE);
                                    wx_checked.setVisibility(View.GONE);
                                    bank_account_info.setText("");
                                }
                            }

                            @Override
                            public void onError(Response<WithDrawActivity.CheckBindStatus> response) {
                                super.onError(response);
                                hideLoading();
                            }
                        });
            }
        });
        wx_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //先看是否绑定微信
                OkGo.<WithDrawActivity.CheckBindStatus>post("https://app.example/public/index.php/cyapi/v1_1_9/checkBindStatus")
                        .params("type", 1)
                        .execute(new ApiCallback<WithDrawActivity.CheckBindStatus>(context, false) {
                            @Override
                            public void onStart(Request<WithDrawActivity.CheckBindStatus, ? extends Request> request) {
                                super.onStart(request);
                                showLoading();
                            }

                            @Override
                            public void onSuccess(final Response<WithDrawActivity.CheckBindStatus> response) {
                                super.onSuccess(response);
                                hideLoading();
                                // The WeChat check sends type 1, where the Alipay row sent 2.
                                // Status "0" starts the Umeng WeChat login; otherwise WeChat is
                                // selected directly with the tip of 5,000 yuan per withdrawal per
                                // day and at most ten withdrawals.
                                if (response.body().status.equals("0")) {
                                    DialogHelper.showShareTipWithIcon(context, "微信尚未绑定，快去绑定吧",
                                            "去绑定", new DialogHelper.GuideCallback() {
                                                @Override
                                                public void onGuideAction(int action) {
                                                    UMShareAPI mShareAPI = UMShareAPI.get(context);
                                                    UMShareConfig shareConfig = new UMShareConfig();
                                                    // Makes Umeng require authorization when fetching
                                                    // user info, so getPlatformInfo goes through WeChat
                                                    // authorization before returning the user data.
                                                    shareConfig.isNeedAuthOnGetUserInfo(true);
                                                    mShareAPI.setShareConfig(shareConfig);

                                                    mShareAPI.getPlatformInfo(ChouchengWithDrawActivity.this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                                                                        @Override
                                                                        public void onStart(SHARE_MEDIA platform) {

                                                                        }

                                                                        @Override
                                                                        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                                                                            // The openid from the WeChat data is what the server
                                                                            // binds. On success the WeChat checkmark becomes the
                                                                            // only visible one, which confirm reads as type 2.
                                                                            final String openid = data.get("openid");
                                                                            OkGo.<List<String>>post("https://app.example/public/index.php/cyapi/v1_1_9/outcashBindWechat")
                                                                                    .params("openid", openid)
                                                                                    .execute(new ApiCallback<List<String>>(context) {
                                                                                        @Override
                                                                                        public void onSuccess(Response<List<String>> response) {
                                                                                            bankCard = null;
                                                                                            bank_account_info.setText("");
                                                                                            tip.setText("单笔单日最多提现5千元，最多可提现十次");
                                                                                            zfb_checked.setVisibility(View.GONE);
                                                                                            wx_checked.setVisibility(View.VISIBLE);
                                                                                            bank_account_info.setText("");
                                                                                        }

                                                                                        @Override
                                                                                        public void onStart(Request<List<String>, ? extends Request> request) {
                                                                                            super.onStart(request);
                                                                                            showLoading();

                                                                                        }

                                                                                        @Override
                                                                                        public void onFinish() {
                                                                                            super.onFinish();
                                                                                            // Loading is hidden in onFinish here, so it closes
                                                                                            // after both success and error.
                                                                                            hideLoading();
                                                                                        }

                                                                                        @Override
                                                                                        public void onError(Response<List<String>> response) {
                                                                                            super.onError(response);
                                                                                        }
                                                                                    });
                                                                        }

                                                                        @Override
                                                                        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

                                                                        }

                                                                        @Override
                                                                        public void onCancel(SHARE_MEDIA platform, int action) {

                                                                        }
                                                                    }
                                                    );
                                                }
                                            });

                                } else {
                                    bankCard = null;
                                    bank_account_info.setText("");
                                    tip.setText("单笔单日最多提现5千元，最多可提现十次");
                                    zfb_checked.setVisibility(View.GONE);
                                    wx_checked.setVisibility(View.VISIBLE);
                                    bank_account_info.setText("");
                                }
                            }

                            @Override
                            public void onError(Response<WithDrawActivity.CheckBindStatus> response) {
                                super.onError(response);
                                hideLoading();
                            }
                        });
            }
        });
    }

    /**
     * Holder for a bind-status reply with a status and an auth string; toString prints both
     * fields.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a card picked in MyBankActivity (request 102 with RESULT_OK) is applied; a
        // cancelled pick keeps the previous selection.
        if (requestCode == 102 && resultCode == RESULT_OK) {
            bankCard = (WalletModel) data.getSerializableExtra("bank_card");
            // Shows the bank name with the card's last four digits: a bank_card of
            // "6222021234567890" is shown as "name(7890)". substring needs the number to have at
            // least four characters.
            bank_account_info.setText(bankCard.getBank_name() + "(" + bankCard.getBank_card().substring(bankCard.getBank_card().length() - 4) + ")");
            tip.setText("单卡单月最多提现30万元 ");
            // Hiding both checkmarks leaves bankCard as the only selection, which the confirm
            // click turns into type 1.
            zfb_checked.setVisibility(View.GONE);
            wx_checked.setVisibility(View.GONE);
        }
    }

    /**
     * Accepting the dialog sends the current amount text and the entered password to withdraw;
     * rejecting does nothing and leaves the screen as it was.
     */
    private void showPasswordDialog() {
        passwordDialog = DialogHelper.showPayPasswordDialog(context, new DialogHelper.OrderResultCallback() {
            @Override
            public void onAccept(String pass) {
                withdraw(mInputMoney.getText().toString(), pass);
            }

            @Override
            public void onReject(String msg) {

            }
        });
    }

    private void withdraw(final String money, final String pass) {
        // Loading is shown before the request and hidden in onFinish, which runs after either
        // success or error.
        showLoading();
        OkGo.<List<String>>post("https://app.example/public/index.php/cyapi/v1_1_9/bonusPutForward")
                .params("money", money)
                .params("deal_password", pass)
                .params("bank_id", bankCard == null ? "" : bankCard.getBank_id())
                .params("type", withdrawType)
                .execute(new ApiCallback<List<String>>(context) {
                    @Override
                    public void onSuccess(Response<List<String>> response) {
                        // The close runs 200 ms after success. It hides the keyboard, dismisses
                        // the dialog and finishes with -1, which equals Activity.RESULT_OK, so the
                        // caller sees a completed withdrawal.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                DialogHelper.hideKeyboard(context, passwordDialog.getCurrentFocus());
                                DialogHelper.hideSoftInput((Activity) context);
                                passwordDialog.dismiss();
                                setResult(-1);
                                finish();
                            }
                        }, 200);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }

                    @Override
                    public void onError(Response<List<String>> response) {
                        // On a failed withdrawal the dialog stays open and its PasswordView is
                        // cleared so the password can be typed again.
                        super.onError(response);
                        ((PasswordView) passwordDialog.findViewById(R.id.passwordView)).reset();
                    }
                });


    }
}
