/*
 * Drives the order-taking screen: a general order list, an exclusive order list with keyword
 * search, and, for user type 1, a source square list filtered by start city, end city and vehicle
 * type. Each list has its own page counter and backing list, and its SmartRefreshLayout refresh
 * and load-more callbacks reset or advance that counter before posting an OkGo request. That
 * request's callback rewrites the list and finishes the refresh state. Which refresh layout is
 * visible is the shared state that tells broadcasts and returning activities which list to reload.
 * A draggable floating button shows a count fetched on location events, visibility changes and
 * returns from its list screen. initViews must run before any loader, because it reads userType,
 * builds the adapters the loaders check and wires every listener.
 */
package sybeto.chengyun.ui.main.graborder;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.http.ApiCallback;
import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.ClickUtil;
import cn.lansabex.core.utils.DimenUtil;
import cn.lansabex.core.utils.ItemClickListener;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.core.view.BottomSheetDialogCircle;

import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import sybeto.chengyun.R;
import sybeto.chengyun.adapter.MyPushOrderList_zsAdapter;
import sybeto.chengyun.adapter.MySourceSquarerListAdapter;
import sybeto.chengyun.adapter.OrderListAdapter;
import sybeto.chengyun.adapter.OrderPlatPushAdapter;
import sybeto.chengyun.base.BaseFragment;
import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.base.MyApplication;
import sybeto.chengyun.model.ChooseBaseModel;
import sybeto.chengyun.model.ChooseDistrictModel;
import sybeto.chengyun.model.ChooseProvinceModel;
import sybeto.chengyun.model.CyOrderListModel;
import sybeto.chengyun.model.LocationRefreshEvent;
import sybeto.chengyun.model.MessageModel;
import sybeto.chengyun.model.OrderModel;
import sybeto.chengyun.model.OutCyOrderListModel;
import sybeto.chengyun.model.OutZSOrderListModel;
import sybeto.chengyun.model.PopCarTypeAllModel;
import sybeto.chengyun.model.RouteModel;
import sybeto.chengyun.model.ZSOrderListModel;
import sybeto.chengyun.ui.main.MainSijiActivity;
import sybeto.chengyun.ui.main.order.OrderDetailsActivity;
import sybeto.chengyun.ui.main.order.OrderDetailsZsActivity;
import sybeto.chengyun.ui.message.MessageActivity;
import sybeto.chengyun.utils.CommonUtils;
import sybeto.chengyun.utils.DialogHelper;
import sybeto.chengyun.view.BView;
import sybeto.chengyun.view.MyChooseCityView;
import sybeto.chengyun.view.MySearchCarTypeView2;

/**
 * Registers itself with EventBus in initViews and unregisters in onDestroy. Request codes 17, 33,
 * 86 and 102 tie the activities it starts to the branches of onActivityResult.
 */
public class GrabOrderFragment extends BaseFragment {

    @BindView(R.id.main_kuaiyun_top_rl)
    RelativeLayout topRl;
    @BindView(R.id.grab_order_message_dot)
    TextView mGrabOrderMessageDot;
    @BindView(R.id.fl_kuaiyun)
    LinearLayout mFlKuaiyun;
    @BindView(R.id.grab_recycler_normal)
    RecyclerView mGrabRecycler;
    @BindView(R.id.mSwipeRefresh_normal)
    SmartRefreshLayout mSwipeRefresh;
    @BindView(R.id.grab_recycler_cy)
    RecyclerView mGrabRecycler_cy;
    @BindView(R.id.mSwipeRefresh_cy)
    SmartRefreshLayout mSwipeRefresh_cy;
    @BindView(R.id.mSwipeRefresh)
    SmartRefreshLayout mSwipeRefresh_s;
    @BindView(R.id.main_rg)
    ConstraintLayout mMainRg;
    @BindView(R.id.main_rb_kuaiyun)
    TextView mMainRbKuaiyun;
    @BindView(R.id.main_rb_supei)
    TextView mMainRbSupei;
    @BindView(R.id.slideBg)
    TextView slideBg;
    @BindView(R.id.fl_source_requare)
    LinearLayout fl_source_requare;
    @BindView(R.id.source_search_view_normal)
    LinearLayout mSourceSearchViewNormal;
    RecyclerView squareRecycler;
    @BindView(R.id.clear)
    ImageView clear;
    @BindView(R.id.zs_search)
    EditText zs_search;

    /**
     * Typed as the base adapter because initViews picks OrderListAdapter for user type 1 and
     * OrderPlatPushAdapter otherwise; both are built over orderList.
     */
    BaseQuickAdapter orderAdapter;
    MyPushOrderList_zsAdapter zsOrderAdapter;
    MySourceSquarerListAdapter squareAdapter;
    /**
     * Backing list for the general list. loadOrderList clears it on page 1 and appends every page,
     * and onActionReceived removes single orders; each change is followed by notifyDataSetChanged
     * on orderAdapter.
     */
    List<CyOrderListModel> orderList = new ArrayList<>();
    /**
     * Backing list for the exclusive list, handled by loadZsOrderList the same way orderList is
     * handled by loadOrderList, and indexed by position in the item click.
     */
    List<ZSOrderListModel> zsOrderList = new ArrayList<>();
    /**
     * Becomes true on the first successful response in tryLoadData. setUserVisibleHint refreshes
     * the lists only once it is true, so a visibility change before that first response reloads
     * nothing.
     */
    boolean messageLoaded = false;
    /**
     * Starts true and is cleared at most once, in onLocationRefresh. It gates the one-time
     * reminder dialog there, and once false it makes setUserVisibleHint fetch the floating button
     * count on every visible change.
     */
    boolean guideShowPending = true;
    @BindView(R.id.grab_kuaiyun_message_dot)
    TextView grab_kuaiyun_message_dot;
    @BindView(R.id.grab_supei_message_dot)
    TextView grab_supei_message_dot;
    /**
     * Rows of the source square. loadSquareList clears it on page 1 and then appends through
     * squareAdapter.addData; item clicks read order codes from it by position.
     */
    List<OrderModel> squareList = new ArrayList<>();
    List<OrderModel> pendingList = new ArrayList<>();
    /**
     * Width of the tab slider background, read 10 ms after setupTabs posts. Sliding to the second
     * tab animates leftMargin from 0 to this value, and back from it to 0. It stays 0 until the
     * posted read runs.
     */
    int slideWidth = 0;
    /**
     * Set to "1" in initViews before setupTabs. setUserVisibleHint also refreshes the exclusive
     * list only while it equals "1".
     */
    String mainTab;
    /**
     * Last tab-slide animation. Both tab clicks ignore taps while it runs, so two animations never
     * write the slider margin at the same time.
     */
    ValueAnimator slideAnimator;
    @BindView(R.id.zhipai_all)
    TextView zhipai_all;
    @BindView(R.id.zhipai_time)
    TextView zhipai_time;
    @BindView(R.id.title_center_rl)
    RelativeLayout title_center_rl;
    @BindView(R.id.zhipai_all_arrow_1)
    ImageView zhipai_all_arrow_1;
    @BindView(R.id.zhipai_time_arrow_1)
    ImageView zhipai_time_arrow_1;
    @BindView(R.id.grab_order_right)
    TextView grab_order_right;
    @BindView(R.id.grab_order_btn_scan)
    ImageView grab_order_btn_scan;

    @BindView(R.id.message_fl)
    FrameLayout message_fl;
    @BindView(R.id.floating_ll)
    RelativeLayout floating_ll;
    @BindView(R.id.message_dot)
    BView message_dot;
    @BindView(R.id.tt)
    TextView tt;
    @BindView(R.id.zhipai_head)
    LinearLayout zhipai_head;
    @BindView(R.id.zhuanshu_head)
    LinearLayout zhuanshu_head;

    /**
     * True from the first ACTION_MOVE with a non-zero offset until the next ACTION_DOWN.
     */
    private boolean dragging = false;
    /**
     * Reset on each ACTION_DOWN and returned from onTouch, so a tap with no movement still reaches
     * the click listener.
     */
    private boolean touchConsumed = false; // true once the touch has moved the view, which suppresses the click
    /**
     * Bounds computed and clamped on each move; ACTION_UP copies left and top into the layout
     * margins so the button stays where it was dropped after the next layout pass.
     */
    private int floatingLeft; // Button position
    private int floatingTop;
    private int floatingRight;
    private int floatingBottom;

