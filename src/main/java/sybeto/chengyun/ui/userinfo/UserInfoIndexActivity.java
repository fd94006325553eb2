/*
 * Shows the user's review statuses and signing state, and sends taps on each row to the screen
 * that edits it. A PersonInfoModel comes from the launching intent's "data" extra, or from the
 * driver or carrier status endpoint chosen by userType; it is stored in personInfo and drawn by
 * showStatuses, which also installs row listeners that read personInfo at tap time. The same
 * fetch-then-showStatuses path runs again on a matching push message, on the refresh broadcast,
 * and when a screen started with request code 18 returns RESULT_OK. The signing row fetches a URL
 * and opens SignActivity with it.
 */
package sybeto.chengyun.ui.userinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lansabex.core.http.ApiCallback;
import cn.lansabex.core.model.PersonInfoModel;
import cn.lansabex.core.utils.ClickUtil;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.SpUtils;

import com.apkfuns.logutils.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import sybeto.chengyun.R;
import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.base.BaseActivity;
import sybeto.chengyun.model.MyCarModel;
import sybeto.chengyun.ui.main.me.ApplyActivity;
import sybeto.chengyun.ui.main.sign.SignActivity;
import sybeto.chengyun.utils.DialogHelper;

public class UserInfoIndexActivity extends BaseActivity {

    @BindView(R.id.ll_car_info)
    LinearLayout mLlCarInfo;
    @BindView(R.id.ll_qianyue_now)
    ConstraintLayout mLlQianYue;
    @BindView(R.id.ll_personal_info)
    LinearLayout mLlPersonalInfo;
    @BindView(R.id.personal_info_statue_tv)
    TextView personal_info_statue;
    @BindView(R.id.car_state)
    TextView car_state;
    @BindView(R.id.cyzgz_state)
    TextView cyzgz_state;
    @BindView(R.id.jsz_state)
    TextView jsz_state;
    @BindView(R.id.ll_jsz_info)
    LinearLayout ll_jsz_info;
    @BindView(R.id.ll_cyzgz_info)
    LinearLayout ll_cyzgz_info;
    @BindView(R.id.kefudianhua)
    TextView kefudianhua;
    @BindView(R.id.qianyue_statue)
    TextView qianyue_statue;
    @BindView(R.id.qianyue_tip)
    TextView qianyue_tip;
    @BindView(R.id.qianyue_arrow)
    ImageView qianyue_arrow;
    @BindView(R.id.dot)
    ImageView dot;
    @BindView(R.id.wyqy)
    TextView wyqy;

    /**
     * Latest status snapshot, replaced as a whole on each successful fetch and passed as the
     * "data" extra to every detail screen. Click listeners read this field when tapped, so they
     * always send the most recent snapshot.
     */
    PersonInfoModel personInfo;
    /**
     * Read once in initViews with 1 as the default. The value 1 selects the getDriverStatus
     * endpoint, the driver rows and signing type "1"; any other value selects the carrier
     * endpoint, the car row and type "2".
     */
    int userType;
    /**
     * Response body for both signing endpoints, getEqbUrl and getDocument; only url is read from
     * it.
     */
    public class SignUrl implements Serializable {
        public String url;
    }

