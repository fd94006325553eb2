/*
 * Runs a withdrawal screen where the user picks where money goes, confirms with a payment
 * password, and the amount is posted to a withdraw endpoint. The payout target is a bank card
 * returned from MyBankActivity, or an Alipay or WeChat account bound through the server. The
 * current choice is held in bankCard and in whether zfb_checked or wx_checked is visible; the
 * confirm handler reads them in that order to set withdrawType. Alipay binding goes
 * checkBindStatus, then face verification via alipayInit, then an AuthTask on a worker thread
 * whose result returns through authHandler to withdrawBindAli. onResume fetches the password lock
 * state that showPasswordDialog reads and withdraw's error handler updates.
 */
package sybeto.chengyun.ui.wallet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lansabex.core.http.ApiCallback;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.core.utils.SpUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.verify.sdk.ServiceFactory;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;
import com.alipay.sdk.app.AuthTask;
import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.analytics.MobclickAgent;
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
import sybeto.chengyun.model.PasswordStatusModel;
import sybeto.chengyun.model.WalletModel;
import sybeto.chengyun.ui.setting.ResetPwdActivity;
import sybeto.chengyun.utils.DialogHelper;
import sybeto.chengyun.view.PasswordView;

public class EnterpriseWithDrawActivity extends BaseActivity {
    /**
     * Intent extra keys read in initViews; withdraw forwards the values found under them as
     * order_code, truck_id and plate_num.
     */
    public static String orderCodeKey = "order_code_key";
    public static String shipmentIdKey = "shipment_id_key";
    public static String plateNum = "plate_num";
    @BindView(R.id.bank_account_info)
    TextView bank_account_info;
    @BindView(R.id.input_money)
    EditText mInputMoney;
    @BindView(R.id.confirm)
    TextView mConfirm;
    @BindView(R.id.card_Layout)
    LinearLayout card_Layout;
    @BindView(R.id.zfb_Layout)
    LinearLayout zfb_Layout;
    @BindView(R.id.zfb_checked)
    ImageView zfb_checked;
    @BindView(R.id.wx_layout)
    LinearLayout wx_layout;
    @BindView(R.id.wx_checked)
    ImageView wx_checked;
    @BindView(R.id.zfb_nickname)
    TextView zfb_nickname;
    @BindView(R.id.wx_nickname)
    TextView wx_nickname;
    @BindView(R.id.tip)
    TextView tip;
    @BindView(R.id.zuidi)
    LinearLayout zuidi;
    /**
     * Non-null only after a card comes back from MyBankActivity; every path that selects Alipay or
     * WeChat sets it back to null, and the confirm handler checks it before the check marks.
     */
    WalletModel bankCard;
    String orderCode;
    String truckId;
    String plateNumber;
    IWXAPI wxApi;
    /**
     * Built in initViews on the main thread; the AuthTask worker threads post their result maps to
     * it with what set to AUTH_MESSAGE_WHAT.
     */
    Handler authHandler;
    private static final int AUTH_MESSAGE_WHAT = 2;
    Dialog passwordDialog;
    /**
     * "0" after a successful lock query, "1" when the server reports a 701 lock; null until
     * onResume's request answers. showPasswordDialog opens the dialog locked only for "1".
     */
    String pwdLockState;
    /**
     * Text after the first '#' of a 701 error message, shown in the dialog's tv_tip or in a toast.
     */
    private String pwdErrorMessage;
    private PasswordStatusModel passwordStatus;
    /**
     * Set from the alipayInit response and sent back as certify_id when the verification return
     * URL reaches handleIntent; null if that URL arrives before any alipayInit succeeded.
     */
    private String certifyId;
    /**
     * Set to true when face verification returns 9001 and to false when the return URL reports
     * queryResult=true.
     */
    private boolean certifyCancelled = false;

    /**
     * The new intent is passed straight on and never handed to setIntent, so getIntent() still
     * returns the launch intent whose extras initViews read.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 支付宝实名校验回调
        handleIntent(intent);

    }

    /**
     * Acts only on an intent with a data Uri whose queryResult parameter is "true", matching the
     * return_url sent to alipayInit. It asks alipayQuery whether certifyId passed, and on flag "1"
     * starts Alipay authorization with the auth_str held in bindResponse from the last Alipay
     * checkBindStatus.
     */
    protected void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        Uri alpUri = intent.getData();
        if (alpUri == null) {
            return;
        }

