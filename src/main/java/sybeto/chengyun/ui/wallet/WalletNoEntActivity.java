/*
 * Shows the wallet balance, reloaded from the myPurse endpoint on every resume, and opens the
 * detail, record, bank card and withdrawal screens. The password flag from that response is stored
 * under "is_password", and the withdrawal tap reads it back. Without a set password, the tap sends
 * the user to ResetPwdActivity. With one, users of type 1 must first get a successful isWithdraw
 * response, while all others go straight to SelectCarActivity. Closing the screen always returns
 * RESULT_OK to the caller.
 */
package sybeto.chengyun.ui.wallet;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lansabex.core.http.ApiCallback;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.core.utils.ToastUtils;

import com.apkfuns.logutils.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Objects;

import sybeto.chengyun.R;
import sybeto.chengyun.base.BaseActivity;
import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.model.WalletModel;
import sybeto.chengyun.ui.setting.ResetPwdActivity;

public class WalletNoEntActivity extends BaseActivity {

    @BindView(R.id.wallet_bank_info)
    LinearLayout mWalletBankInfo;
    @BindView(R.id.wallet_withdraw_ll)
    TextView mWalletWithdrawLl;
    @BindView(R.id.wallet_mingxi_ll)
    LinearLayout wallet_mingxi_ll;
    @BindView(R.id.wallet_record_ll)
    LinearLayout wallet_record_ll;
    @BindView(R.id.wallet_money_all)
    TextView wallet_money_all;
    /**
     * Password flag from the last myPurse response; it is also written to SpUtils as
     * "is_password".
     */
    String isSetPwd;
    String noStatus ="-1";


    @Override
    public void initViews() {

        LogUtils.e("alipay_user_id==" + getTaskId());
        showCenterText().setText("我的钱包");
        getTitleLayout().setBackgroundColor(Color.parseColor("#f5f5f9"));
        showCenterText().setTextColor(Color.parseColor("#0A0A0A"));
        findViewById(R.id.title_divider).setVisibility(View.GONE);


        wallet_mingxi_ll.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                MobclickAgent.onEvent(context, "Transactiondetails_clickrate");
                startActivity(new Intent(context, PluginWalletWithDrawListDetailActivity.class));
            }
        });

        wallet_record_ll.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                MobclickAgent.onEvent(context, "Mywallet_clickrate");
                startActivity(new Intent(context, TixianRecordActivity.class));
            }
        });


        // The bank card and withdrawal views use NoDoubleClickListener and handle taps in
        // onNoDoubleClick rather than onClick.
        mWalletBankInfo.setOnClickListener(new NoDoubleClickListener() {
            @Override

            public void onNoDoubleClick(View v) {
                MobclickAgent.onEvent(context, "Bankcard_clickrate");
                startActivity(new Intent(context, MyBankActivity.class).putExtra("is_from_tixian", false));

            }
        });

        mWalletWithdrawLl.setOnClickListener(new NoDoubleClickListener() {
            @Override

            public void onNoDoubleClick(View v) {
                MobclickAgent.onEvent(context, "withdrawal_clickrate");

                //提现
                String is_password = (String) SpUtils.get(context,"is_password", "0");
                // "0" is also the default when nothing has been stored yet, so before the first
                // myPurse response arrives the user is asked to set a password.
                if(Objects.equals(is_password, "0")){
                    ToastUtils.show(context,"请先设置交易密码");

                    Intent intent = new Intent();
                    intent.setClass(context,ResetPwdActivity.class);
                    startActivity(intent);

                }else{
                    // Defaults to 1 when no user type is stored, so such users also go through the
                    // isWithdraw check.
                    int isFromLogin = (int) SpUtils.get(context, "user_type", 1);
                    if (isFromLogin == 1) {
                        OkGo.<List<String>>post("https://app.example/public/index.php/cyapi/v1_1_9/isWithdraw")
                                .execute(new ApiCallback<List<String>>(context, false) {

                                    @Override
                                    public void onStart(Request<List<String>, ? extends Request> request) {
                                        super.onStart(request);
                                        showLoading();
                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                        hideLoading();
                                    }

                                    @Override
                                    public void onSuccess(Response<List<String>> response) {
                                        // SelectCarActivity opens only on a successful isWithdraw
                                        // response; an error leaves the user on this screen.
                                        startActivity(new Intent(context, SelectCarActivity.class));
                                    }
                                });
                    } else
                        startActivity(new Intent(context, SelectCarActivity.class));

                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume refreshes the balance and the stored password flag, for example
        // after returning from ResetPwdActivity.
        loadWallet();
    }

    private void loadWallet() {

        // Shown here and hidden in onFinish, which runs whether the request succeeds or fails.
        showLoading();
        OkGo.<WalletModel>post("https://app.example/public/index.php/cyapi/v1_1_9/myPurse")
                .execute(new ApiCallback<WalletModel>(context, false) {

                    @Override
                    public void onSuccess(Response<WalletModel> response) {
                        wallet_money_all.setText(response.body().getMoney());
                        isSetPwd = response.body().getIs_set_pwd();
                        // The withdrawal tap reads this stored value, not the isSetPwd field.
                        SpUtils.put(context, "is_password",isSetPwd);

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }
                });
    }

    private void bindWallet(WalletModel walletModel) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK for request code 25 reloads the wallet and passes RESULT_OK on to this
        // activity's caller.
        if (resultCode == RESULT_OK) {
            if (25 == requestCode) {
                loadWallet();
                setResult(RESULT_OK);
            }
        }
    }

    @Override
    public void finish() {
        // Set before super.finish so the caller always receives RESULT_OK, whichever way the
        // screen is closed.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_no_ent_wallet;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields against this activity's views after super.onCreate has run.
        ButterKnife.bind(this);
    }



}