    /**
     * Checks three broadcast actions one after another with separate if statements, so each branch
     * is tested independently of the others.
     */
    @Override
    protected void onReceiveAction(Context context, Intent intent) {
        super.onReceiveAction(context, intent);
        // Only push messages that carry an "extra" string are parsed; a body that is not valid
        // JSON is caught below and nothing is fetched.
        if (Objects.equals(intent.getAction(), "sybeto.chengyun.MESSAGE_RECEIVED_ACTION") && intent.hasExtra("extra")) {//更新个人信息
            String extra = intent.getStringExtra("extra");

            try {
                JSONObject jsonObject = new JSONObject(extra);
                // optString returns an empty string when push_type is absent, so such messages
                // fail the comparison below instead of throwing.
                String type = jsonObject.optString("push_type");
                // Only push_type "20" causes a refetch; the endpoint then follows userType, as in
                // initViews.
                if (type.equals("20")) {
                    if (userType == 1) {
                        OkGo.<PersonInfoModel>post("https://api.example/public/index.php/cyapi/v1_1_9/getDriverStatus").execute(new ApiCallback<PersonInfoModel>(context, false) {
                            @Override
                            public void onStart(Request<PersonInfoModel, ? extends Request> request) {
                                super.onStart(request);
                                // The loading indicator is shown in onStart and hidden in
                                // onFinish, so it is cleared whether the request succeeds or
                                // fails.
                                showLoading();
                            }

                            @Override
                            public void onError(Response<PersonInfoModel> response) {
                                // On failure only the base handling runs; personInfo and the
                                // displayed labels keep their previous values.
                                super.onError(response);

                            }

                            @Override
                            public void onSuccess(Response<PersonInfoModel> response) {
                                personInfo = response.body();
                                // Redraws every row from the new snapshot and reinstalls the click
                                // listeners.
                                showStatuses();
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                hideLoading();
                            }
                        });
                    } else {
                        OkGo.<PersonInfoModel>post("https://api.example/public/index.php/cyapi/v1_1_9/getCarrierStatus").execute(new ApiCallback<PersonInfoModel>(context, false) {
                            @Override
                            public void onStart(Request<PersonInfoModel, ? extends Request> request) {
                                super.onStart(request);
                                showLoading();
                            }

                            @Override
                            public void onError(Response<PersonInfoModel> response) {
                                super.onError(response);

                            }

                            @Override
                            public void onSuccess(Response<PersonInfoModel> response) {
                                personInfo = response.body();
                                showStatuses();
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                hideLoading();
                            }
                        });
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // Only for user type 1: after a signing result, checks whether the user has any truck by
        // requesting the first page of up to 15 entries.
        if (intent.getAction().equals("sybeto.chengyun.sign.result")&userType == 1) {
            OkGo.<List<MyCarModel>>post("https://api.example/public/index.php/cyapi/v1_1_9/truckList")
                    .params("page", 1)
                    .params("pageSize", 15)
                    .execute(new ApiCallback<List<MyCarModel>>(context, false, false) {
                        @Override
                        public void onStart(Request<List<MyCarModel>, ? extends Request> request) {
                            super.onStart(request);
                            showLoading();
                        }

                        @Override
                        public void onSuccess(Response<List<MyCarModel>> response) {
                            super.onSuccess(response);

                            // An empty list means no truck is registered. The dialog's confirm
                            // button opens AddCarDetailsNewActivity with from=sign, and cancel
                            // does nothing. A non-empty list shows no dialog.
                            if (response.body().size() == 0) {
                                DialogHelper.showAddInfoDialog(context, "温馨提示", "您还没添加过车辆呦，可前去添加车辆！！！", "取消", "前去添加车辆",
                                        new DialogHelper.OrderActionCallback() {
                                            @Override
                                            public void onConfirm() {
                                                Intent intent = new Intent(context, AddCarDetailsNewActivity.class);
                                                intent.putExtra("from","sign");
                                                startActivity(intent);
                                            }

                                            @Override
                                            public void onCancel() {

                                            }
                                        });
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            hideLoading();
                        }
                    });

        }
        // The refresh broadcast refetches without showing or hiding the loading indicator, unlike
        // the other fetches here.
        if (intent.getAction().equals("cn.lansabex.wangyun.refresh.userinfo")) {
            if (userType == 1) {
                OkGo.<PersonInfoModel>post("https://api.example/public/index.php/cyapi/v1_1_9/getDriverStatus")
                        .execute(new ApiCallback<PersonInfoModel>(context, false) {
                            @Override
                            public void onSuccess(Response<PersonInfoModel> response) {
                                PersonInfoModel model = response.body();
                                personInfo = model;
                                showStatuses();

                            }
                        });
            } else {
                OkGo.<PersonInfoModel>post("https://api.example/public/index.php/cyapi/v1_1_9/getCarrierStatus").execute(new ApiCallback<PersonInfoModel>(context, false) {

                    @Override
                    public void onSuccess(Response<PersonInfoModel> response) {
                        PersonInfoModel model = response.body();
                        personInfo = model;
                        showStatuses();
                    }
                });
            }
        }


    }

    @Override
    public void initViews() {
        showCenterText().setText("个人资料");
        showTitleDivider();
        // Lists the same three action strings that onReceiveAction compares against.
        registerActions(new String[]{"sybeto.chengyun.MESSAGE_RECEIVED_ACTION", "sybeto.chengyun.sign.result",
                "cn.lansabex.wangyun.refresh.userinfo"});
        // The stored value is cast to int. A missing preference yields the default 1, so that user
        // is handled on the driver path.
        userType = (int) SpUtils.get(context, "user_type", 1);
        LogUtils.e("user_type=111=" + userType);
        // Type 1 shows the jsz and cyzgz rows and the signing row, and hides car info. For other
        // types the signing row keeps its layout visibility until showStatuses shows
        // it.
        if (userType == 1) {
            mLlCarInfo.setVisibility(View.GONE);
            ll_jsz_info.setVisibility(View.VISIBLE);
            qianyue_tip.setVisibility(View.VISIBLE);
            ll_cyzgz_info.setVisibility(View.VISIBLE);
            wyqy.setText("我要签约");
            mLlQianYue.setVisibility(View.VISIBLE);

        } else {
            mLlCarInfo.setVisibility(View.VISIBLE);
            ll_jsz_info.setVisibility(View.GONE);
            qianyue_tip.setVisibility(View.GONE);
            ll_cyzgz_info.setVisibility(View.GONE);
            wyqy.setText("签约");
        }
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call
        // itself.
        kefudianhua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + "400-000-0000");
                intent.setData(data);
                startActivity(intent);
            }
        });


        // A caller that already holds the model passes it as "data", and no request is made.
        // Otherwise the rows keep their layout text until a successful response reaches
        // showStatuses.
        if (getIntent().hasExtra("data")) {
            personInfo = (PersonInfoModel) getIntent().getSerializableExtra("data");
            showStatuses();
        } else {
            if (userType == 1) {
                // Same fetch pattern as in onReceiveAction: onStart and onFinish wrap the request
                // with the loading indicator, and only onSuccess updates personInfo.
                OkGo.<PersonInfoModel>post("https://api.example/public/index.php/cyapi/v1_1_9/getDriverStatus").execute(new ApiCallback<PersonInfoModel>(context, false) {
                    @Override
                    public void onStart(Request<PersonInfoModel, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onError(Response<PersonInfoModel> response) {
                        super.onError(response);

                    }

                    @Override
                    public void onSuccess(Response<PersonInfoModel> response) {
                        personInfo = response.body();
                        showStatuses();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }
                });
            } else {
                OkGo.<PersonInfoModel>post("https://api.example/public/index.php/cyapi/v1_1_9/getCarrierStatus").execute(new ApiCallback<PersonInfoModel>(context, false) {
                    @Override
                    public void onStart(Request<PersonInfoModel, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onError(Response<PersonInfoModel> response) {
                        super.onError(response);

                    }

                    @Override
                    public void onSuccess(Response<PersonInfoModel> response) {
                        personInfo = response.body();
                        showStatuses();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }
                });
            }


        }


    }


    /**
     * Only delegates to the base class; this screen adds no handling for a picked photo.
     */
    @Override
    protected void onPhotoPicked(File picFile) {
        super.onPhotoPicked(picFile);

    }


    /**
     * Maps four status codes to a label and colour: red for 0, 1 and 2 (and for personal status,
     * also 4), grey for any other value. It also sets the signing row from has_protocol and
     * reinstalls all row listeners, replacing the previous ones on each call. personInfo must be
     * non-null, because every branch dereferences it.
     */
    private void showStatuses() {

        // Example: personal_status 3, or any value outside 0, 1, 2 and 4, reaches the else branch
        // and shows the approved label in grey. personal_status 4 shows its own label in red.
        if (personInfo.getPersonal_status() == 0) {
            personal_info_statue.setTextColor(Color.parseColor("#FF1D1D"));
            personal_info_statue.setText("待完善");
        } else if (personInfo.getPersonal_status() == 1) {
            personal_info_statue.setTextColor(Color.parseColor("#FF1D1D"));
            personal_info_statue.setText("审核中");
        } else if (personInfo.getPersonal_status() == 2) {
            personal_info_statue.setTextColor(Color.parseColor("#FF1D1D"));
            personal_info_statue.setText("审核拒绝");
        }else if (personInfo.getPersonal_status() == 4) {
            personal_info_statue.setTextColor(Color.parseColor("#FF1D1D"));
            personal_info_statue.setText("待激活");
        } else {
            personal_info_statue.setText("审核通过");
            personal_info_statue.setTextColor(Color.parseColor("#666666"));
        }
        // The driver licence and qualification certificate codes have no 4 case, so for them a 4
        // counts as approved.
        if (personInfo.getDriver_license_status() == 0) {
            jsz_state.setTextColor(Color.parseColor("#FF1D1D"));
            jsz_state.setText("待完善");
        } else if (personInfo.getDriver_license_status() == 1) {
            jsz_state.setTextColor(Color.parseColor("#FF1D1D"));
            jsz_state.setText("审核中");
        } else if (personInfo.getDriver_license_status() == 2) {
            jsz_state.setTextColor(Color.parseColor("#FF1D1D"));
            jsz_state.setText("审核拒绝");
        } else {
            jsz_state.setText("审核通过");
            jsz_state.setTextColor(Color.parseColor("#666666"));
        }
        if (personInfo.getCarrier_status() == 0) {
            car_state.setTextColor(Color.parseColor("#FF1D1D"));
            car_state.setText("待完善");
        } else if (personInfo.getCarrier_status() == 1) {
            car_state.setTextColor(Color.parseColor("#FF1D1D"));
            car_state.setText("审核中");
        } else if (personInfo.getCarrier_status() == 2) {
            car_state.setTextColor(Color.parseColor("#FF1D1D"));
            car_state.setText("审核拒绝");
        } else {
            // For non-type-1 users this is the only place that shows the signing row. Example:
            // carrier_status 3 with type "3" shows it; type "5" leaves its visibility as it was.
            if (!personInfo.getType().equals("5")) {
                mLlQianYue.setVisibility(View.VISIBLE);
            }

            car_state.setText("审核通过");
            car_state.setTextColor(Color.parseColor("#666666"));
        }
        if (personInfo.getQualification_certificate_status() == 0) {
            cyzgz_state.setTextColor(Color.parseColor("#FF1D1D"));
            cyzgz_state.setText("待完善");
        } else if (personInfo.getQualification_certificate_status() == 1) {
            cyzgz_state.setTextColor(Color.parseColor("#FF1D1D"));
            cyzgz_state.setText("审核中");
        } else if (personInfo.getQualification_certificate_status() == 2) {
            cyzgz_state.setTextColor(Color.parseColor("#FF1D1D"));
            cyzgz_state.setText("审核拒绝");
        } else {
            cyzgz_state.setText("审核通过");
            cyzgz_state.setTextColor(Color.parseColor("#666666"));
        }

        // has_protocol is compared as the string "1"; any other value, such as "0", shows the
        // unsigned state. The dot is hidden in both branches. The tip is hidden when signed but is
        // not shown again here when unsigned.
        if (personInfo.getHas_protocol().equals("1")) {
            dot.setVisibility(View.GONE);
            qianyue_statue.setText("已签约");
            qianyue_tip.setVisibility(View.GONE);
            qianyue_arrow.setVisibility(View.INVISIBLE);
            qianyue_statue.setTextColor(Color.parseColor("#666666"));
        } else {
            dot.setVisibility(View.GONE);
            qianyue_statue.setText("未签约");
            qianyue_arrow.setVisibility(View.VISIBLE);
            qianyue_statue.setTextColor(Color.parseColor("#FF1D1D"));
        }


        ll_jsz_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ClickUtil check drops quick repeat taps before the analytics event and the
                // navigation run.
                if (ClickUtil.isFastClick(v)){
                    return;
                }
                MobclickAgent.onEvent(context,"Certificateinformation_clickrate");
                // The result comes back under request code 18, so a RESULT_OK return refetches the
                // statuses.
                startActivityForResult(new Intent(context, JszInfoActivity.class).putExtra("data", personInfo), 18);

            }
        });
        // Repeat taps are filtered twice, by NoDoubleClickListener and again by the ClickUtil
        // check.
        mLlPersonalInfo.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (ClickUtil.isFastClick(v)){
                    return;
                }

                if (userType == 1) {
                    // For user type 1 the face-auth statement screen opens unless status or
                    // personal_status is 1 or 3. Example: status 0 with personal_status 2 opens
                    // FaceAuthStatementActivity; personal_status 1 opens PersonInfoSijiActivity.
                    if (personInfo.getStatus() != 1 && personInfo.getStatus() != 3&&personInfo.getPersonal_status()!=1&&personInfo.getPersonal_status()!=3) {
                        // Request code 24 is not handled in onActivityResult, so returning from
                        // either of these screens causes no refetch.
                        startActivityForResult(new Intent(context, FaceAuthStatementActivity.class)
                                .putExtra("data", personInfo), 24);
                    } else {
                        startActivityForResult(new Intent(context, PersonInfoSijiActivity.class).putExtra("data", personInfo), 24);
                    }
                } else {
                    // Other user types go to PersonInfoActivity2 under code 18, so a RESULT_OK
                    // return refreshes the statuses.
                    startActivityForResult(new Intent(context, PersonInfoActivity2.class).putExtra("data", personInfo), 18);
                }

            }
        });

        mLlCarInfo.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (ClickUtil.isFastClick(v)){
                    return;
                }
                // This row is visible only for non-type-1 users, as set in initViews.
                startActivityForResult(new Intent(context, ApplyActivity.class).putExtra("data", personInfo), 18);

            }
        });

        mLlQianYue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick(v)) {
                    return;
                }
                MobclickAgent.onEvent(context,"Iwanttosignup_clickrate");
                // The branch depends on the displayed label rather than on personInfo. A fresh
                // has_protocol only takes effect after showStatuses has run.
                if (qianyue_statue.getText().toString().equals("已签约")) {
                    showContract();

                } else {
                    startSigning();

                }

            }
        });

        ll_cyzgz_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick(v)){
                    return;
                }
                MobclickAgent.onEvent(context,"Qualificationinformation_clickrate");
                // Opens the qualification certificate screen with the current snapshot under code
                // 18.
                startActivityForResult(new Intent(context, QualificationCertificateActivity.class).putExtra("data", personInfo), 18);

            }
        });

    }


    /**
     * Sends type "1" for user type 1 and "2" otherwise, then opens SignActivity with the returned
     * url under request code 18. A RESULT_OK return therefore refetches the statuses, and
     * showStatuses redraws the signing row from the new has_protocol.
     */
    private void startSigning() {

        OkGo.<SignUrl>post("https://api.example/public/index.php/cyapi/v1_1_9/getEqbUrl").params("type", userType == 1 ? "1" : "2").execute(new ApiCallback<SignUrl>(context, false) {
            @Override
            public void onStart(Request<SignUrl, ? extends Request> request) {
                super.onStart(request);
                showLoading();
            }

            @Override
            public void onSuccess(Response<SignUrl> response) {
                SignUrl model = response.body();
                // Runs only after a successful response, so SignActivity never opens without a
                // fetched url.
                startActivityForResult(new Intent(context, SignActivity.class).putExtra("url", model.url), 18);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });


    }

    /**
     * Uses the same type parameter against getDocument, but opens SignActivity with startActivity
     * and a fixed title. Coming back from it therefore triggers no refetch.
     */
    private void showContract() {
        OkGo.<SignUrl>post("https://api.example/public/index.php/cyapi/v1_1_9/getDocument").params("type", userType == 1 ? "1" : "2").execute(new ApiCallback<SignUrl>(context, false) {
            @Override
            public void onStart(Request<SignUrl, ? extends Request> request) {
                super.onStart(request);
                showLoading();
            }

            @Override
            public void onSuccess(Response<SignUrl> response) {
                SignUrl model = response.body();
                Intent intent = new Intent(context, SignActivity.class);
                intent.putExtra("url", model.url);
                intent.putExtra("title", "签约");
                startActivity(intent);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });

    }

    /**
     * Only RESULT_OK combined with request code 18 refetches; other codes, such as 24, and
     * cancelled results leave personInfo and the rows unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 18:
                    if (userType == 1) {
                        // Chooses the endpoint by userType, as initViews does, and redraws through
                        // showStatuses on success.
                        OkGo.<PersonInfoModel>post("https://api.example/public/index.php/cyapi/v1_1_9/getDriverStatus").execute(new ApiCallback<PersonInfoModel>(context, false) {
                            @Override
                            public void onStart(Request<PersonInfoModel, ? extends Request> request) {
                                super.onStart(request);
                                showLoading();
                            }

                            @Override
                            public void onError(Response<PersonInfoModel> response) {
                                super.onError(response);

                            }

                            @Override
                            public void onSuccess(Response<PersonInfoModel> response) {
                                personInfo = response.body();
                                showStatuses();
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                hideLoading();
                            }
                        });
                    } else {
                        OkGo.<PersonInfoModel>post("https://api.example/public/index.php/cyapi/v1_1_9/getCarrierStatus").execute(new ApiCallback<PersonInfoModel>(context, false) {
                            @Override
                            public void onStart(Request<PersonInfoModel, ? extends Request> request) {
                                super.onStart(request);
                                showLoading();
                            }

                            @Override
                            public void onError(Response<PersonInfoModel> response) {
                                super.onError(response);

                            }

                            @Override
                            public void onSuccess(Response<PersonInfoModel> response) {
                                personInfo = response.body();
                                showStatuses();
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                hideLoading();
                            }
                        });
                    }
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields to this activity's views after the base onCreate has run; the
        // fields are null until this call.
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        // This layout must contain every id bound above, because the bindings are required and
        // fail on a missing id.
        return R.layout.activity_user_info;
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter is used; this screen makes its requests directly through OkGo.
        return null;
    }

    @Override
    public void finish() {
        // Any call to finish, including the one a default back press makes, reports RESULT_OK to
        // the caller.
        setResult(RESULT_OK);
        super.finish();
    }
}