        // Comparing from the literal makes a missing parameter, where getQueryParameter gives
        // null, count as false.
        boolean queryResult = "true".equals(alpUri.getQueryParameter("queryResult"));
        if (queryResult) {
            certifyCancelled = false;
            PostRequest<AlipayQuery> request = OkGo.<AlipayQuery>post("https://napp.example/public/index.php/cyapi/v1_1_9/alipayQuery")
                    .params("certify_id", certifyId);
            request.execute(new ApiCallback<AlipayQuery>(context, false) {

                @Override
                public void onStart(Request<AlipayQuery, ? extends Request> request) {
                    super.onStart(request);
                    showLoading();
                }

                @Override
                public void onSuccess(Response<AlipayQuery> response) {
                    super.onSuccess(response);
                    hideLoading();
                    // Any flag other than "1" only shows a failure toast; no authorization starts.
                    if (response.body().flag.equals("1")) {
                        // authV2 waits for the user to finish in the Alipay app, so it runs on its
                        // own thread and hands the result map to authHandler, which handles it on
                        // the main thread.
                        Runnable authRunnable = new Runnable() {

                            @Override
                            public void run() {
                                AuthTask authTask = new AuthTask(EnterpriseWithDrawActivity.this);
                                Map<String, String> authResult = authTask.authV2(
                                        bindResponse.body().auth_str, true);
                                // 支付宝返回此次授权操作的结果
                                Message msg = new Message();
                                msg.what = AUTH_MESSAGE_WHAT;
                                msg.obj = authResult;
                                authHandler.sendMessage(msg);
                            }
                        };
                        // 必须异步调用
                        Thread authThread = new Thread(authRunnable);
                        authThread.start();
                    } else {
                        ToastUtils.show(context, "实名校验失败");
                    }
                }

                @Override
                public void onError(Response<AlipayQuery> response) {
                    super.onError(response);
                    hideLoading();
                }
            });
        }
    }

    /**
     * Runs every time the screen comes back, so the lock state is refreshed after the user leaves,
     * for example to reset the password.
     */
    @Override
    protected void onResume() {
        super.onResume();
        OkGo.<List<String>>post("https://napp.example/public/index.php/cyapi/v1_1_9/pwErrorTimesQuery")
                .execute(new ApiCallback<List<String>>(context, false) {
                    @Override
                    public void onStart(Request<List<String>, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<List<String>> response) {
                        // Any successful answer marks the password as unlocked, whatever the body
                        // holds.
                        pwdLockState = "0";
                    }

                    @Override
                    public void onError(Response<List<String>> response) {
                        super.onError(response);
                        // String.valueOf turns a null message into "null", so startsWith cannot
                        // throw; errors without the 701 prefix leave pwdLockState as it was.
                        // Example: "701#some text" sets the state to "1" and pwdErrorMessage to
                        // "some text".
                        if (String.valueOf(response.getException().getMessage()).startsWith("701")) {
                            pwdLockState = "1";
                            String[] split = response.getException().getMessage().split("#");
                            pwdErrorMessage = split[1];
                        }

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }
                });
    }

    /**
     * Sets up the whole screen: loads bound nicknames, wires the bind, unbind and select
     * listeners, reads the launch extras, and fills the amount box.
     */
    @SuppressLint("HandlerLeak")
    @Override
    public void initViews() {
        // An empty ali_no or openid means that account is not bound, so its label shows the
        // placeholder "点击绑定". The nickname click listeners test for this exact text to choose
        // between binding and unbinding.
        OkGo.<ReturnNickName>post("https://napp.example/public/index.php/cyapi/v1_1_9/returnNickName")
                .execute(new ApiCallback<ReturnNickName>(context, false) {

                    @Override
                    public void onStart(Request<ReturnNickName, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<ReturnNickName> response) {
                        super.onSuccess(response);
                        hideLoading();
                        if (StringUtils.isEmpty(response.body().ali_no)) {
                            zfb_nickname.setText("点击绑定");
                        } else {
                            zfb_nickname.setText(response.body().alipay_nickname);
                        }
                        if (StringUtils.isEmpty(response.body().openid)) {
                            wx_nickname.setText("点击绑定");
                        } else {
                            wx_nickname.setText(response.body().wechat_nickname);
                        }
                    }

                    @Override
                    public void onError(Response<ReturnNickName> response) {
                        super.onError(response);
                        hideLoading();
                    }

                });

        // Tapping the placeholder replays the Alipay row's click to start binding. Tapping a
        // nickname offers to unbind, and a successful unbind restores the placeholder and removes
        // the Alipay check mark; bankCard is left untouched.
        zfb_nickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("点击绑定".equals(zfb_nickname.getText().toString())) {
                    zfb_Layout.performClick();
                } else {
                    DialogHelper.showAddInfoDialog(context, "是否解除支付宝绑定", "解绑后将无法提现至支付宝账号" + zfb_nickname.getText().toString(), "取消", "解除绑定", new DialogHelper.OrderActionCallback() {
                        @Override
                        public void onConfirm() {
                            OkGo.<List<String>>post("https://napp.example/public/index.php/cyapi/v1_1_9/withdrawUnBindAli")
                                    .execute(new ApiCallback<List<String>>(context, true) {

                                        @Override
                                        public void onStart(Request<List<String>, ? extends Request> request) {
                                            super.onStart(request);
                                            showLoading();
                                        }

                                        @Override
                                        public void onSuccess(Response<List<String>> response) {
                                            super.onSuccess(response);
                                            hideLoading();
                                            zfb_nickname.setText("点击绑定");
                                            zfb_checked.setVisibility(View.INVISIBLE);
                                        }

                                        @Override
                                        public void onError(Response<List<String>> response) {
                                            super.onError(response);
                                            hideLoading();
                                        }

                                    });
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                }
            }
        });

        // Same pattern as the Alipay label: the placeholder replays the WeChat row's click, and a
        // nickname offers unbinding, which resets the label and hides wx_checked.
        wx_nickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("点击绑定".equals(wx_nickname.getText().toString())) {
                    wx_layout.performClick();
                } else {
                    DialogHelper.showAddInfoDialog(context, "是否解除微信绑定", "解绑后将无法提现至微信账号" + wx_nickname.getText().toString(), "取消", "解除绑定", new DialogHelper.OrderActionCallback() {
                        @Override
                        public void onConfirm() {
                            OkGo.<List<String>>post("https://napp.example/public/index.php/cyapi/v1_1_9/withdrawUnBindWeChat")
                                    .execute(new ApiCallback<List<String>>(context, true) {

                                        @Override
                                        public void onStart(Request<List<String>, ? extends Request> request) {
                                            super.onStart(request);
                                            showLoading();
                                        }

                                        @Override
                                        public void onSuccess(Response<List<String>> response) {
                                            super.onSuccess(response);
                                            hideLoading();
                                            wx_nickname.setText("点击绑定");
                                            wx_checked.setVisibility(View.INVISIBLE);
                                        }

                                        @Override
                                        public void onError(Response<List<String>> response) {
                                            super.onError(response);
                                            hideLoading();
                                        }

                                    });
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                }

            }

        });

        // Missing extras leave these fields null, and withdraw still sends them under their
        // parameter names.
        orderCode = getIntent().getStringExtra(orderCodeKey);
        truckId = getIntent().getStringExtra(shipmentIdKey);
        // The extra is looked up with the plateNum key, and plateNumber holds the result. That
        // result is what withdraw sends as "plate_num".
        plateNumber = getIntent().getStringExtra(EnterpriseWithDrawActivity.plateNum);
        // Built without a Looper argument, so it uses the looper of the thread running initViews,
        // which is the main thread here.
        authHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case AUTH_MESSAGE_WHAT:
                        AuthResult authResult = new AuthResult((Map<String, String>) msg.obj,
                                true);
                        String resultStatus = authResult.getResultStatus();
                        LogUtils.e("resultStatus==" + resultStatus);
                        // resultStatus 为“9000”且 result_code 为“200”时授权成功
                        if (TextUtils.equals(resultStatus, "9000")
                                && TextUtils.equals(authResult.getResultCode(), "200")) {
                            LogUtils.e("authResult.getResult() received");
                            // 从授权结果中取出 auth_code
                            String auth_code = "";
                            // The result is read as '&'-separated pairs, and the first one
                            // containing "auth_code" gives the text after its first '='. Example:
                            // "success=true&auth_code=AB12&user_id=7" yields tempArr[1] =
                            // "auth_code=AB12", so auth_code is "AB12". If no pair matches, the
                            // empty string is posted.
                            String[] tempArr = authResult.getResult().split("&");
                            for (int i = 0; i < tempArr.length; i++) {
                                if (tempArr[i].contains("auth_code")) {
                                    auth_code = tempArr[i].split("=")[1];
                                    break;
                                }
                            }
                            LogUtils.e("alipay auth_code parsed");
                            PostRequest<WithdrawBindAli> request = OkGo.<WithdrawBindAli>post("https://napp.example/public/index.php/cyapi/v1_1_9/withdrawBindAli")
                                    .params("auth_code", auth_code);
                            request.execute(new ApiCallback<WithdrawBindAli>(context, false) {

                                @Override
                                public void onStart(Request<WithdrawBindAli, ? extends Request> request) {
                                    super.onStart(request);
                                    showLoading();
                                }

                                // A successful bind makes Alipay the payout target: the bank
                                // choice is dropped, the returned nickname is shown and only the
                                // Alipay check mark is visible.
                                @Override
                                public void onSuccess(Response<WithdrawBindAli> response) {
                                    super.onSuccess(response);
                                    hideLoading();
                                    bankCard = null;
                                    bank_account_info.setText("");
                                    zfb_nickname.setText(response.body().nick_name);
                                    zfb_checked.setVisibility(View.VISIBLE);
                                    wx_checked.setVisibility(View.INVISIBLE);
                                    bank_account_info.setText("");

                                }

                                @Override
                                public void onError(Response<WithdrawBindAli> response) {
                                    super.onError(response);
                                    hideLoading();
                                }
                            });
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        showCenterText().setText("提现");
        // Opens the card picker with request code 102; the chosen card comes back through
        // onActivityResult.
        card_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(context, "Bankcard_clickrate");
                startActivityForResult(new Intent(context, MyBankActivity.class)
                        .putExtra("is_from_tixian", true), 102);
            }
        });
        // Does nothing if Alipay is already selected. Otherwise checkBindStatus with bind_type 2
        // decides the path. Status "0" leads to face verification and then authorization; any
        // other status selects Alipay at once.
        zfb_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(context, "Paytreasure_clickrate");
                if (zfb_checked.getVisibility() == View.VISIBLE) {
                    return;
                }
                PostRequest<CheckBindStatus> request = OkGo.<CheckBindStatus>post("https://napp.example/public/index.php/cyapi/v1_1_9/checkBindStatus")
                        .params("bind_type", 2);
                request.execute(new ApiCallback<CheckBindStatus>(context, false) {

                    @Override
                    public void onStart(Request<CheckBindStatus, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<CheckBindStatus> statusResponse) {
                        super.onSuccess(statusResponse);
                        hideLoading();
                        // Kept so handleIntent can use this response's auth_str when the
                        // verification return URL arrives later.
                        bindResponse = statusResponse;
                        LogUtils.e("response==" + statusResponse.body().toString());
                        if (statusResponse.body().status.equals("0")) {
                            DialogHelper.showShareTipWithIcon(context, "支付宝尚未绑定，快去绑定吧", "去绑定", new DialogHelper.GuideCallback() {
                                @Override
                                public void onGuideAction(int index) {

                                    // Computed before the request and captured as final so the
                                    // alipayInit callback can pass it to startService.
                                    final String bizCode = ServiceFactory.build().getBizCode(context);

                                    // The return_url here is the Uri that handleIntent later
                                    // inspects for queryResult=true.
                                    PostRequest<AlipayInit> request = OkGo.<AlipayInit>post("https://napp.example/public/index.php/cyapi/v1_1_9/alipayInit")
                                            .params("biz_code", "FACE")
                                            .params("return_url", "alpverify://main?queryResult=true");
                                    request.execute(new ApiCallback<AlipayInit>(context, false) {

                                        @Override
                                        public void onStart(Request<AlipayInit, ? extends Request> request) {
                                            super.onStart(request);
                                            showLoading();
                                        }

                                        @Override
                                        public void onSuccess(Response<AlipayInit> response) {
                                            super.onSuccess(response);
                                            hideLoading();
                                            // Stored for handleIntent's alipayQuery call.
                                            certifyId = response.body().certify_id;
                                            JSONObject param = new JSONObject();
                                            param.put("url", response.body().return_url);
                                            param.put("certifyId", response.body().certify_id);
                                            param.put("bizCode", bizCode);
                                            ServiceFactory.build().startService(EnterpriseWithDrawActivity.this, param, new ICallback() {
                                                @Override
                                                public void onResponse(Map<String, String> map) {
                                                    String responseCode = map.get("resultStatus");

                                                    LogUtils.e("responseCode==" + JSON.toJSONString(map));
                                                    // 9001 only records the cancel. 9000 prompts again
                                                    // and then authorizes with this closure's
                                                    // statusResponse rather than bindResponse. Any other
                                                    // code shows the whole result map as a toast.
                                                    if ("9001".equals(responseCode)) {
                                                        // 9001: 用户取消刷脸认证
                                                        certifyCancelled = true;
                                                    } else if ("9000".equals(responseCode)) {
                                                        // 9000: 认证成功
                                                        DialogHelper.showShareTipWithIcon(context, "支付宝尚未绑定，快去绑定吧", "去绑定", new DialogHelper.GuideCallback() {
                                                            @Override
                                                            public void onGuideAction(int index) {
                                                                Runnable authRunnable = new Runnable() {

                                                                    @Override
                                                                    public void run() {
                                                                        // 构造AuthTask 对象
                                                                        AuthTask authTask = new AuthTask(EnterpriseWithDrawActivity.this);
                                                                        // 调用授权接口，获取授权结果
                                                                        Map<String, String> authResult = authTask.authV2(
                                                                                statusResponse.body().auth_str, true);

                                                                        // 支付宝返回此次授权操作的结果
                                                                        Message msg = new Message();
                                                                        msg.what = AUTH_MESSAGE_WHAT;
                                                                        msg.obj = authResult;
                                                                        authHandler.sendMessage(msg);
                                                                    }
                                                                };

                                                                // 必须异步调用
                                                                Thread authThread = new Thread(authRunnable);
                                                                authThread.start();
                                                            }
                                                        });
                                                    } else {
                                                        Toast.makeText(context, "失败失败失败失败失败失败失败: " + JSON.toJSONString(map), Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            });
                                        }

                                        @Override
                                        public void onError(Response<AlipayInit> response) {
                                            super.onError(response);
                                            hideLoading();
                                        }
                                    });

                                }
                            });
                        } else {
                            // Already bound: Alipay is selected directly, with its own limit text
                            // in tip and the zuidi row hidden.
                            bankCard = null;
                            tip.setText("单笔最高可提现5万元");
                            bank_account_info.setText("");
                            zuidi.setVisibility(View.INVISIBLE);

                            zfb_checked.setVisibility(View.VISIBLE);
                            wx_checked.setVisibility(View.INVISIBLE);
                            bank_account_info.setText("");
                            tip.setVisibility(View.VISIBLE);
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
        // Mirrors the Alipay row with bind_type 1. An unbound account is authorized through the
        // Umeng WeChat login, and openid and name are posted to withdrawBindWeChat; otherwise
        // WeChat is selected at once.
        wx_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "WeChat_clickrate");
                if (wx_checked.getVisibility() == View.VISIBLE) {
                    return;
                }
                PostRequest<CheckBindStatus> request = OkGo.<CheckBindStatus>post("https://napp.example/public/index.php/cyapi/v1_1_9/checkBindStatus")
                        .params("bind_type", 1);
                request.execute(new ApiCallback<CheckBindStatus>(context, false) {

                    @Override
                    public void onStart(Request<CheckBindStatus, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<CheckBindStatus> response) {
                        super.onSuccess(response);
                        hideLoading();
                        if (response.body().status.equals("0")) {
                            DialogHelper.showShareTipWithIcon(context, "微信尚未绑定，快去绑定吧", "去绑定", new DialogHelper.GuideCallback() {
                                @Override
                                public void onGuideAction(int index) {
                                    UMShareAPI mShareAPI = UMShareAPI.get(context);
                                    UMShareConfig config = new UMShareConfig();
                                    // Forces a fresh authorization each time user info is
                                    // requested.
                                    config.isNeedAuthOnGetUserInfo(true);
                                    mShareAPI.setShareConfig(config);
                                    UMAuthListener umAuthListener = new UMAuthListener() {
                                        @Override
                                        public void onStart(SHARE_MEDIA share_media) {
                                        }

                                        @Override
                                        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                                            // openid and name come from the map the Umeng callback
                                            // hands back; only the keys are logged.
                                            String openId = data.get("openid");
                                            String code = data.get("code");
                                            for (Map.Entry<String, String> entry : data.entrySet()) {
                                                LogUtils.e("Key = " + entry.getKey());
                                            }
                                            PostRequest<List<String>> request = OkGo.<List<String>>post("https://napp.example/public/index.php/cyapi/v1_1_9/withdrawBindWeChat")
                                                    .params("openid", openId)
                                                    .params("nick_name", data.get("name"));
                                            request.execute(new ApiCallback<List<String>>(context) {

                                                @Override
                                                public void onStart(Request<List<String>, ? extends Request> request) {
                                                    super.onStart(request);
                                                    showLoading();
                                                }

                                                // A successful bind selects WeChat, drops the bank
                                                // card and shows the name from the login data.
                                                @Override
                                                public void onSuccess(Response<List<String>> response) {
                                                    bankCard = null;
                                                    bank_account_info.setText("");
                                                    wx_nickname.setText(data.get("name"));
                                                    zfb_checked.setVisibility(View.INVISIBLE);
                                                    wx_checked.setVisibility(View.VISIBLE);
                                                    bank_account_info.setText("");

                                                }

                                                @Override
                                                public void onError(Response<List<String>> response) {
                                                    super.onError(response);
                                                }

                                                @Override
                                                public void onFinish() {
                                                    super.onFinish();
                                                    hideLoading();
                                                }
                                            });
                                        }

                                        // A failed or cancelled WeChat login leaves the screen
                                        // unchanged with no message.
                                        @Override
                                        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

                                        }

                                        @Override
                                        public void onCancel(SHARE_MEDIA platform, int action) {
                                        }
                                    };
                                    mShareAPI.getPlatformInfo(EnterpriseWithDrawActivity.this, SHARE_MEDIA.WEIXIN, umAuthListener);

                                }
                            });
                        } else {
                            // Already bound: WeChat is selected with its limit text, and the zuidi
                            // row is hidden.
                            bankCard = null;
                            tip.setText("单笔单日最多提现5千元，最多可提现十次");
                            bank_account_info.setText("");
                            zuidi.setVisibility(View.INVISIBLE);
                            tip.setVisibility(View.VISIBLE);

                            zfb_checked.setVisibility(View.INVISIBLE);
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
        // Balance passed by the caller; 0 when the extra is absent.
        accountMoney = getIntent().getFloatExtra("accountMoney", 0);
        // The box cannot be edited; it shows the balance that is sent as the amount.
        mInputMoney.setEnabled(false);
        mInputMoney.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Removing a leading dot turns ".5" into "5". Each delete changes the Editable,
                // which runs this watcher again, so the later rules see the new text.
                if (s.toString().startsWith("."))
                    s.delete(0, 1);

                // Drops a leading zero before another digit, for example "05" becomes "5". Because
                // of the rerun, "005" goes to "05" and then "5".
                if (s.toString().startsWith("00")
                        | s.toString().startsWith("01")
                        | s.toString().startsWith("02")
                        | s.toString().startsWith("03")
                        | s.toString().startsWith("04")
                        | s.toString().startsWith("05")
                        | s.toString().startsWith("06")
                        | s.toString().startsWith("07")
                        | s.toString().startsWith("08")
                        | s.toString().startsWith("09")) {
                    s.delete(0, 1);
                }
                // When there is exactly one dot with more than two digits after it, the last
                // character is removed. Example: "1.234" splits into "1" and "234", so it becomes
                // "1.23"; longer tails shrink one character per rerun.
                if (s.toString().contains(".")
                        && s.toString().split("\\.").length == 2
                        && s.toString().split("\\.")[1].length() > 2) {
                    s.delete(s.toString().length() - 1, s.toString().length());
                    LogUtils.e("del char" + s.toString());
                }
                if (s.length() > 0
                        && Float.parseFloat(s.toString()) <= accountMoney) {
                    mConfirm.setEnabled(true);
                } else {
                    mConfirm.setEnabled(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }
        });
        // The displayed text is what the password dialog's accept callback later passes to
        // withdraw as money.
        mInputMoney.setText(String.format("%s元", StringUtils.formatMoney(accountMoney)));
        // The payout type is chosen by priority: a picked bank card gives 1, then a visible Alipay
        // mark gives 3, then a visible WeChat mark gives 2. With none of these it stops with a
        // toast.
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "Confirmtosubmit_clickrate");

                if (null != bankCard) {
                    withdrawType = 1;
                } else if (zfb_checked.getVisibility() == View.VISIBLE) {
                    withdrawType = 3;
                } else if (wx_checked.getVisibility() == View.VISIBLE) {
                    withdrawType = 2;
                } else {
                    ToastUtils.show(context, "请选择提现方式");
                    return;
                }
                // is_password defaults to "0"; any other stored value counts as a password being
                // set and opens the dialog, while "0" sends the user to ResetPwdActivity.
                if (!Objects.equals(SpUtils.get(context, "is_password", "0"), "0")) {
                    showPasswordDialog();
                } else {
                    ToastUtils.show(context, "请先设置交易密码");
                    Intent intent = new Intent();
                    intent.setClass(context, ResetPwdActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Overwritten from the launch extra in initViews.
     */
    float accountMoney = 0f;

    /**
     * Stays 0 until the confirm handler picks a type; withdraw sends it as "type".
     */
    int withdrawType = 0;//1:bank 2.weixin 3.ali;

    /**
     * Keeps the dialog in passwordDialog so withdraw's callbacks can update or dismiss it. The
     * string the dialog gives onAccept is passed to withdraw as the password.
     */
    private void showPasswordDialog() {
        passwordDialog = DialogHelper.showPayPasswordDialog(context, new DialogHelper.OrderResultCallback() {
            @Override
            public void onAccept(String orderCode) {
                withdraw(mInputMoney.getText().toString(), orderCode);
            }

            @Override
            public void onReject(String orderCode) {

            }
        });
        // When locked, the stored error text replaces the title and password input is disabled;
        // otherwise the title shows and input is enabled.
        if ("1".equals(pwdLockState)) {
            passwordDialog.findViewById(R.id.tv_tip).setVisibility(View.VISIBLE);
            passwordDialog.findViewById(R.id.title).setVisibility(View.GONE);
            PasswordView passwordView = passwordDialog.findViewById(R.id.passwordView);
            passwordView.setEnabled(false);
            ((TextView) passwordDialog.findViewById(R.id.tv_tip)).setText(pwdErrorMessage);
        } else {
            passwordDialog.findViewById(R.id.tv_tip).setVisibility(View.GONE);
            passwordDialog.findViewById(R.id.title).setVisibility(View.VISIBLE);
            PasswordView passwordView = passwordDialog.findViewById(R.id.passwordView);
            passwordView.setEnabled(true);
        }

    }


    /**
     * user_type defaults to 1 and selects driverWithdraw; any other value selects carrierWithdraw.
     * Without a bank card bank_id is sent as an empty string.
     */
    private void withdraw(String money, String password) {
        showLoading();
        PostRequest postRequest = OkGo
                .post(((int) SpUtils.get(context, "user_type", 1)) == 1
                        ? "https://napp.example/public/index.php/cyapi/v1_1_9/driverWithdraw"
                        : "https://napp.example/public/index.php/cyapi/v1_1_9/carrierWithdraw")
                .params("money", money)
                .params("pay_password", password)
                .params("bank_id", null == bankCard ? "" : bankCard.getBank_id())
                .params("type", withdrawType)
                .params("order_code", orderCode)
                .params("truck_id", truckId)
                .params("plate_num", plateNumber);
        postRequest.execute(new ApiCallback<List<String>>(context) {
            @Override
            public void onSuccess(Response<List<String>> response) {
                // After 200 ms the keyboard is hidden, the password dialog is closed and a success
                // dialog opens. Either choice broadcasts the close action and finishes the screen,
                // and "查看记录" also opens TixianRecordActivity first.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog's focused view supplies the window token, so this call needs
                        // that view to be non-null.
                        hideKeyboard(context, passwordDialog.getCurrentFocus());
                        DialogHelper.hideSoftInput((Activity) context);
                        passwordDialog.dismiss();
                        DialogHelper.showAddInfoDialog(
                                context,
                                "温馨提示",
                                "恭喜您已成功提交申请!",
                                "返回我的钱包",
                                "查看记录",
                                new DialogHelper.OrderActionCallback() {
                                    @Override
                                    public void onConfirm() {
                                        //查看记录
                                        Intent intent = new Intent(context, TixianRecordActivity.class);
                                        startActivity(intent);
                                        sendBroadcast(new Intent("sybeto.chengyun.MESSAGE_RECEIVED_ACTION_CLOSE"));
                                        finish();
                                    }

                                    @Override
                                    public void onCancel() {
                                        sendBroadcast(new Intent("sybeto.chengyun.MESSAGE_RECEIVED_ACTION_CLOSE"));
                                        finish();
                                    }
                                }
                        );
                    }
                }, 200);
            }

            @Override
            public void onError(Response<List<String>> response) {
                super.onError(response);
                PasswordView passwordView = passwordDialog.findViewById(R.id.passwordView);
                // A 701 message is split on '#': part 1 is the text to show and part 2 is JSON for
                // PasswordStatusModel. Example: "701#text#{...\"is_lock\":\"1\"...}" locks the
                // dialog and stores "1" in pwdLockState, so later dialogs open locked. Any other
                // is_lock value, or a null model, only shows a toast.
                if (String.valueOf(response.getException().getMessage()).startsWith("701")) {
                    Gson gson = new Gson();
                    String[] split = response.getException().getMessage().split("#");
                    pwdErrorMessage = split[1];
                    passwordStatus = gson.fromJson(split[2], PasswordStatusModel.class);
                    if (passwordStatus == null || !"1".equals(passwordStatus.getIs_lock())) {
                        passwordDialog.findViewById(R.id.tv_tip).setVisibility(View.GONE);
                        ToastUtils.show(context, pwdErrorMessage);
                    } else {
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(passwordView.getWindowToken(), 0);
                        pwdLockState = passwordStatus.getIs_lock();
                        passwordDialog.findViewById(R.id.tv_tip).setVisibility(View.VISIBLE);
                        passwordView.setEnabled(false);
                        ((TextView) passwordDialog.findViewById(R.id.tv_tip)).setText(pwdErrorMessage);
                        passwordDialog.findViewById(R.id.title).setVisibility(View.GONE);
                    }
                }
                // Runs for every error, whether or not it carries the 701 prefix.
                passwordView.reset();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    /**
     * Takes the window token from currentFocus, so the caller must pass a non-null view.
     */
    public static void hideKeyboard(Context context, View currentFocus) {
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_with_draw;
    }

    /**
     * No presenter; this activity makes its network calls directly with OkGo.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields from the content view; until this runs they are null.
        ButterKnife.bind(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the card picker's OK result is handled. The label shows the bank name and the last
        // four characters of card_num, so "6222020012345678" shows "(5678)". This needs card_num
        // to have at least four characters.
        if (requestCode == 102 && resultCode == RESULT_OK) {
            bankCard = (WalletModel) data
                    .getSerializableExtra("bank_card");
            LogUtils.e("model.getBank_name()==" + bankCard.getBank_name());
            LogUtils.e("model.getBank_account()==" + bankCard.getBank_card());
            bank_account_info.setText(bankCard.getBank_name() + "(" + bankCard.getCard_num().substring(bankCard.getCard_num().length() - 4) + ")");
            // Choosing a card clears both account check marks, sets the card limit text and shows
            // the zuidi row that the account paths hide.
            zfb_checked.setVisibility(View.INVISIBLE);
            wx_checked.setVisibility(View.INVISIBLE);
            tip.setVisibility(View.VISIBLE);
            tip.setText("单卡单月最多提现50万");
            zuidi.setVisibility(View.VISIBLE);
        }
    }

    //支付宝初始化
    public class AlipayInit implements Serializable {
        /**
         * Filled from the alipayInit response; together with certify_id it becomes the url and
         * certifyId passed to startService.
         */
        private String return_url;

        private String certify_id;
    }

    //支付宝校验结果查询
    public class AlipayQuery implements Serializable {
        /**
         * "1" lets handleIntent go on to authorization; any other value ends in the failure toast.
         */
        private String flag;
    }

    //解绑，页面加载完毕，是否需要显示解绑
    public class ReturnNickName implements Serializable {
        /**
         * The nicknames are shown as labels; openid and ali_no only decide, by being empty or not,
         * whether the placeholder is shown instead.
         */
        private String alipay_nickname;

        private String wechat_nickname;

        private String openid;

        private String ali_no;

    }

    //绑定支付宝
    public class WithdrawBindAli implements Serializable {
        /**
         * Shown in the Alipay label once binding succeeds.
         */
        private String nick_name;

    }

    /**
     * Written only by the Alipay row's checkBindStatus success and read by handleIntent for its
     * auth_str.
     */
    private Response<CheckBindStatus> bindResponse;

    public class CheckBindStatus implements Serializable {
        /**
         * "0" means the account is not bound and starts the bind prompt; any other value selects
         * the account directly.
         */
        String status;

        /**
         * The authorization string handed to AuthTask.authV2.
         */
        String auth_str;

        /**
         * Used for the debug log of the status response.
         */
        @Override
        public String toString() {
            return "CheckBindStatus{" +
                    "status='" + status + '\'' +
                    ", auth_str='" + auth_str + '\'' +
                    '}';
        }
    }


}
