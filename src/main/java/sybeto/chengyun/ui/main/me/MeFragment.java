/*
 * Builds the account screen for one of two roles, chosen by the stored user_type: 1 gets the
 * driver layout and endpoints, any other value gets the carrier ones. initViews wires the click
 * handlers and the role-specific layout. onResume and buildCropOptions call refreshUserInfo, which
 * fetches the profile and fills the header, the balance, the order count, the unread dot and the
 * completion-progress widgets. Taps on the auth steps or on the status text go through
 * jumpToAuthPage, which fetches the current auth status and opens the matching screen, and for the
 * signing step may chain into openEqbSign or openSignDocument. Broadcasts subscribed in initViews
 * arrive at onActionReceived, which can trigger a re-fetch, show the dot or run a truck check
 * after signing.
 */
package sybeto.chengyun.ui.main.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.internal.DebouncingOnClickListener;

import cn.lansabex.core.http.ApiCallback;
import cn.lansabex.core.model.PersonInfoModel;
import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.ClickUtil;
import cn.lansabex.core.utils.DimenUtil;
import cn.lansabex.core.utils.ImageLoader;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;

import com.apkfuns.logutils.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import sybeto.chengyun.R;
import sybeto.chengyun.base.BaseFragment;
import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.model.MutiItemModel;
import sybeto.chengyun.model.MyCarModel;
import sybeto.chengyun.model.UserInfoModel;
import sybeto.chengyun.ui.contactcenter.ContactCenterActivity;
import sybeto.chengyun.ui.main.MainSijiActivity;
import sybeto.chengyun.ui.main.sign.SignActivity;
import sybeto.chengyun.ui.newtype.EntInviteListActivity;
import sybeto.chengyun.ui.newtype.plugin_driver.OutMainActivity;
import sybeto.chengyun.ui.setting.SettingActivity;
import sybeto.chengyun.ui.userinfo.AddCarDetailsNewActivity;
import sybeto.chengyun.ui.userinfo.FaceAuthStatementActivity;
import sybeto.chengyun.ui.userinfo.JszInfoActivity;
import sybeto.chengyun.ui.userinfo.PersonInfoActivity2;
import sybeto.chengyun.ui.userinfo.PersonInfoSijiActivity;
import sybeto.chengyun.ui.userinfo.UserInfoIndexActivity;
import sybeto.chengyun.ui.wallet.WalletNoEntActivity;
import sybeto.chengyun.utils.DialogHelper;

/**
 * Acts as the shared click listener for the plain menu rows, which onClick dispatches by view id.
 * Network calls are made directly with OkGo callbacks rather than through a presenter.
 */