    /**
     * Stores the index under the key "index" in the arguments Bundle; the shown code only logs it
     * and never reads it back.
     */
    public static GrabOrderFragment newInstance(int i) {
        LogUtils.e("GrabOrderFragment----" + i);

        Bundle bundle = new Bundle();
        bundle.putInt("index", i);
        GrabOrderFragment fragment = new GrabOrderFragment();
        fragment.setArguments(bundle);

        return fragment;


    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_grab_order;
    }

    @Override
    protected void onActionReceived(Context context, Intent intent) {
        super.onActionReceived(context, intent);
        if (Objects.equals(intent.getAction(), "sybeto.chengyun.MESSAGE_RECEIVED_ACTION")) {
            if (intent.hasExtra("order_code")) {
                String order_code = intent.getStringExtra("order_code");
                // The square has no local removal, so it is reloaded from its current squarePage.
                // The exclusive list is reloaded from zsPage as it stands.
                if (fl_source_requare.getVisibility() == View.VISIBLE) {
                    loadSquareList();
                } else if (mSwipeRefresh.getVisibility() == View.VISIBLE) {
                    // Removes only the first order whose code matches, then stops. If no row
                    // matches, the list and adapter are left untouched.
                    for (int i = 0; i < orderList.size(); i++) {
                        // getOrder_code is called on each entry, so every order in orderList is
                        // expected to carry a non-null code.
                        if (orderList.get(i).getOrder_code().equals(order_code)) {
                            orderList.remove(i);
                            orderAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                } else {
                    loadZsOrderList();
                }
            } else if (intent.hasExtra("extra")) {
                // The string is parsed as JSON; a malformed payload only prints the stack trace.
                // optString returns an empty string for a missing key, so a payload without
                // push_type reloads nothing.
                String ss = intent.getStringExtra("extra");

                try {
                    JSONObject js = new JSONObject(ss);
                    if (js.optString("push_type").equals("10")) {
                        // push_type "10" refreshes the general list when its layout is visible and
                        // otherwise the exclusive list. The square is not touched by this branch.
                        if (mSwipeRefresh.getVisibility() == View.VISIBLE) {
                            loadOrderList();
                        } else {
                            loadZsOrderList();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Stored user type, read from SpUtils under "user_type" with default 1. Value 1 picks the
     * first URL in each endpoint choice, the OrderListAdapter, the source square and the floating
     * button; any other value hides the square toggle and the button.
     */
    private int userType;

    /**
     * 定位成功,刷新可装卸货订单数量
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationRefresh(LocationRefreshEvent event) {
        // User type is re-read on each event. For any type other than 1 the floating button is
        // made invisible and no count request is sent.
        userType = (int) SpUtils.get(getContext(), "user_type", 1);
        if (userType != 1) {
            floating_ll.setVisibility(View.INVISIBLE);
            return;
        }
        HttpParams params;
        params = new HttpParams();
        params.clear();
        String CurrentCityAdcodeCyOrder = (String) SpUtils.get(getActivity(), "AdCode", "");
        // Unlike the other count requests, which send the stored "AdCode" and the application
        // default location, this one sends the adcode and coordinates carried by the event itself.
        params.put("adcode", event.getLocation().getAdCode(), new boolean[0]);
        params.put("lat", event.getLocation().getLatitude(), new boolean[0]);
        params.put("lng", event.getLocation().getLongitude(), new boolean[0]);
        OkGo.<IsShowAllowClickOrderList>post("https://api.cargo-app.example/public/index.php/cyapi/v1_1_9/isShowAllowClickOrderList")
                .params(params)
                .execute(new ApiCallback<IsShowAllowClickOrderList>(getActivity(), false) {
                    @Override
                    public void onStart(Request<IsShowAllowClickOrderList, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The callback is created with false and never shows a loader, but
                        // onFinish still hides any indicator a parallel request left on screen.
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(Response<IsShowAllowClickOrderList> response) {
                        try {
                            // If the index guide has not yet been marked as shown, the pending
                            // flag is cleared here. The reminder dialog below then never appears
                            // for this fragment instance, even after the guide is later shown.
                            if (!(boolean) SpUtils.get(getActivity(), "index_guide_showed", false)) {
                                guideShowPending = false;

                            }
                            // The reminder is offered at most once per instance. All three must
                            // hold: no update dialog showing in MainSijiActivity, the flag still
                            // pending, and the guide already shown. The flag is cleared before the
                            // count is checked, so a first response with num 0 also uses up the
                            // chance.
                            if (!MainSijiActivity.updateShowing && guideShowPending && (boolean) SpUtils.get(getActivity(), "index_guide_showed", false)) {
                                guideShowPending = false;
                                if (response.body().num > 0) {

                                    // Confirming opens the pending-operation list with request
                                    // code 102, whose result triggers a fresh count request in
                                    // onActivityResult. Cancelling does nothing, and the button
                                    // and count below are still updated.
                                    DialogHelper.showAddInfoDialog(getActivity(), "装卸货提醒", "您当前有可以进行装卸货操作的订单，请确认是否操作？", "取消", "去操作", new DialogHelper.OrderActionCallback() {
                                        @Override
                                        public void onConfirm() {
                                            startActivityForResult(new Intent(getActivity(), WaitOperateListActivity.class), 102);
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                                    // Button and count are set after the dialog is shown, so the
                                    // button stays available when the dialog is cancelled.
                                    floating_ll.setVisibility(View.VISIBLE);
                                    message_dot.setVisibility(View.VISIBLE);
                                    message_dot.setText(response.body().num + "");

                                } else {
                                    // With a count of 0 the button is hidden, but the dot still
                                    // receives the text "0". Example: num 0 gives an invisible
                                    // button whose dot holds "0".
                                    floating_ll.setVisibility(View.INVISIBLE);
                                    message_dot.setVisibility(View.VISIBLE);
                                    message_dot.setText(response.body().num + "");
                                }
                            } else {
                                // Every later response, or any response once the reminder is no
                                // longer pending, only toggles the button: visible for num above
                                // 0, invisible otherwise, and the dot always shows num.
                                if (response.body().num > 0) {
                                    floating_ll.setVisibility(View.VISIBLE);
                                    message_dot.setVisibility(View.VISIBLE);
                                    message_dot.setText(response.body().num + "");
                                } else {
                                    floating_ll.setVisibility(View.INVISIBLE);
                                    message_dot.setVisibility(View.VISIBLE);
                                    message_dot.setText(response.body().num + "");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Response body for the count request. num is the only value read, as the floating button
     * count.
     */
    public class IsShowAllowClickOrderList implements Serializable {
        int num;
    }

    /**
     * At most one of the two filter popups is open at a time. Each picker closes the other one
     * first, and a null field means that popup is closed.
     */
    private PopupWindow carTypePopup, cityPopup;
    /**
     * Empty means no filter. They are sent as send_code and end_code by loadSquareList and set
     * from city or route picks in showCityPicker.
     */
    private String sendAdcode = "";
    private String takeAdcode = "";

    @BindView(R.id.source_choose_start_city)
    TextView mSourceChooseStartCity;
    @BindView(R.id.source_choose_end_city)
    TextView mSourceChooseEndCity;
    @BindView(R.id.source_choose_car_type)
    TextView mSourceChooseCarType;

    @BindView(R.id.source_arrow_1)
    ImageView mSourceArrow1;
    @BindView(R.id.source_arrow_2)
    ImageView mSourceArrow2;
    @BindView(R.id.source_arrow_3)
    ImageView mSourceArrow3;

    /**
     * Opens a bottom sheet with the three list-type options. The arrow points up while the sheet
     * is open and down again on any dismiss, including the cancel button.
     */
    private void buildCropOptions() {
        final BottomSheetDialogCircle bottomSheetDialog = new BottomSheetDialogCircle(getActivity());
        View view = View.inflate(getActivity(), R.layout.zhipai_order_choose_type, null);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
        bottomSheetDialog.setOnDismissListener(dialog -> zhipai_all_arrow_1.setImageResource(R.drawable.zhipai_arraw_down));

        TextView all_order = view.findViewById(R.id.all_order);
        TextView normal_order = view.findViewById(R.id.normal_order);
        TextView cy_order = view.findViewById(R.id.cy_order);
        zhipai_all_arrow_1.setImageResource(R.drawable.zhipai_arraw_up);
        // Each option dismisses the sheet, stores its homeType code, updates the label and reloads
        // from page 1. Example: choosing the carrier option sets homeType "2", so loadOrderList
        // sends home_type 2 on the next request.
        all_order.setOnClickListener(v -> {
            bottomSheetDialog.dismiss();
            homeType = "3";
            zhipai_all.setText("全部");
            page = 1;
            loadOrderList();
        });
        normal_order.setOnClickListener(v -> {
            bottomSheetDialog.dismiss();
            homeType = "1";
            zhipai_all.setText("普通订单");
            page = 1;
            loadOrderList();
        });
        cy_order.setOnClickListener(v -> {
            bottomSheetDialog.dismiss();
            homeType = "2";
            zhipai_all.setText("承运人订单");
            page = 1;
            loadOrderList();
        });
        view.findViewById(R.id.cancel).setOnClickListener(v -> bottomSheetDialog.dismiss());
    }

    /**
     * Wires every listener and adapter, reads userType, registers EventBus and the broadcast
     * action, sets up the tabs, then starts the unread-status request and the first general list
     * load. The source square is built only for user type 1.
     */
    @Override
    public void initViews() {
        zs_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the search box resets the keyword and zsPage to 1, reloads the
                // unfiltered exclusive list, hides the clear button and drops the keyboard. Any
                // non-empty text only shows the clear button, and searching waits for the IME
                // action.
                if (zs_search.getText().toString().equals("")) {
                    searchKeyword = "";
                    zsPage = 1;
                    loadZsOrderList();
                    clear.setVisibility(View.GONE);
                    zs_search.clearFocus();
                    CommonUtils.hideKeyboard(getContext(), zs_search);
                } else {
                    clear.setVisibility(View.VISIBLE);
                }
                LogUtils.e("CURRENT message-->" + zs_search.getText().toString());
            }
        });
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting the text to empty also fires afterTextChanged above. autoRefresh then
                // runs the exclusive refresh listener, which resets zsPage and loads again.
                zs_search.setText("");
                searchKeyword = "";
                zsPage = 1;
                mSwipeRefresh_cy.autoRefresh();
            }
        });
        zs_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Only IME_ACTION_SEARCH is consumed. An empty keyword shows a toast and keeps the
                // previous searchKeyword in place, while any other text restarts the exclusive
                // list at page 1 through autoRefresh.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchKeyword = zs_search.getText().toString();
                    if (!StringUtils.isEmpty(searchKeyword)) {
                        zsPage = 1;
                        mSwipeRefresh_cy.autoRefresh();
                        zs_search.clearFocus();
                        CommonUtils.hideKeyboard(getContext(), zs_search);
                    } else {
                        ToastUtils.showToast(getActivity(), "请输入搜索内容");
                    }
                    return true;
                }
                return false;
            }
        });
        zhipai_all.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                buildCropOptions();
            }
        });
        zhipai_time.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // sendTimeSort flips between 2 and 1 and the arrow rotates to match. Example: from
                // the default 2 a tap sets 1 and turns the arrow 180 degrees, then the list
                // reloads from page 1 with send_time_sort 1.
                if (sendTimeSort == 1) {
                    sendTimeSort = 2;
                    zhipai_time_arrow_1.setRotation(0);
                } else {
                    sendTimeSort = 1;
                    zhipai_time_arrow_1.setRotation(180);
                }
                page = 1;
                loadOrderList();
            }
        });
        // For user type 1 the square is set up and the square toggle and floating button are
        // shown; other types hide both. zhipai_head is made visible in both branches, and
        // loadOrderList may hide it again once a response arrives.
        userType = (int) SpUtils.get(getContext(), "user_type", 1);
        if (userType == 1) {
            initSourceSquare();
            floating_ll.setVisibility(View.VISIBLE);
            grab_order_right.setVisibility(View.VISIBLE);
            zhipai_head.setVisibility(View.VISIBLE);
        } else {
            floating_ll.setVisibility(View.INVISIBLE);
            grab_order_right.setVisibility(View.GONE);
            zhipai_head.setVisibility(View.VISIBLE);
        }
        // Registration is paired with the unregister in onDestroy; onLocationRefresh receives
        // events only between the two.
        EventBus.getDefault().register(this);

        // Screen size is captured once here and used as the bounds when the floating button is
        // dragged.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        // The scanner is opened with request code 86, and its "result_string" extra is parsed in
        // onActivityResult.
        grab_order_btn_scan.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                Intent openCameraIntent = new Intent(getActivity(), MyCaptureActivity.class);
                startActivityForResult(openCameraIntent, 86);
            }
        });
        floating_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ClickUtil.isFastClick filters rapid repeats. A drag never reaches here, because
                // onTouch returns true once the button has moved.
                if (ClickUtil.isFastClick(this)) {
                    return;
                }
                startActivityForResult(new Intent(getActivity(), WaitOperateListActivity.class), 102);
            }
        });
        // Toggles between the order area and the source square. Both list headers are hidden and
        // the keyboard is dropped first. Any open car type popup is closed, and an open city popup
        // is closed instead of toggling.
        grab_order_right.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                zhuanshu_head.setVisibility(View.GONE);
                zhipai_head.setVisibility(View.GONE);
                zs_search.clearFocus();
                CommonUtils.hideKeyboard(getContext(), zs_search);
                if (carTypePopup != null && carTypePopup.isShowing()) {
                    carTypePopup.dismiss();
                    carTypePopup = null;
                }
                if (cityPopup != null && cityPopup.isShowing()) {
                    cityPopup.dismiss();
                    cityPopup = null;
                    // Returning here makes the first tap while the city popup is open only close
                    // it; a second tap performs the switch.
                    return;
                }

                // Entering the square relabels the button with the exclusive-orders text, hides
                // the title tabs and refreshes the square. Leaving it restores the button label
                // and tabs and refreshes whichever order list layout is visible.
                if (mFlKuaiyun.getVisibility() == View.VISIBLE) {
                    mFlKuaiyun.setVisibility(View.GONE);

                    fl_source_requare.setVisibility(View.VISIBLE);


                    grab_order_right.setText("专属订单");
                    title_center_rl.setVisibility(View.GONE);
                    mSwipeRefresh_s.autoRefresh();
                } else {
                    mFlKuaiyun.setVisibility(View.VISIBLE);
                    fl_source_requare.setVisibility(View.GONE);

                    grab_order_right.setText("货源广场");
                    title_center_rl.setVisibility(View.VISIBLE);
                    if (mSwipeRefresh.getVisibility() == View.VISIBLE) {
                        mSwipeRefresh.autoRefresh();
                    } else {
                        mSwipeRefresh_cy.autoRefresh();
                    }
                }
            }
        });
        // Moves the floating button by the raw pointer offset on each move event and clamps it to
        // the screen. The returned touchConsumed decides whether a click follows the gesture.
        floating_ll.setOnTouchListener(new View.OnTouchListener() {
            int lastX, lastY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // A new gesture clears both flags and records the starting raw position.
                    case MotionEvent.ACTION_DOWN:
                        touchConsumed = false;
                        dragging = false;
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        break;
                    // The first non-zero offset starts dragging. After that every move counts as
                    // consumed, even one with zero offset.
                    case MotionEvent.ACTION_MOVE:
                        float x = event.getRawX();
                        int dx = (int) event.getRawX() - lastX;
                        int dy = (int) event.getRawY() - lastY;
                        if (dragging) {
                            touchConsumed = true;
                        } else if (dx == 0 && dy == 0) {
                            dragging = false;
                        } else {
                            dragging = true;
                            touchConsumed = true;
                        }

                        // New bounds are the current layout bounds shifted by the offset since the
                        // last event. Example: left 100, top 400 with dx 30 and dy -20 gives left
                        // 130 and top 380; right and bottom shift by the same amounts.
                        int l = (int) event.getRawX() - lastX;
                        int t = (int) event.getRawY() - lastY;
                        floatingLeft = v.getLeft() + l;
                        floatingTop = v.getTop() + t;
                        floatingRight = v.getRight() + l;
                        floatingBottom = v.getBottom() + t;

                        // Each edge is clamped with the opposite edge recomputed from the view
                        // size. Example: screenWidth 1080, width 150, right would be 1150, so
                        // right becomes 1080 and left 930.
                        if (floatingLeft < 0) {
                            floatingLeft = 0;
                            floatingRight = floatingLeft + v.getWidth();
                        }

                        if (floatingRight > screenWidth) {
                            floatingRight = screenWidth;
                            floatingLeft = floatingRight - v.getWidth();
                        }

                        if (floatingTop < 0) {
                            floatingTop = 0;
                            floatingBottom = floatingTop + v.getHeight();
                        }

                        // The bottom limit is 100 dp above the screen bottom. Example:
                        // screenHeight 1920 at density 3 caps bottom at 1620, and a 150-pixel-high
                        // button then gets top 1470.
                        if (floatingBottom > (screenHeight - DimenUtil.dpToPx(getActivity(), 100))) {
                            floatingBottom = screenHeight - DimenUtil.dpToPx(getActivity(), 100);
                            floatingTop = floatingBottom - v.getHeight();
                        }

                        // layout() moves the view at once. Only the margins set on ACTION_UP
                        // survive the next layout pass.
                        v.layout(floatingLeft, floatingTop, floatingRight, floatingBottom);
                        // The reference point moves to the current position, so the next move is
                        // measured from here and not from ACTION_DOWN.
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        break;
                    // The last computed left and top become margins. The right and bottom margins
                    // are 0, so the size comes from the existing layout params.
                    case MotionEvent.ACTION_UP:
                        // Save position
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) floating_ll.getLayoutParams();
                        layoutParams.setMargins(floatingLeft, floatingTop, 0, 0);
                        floating_ll.setLayoutParams(layoutParams);
                        break;
                }
                return touchConsumed;    // if true the button is not clickable
            }
        });


        // The same permission dialog is requested again in onActivityResult and when the fragment
        // becomes visible after the first unread-status response.
        AppUtils.showLocationPermissionDialog(getActivity());
        // Subscribes to the message-received action handled in onActionReceived.
        registerActions(new String[]{"sybeto.chengyun.MESSAGE_RECEIVED_ACTION",});
        // Only user type 1 counts as visible here. With mainTab "1", setupTabs then loads the
        // exclusive list and shows the tab group.
        boolean isSijiTabVisible = (userType == 1);
        mainTab = "1";
        setupTabs(isSijiTabVisible, "1");
        message_fl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (ClickUtil.isFastClick(this)) {
                    return;
                }
                MobclickAgent.onEvent(getActivity(), "news_clickrate");
                if (carTypePopup != null && carTypePopup.isShowing()) {
                    carTypePopup.dismiss();
                    carTypePopup = null;
                }
                if (cityPopup != null && cityPopup.isShowing()) {
                    cityPopup.dismiss();
                    cityPopup = null;
                }
                startActivityForResult(new Intent(getActivity(), MessageActivity.class), 17);

            }
        });

        // The general list shares orderList with its adapter, so the loaders change the list and
        // then only notify the adapter.
        mGrabRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (userType == 1) {
            orderAdapter = new OrderListAdapter(getActivity(), orderList);

        } else {
            orderAdapter = new OrderPlatPushAdapter(getActivity(), orderList);
        }

        mGrabRecycler.setAdapter(orderAdapter);
        // Binding the adapter to the RecyclerView is what lets setEmptyView show the empty layout
        // when orderList is empty.
        orderAdapter.bindToRecyclerView(mGrabRecycler);
        orderAdapter.setEmptyView(R.layout.index_empty_view);


        orderAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The empty view can dispatch a click while orderList is empty, so an empty list
                // returns before indexing. If the size check throws, the adapter is reset to
                // orderList and the click continues.
                MobclickAgent.onEvent(getActivity(), "Regularorders_clickrate");
                //避免空view也能点击
                try {
                    if (orderList.size() == 0) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    adapter.setNewData(orderList);
                }
                Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                intent.putExtra("order_code", orderList.get(position).getOrder_code());
                startActivityForResult(intent, 33);
            }
        });
        // Load-more stays enabled even when the content is shorter than one screen. loadOrderList
        // turns it off when page 1 comes back empty.
        mSwipeRefresh.setEnableRefresh(true);
        // 显示加载更多
        mSwipeRefresh.setEnableLoadMore(true);
        //是否在列表不满一页时候开启上拉加载功能
        mSwipeRefresh.setEnableLoadMoreWhenContentNotFull(true);
        mSwipeRefresh.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // page is advanced before the request. loadOrderList rolls it back on an empty
                // page or on an error.
                page++;
                loadOrderList();
            }
        });
        mSwipeRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clearing the no-more-data state lets load-more run again after a pull-to-refresh
                // that follows an empty page.
                refreshlayout.setNoMoreData(false);
                page = 1;
                loadOrderList();
            }
        });

        mGrabRecycler_cy.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The exclusive list uses one adapter type for both user types, built over zsOrderList.
        zsOrderAdapter = new MyPushOrderList_zsAdapter(getActivity(), zsOrderList);

        mGrabRecycler_cy.setAdapter(zsOrderAdapter);
        zsOrderAdapter.bindToRecyclerView(mGrabRecycler_cy);
        zsOrderAdapter.setEmptyView(R.layout.index_empty_view);
        zsOrderAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MobclickAgent.onEvent(getActivity(), "Carriersorder_clickrate");
                try {
                    if (zsOrderList.size() == 0) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    adapter.setNewData(zsOrderList);
                }
                Intent intent = new Intent(getActivity(), OrderDetailsZsActivity.class);

                // The exclusive detail screen receives the entry's qor_id under the order_code
                // key, not an order code.
                intent.putExtra("order_code", zsOrderList.get(position).getQor_id());

                startActivityForResult(intent, 33);
            }
        });
        mSwipeRefresh_cy.setEnableRefresh(true);
        // 显示加载更多
        mSwipeRefresh_cy.setEnableLoadMore(true);
        //是否在列表不满一页时候开启上拉加载功能
        mSwipeRefresh_cy.setEnableLoadMoreWhenContentNotFull(true);
        mSwipeRefresh_cy.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                zsPage++;
                loadZsOrderList();
            }
        });
        mSwipeRefresh_cy.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshlayout.setNoMoreData(false);
                zsPage = 1;
                loadZsOrderList();
            }
        });
        // tryLoadData fetches the unread state, and its first success sets messageLoaded; the
        // first page of the general list then loads directly.
        tryLoadData();
        loadOrderList();
    }

    /**
     * Only runs for user type 1. It wires the three filter pickers, builds the square adapter and
     * triggers the first square refresh.
     */
    private void initSourceSquare() {
        mSourceChooseStartCity.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showCityPicker(mSourceChooseStartCity);
            }
        });
        mSourceChooseEndCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCityPicker(mSourceChooseEndCity);
            }
        });
        mSourceChooseCarType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCarTypePicker();
            }
        });
        // The end city shows the nationwide label while takeAdcode stays empty, so the first
        // request has no end filter.
        mSourceChooseEndCity.setText("全国");

        // squareRecycler is looked up in rootView rather than bound, so rootView must be inflated
        // before this runs.
        squareRecycler = rootView.findViewById(R.id.recycler);
        squareRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        squareAdapter = new MySourceSquarerListAdapter(getContext(), R.layout.item_order_square, squareList);
        squareAdapter.bindToRecyclerView(squareRecycler);
        View emptyView = View.inflate(getContext(), R.layout.empty_view, null);
        squareAdapter.setEmptyView(R.layout.index_empty_view);

        squareAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Square rows open the same detail screen as the general list with request code
                // 33, so returning with RESULT_OK reloads the square while it is visible.
                Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                intent.putExtra("order_code", squareList.get(position).getOrder_code());
                startActivityForResult(intent, 33);

            }
        });
        mSwipeRefresh_cy.setEnableRefresh(true);
        // 显示加载更多
        mSwipeRefresh_cy.setEnableLoadMore(true);
        //是否在列表不满一页时候开启上拉加载功能
        mSwipeRefresh_cy.setEnableLoadMoreWhenContentNotFull(true);
        //上拉加载
        mSwipeRefresh_s.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            // squarePage is advanced first. loadSquareList undoes the step on an error or an empty
            // non-first page.
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                squarePage++;
                loadSquareList();
            }
        });
        mSwipeRefresh_s.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh restarts at page 1, and loadSquareList then replaces squareList with
                // the first page.
                pendingList.clear();
                squarePage = 1;
                loadSquareList();
                LogUtils.e("rrrrrrrrrrrrrrrrrrrrrr");
            }
        });

        mSwipeRefresh_s.autoRefresh();
    }

    /*
     *加载城市列表
     * */
    private void showCityPicker(TextView txt) {
        // Works as a toggle. Any open car type popup is closed, then an open city popup is just
        // closed; otherwise a new city popup is built for the tapped field.
        if (carTypePopup != null && carTypePopup.isShowing()) {
            carTypePopup.dismiss();
            carTypePopup = null;
        }
        if (cityPopup != null && cityPopup.isShowing()) {
            cityPopup.dismiss();
            cityPopup = null;
        } else {
            String type = "";
            // The tapped view's id decides between "send" for the start field and "take" for any
            // other field. The arrow turns up and the field is tinted while the popup is open.
            if (txt.getId() == R.id.source_choose_start_city) {
                LogUtils.e("11111111111111");
                type = "send";
                mSourceArrow1.setRotation(0);
                mSourceArrow1.setImageResource(R.drawable.jiantou_up);
            } else {
                mSourceArrow2.setRotation(0);
                mSourceArrow2.setImageResource(R.drawable.jiantou_up);
                type = "take";
            }
            txt.setTextColor(getResources().getColor(R.color.colorPrimary));
            // The callback passed to MyChooseCityView only hides the loader when the view reports
            // it has loaded.
            MyChooseCityView view = new MyChooseCityView(getContext(), type, new MyChooseCityView.loadBack() {
                @Override
                public void success() {
                    hideLoading();
                }
            });
            view.setDataSource(ChooseProvinceModel.getAllCity(getContext()));

            view.setCancelCallBack(new MyChooseCityView.CancelCallBack() {
                @Override
                public void cancel() {
                    cityPopup.dismiss();
                }
            });
            view.setSelectedCallBack(new MyChooseCityView.SelectedCallBack() {
                @Override
                public void selected(ChooseBaseModel district) {
                    // A picked city sets its adcode on the side that was tapped and refreshes the
                    // square. That side's history in SpUtils is kept as a recent-first JSON list
                    // of at most four cities.
                    cityPopup.dismiss();
                    txt.setText(district.getName());
                    if (txt.getId() == R.id.source_choose_start_city) {
                        sendAdcode = district.getAdcode();
                        mSourceArrow1.setImageResource(R.drawable.ic_arraw_selected);
                        mSourceArrow1.setRotation(180);
                        String history = (String) SpUtils.get(getActivity(), "send_history", "");
                        if (!StringUtils.isEmpty(history)) {
                            // The stored list is read back as ChooseDistrictModel entries and is
                            // expected to hold at least one entry, since get(0) is read without a
                            // size check.
                            List<ChooseBaseModel> list = new Gson().fromJson(history, new TypeToken<List<ChooseDistrictModel>>() {
                            }.getType());

                            // Picking the city already at the top returns here. The history is not
                            // rewritten, but the square is still refreshed. The dismiss
                            // listener still restores the text colour.
                            if (list.get(0).getName().equals(district.getName())) {
                                // Picking the city already at the top returns here. The history is
                                // not rewritten, but the square is still refreshed. The dismiss
                                // listener still restores the text colour.
                                mSwipeRefresh_s.autoRefresh();
                                return;
                            }

                            // The pick is put in front and its older copy, if any, is removed.
                            // Example: history A,B,C,D and a pick of C gives C,A,B,C,D, then
                            // C,A,B,D.
                            list.add(0, district);
                            for (int i = 1; i < list.size(); i++) {
                                if (list.get(i).getName().equals(district.getName())) {
                                    list.remove(i);
                                    break;
                                }
                            }
                            List<ChooseBaseModel> temp = new ArrayList<>();
                            // Indexes 0 to 3 are kept. Example: history A,B,C,D and a new pick E
                            // gives E,A,B,C,D, cut to E,A,B,C.
                            for (int i = 0; i < list.size() && i <= 3; i++) {
                                temp.add(list.get(i));
                            }
                            String sss = new Gson().toJson(temp);
                            LogUtils.e("jsonString=111=" + sss);
                            SpUtils.put(getActivity(), "send_history", sss);
                        } else {
                            // With no stored history the list starts with just the picked city.
                            List<ChooseBaseModel> list = new ArrayList<>();
                            list.add(district);
                            String sss = new Gson().toJson(list);
                            LogUtils.e("jsonString=222=" + sss);
                            SpUtils.put(getActivity(), "send_history", sss);
                        }
                    } else {
                        // The end side mirrors the start side, with its own adcode, arrow and
                        // "take_history" key.
                        takeAdcode = district.getAdcode();
                        mSourceArrow2.setImageResource(R.drawable.ic_arraw_selected);
                        mSourceArrow2.setRotation(180);
                        String history = (String) SpUtils.get(getActivity(), "take_history", "");
                        if (!StringUtils.isEmpty(history)) {
                            List<ChooseBaseModel> list = new Gson().fromJson(history, new TypeToken<List<ChooseDistrictModel>>() {
                            }.getType());

                            if (list.get(0).getName().equals(district.getName())) {
                                mSwipeRefresh_s.autoRefresh();
                                return;
                            }

                            list.add(0, district);
                            for (int i = 1; i < list.size(); i++) {
                                if (list.get(i).getName().equals(district.getName())) {
                                    list.remove(i);
                                    break;
                                }
                            }
                            List<ChooseBaseModel> temp = new ArrayList<>();
                            for (int i = 0; i < list.size() && i <= 3; i++) {
                                temp.add(list.get(i));
                            }
                            String sss = new Gson().toJson(temp);
                            SpUtils.put(getActivity(), "take_history", sss);
                        } else {
                            List<ChooseBaseModel> list = new ArrayList<>();
                            list.add(district);
                            String sss = new Gson().toJson(list);
                            SpUtils.put(getActivity(), "take_history", sss);
                        }
                    }

                    // Refresh restarts the square at page 1 with the new adcode, and the field
                    // text returns to the normal colour.
                    mSwipeRefresh_s.autoRefresh();
                    txt.setTextColor(getResources().getColor(R.color.colorText));
                }

                @Override
                public void selectedRoute(RouteModel route) {
                    txt.setTextColor(getResources().getColor(R.color.colorText));
                    if (txt.getId() == R.id.source_choose_start_city) {
                        mSourceArrow1.setRotation(180);
                    } else {
                        mSourceArrow2.setRotation(180);
                    }


                    cityPopup.dismiss();
                    mSourceChooseStartCity.setText(route.getSend_name());
                    mSourceChooseEndCity.setText(route.getTake_name());
                    sendAdcode = route.getSend_adcode();
                    takeAdcode = route.getTake_adcode();
                    mSwipeRefresh_s.autoRefresh();

                }
            });
            // The popup fills the width and the screen height minus the status bar and 101 dp, and
            // sits 121 dp below the status bar. Example: 1920-pixel screen, 60-pixel status bar,
            // density 3: height 1557 and y offset 423.
            cityPopup = new PopupWindow(view);
            cityPopup.setHeight(DimenUtil.getScreenHeight(getContext()) - DimenUtil.getStatusBarHeight(getContext()) - DimenUtil.dpToPx(getContext(), 101));
            cityPopup.setWidth(DimenUtil.getScreenWidth(getContext()));
            cityPopup.setBackgroundDrawable(getResources().getDrawable(R.color.transparent_dialog_color));
            // With outside touches off, the popup closes only from its own callbacks, the back key
            // listener, or the pickers and the square toggle.
            cityPopup.setOutsideTouchable(false);
            cityPopup.showAtLocation(view, Gravity.TOP, 0, DimenUtil.getStatusBarHeight(getContext()) + DimenUtil.dpToPx(getContext(), 121));
            // Every dismiss restores the tapped field's colour and turns its arrow to the
            // selected, rotated state, so the field reads as chosen even when closing without a
            // pick.
            cityPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    hideLoading();
                    if (txt.getId() == R.id.source_choose_start_city) {
                        mSourceChooseStartCity.setTextColor(getResources().getColor(R.color.colorText));
                        mSourceArrow1.setImageResource(R.drawable.ic_arraw_selected);
                        mSourceArrow1.setRotation(180);

                    } else {
                        mSourceChooseEndCity.setTextColor(getResources().getColor(R.color.colorText));
                        mSourceArrow2.setImageResource(R.drawable.ic_arraw_selected);
                        mSourceArrow2.setRotation(180);
                    }
                }
            });
            // Back closes the popup. Returning false lets the key event keep propagating.
            view.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (cityPopup != null) {
                            cityPopup.dismiss();
                        }
                    }
                    return false;
                }
            });

        }
    }

    /**
     * Toggles the car type popup the same way showCityPicker toggles the city popup. It closes any
     * open city popup first and builds a new MySearchCarTypeView2 each time it opens.
     */
    private void showCarTypePicker() {
        LogUtils.e("---------------");
        if (cityPopup != null && cityPopup.isShowing()) {
            cityPopup.dismiss();
            cityPopup = null;
        }
        if (carTypePopup != null && carTypePopup.isShowing()) {
            carTypePopup.dismiss();
            carTypePopup = null;
        } else {
            carTypePopup = new PopupWindow();

            mSourceChooseCarType.setTextColor(getResources().getColor(R.color.colorPrimary));
            mSourceArrow3.setImageResource(R.drawable.jiantou_up);
            mSourceArrow3.setRotation(0);

            MySearchCarTypeView2 view = new MySearchCarTypeView2(getContext());
            view.setData();
            view.setSelectedResult(new MySearchCarTypeView2.SelectedResult() {
                @Override
                public void selected(PopCarTypeAllModel model) {
                    // A single type stores its id in carTypeId and refreshes the square, so the
                    // next request sends that id as car_type.
                    carTypePopup.dismiss();
                    mSourceChooseCarType.setText(model.getShow());
                    carTypeId = model.getId();

                    mSwipeRefresh_s.autoRefresh();
                }

                @Override
                public void selectedMutiLength(String shortE, String shortW, String longN, String longW) {
                    mSourceChooseCarType.setTextColor(getResources().getColor(R.color.colorText));
                    mSourceArrow3.setRotation(180);
                    mSwipeRefresh_s.autoRefresh();
                }

                @Override
                public void cancel() {
                    carTypePopup.dismiss();
                }

                @Override
                public void selectedName(String name) {
                    // Only the label changes here; the filter sent to the server does not.
                    mSourceChooseCarType.setText(name);
                }
            });

            carTypePopup.setContentView(view);
            carTypePopup.setBackgroundDrawable(getResources().getDrawable(R.color.transparent_dialog_color));
            carTypePopup.setWidth(DimenUtil.getScreenWidth(getContext()));
            carTypePopup.setHeight(DimenUtil.getScreenHeight(getContext()) - DimenUtil.getStatusBarHeight(getContext()) - DimenUtil.dpToPx(getContext(), 101));

            carTypePopup.setOutsideTouchable(false);
            carTypePopup.showAtLocation(view, Gravity.TOP, 0, DimenUtil.getStatusBarHeight(getContext()) + DimenUtil.dpToPx(getContext(), 121));
            // The field is nulled on every dismiss, so the next tap always builds a new popup.
            carTypePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    carTypePopup = null;
                    mSourceArrow3.setImageResource(R.drawable.ic_arraw_selected);
                    mSourceArrow3.setRotation(180);
                    mSourceChooseCarType.setTextColor(getResources().getColor(R.color.colorText));
                }
            });
            view.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Back dismisses the popup if it is still set; returning false lets the
                        // key continue.
                        if (carTypePopup != null) {
                            carTypePopup.dismiss();
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Sent as send_time_sort by loadOrderList for user type 1 only. The time header toggles it
     * between 1 and 2.
     */
    private int sendTimeSort = 2;

    /*
     *
     * 加载货源广场
     * */
    private int squarePage = 1;

    /**
     * Loads one square page of 25 rows filtered by both adcodes and carTypeId. Page 1 replaces the
     * rows, later pages append, and an empty later page rolls squarePage back. A squarePage below
     * 1 is raised to 1 first rather than skipping the request.
     */
    private void loadSquareList() {
        LogUtils.e("=======eee=====1=======");
        if (squarePage < 1) {
            squarePage = 1;
        }
        LogUtils.e("=======eee=======2=====");

        OkGo.<SourceQuareModel>post("https://api.cargo-app.example/public/index.php/cyapi/v1_1_9/squareHomeList")
                .params("send_code", sendAdcode)
                .params("end_code", takeAdcode)
                .params("car_type", carTypeId)
                .params("pageSize", "25")
                .params("page", squarePage)
                .execute(new ApiCallback<SourceQuareModel>(getContext(), false) {
                    @Override
                    public void onStart(Request<SourceQuareModel, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onError(Response<SourceQuareModel> response) {
                        super.onError(response);
                        LogUtils.e("=======eee============");
                        if (squareAdapter != null) {
                            squarePage--;
                            mSwipeRefresh_s.finishLoadMore(false);
                            mSwipeRefresh_s.finishRefresh(false);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mSwipeRefresh_s.finishRefresh(0);
                    }

                    @Override
                    public void onSuccess(Response<SourceQuareModel> response) {
                        LogUtils.e("=======eee=======3=====");
                        if (squareAdapter != null) {
                            // On page 1 an empty result turns load-more off and a non-empty one
                            // turns it on again. squareList is then cleared before the rows are
                            // added.
                            if (squarePage == 1) {
                                if (response.body().list.size() <= 0) {
                                    mSwipeRefresh_s.setEnableLoadMore(false);
                                } else {
                                    mSwipeRefresh_s.setEnableLoadMore(true);
                                }
                                squareList.clear();
                                squareAdapter.notifyDataSetChanged();
                            }
                            squareAdapter.addData(response.body().list);
                            // An empty page marks the end. Example: squarePage 3 returns nothing,
                            // so it drops back to 2 and the next load-more asks for 3 again.
                            if (response.body().list.size() == 0) {
                                mSwipeRefresh_s.finishLoadMoreWithNoMoreData();
                                if (squarePage != 1) {
                                    squarePage--;
                                }
                            } else {
                                mSwipeRefresh_s.finishLoadMore();
                            }
                        }
                        // The filter bar is hidden only when there are no rows and no filter is
                        // set, meaning car type "9999" and both adcodes empty. Any active filter
                        // keeps it visible so the user can change it.
                        if (squareAdapter.getData().size() == 0 && carTypeId.equals("9999") && sendAdcode.length() == 0 && takeAdcode.length() == 0) {
                            mSourceSearchViewNormal.setVisibility(View.GONE);
                        } else {
                            mSourceSearchViewNormal.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Handles four request codes: 17 refreshes the unread state, 86 parses a scan, 33 reloads the
     * visible list from page 1 and 102 refreshes the floating button count. The permission dialog
     * is requested on every result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == 17) {
            tryLoadData();
        }
        AppUtils.showLocationPermissionDialog(getActivity());
        // Only results containing "?" are handled, and project_id is checked before route_id. A
        // result with neither key does nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == 86) {
            String scanResult = data.getStringExtra("result_string");
            if (scanResult.contains("?")) {

                if (scanResult.contains("project_id=")) {


                    Intent intent = new Intent(getActivity(), ChooseQrRouteActivity.class);
                    // split keeps the text between the first key and any later copy of it.
                    // Example: "x?project_id=42" yields "42".
                    intent.putExtra("projectId", scanResult.split("project_id=")[1]);
                    startActivity(intent);
                } else if (scanResult.contains("route_id=")) {
                    getActivity().startActivity(new Intent(getActivity(), OrderDetailsZsActivity.class).putExtra("order_code", scanResult.split("route_id=")[1]));
                }
            }
        }

        // The visible layout decides the list to reload: the square first, then the general list,
        // otherwise the exclusive list, each from page 1.
        if (resultCode == Activity.RESULT_OK && requestCode == 33) {
            if (fl_source_requare.getVisibility() == View.VISIBLE) {
                squarePage = 1;
                loadSquareList();
            } else if (mSwipeRefresh.getVisibility() == View.VISIBLE) {
                page = 1;
                loadOrderList();
            } else {
                zsPage = 1;
                loadZsOrderList();
            }
        }
        // Same count request as in setUserVisibleHint, but it shows the loading indicator while
        // running; onFinish hides it.
        if (resultCode == Activity.RESULT_OK && requestCode == 102) {
            HttpParams params;
            params = new HttpParams();
            params.clear();
            String CurrentCityAdcodeCyOrder = (String) SpUtils.get(getActivity(), "AdCode", "");
            params.put("adcode", CurrentCityAdcodeCyOrder, new boolean[0]);
            params.put("lat", MyApplication.getDefaultLocation().getLatitude(), new boolean[0]);
            params.put("lng", MyApplication.getDefaultLocation().getLongitude(), new boolean[0]);
            OkGo.<IsShowAllowClickOrderList>post("https://api.cargo-app.example/public/index.php/cyapi/v1_1_9/isShowAllowClickOrderList")
                    .params(params)
                    .execute(new ApiCallback<IsShowAllowClickOrderList>(getActivity(), false) {
                        @Override
                        public void onStart(Request<IsShowAllowClickOrderList, ? extends Request> request) {
                            super.onStart(request);
                            showLoadingWithMessage("0x66:" + request.getUrl());
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            hideLoading();
                        }

                        @Override
                        public void onSuccess(Response<IsShowAllowClickOrderList> response) {
                            // num above 0 shows the button; otherwise it is hidden while the dot
                            // still shows the count.
                            if (response.body().num > 0) {
                                floating_ll.setVisibility(View.VISIBLE);
                                message_dot.setVisibility(View.VISIBLE);
                                message_dot.setText(response.body().num + "");

                            } else {
                                floating_ll.setVisibility(View.INVISIBLE);
                                message_dot.setVisibility(View.VISIBLE);
                                message_dot.setText(response.body().num + "");
                            }
                        }
                    });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initViews, so no location events reach this fragment after
        // destruction.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Response body for the square request; list holds the rows of one page.
     */
    public class SourceQuareModel implements Serializable {
        List<OrderModel> list;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any loader still on screen is hidden when the fragment pauses.
        hideLoading();
    }

    /**
     * Page counters for the general and exclusive lists. They start at 1, advance on load-more,
     * reset to 1 on refresh and step back on an empty later page or an error.
     */
    private int page = 1;
    private int zsPage = 1;
    /**
     * "9999" is the initial car type, and loadSquareList treats it as no vehicle filter when
     * deciding whether to hide the filter bar.
     */
    private String carTypeId = "9999";
    private String homeType = "3";

    /**
     * 加载快运订单列表
     * home_type 1=普通订单，2=承运人订单，3=全部
     */
    private void loadOrderList() {
        // A page below 1 skips the request entirely. User type 1 sends page, pageSize 100,
        // home_type and send_time_sort to one URL; other types send only page and pageSize to
        // another. Both also send the default location.
        if (page < 1) {
            return;
        }
        HttpParams params = new HttpParams();
        params.clear();
        String url;
        if (userType == 1) {
            url = "https://api.cargo-app.example/public/index.php/cyapi/v1_1_9/homeList";
            params.put("page", page, new boolean[0]);
            params.put("pageSize", 100, new boolean[0]);
            params.put("home_type", homeType, new boolean[0]);
            params.put("send_time_sort", sendTimeSort, new boolean[0]);
        } else {
            params.put("page", page, new boolean[0]);
            params.put("pageSize", 100, new boolean[0]);
            url = "https://api.cargo-app.example/public/index.php/cyapi/v1_1_9/carrierHomeList";
        }
        params.put("lat", MyApplication.getDefaultLocation().getLatitude(), new boolean[0]);
        params.put("lng", MyApplication.getDefaultLocation().getLongitude(), new boolean[0]);

        OkGo.<OutCyOrderListModel>post(url)
                .params(params)
                .execute(new ApiCallback<OutCyOrderListModel>(getActivity(), false) {

                    @Override
                    public void onSuccess(Response<OutCyOrderListModel> response) {
                        // carrier_order_num is a string. Anything other than null or "0" shows the
                        // dot on the second tab, which is cleared when that tab is tapped.
                        if (response.body().getCarrier_order_num() != null && !response.body().getCarrier_order_num().equals("0"))
                            grab_supei_message_dot.setVisibility(View.VISIBLE);
                        else
                            grab_supei_message_dot.setVisibility(View.GONE);


                        if (orderAdapter != null) {
                            // On page 1 an empty response turns load-more off, and orderList is
                            // cleared before the new rows are appended.
                            if (page == 1) {
                                if (response.body().getList().size() <= 0) {
                                    mSwipeRefresh.setEnableLoadMore(false);
                                } else {
                                    mSwipeRefresh.setEnableLoadMore(true);
                                }
                                orderList.clear();
                            }
                            orderList.addAll(response.body().getList());
                            orderAdapter.notifyDataSetChanged();
                            // An empty later page steps page back so the next load-more asks for
                            // it again. Example: page 4 empty becomes 3, and the next pull asks
                            // for 4.
                            if (response.body().getList().size() == 0) {
                                if (page != 1) {
                                    page--;
                                }
                                mSwipeRefresh.finishLoadMoreWithNoMoreData();
                            } else {
                                mSwipeRefresh.finishLoadMore();
                            }
                        }
                        // The header is hidden only for an empty list. For user type 1 the list
                        // type must also be "3"; a narrower type keeps the header, so the user can
                        // switch back.
                        if (mSwipeRefresh.getVisibility() == View.VISIBLE) {
                            if (userType == 1) {
                                if (orderList.size() == 0 && homeType.equals("3")) {
                                    zhipai_head.setVisibility(View.GONE);
                                } else {
                                    zhipai_head.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (orderList.size() == 0) {
                                    zhipai_head.setVisibility(View.GONE);
                                } else {
                                    zhipai_head.setVisibility(View.VISIBLE);
                                }
                            }

                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Ends the pull indicator after success and failure alike.
                        mSwipeRefresh.finishRefresh(0);
                    }

                    @Override
                    public void onError(Response<OutCyOrderListModel> response) {
                        super.onError(response);
                        // The step back also runs for a page-1 error. page then drops to 0, and
                        // loadOrderList skips requests until a refresh resets it to 1.
                        page--;
                        if (mSwipeRefresh != null) {
                            mSwipeRefresh.finishLoadMore(false);
                            mSwipeRefresh.finishRefresh(false);
                        }
                    }
                });
    }

    public class Is_show_carrier implements Serializable {
        String is_show_carrier;
    }

    /**
     * Loads one page of 100 exclusive orders filtered by searchKeyword from a URL chosen by
     * userType. Paging, rollback and page-below-1 handling match loadOrderList.
     */
    private void loadZsOrderList() {
        if (zsPage < 1) {
            return;
        }
        OkGo.<OutZSOrderListModel>post(userType == 1 ? "https://api.cargo-app.example/public/index.php/cyapi/v1_1_9/exclusiveList" : "https://api.cargo-app.example/public/index.php/cyapi/v1_1_9/carrierExclusiveList")
                .params("page", zsPage)
                .params("pageSize", "100").params("search", searchKeyword)
                .execute(new ApiCallback<OutZSOrderListModel>(getActivity(), false) {

                    @Override
                    public void onSuccess(Response<OutZSOrderListModel> response) {
                        if (zsOrderAdapter != null) {
                            if (zsPage == 1) {
                                if (response.body().getList().size() <= 0) {
                                    mSwipeRefresh_cy.setEnableLoadMore(false);
                                } else {
                                    mSwipeRefresh_cy.setEnableLoadMore(true);
                                }
                                zsOrderList.clear();
                            }
                            zsOrderList.addAll(response.body().getList());
                            zsOrderAdapter.notifyDataSetChanged();
                            if (response.body().getList().size() == 0) {
                                if (zsPage != 1) {
                                    zsPage--;
                                }
                                mSwipeRefresh_cy.finishLoadMoreWithNoMoreData();
                            } else {
                                mSwipeRefresh_cy.finishLoadMore();
                            }
                        }
                        // The exclusive header is updated only while the general layout is hidden.
                        // It is hidden for an empty list without a keyword, so an empty search
                        // still shows the search box.
                        if (mSwipeRefresh.getVisibility() != View.VISIBLE) {
                            if (zsOrderList.size() == 0 && searchKeyword.length() == 0) {
                                zhuanshu_head.setVisibility(View.GONE);
                            } else {
                                zhuanshu_head.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mSwipeRefresh_cy.finishRefresh(0);
                    }

                    @Override
                    public void onError(Response<OutZSOrderListModel> response) {
                        super.onError(response);
                        // Undoes the load-more step; as in loadOrderList, a page-1 error leaves
                        // zsPage at 0 until a refresh resets it.
                        zsPage--;
                        if (mSwipeRefresh_cy != null) {
                            mSwipeRefresh_cy.finishLoadMore(false);
                            mSwipeRefresh_cy.finishRefresh(false);
                        }

                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Does nothing before rootView exists or with a null type. It sets the visibility of the
     * center image and the tab group, then rebinds both tab clicks, which move the slider and swap
     * the two order layouts.
     */
    public void setupTabs(boolean isSijiTabVisible, String type) {
        if (rootView == null) {
            return;
        }
        if (type == null)
            return;
        if (isSijiTabVisible) {
            // Only visible tabs with type "1" load the exclusive list here. Any other type shows
            // the center image and hides the tab group.
            if (type.equals("1")) {
                //请求专属列表
                loadZsOrderList();
                rootView.findViewById(R.id.center_img).setVisibility(isSijiTabVisible ? View.GONE : View.VISIBLE);
                rootView.findViewById(R.id.main_rg).setVisibility(isSijiTabVisible ? View.VISIBLE : View.GONE);
            } else {
                rootView.findViewById(R.id.center_img).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.main_rg).setVisibility(View.GONE);
            }
        } else {
            rootView.findViewById(R.id.center_img).setVisibility(View.GONE);
            rootView.findViewById(R.id.main_rg).setVisibility(View.VISIBLE);
        }

        LogUtils.e("1111111111111");

        // Both tab animators write into this same params object and reapply it on each frame.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) slideBg.getLayoutParams();
        // The width is read after a 10 ms delay because it is 0 before the first layout. A tab tap
        // before then animates between 0 and 0.
        slideBg.postDelayed(new Runnable() {
            @Override
            public void run() {
                slideWidth = slideBg.getWidth();
            }
        }, 10);
        // Ignored when the general layout is already showing or a slide is running. Otherwise the
        // slider moves back to 0 over 200 ms, the general list refreshes and both headers stay
        // hidden until its response arrives.
        mMainRbKuaiyun.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (mSwipeRefresh.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (slideAnimator != null && slideAnimator.isRunning()) {
                    return;
                }

                slideAnimator = ValueAnimator.ofInt(slideWidth, 0);
                slideAnimator.setDuration(200);
                slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        int currentValue = (int) valueAnimator.getAnimatedValue();
                        layoutParams.leftMargin = currentValue;
                        slideBg.setLayoutParams(layoutParams);
                    }
                });
                slideAnimator.start();
                mSwipeRefresh.autoRefresh();
                mMainRbKuaiyun.setTextColor(getResources().getColor(R.color.colorWhite));
                mMainRbSupei.setTextColor(getResources().getColor(R.color.colorPrimary));
                mSwipeRefresh_cy.setVisibility(View.GONE);
                mSwipeRefresh.setVisibility(View.VISIBLE);
                zhipai_head.setVisibility(View.GONE);
                zhuanshu_head.setVisibility(View.GONE);
            }
        });
        // The second-tab dot is cleared on every tap, even when the tab is already active. The
        // rest mirrors the first tab, with the slider moving from 0 to slideWidth.
        mMainRbSupei.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtils.e("承运人");
                grab_supei_message_dot.setVisibility(View.GONE);
                if (mSwipeRefresh_cy.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (slideAnimator != null && slideAnimator.isRunning()) {
                    return;
                }
                slideAnimator = ValueAnimator.ofInt(0, slideWidth);
                slideAnimator.setDuration(200);
                slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        int currentValue = (int) valueAnimator.getAnimatedValue();
                        Log.e("----->", currentValue + "");
                        layoutParams.leftMargin = currentValue;
                        slideBg.setLayoutParams(layoutParams);
                    }
                });
                slideAnimator.start();
                mSwipeRefresh_cy.autoRefresh();
                mMainRbSupei.setTextColor(getResources().getColor(R.color.colorWhite));
                mMainRbKuaiyun.setTextColor(getResources().getColor(R.color.colorPrimary));
                mSwipeRefresh_cy.setVisibility(View.VISIBLE);
                mSwipeRefresh.setVisibility(View.GONE);
                zhipai_head.setVisibility(View.GONE);
                zhuanshu_head.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The URL is chosen by userType. is_unread "1" shows the message dot and any other value hides
     * it; the first success also sets messageLoaded.
     */
    public void tryLoadData() {
        OkGo.<MessageModel>post(userType == 1 ? "https://api.cargo-app.example/public/index.php/cyapi/v1_1_9/getDriverMessageInfo" : "https://api.cargo-app.example/public/index.php/cyapi/v1_1_9/getCarrierMessageInfo")
                .execute(new ApiCallback<MessageModel>(getActivity(), false) {

                    @Override
                    public void onStart(Request<MessageModel, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(Response<MessageModel> response) {
                        messageLoaded = true;
                        if (response.body().getIs_unread().equals("1")) {
                            mGrabOrderMessageDot.setVisibility(View.VISIBLE);
                        } else {
                            mGrabOrderMessageDot.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    protected void loadData2() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && this.messageLoaded) {
            AppUtils.showLocationPermissionDialog(getActivity());
            mSwipeRefresh.autoRefresh();
            if (mainTab.equals("1"))
                mSwipeRefresh_cy.autoRefresh();
            tryLoadData();
        }
        // After guideShowPending is cleared, each visible change refetches the floating button
        // count for user type 1. Other types only hide the button.
        if (isVisibleToUser && !guideShowPending) {
            HttpParams params;
            if (userType != 1) {
                floating_ll.setVisibility(View.INVISIBLE);
                return;
            }
            params = new HttpParams();
            params.clear();
            String CurrentCityAdcodeCyOrder = (String) SpUtils.get(getActivity(), "AdCode", "");
            params.put("adcode", CurrentCityAdcodeCyOrder, new boolean[0]);
            params.put("lat", MyApplication.getDefaultLocation().getLatitude(), new boolean[0]);
            params.put("lng", MyApplication.getDefaultLocation().getLongitude(), new boolean[0]);
            OkGo.<IsShowAllowClickOrderList>post("https://api.cargo-app.example/public/index.php/cyapi/v1_1_9/isShowAllowClickOrderList")
                    .params(params)
                    .execute(new ApiCallback<IsShowAllowClickOrderList>(getActivity(), false) {
                        @Override
                        public void onStart(Request<IsShowAllowClickOrderList, ? extends Request> request) {
                            super.onStart(request);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            hideLoading();
                        }

                        @Override
                        public void onSuccess(Response<IsShowAllowClickOrderList> response) {
                            if (response.body().num > 0) {
                                floating_ll.setVisibility(View.VISIBLE);
                                message_dot.setVisibility(View.VISIBLE);
                                message_dot.setText(response.body().num + "");
                            } else {
                                floating_ll.setVisibility(View.INVISIBLE);
                                message_dot.setVisibility(View.VISIBLE);
                                message_dot.setText(response.body().num + "");
                            }
                        }
                    });
        }

    }

    /**
     * Sent as the search parameter by loadZsOrderList. It changes only on an IME search with text
     * or when the box is emptied or cleared.
     */
    private String searchKeyword = "";
}