public class MeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Row shown only to carriers (userType != 1); tapping it opens OutMainActivity.
     */
    @BindView(R.id.mydriver)
    LinearLayout mydriver;
    @BindView(R.id.l7)
    RelativeLayout l7;
    @BindView(R.id.l5)
    RelativeLayout l5;
    /**
     * Carrier progress label container whose left margin or width refreshUserInfo adjusts so the
     * percentage text sits over the right point of the bar.
     */
    @BindView(R.id.me5)
    LinearLayout me5;
    @BindView(R.id.me4)
    LinearLayout me4;
    @BindView(R.id.me_status)
    TextView mMeStatus;
    @BindView(R.id.me_phone)
    TextView mMePhone;
    @BindView(R.id.me5_tv)
    TextView me5_tv;
    /**
     * Carrier progress bar image, switched between the ic_p0, ic_p33, ic_p50, ic_p66 and ic_p100
     * drawables by refreshUserInfo.
     */
    @BindView(R.id.jindu)
    ImageView jindu;
    /**
     * Driver progress bar image, switched between the ic_p33_new, ic_p66_new and ic_p100_new
     * drawables for the three-step auth track.
     */
    @BindView(R.id.jindu2)
    ImageView jindu2;
    @BindView(R.id.wanshandu)
    TextView wanshandu;
    @BindView(R.id.me_account_ll)
    LinearLayout mMeAccountLl;
    @BindView(R.id.iv_siji)
    ImageView iv_siji;
    @BindView(R.id.me7)
    RelativeLayout me7;
    @BindView(R.id.ljsy)
    TextView ljsy;
    @BindView(R.id.order_sum)
    TextView order_sum;
    /**
     * Unread marker, shown when the profile's unprocessed flag is "1" or when a push with type
     * "40" arrives.
     */
    @BindView(R.id.me_dot)
    TextView me_dot;
    /**
     * Pull-to-refresh is disabled in initViews, but finishRefresh is still called when the profile
     * and video requests finish.
     */
    @BindView(R.id.me_refresh)
    SmartRefreshLayout mSwipeRefresh;
    @BindView(R.id.mycar)
    LinearLayout mycar;
    @BindView(R.id.myinfo_tv)
    TextView myinfo_tv;
    @BindView(R.id.l9)
    LinearLayout l9;
    /**
     * Its first three children are the driver auth steps, which initViews wires to
     * jumpToAuthPage(1), jumpToAuthPage(2) and jumpToAuthPage(3).
     */
    @BindView(R.id.ll_me7)
    LinearLayout Llme7;

    @BindView(R.id.me7_tv1)
    TextView me7_tv1;
    @BindView(R.id.me7_tv2)
    TextView me7_tv2;
    @BindView(R.id.me7_tv3)
    TextView me7_tv3;
    /**
     * Hides the b_layout banner and stores is_show_close, so the driver branch of initViews keeps
     * the banner hidden on later visits.
     */
    @BindView(R.id.close)
    TextView close;
    @BindView(R.id.b_layout)
    RelativeLayout b_layout;
    @BindView(R.id.video_guide)
    TextView video_guide;
    @BindView(R.id.mycooperative)
    LinearLayout mycooperative;
    @BindView(R.id.cyr_jindu_layout)
    RelativeLayout cyr_jindu_layout;
    @BindView(R.id.siji_jindu_layout)
    FrameLayout siji_jindu_layout;
    /**
     * Last carrier completion stage drawn: 1 for "0", 2 for "0.33", 3 for "0.66", 4 for "0.5", 5
     * for any other value. Each branch returns when its stage already matches, so repeated
     * refreshes with an unchanged percentage skip the re-layout. It starts at 0, so the first
     * refresh always draws.
     */
    int progressStage;
    /**
     * Null until a profile request succeeds; the myinfo_tv click checks it and shows a toast
     * instead of opening the edit screen.
     */
    private UserInfoModel userInfo;
    /**
     * Holds is_ent_driver from the latest profile response, with "-1" as the value before any
     * response arrives.
     */
    String entDriverStatus = "-1";
    /**
     * Read from preferences in initViews with a default of 1. The value 1 selects the driver
     * layout and endpoints; any other value selects the carrier ones.
     */
    int userType;
    /**
     * When true, buildCropOptions sets the host's status bar to white.
     */
    boolean isLightStatus = false;
    /**
     * Mirrors the last value passed to setUserVisibleHint.
     */
    boolean visibleToUser = false;
    /**
     * Holds is_signing from the latest profile response.
     */
    String isSigning;

    List<MutiItemModel> menuItems = new ArrayList<>();
    /**
     * Sent to the wallet screen as the isOpen extra.
     */
    private boolean walletOpen = false;


    public MeFragment() {
    }

    /**
     * Creates the fragment with an empty argument bundle; no per-instance arguments are read.
     */
    public static MeFragment newInstance() {
        Bundle args = new Bundle();
        MeFragment fragment = new MeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * No loading happens on this hook; data is fetched from onResume and buildCropOptions.
     */
    @Override
    protected void loadData2() {
    }

    /**
     * Returning null means there is no presenter; each request below is issued directly with OkGo.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * Wires the listeners, reads userType and shows only the rows, the progress layout and the
     * role label that fit the role. Later requests choose their endpoints from the userType read
     * here.
     */
    @Override
    public void initViews() {
        int dimen = (DimenUtil.getScreenWidth((Context) getActivity()) - DimenUtil.dp2px(getActivity(), 260));
        int leftMargin = dimen / 2;


        // View.post queues this on the UI thread until the view is attached, so the Llme7 children
        // exist when the listeners are set.
        me7_tv1.post(new Runnable() {
            @Override
            public void run() {
                Llme7.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dropping taps that ClickUtil reports as fast repeats stops a double tap
                        // from sending two status requests and opening two screens.
                        if (ClickUtil.isFastClick(this)) return;

                        jumpToAuthPage(1);
                    }
                });

                Llme7.getChildAt(1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickUtil.isFastClick(this)) return;

                        jumpToAuthPage(2);
                    }
                });

                Llme7.getChildAt(2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickUtil.isFastClick(this)) return;

                        jumpToAuthPage(3);
                    }
                });

            }
        });

        // Fetches the teaching-video URL and opens the player, tagged with the "click" source.
        video_guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick(this)) return;

                showTeachingVideo("click");
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick(this)) return;

                // Storing the flag before hiding the banner is what keeps it hidden the next time
                // initViews runs for a driver.
                SpUtils.put(getContext(), "is_show_close", true);
                b_layout.setVisibility(View.GONE);
            }
        });

        // If user_type was never stored, the user is treated as a driver (1).
        userType = (int) SpUtils.get(getActivity(), "user_type", 1);

        // Stays hidden until the first successful profile response makes it visible.
        me5_tv.setVisibility(View.GONE);


        mycar.setOnClickListener(this);
        l5.setOnClickListener(this);
        l7.setOnClickListener(this);
        mydriver.setOnClickListener(this);
        myinfo_tv.setOnClickListener(this);
        l9.setOnClickListener(this);
        mycooperative.setOnClickListener(this);
        menuItems.clear();
        // Subscribes to the push-message and sign-result actions that onActionReceived handles.
        registerActions(new String[]{"sybeto.chengyun.MESSAGE_RECEIVED_ACTION", "sybeto.chengyun.sign.result"});
        // NoDoubleClickListener filters repeated taps. The wallet opens with the current
        // walletOpen flag and request code 24.
        mMeAccountLl.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                MobclickAgent.onEvent(getActivity(),"Mywallet_clickrate");
                Intent in = new Intent(getActivity(), WalletNoEntActivity.class);
                in.putExtra("isOpen", walletOpen);
                startActivityForResult(in, 24);
            }
        });


        // The refresh listener below stays registered, but with the layout disabled the user
        // cannot trigger it by pulling.
        mSwipeRefresh.setEnabled(false);
        mSwipeRefresh.setEnableLoadMore(false);
        mSwipeRefresh.setEnableAutoLoadMore(false);
        mSwipeRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshUserInfo();
            }
        });
        LogUtils.e("user_type==" + userType);
        // Example: a stored user_type of 2 shows the carrier progress layout and the "my driver"
        // row, sets the label to carrier (承运人) and hides the banner. A user_type of 1 shows the
        // driver layout, the truck and l9 rows and the driver (司机) label.
        if (userType != 1) {
            l9.setVisibility(View.GONE);
            mydriver.setVisibility(View.VISIBLE);
            mycar.setVisibility(View.GONE);
            mycooperative.setVisibility(View.GONE);
            cyr_jindu_layout.setVisibility(View.VISIBLE);
            siji_jindu_layout.setVisibility(View.GONE);
            TextView textIndentify = rootView.findViewById(R.id.tvIdentify);
            textIndentify.setText("承运人");
            b_layout.setVisibility(View.GONE);
        } else {
            cyr_jindu_layout.setVisibility(View.GONE);
            siji_jindu_layout.setVisibility(View.VISIBLE);

            TextView textIndentify = rootView.findViewById(R.id.tvIdentify);
            textIndentify.setText("司机");
            mycar.setVisibility(View.VISIBLE);
            mydriver.setVisibility(View.GONE);
            l9.setVisibility(View.VISIBLE);
            mycooperative.setVisibility(View.GONE);
            // is_show_close defaults to false, so drivers see the banner until they tap close
            // once.
            boolean isShowClose = (boolean) SpUtils.get(getContext(), "is_show_close", false);
            if (!isShowClose) {
                b_layout.setVisibility(View.VISIBLE);
            } else {
                b_layout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    public void onClick(View v) {
        // One fast-click check guards every row below, so each case can start an activity without
        // its own check.
        if (ClickUtil.isFastClick(v)) return;
        switch (v.getId()) {
            case R.id.l5:
                MobclickAgent.onEvent(getActivity(),"Customerservicecenter_clickrate");
                startActivity(new Intent(getContext(), ContactCenterActivity.class));
                break;
            case R.id.l7:
                MobclickAgent.onEvent(getActivity(),"MoreSettings_clickrate");
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;
            case R.id.mycar:
                MobclickAgent.onEvent(getActivity(),"Myvehicle_clickrate");
                startActivity(new Intent(getContext(), MyCarActivity.class));
                break;
            case R.id.mydriver:
                MobclickAgent.onEvent(getActivity(),"Mydriver_clickrate");
                startActivity(new Intent(getContext(), OutMainActivity.class));
                break;
            case R.id.l9:
                MobclickAgent.onEvent(getActivity(),"Mycarrier_clickrate");
                // Opens the invite list with request code 121.
                startActivityForResult(new Intent(getContext(), EntInviteListActivity.class), 121);
                break;
            case R.id.mycooperative:
                startActivity(new Intent(getContext(), CooperativeEntInviteListActivity.class));
                break;
            case R.id.myinfo_tv:
                MobclickAgent.onEvent(getActivity(),"Edittheinformation_clickrate");
                // userInfo is only set by a successful refreshUserInfo, so this branch covers taps
                // before the first response or after failed ones.
                if (userInfo == null) {
                    ToastUtils.show(getContext(), "获取数据失败，请刷新重试");
                } else {
                    startActivityForResult(new Intent(getContext(), MyInfoActivity.class).putExtra("data", userInfo), 121);
                }

                break;
            default:
                break;
        }

    }

    /**
     * The result is not inspected here; the data refresh after returning from any screen comes
     * from onResume.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles the two actions subscribed in initViews. A push message can re-fetch the profile or
     * light the dot; a sign result may check the driver's trucks and prompt for one.
     */
    @Override
    protected void onActionReceived(Context context, Intent intent) {
        super.onActionReceived(context, intent);
        LogUtils.e("======1111====");
        // Objects.equals tolerates an intent with a null action.
        if (Objects.equals(intent.getAction(), "sybeto.chengyun.MESSAGE_RECEIVED_ACTION")) {
            LogUtils.e("======extra====="+intent.getStringExtra("extra"));
                if (intent.hasExtra("extra")) {
                String extras = intent.getStringExtra("extra");
                try {
                    JSONObject jsonObject = new JSONObject(extras);
                    // JSONObject.optString returns an empty string for a missing key, so a payload
                    // without push_type matches neither branch. Type "20" re-fetches the whole
                    // profile; type "40" only shows the dot.
                    if (jsonObject.optString("push_type").equals("20")) {
                        refreshUserInfo();
                    } else if (jsonObject.optString("push_type").equals("40")) {
                        me_dot.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        if (intent.getAction().equals("sybeto.chengyun.sign.result")) {
            boolean isUserInfoOpen = false;
            // Scans AppUtils.activityStack; finding any UserInfoIndexActivity skips the truck
            // check below.
            for (Activity activity : AppUtils.activityStack) {
                if (activity instanceof UserInfoIndexActivity) {
                    isUserInfoOpen = true;
                    break;
                }
            }
            if (userType == 1 &&
                    isUserInfoOpen == false) {
                // Only for drivers: requests the first page of trucks (page 1, pageSize 15).
                OkGo.<List<MyCarModel>>post("https://api.freight.example/public/index.php/cyapi/v1_1_9/truckList").params("page", 1).params("pageSize", 15)
                        .execute(new ApiCallback<List<MyCarModel>>(getActivity(), false, false) {
                            @Override
                            public void onStart(Request<List<MyCarModel>, ? extends Request> request) {
                                super.onStart(request);
                                showLoading();
                            }

                            @Override
                            public void onSuccess(Response<List<MyCarModel>> response) {
                                super.onSuccess(response);
                                // An empty first page means the driver has no trucks. Confirming
                                // the dialog opens the add-truck screen with from="sign"; cancel
                                // does nothing.
                                if (response.body().size() == 0) {
                                    DialogHelper.showAddInfoDialog(getActivity(), "温馨提示", "您还没添加过车辆呦，可前去添加车辆！！！", "取消", "前去添加车辆", new DialogHelper.OrderActionCallback() {
                                        @Override
                                        public void onConfirm() {
                                            Intent in = new Intent(getActivity(), AddCarDetailsNewActivity.class);
                                            in.putExtra("from", "sign");
                                            startActivity(in);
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
        }
    }

    /**
     * Response model for the teaching-video request; onSuccess reads only url.
     */
    public class TeachingVideoUrlModel implements Serializable {
        String url;
        String pic;
    }

    /**
     * Returns when b_layout is not bound. Otherwise it shows the banner, fetches the video URL and
     * opens ShowVideoActivity with the URL and the caller's source tag. onFinish hides the loading
     * indicator and ends any refresh.
     */
    public void showTeachingVideo(String from) {
        if (b_layout == null) return;
        b_layout.setVisibility(View.VISIBLE);
        OkGo.<TeachingVideoUrlModel>post("https://api.freight.example/public/index.php/cyapi/v1_1_9/teachingVideoUrl").execute(new ApiCallback<TeachingVideoUrlModel>(getContext(), false) {
            @Override
            public void onStart(Request<TeachingVideoUrlModel, ? extends Request> request) {
                super.onStart(request);
                showLoading();
            }

            @Override
            public void onError(Response<TeachingVideoUrlModel> response) {
                super.onError(response);
            }

            @Override
            public void onSuccess(Response<TeachingVideoUrlModel> response) {
                startActivity(new Intent(getContext(), ShowVideoActivity.class).putExtra("data", response.body().url).putExtra("from", from));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
                mSwipeRefresh.finishRefresh(0);
            }
        });
    }

    @Override
    public void onResume() {
        // Runs on every resume, so coming back from the auth, wallet or info screens reloads the
        // profile.
        super.onResume();
        refreshUserInfo();
    }

    /**
     * 刷新用户信息
     */
    private void refreshUserInfo() {
        // Drivers (userType 1) get the personal-info endpoint and others the carrier-info
        // endpoint. onStart shows no loading indicator, so this refresh is silent, but onFinish
        // still calls hideLoading.
        OkGo.<UserInfoModel>post(userType == 1 ? "https://api.freight.example/public/index.php/cyapi/v1_1_9/getPersonalInfo" : "https://api.freight.example/public/index.php/cyapi/v1_1_9/getCarrierInfo").execute(new ApiCallback<UserInfoModel>(getContext(), false) {
            @Override
            public void onStart(Request<UserInfoModel, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onError(Response<UserInfoModel> response) {
                super.onError(response);
            }

            @Override
            public void onSuccess(Response<UserInfoModel> response) {
                // Only the exact string "1" shows the dot; null, empty or any other value hides
                // it.
                if (!StringUtils.isEmpty(response.body().getUnprocessed()) && response.body().getUnprocessed().equals("1")) {
                    me_dot.setVisibility(View.VISIBLE);
                } else {
                    me_dot.setVisibility(View.GONE);
                }

                // The cooperative row appears only for carriers whose profile type is 3.
                if (userType != 1 && response.body().getType() == 3) {
                    mycooperative.setVisibility(View.VISIBLE);
                } else {
                    mycooperative.setVisibility(View.GONE);
                }

                SpUtils.put(getActivity(), "is_password", response.body().getIs_password());
                me5_tv.setVisibility(View.VISIBLE);
                // Storing the body here is what lets the myinfo_tv click open the edit screen.
                userInfo = response.body();
                entDriverStatus = response.body().getIs_ent_driver();
                isSigning = response.body().getIs_signing();

                // Example: money "120.5" shows as ￥120.5, and an order_sum of 8 shows as 8单.
                ljsy.setText("￥" + response.body().getMoney());
                order_sum.setText(response.body().getOrder_sum() + "单");
                CircleImageView img = rootView.findViewById(R.id.me_head);
                // An empty or null avatar falls back to the bundled default head image.
                if (!StringUtils.isEmpty(userInfo.getAvatar())) {
                    ImageLoader.loadUrl(getActivity(), userInfo.getAvatar(), img);
                } else {
                    ImageLoader.loadResource(getActivity(), R.drawable.ic_me_default_head, img);
                }
                // The status text depends on userType. A new listener is set on each refresh, and
                // tapping it routes through jumpToAuthPage(0).
                String nickName = response.body().getStatusName(userType);
                mMeStatus.setText(nickName);
                mMePhone.setText(response.body().getMobile());
                rootView.findViewById(R.id.me_status).setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        MobclickAgent.onEvent(getActivity(),"Tobeperfect_clickrate");
                        jumpToAuthPage(0);
                    }
                });
                SpUtils.put(getActivity(), "is_password", response.body().getIs_password());
                SpUtils.put(getActivity(), "mobile", response.body().getMobile());
                // Driver view: perfect_percentage is compared as an exact string with "0", "0.33"
                // and "0.66"; any other value, such as "0.5" or "1", draws the fully complete
                // state.
                if (userType == 1) {//完善度不同信息显示不同
                    // At "0" the stepped bar is hidden and one prompt line is shown instead.
                    // Status "4" asks for face activation; personal_status 2 shows the server's
                    // auth remark; anything else gives the generic prompt. Tapping the line opens
                    // step 1.
                    if (response.body().getPerfect_percentage().equals("0")) {
                        TextView initTitle = rootView.findViewById(R.id.tv_siji_jindu_0);
                        if (response.body().getStatus().equals("4")) {
                            initTitle.setText("人脸信息待激活，请提交认证>");
                        } else if (response.body().getPersonal_status() == 2) {
                            initTitle.setText(response.body().getPersonal_auth_remark() + ">");
                        } else {
                            initTitle.setText("个人资料未认证，请提交资料进行认证>");
                        }
                        rootView.findViewById(R.id.ll_siji_jindu_layout).setVisibility(View.GONE);
                        initTitle.setVisibility(View.VISIBLE);
                        initTitle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                jumpToAuthPage(1);
                            }
                        });
                    } else if (response.body().getPerfect_percentage().equals("0.33")) {
                        // At "0.33" step 1 is red and steps 2 and 3 are grey. Step 2 gets the
                        // failure icon when driver_license_status is "2" and has its icon cleared
                        // otherwise.
                        rootView.findViewById(R.id.ll_siji_jindu_layout).setVisibility(View.VISIBLE);
                        rootView.findViewById(R.id.tv_siji_jindu_0).setVisibility(View.GONE);
                        jindu2.setImageResource(R.drawable.ic_p33_new);
                        me7_tv1.setTextColor(Color.parseColor("#FFEA5753"));
                        me7_tv2.setTextColor(Color.parseColor("#FF666666"));
                        me7_tv3.setTextColor(Color.parseColor("#FF666666"));

                        if (response.body().getDriver_license_status().equals("2")) {
                            // setCompoundDrawables draws nothing unless the drawable already has
                            // bounds, hence the setBounds call with its intrinsic size.
                            Drawable d = getResources().getDrawable(R.drawable.ic_auth_fail);
                            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                            me7_tv2.setCompoundDrawables(null, null, d, null);
                        } else {
                            me7_tv2.setCompoundDrawables(null, null, null, null);
                        }
                    } else if (response.body().getPerfect_percentage().equals("0.66")) {
                        // At "0.66" steps 1 and 2 are red and step 2 shows the success icon. Step
                        // 3 stays grey with no icon.
                        rootView.findViewById(R.id.ll_siji_jindu_layout).setVisibility(View.VISIBLE);
                        rootView.findViewById(R.id.tv_siji_jindu_0).setVisibility(View.GONE);
                        jindu2.setImageResource(R.drawable.ic_p66_new);
                        me7_tv1.setTextColor(Color.parseColor("#FFEA5753"));
                        me7_tv2.setTextColor(Color.parseColor("#FFEA5753"));
                        Drawable d = getResources().getDrawable(R.drawable.ic_auth_success);
                        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                        me7_tv2.setCompoundDrawables(null, null, d, null);
                        me7_tv3.setTextColor(Color.parseColor("#FF666666"));
                        me7_tv3.setCompoundDrawables(null, null, null, null);
                    } else {
                        // Any other value marks all three steps red and puts the success icon on
                        // steps 2 and 3.
                        rootView.findViewById(R.id.ll_siji_jindu_layout).setVisibility(View.VISIBLE);
                        rootView.findViewById(R.id.tv_siji_jindu_0).setVisibility(View.GONE);
                        jindu2.setImageResource(R.drawable.ic_p100_new);
                        me7_tv1.setTextColor(Color.parseColor("#FFEA5753"));
                        me7_tv2.setTextColor(Color.parseColor("#FFEA5753"));
                        me7_tv3.setTextColor(Color.parseColor("#FFEA5753"));
                        Drawable d = getResources().getDrawable(R.drawable.ic_auth_success);
                        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                        me7_tv3.setCompoundDrawables(null, null, d, null);
                        me7_tv2.setCompoundDrawables(null, null, d, null);
                    }
                } else {
                    // Carrier view: the label over the bar is placed according to the stage chosen
                    // from perfect_percentage.
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) me5.getLayoutParams();
                    me5.setLayoutParams(lp);
                    if (response.body().getPerfect_percentage().equals("0")) {
                        // Skips the rest of the callback when stage 1 is already drawn; onFinish
                        // still runs because it is a separate callback.
                        if (progressStage == 1) {
                            return;
                        }
                        progressStage = 1;
                        me4.setVisibility(View.GONE);
                        me5.setVisibility(View.VISIBLE);
                        me5_tv.setText("0%");


                        wanshandu.setText("已完善0%");

                        // Posted so me5_tv is measured with its new text before its width is read.
                        // Example: a width of 60 and a left margin of 100 gives 100 - 30 + 10 =
                        // 80, which centres the label near the bar's start.
                        me5_tv.post(new Runnable() {
                            @Override
                            public void run() {
                                int w = me5_tv.getWidth();
                                LogUtils.e("wwwwww==" + w);
                                RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) me5.getLayoutParams();
                                LogUtils.e("l.leftMargin==" + l.leftMargin);
                                LogUtils.e("w/2.0==" + (w / 2.0));
                                l.leftMargin = (int) (l.leftMargin - (w / 2.0) + 10.0);
                                LogUtils.e("l.leftMargin==" + l.leftMargin);
                                me5.setLayoutParams(l);
                                me5.setGravity(Gravity.LEFT);
                                jindu.setImageResource(R.drawable.ic_p0);
                            }
                        });
                    } else if (response.body().getPerfect_percentage().equals("0.33")) {
                        if (progressStage == 2) {
                            return;
                        }
                        progressStage = 2;
                        me4.setVisibility(View.GONE);
                        me5.setVisibility(View.VISIBLE);
                        me5_tv.setText("33%");
                        wanshandu.setText("已完善33%");
                        me5_tv.post(new Runnable() {
                            @Override
                            public void run() {
                                int w = me5_tv.getWidth();
                                RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) me5.getLayoutParams();
                                // Right-gravity width puts the label's centre at 33% of the 212dp
                                // bar. Example: at density 2 the bar is 424px, so a width of 60
                                // gives 30 + 139.92, truncated to 169.
                                l.width = (int) (((w / 2.0) + (DimenUtil.dp2px(getActivity(), 212) * 0.33)));
                                me5.setLayoutParams(l);
                                me5.setGravity(Gravity.RIGHT);
                                jindu.setImageResource(R.drawable.ic_p33);

                            }
                        });
                    } else if (response.body().getPerfect_percentage().equals("0.66")) {
                        if (progressStage == 3) {
                            return;
                        }
                        progressStage = 3;
                        me4.setVisibility(View.GONE);
                        me5.setVisibility(View.VISIBLE);
                        me5_tv.setText("66%");
                        wanshandu.setText("已完善66%");
                        me5_tv.post(new Runnable() {
                            @Override
                            public void run() {
                                int w = me5_tv.getWidth();
                                RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) me5.getLayoutParams();
                                // Same layout at 66%. Example: 30 + 424 * 0.66 = 309.84, truncated
                                // to 309.
                                l.width = (int) (((w / 2.0) + (DimenUtil.dp2px(getActivity(), 212) * 0.66)));
                                me5.setLayoutParams(l);
                                me5.setGravity(Gravity.RIGHT);

                                jindu.setImageResource(R.drawable.ic_p66);
                            }
                        });
                    } else if (response.body().getPerfect_percentage().equals("0.5")) {
                        // Stage "0.5" shows me4 and hides me5, so no width adjustment is posted.
                        if (progressStage == 4) {
                            return;
                        }
                        progressStage = 4;
                        jindu.setImageResource(R.drawable.ic_p50);
                        me4.setVisibility(View.VISIBLE);
                        me5.setVisibility(View.GONE);
                        me5_tv.setText("50%");
                        wanshandu.setText("已完善50%");
                    } else {
                        // Any unlisted value is drawn as 100%. The label width is half the text
                        // plus the full bar minus 10; example: 30 + 424 - 10 = 444.
                        if (progressStage == 5) {
                            return;
                        }
                        progressStage = 5;
                        me4.setVisibility(View.GONE);
                        me5.setVisibility(View.VISIBLE);
                        me5_tv.setText("100%");
                        wanshandu.setText("已完善100%");
                        me5_tv.post(new Runnable() {
                            @Override
                            public void run() {
                                int w = me5_tv.getWidth();
                                LogUtils.e("wwwwww==" + w);
                                RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) me5.getLayoutParams();
                                l.width = (int) (((w / 2.0) + (DimenUtil.dp2px(getActivity(), 212))) - 10.0);
                                me5.setLayoutParams(l);
                                me5.setGravity(Gravity.RIGHT);
                            }
                        });
                        // Set right away, not inside the runnable, so the image changes before the
                        // label is re-laid out.
                        jindu.setImageResource(R.drawable.ic_p100);
                    }
                }


            }

            // Ends any refresh with no delay.
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
                mSwipeRefresh.finishRefresh(0);
            }
        });
    }

    /**
     * type 0 comes from the status text, and 1 to 3 from the driver step rows. The endpoint
     * follows userType. Each branch opens exactly one screen from the fetched status, or starts
     * the signing chain.
     */
    private void jumpToAuthPage(int type) {
        OkGo.<PersonInfoModel>post(userType == 1 ? "https://api.freight.example/public/index.php/cyapi/v1_1_9/getDriverStatus" : "https://api.freight.example/public/index.php/cyapi/v1_1_9/getCarrierStatus").execute(new ApiCallback<PersonInfoModel>(getActivity(), false) {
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
                // Checks in priority order: face-pending status 4, then personal_status 3, then a
                // role-specific screen. The early returns stop a later check from opening a second
                // activity.
                if (type == 0) {
                    if (response.body().getStatus() == 4) {
                        Intent in = new Intent(getActivity(), FaceAuthStatementActivity.class);
                        in.putExtra("data", response.body());
                        startActivityForResult(in, 24);
                        return;
                    }

                    if (response.body().getPersonal_status() == 3) {
                        Intent in = new Intent(getActivity(), UserInfoIndexActivity.class);
                        in.putExtra("data", response.body());
                        startActivityForResult(in, 24);
                        return;
                    }

                    // Drivers with personal_status 2 or 0 go to the face statement and otherwise
                    // to the driver info screen. Carriers always go to PersonInfoActivity2.
                    if (userType == 1) {
                        if (response.body().getPersonal_status() == 2 || response.body().getPersonal_status() == 0) {
                            Intent in = new Intent(getActivity(), FaceAuthStatementActivity.class);
                            in.putExtra("data", response.body());
                            startActivityForResult(in, 24);
                        } else {
                            Intent in = new Intent(getActivity(), PersonInfoSijiActivity.class);
                            in.putExtra("data", response.body());
                            startActivityForResult(in, 24);
                        }
                    } else {
                        Intent in = new Intent(getActivity(), PersonInfoActivity2.class);
                        in.putExtra("data", response.body());
                        startActivityForResult(in, 24);
                    }
                } else if (type == 1) {
                    // Step 1 sends status 4, or personal_status 2 or 0, to the face statement and
                    // everything else to the driver info screen.
                    if (response.body().getStatus() == 4 || response.body().getPersonal_status() == 2 || response.body().getPersonal_status() == 0) {
                        Intent in = new Intent(getActivity(), FaceAuthStatementActivity.class);
                        in.putExtra("data", response.body());
                        startActivityForResult(in, 24);
                    } else {
                        Intent in = new Intent(getActivity(), PersonInfoSijiActivity.class);
                        in.putExtra("data", response.body());
                        startActivityForResult(in, 24);
                    }
                } else if (type == 2) {
                    // Step 2 always opens the license screen, with request code 18.
                    Intent in = new Intent(getActivity(), JszInfoActivity.class);
                    in.putExtra("data", response.body());
                    startActivityForResult(in, 18);
                } else if (type == 3) {
                    // Step 3 requires driver_license_status 3 before signing; any other status
                    // reopens the license screen. Example: license 3 with has_protocol "1" leads
                    // to openSignDocument, and with "0" to openEqbSign.
                    if (response.body().getDriver_license_status() != 3) {
                        Intent in = new Intent(getActivity(), JszInfoActivity.class);
                        in.putExtra("data", response.body());
                        startActivityForResult(in, 18);
                    } else {
                        if (response.body().getHas_protocol().equals("0")) {
                            openEqbSign();
                        } else {
                            openSignDocument();
                        }
                    }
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
     * 签约协议
     */
    private void openSignDocument() {
        // Asks for the agreement document with type "1" for drivers and "2" for carriers, then
        // opens it in SignActivity with the 签约 (sign) title, without requesting a result.
        OkGo.<UserInfoIndexActivity.SignUrl>post("https://api.freight.example/public/index.php/cyapi/v1_1_9/getDocument").params("type", userType == 1 ? "1" : "2").execute(new ApiCallback<UserInfoIndexActivity.SignUrl>(getActivity(), false) {
            @Override
            public void onStart(Request<UserInfoIndexActivity.SignUrl, ? extends Request> request) {
                super.onStart(request);
                showLoading();
            }

            @Override
            public void onSuccess(Response<UserInfoIndexActivity.SignUrl> response) {
                Intent in = new Intent(getActivity(), SignActivity.class);
                in.putExtra("url", response.body().url);
                in.putExtra("title", "签约");
                startActivity(in);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    private void openEqbSign() {
        // Same type parameter as openSignDocument but a different endpoint. The returned URL opens
        // in SignActivity with request code 19 and no title.
        OkGo.<UserInfoIndexActivity.SignUrl>post("https://api.freight.example/public/index.php/cyapi/v1_1_9/getEqbUrl").params("type", userType == 1 ? "1" : "2").execute(new ApiCallback<UserInfoIndexActivity.SignUrl>(getActivity(), false) {
            @Override
            public void onStart(Request<UserInfoIndexActivity.SignUrl, ? extends Request> request) {
                super.onStart(request);
                showLoading();
            }

            @Override
            public void onSuccess(Response<UserInfoIndexActivity.SignUrl> response) {
                startActivityForResult(new Intent(getActivity(), SignActivity.class).putExtra("url", response.body().url), 19);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void buildCropOptions() {
        // Returns while the fragment is detached, the host is destroyed or the views are not
        // built, since the rest touches views and starts a request.
        if (getActivity() == null || getActivity().isDestroyed() || rootView == null) return;

        // The cast assumes the host is MainSijiActivity whenever isLightStatus is true.
        if (isLightStatus) {
            ((MainSijiActivity) getActivity()).setStatusBarColor(R.color.colorWhite);
        }

        refreshUserInfo();

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only records and logs the flag; visibility changes do not trigger a fetch here.
        super.setUserVisibleHint(isVisibleToUser);

        visibleToUser = isVisibleToUser;
        LogUtils.e("isShow==" + isVisibleToUser);
    }

}
