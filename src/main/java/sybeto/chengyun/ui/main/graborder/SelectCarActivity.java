/*
 * Lets a driver pick one of their trucks for an order and confirm it. Trucks come from a paged
 * server request in loadTrucks into myCars, a list the adapter shares and renders. Selection lives
 * in each model's checked flag, and both the row click and the checkbox clear every other flag
 * first, so at most one car is checked. Intent extras read in initViews decide the confirm
 * request: a non-empty qor_id sends an exclusive-accept call, otherwise order_code goes to an
 * endpoint picked by SourceSquarer, then change_car. A successful confirm broadcasts the order,
 * may add a calendar reminder, closes this screen and opens the order details.
 */
package sybeto.chengyun.ui.main.graborder;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.http.ApiCallback;
import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.ClickUtil;
import cn.lansabex.core.utils.DimenUtil;
import cn.lansabex.core.utils.ItemClickListener;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;

import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import sybeto.chengyun.R;
import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.base.BaseActivity;
import sybeto.chengyun.base.MyApplication;
import sybeto.chengyun.model.CartypeModel;
import sybeto.chengyun.model.MyCarModel;
import sybeto.chengyun.ui.main.order.OrderDetailsActivity;
import sybeto.chengyun.ui.userinfo.AddCarDetailsNewActivity;

public class SelectCarActivity extends BaseActivity{

    @BindView(R.id.mSwipeRefresh)
    SmartRefreshLayout mSwipeRefresh;
    /**
     * Not bound by annotation; initViews looks it up by id.
     */
    RecyclerView recyclerView;
    CarAdapter carAdapter;
    /**
     * Backing list shared with carAdapter: addData appends into it and the click handlers change
     * its checked flags, so edits here show after notifyDataSetChanged.
     */
    List<MyCarModel> myCars = new ArrayList<>();
    /**
     * One-based page requested by loadTrucks; load-more raises it first, and a failure or an empty
     * later page lowers it again.
     */
    private int page = 1;
    @BindView(R.id.ok)
    LinearLayout ok;
    @BindView(R.id.ts)
    TextView ts;
    @BindView(R.id.bottom)
    LinearLayout bottom;
    /**
     * Value of the time extra, 0 when the extra is absent; a non-zero value makes a successful
     * confirm add a calendar reminder at that time.
     */
    private long time;

    @Override
    public int getLayoutId() {
        return R.layout.select_car_layout;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
    /**
     * Order identifiers from the launching intent; when qorId is non-empty the confirm sends it
     * and estimatedWeight instead of orderCode.
     */
    String orderCode;
    private String qorId;
    private String estimatedWeight;

    @Override
    public void initViews() {
        showCenterText().setText("选择车辆");
        ts.setText("确认使用");
        showRightImage().setImageResource(R.drawable.ic_use_car_jia);
        time = (long) getIntent().getLongExtra("time", 0);
        orderCode = getIntent().getStringExtra("order_code");
        qorId = getIntent().getStringExtra("qor_id");
        estimatedWeight = getIntent().getStringExtra("estimated_weight");
        changeCar = getIntent().getStringExtra("change_car");//是否来自换车
        sourceSquarer = getIntent().getStringExtra("SourceSquarer");//是否从货源广场过来
        showRightImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick(v)) {
                    return;
                }
                Intent intent = new Intent(SelectCarActivity.this, AddCarDetailsNewActivity.class);
                // Request code 17 is matched in onActivityResult to reload the list after a car is
                // added.
                startActivityForResult(intent, 17);
            }
        });
            topUsl = "https://api.freight.example/public/index.php/cyapi/v1_1_9/getOrderTruck";


        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        carAdapter = new CarAdapter(this, R.layout.item_my_car_item, myCars);
        carAdapter.bindToRecyclerView(recyclerView);
        View v = new View(this);
        // -1 is MATCH_PARENT width, so the blank footer adds a full-width 90dp gap after the last
        // car row.
        v.setLayoutParams(new LinearLayout.LayoutParams(-1, DimenUtil.dpToPx(this, 90)));
        carAdapter.addFooterView(v);
        // Shown by the adapter while myCars is empty.
        carAdapter.setEmptyView(R.layout.empty_view);
        carAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
                // Single-select: every car is unchecked and loses its default flag before the
                // tapped one is checked, so exactly one car stays checked.
                for (MyCarModel data : myCars) {
                    data.setChecked(false);
                    data.setIs_default("0");
                }
                myCars.get(position).setChecked(true);
                adapter.notifyDataSetChanged();
            }
        });
        mSwipeRefresh.setEnableScrollContentWhenLoaded(true);
        mSwipeRefresh.setEnableOverScrollDrag(false);
        mSwipeRefresh.setEnableOverScrollBounce(false);
        mSwipeRefresh.setEnableRefresh(true);
        // Load-more is switched off here, so loading is driven by the initial call,
        // pull-to-refresh and onActivityResult.
        mSwipeRefresh.setEnableLoadMore(false);
        mSwipeRefresh.setEnableLoadMoreWhenContentNotFull(true);
        mSwipeRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advance before requesting; onError and an empty reply both step it back.
                page++;
                loadTrucks();
            }
        });
        mSwipeRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clears the rows at once so stale cars are not shown while page 1 loads.
                myCars.clear();
                carAdapter.notifyDataSetChanged();
                page = 1;
                loadTrucks();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick(v)) {
                    return;
                }
                // An empty qorId means a regular order identified by orderCode; otherwise the
                // exclusive-order branch below runs.
                if (StringUtils.isEmpty(qorId)) {
                    MobclickAgent.onEvent(context,"determine_clickrate");//确定点击率
                    // Only the first checked car is sent, then break stops the loop; with nothing
                    // checked no request is made and the screen stays open.
                    for (int i = 0; i < myCars.size(); i++) {
                        if (myCars.get(i).isChecked()) {
                            String url = "https://api.freight.example/public/index.php/cyapi/v1_1_9/acceptOrder";
                            // SourceSquarer takes precedence over change_car, and with neither
                            // extra set the plain accept endpoint is used. Example: both extras
                            // non-empty picks the square endpoint.
                            if (!StringUtils.isEmpty(sourceSquarer))
                                url = "https://api.freight.example/public/index.php/cyapi/v1_1_9/squareAcceptOrder";
                            else {
                                if (!StringUtils.isEmpty(changeCar)) {
                                    url = "https://api.freight.example/public/index.php/cyapi/v1_1_9/changeTruck";
                                }
                            }

                            OkGo.<List<String>>post(url)
                                    .params("order_code", orderCode)
                                    .params("truck_id", myCars.get(i).getTruck_id())
                                    .params("lng", MyApplication.getDefaultLocation().getLongitude() + "")
                                    .params("lat", MyApplication.getDefaultLocation().getLatitude() + "")
                                    .execute(new ApiCallback<List<String>>(context, false) {
                                        @Override
                                        public void onStart(Request<List<String>, ? extends Request> request) {
                                            super.onStart(request);
                                            // The loading indicator spans the request; onFinish
                                            // hides it after success or failure.
                                            showLoading();
                                        }

                                        @Override
                                        public void onFinish() {
                                            super.onFinish();
                                            hideLoading();
                                        }

                                        @Override
                                        public void onSuccess(Response<List<String>> response) {


                                            //发送广播
                                            Intent intent2 = new Intent("sybeto.chengyun.MESSAGE_RECEIVED_ACTION");
                                            // Receivers registered for this action get the code of
                                            // the order just accepted.
                                            intent2.putExtra("order_code", orderCode);
                                            context.sendBroadcast(intent2);

                                            // time is 0 when the extra was absent, which skips the
                                            // reminder.
                                            if (time != 0)
                                                AppUtils.addCalendarEvent(context, "装货提醒", "装货提醒", time, 0, orderCode);
                                            // Closes this screen, then opens the details for the
                                            // same order code sent in the request.
                                            finish();
                                            Intent intent = new Intent(context, OrderDetailsActivity.class);
                                            intent.putExtra("order_code", orderCode);
                                            // intent.FLAG_ACTIVITY_CLEAR_TOP    (如果intent对应的Activity已存在，那么关闭该Activity之上的所有Activity)
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(intent);
                                        }
                                    });
                            break;
                        }
                    }
                    return;
                } else {
                    for (int i = 0; i < myCars.size(); i++) {
                        if (myCars.get(i).isChecked()) {
                            // Exclusive orders send qor_id and estimated_weight instead of
                            // order_code, and the server reply supplies the resulting order code.
                            String url = "https://api.freight.example/public/index.php/cyapi/v1_1_9/acceptExclusiveOrder";

                            OkGo.<acceptExclusiveOrderModel>post(url)
                                    .params("qor_id", qorId)
                                    .params("estimated_weight", estimatedWeight)
                                    .params("truck_id", myCars.get(i).getTruck_id())
                                    .params("lng", MyApplication.getDefaultLocation().getLongitude() + "")
                                    .params("lat", MyApplication.getDefaultLocation().getLatitude() + "")
                                    .execute(new ApiCallback<acceptExclusiveOrderModel>(context, false) {
                                        @Override
                                        public void onStart(Request<acceptExclusiveOrderModel, ? extends Request> request) {
                                            super.onStart(request);
                                            showLoading();
                                        }

                                        @Override
                                        public void onFinish() {
                                            super.onFinish();
                                            hideLoading();
                                        }

                                        @Override
                                        public void onSuccess(Response<acceptExclusiveOrderModel> response) {

                                            //发送广播
                                            Intent intent2 = new Intent("sybeto.chengyun.MESSAGE_RECEIVED_ACTION");
                                            // The broadcast carries qorId, while the reminder and
                                            // the details screen use order_code from the reply
                                            // body.
                                            intent2.putExtra("order_code", qorId);
                                            context.sendBroadcast(intent2);

                                            if (time != 0)
                                                AppUtils.addCalendarEvent(context, "装货提醒", "装货提醒", time, 0, response.body().order_code);
                                            finish();
                                            Intent intent = new Intent(context, OrderDetailsActivity.class);
                                            intent.putExtra("order_code", response.body().order_code);
                                            // intent.FLAG_ACTIVITY_CLEAR_TOP    (如果intent对应的Activity已存在，那么关闭该Activity之上的所有Activity)
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(intent);
                                        }
                                    });
                            break;
                        }
                    }
                }

            }
        });
        loadTrucks();
    }

    /**
     * Gson target for the exclusive-accept reply; only order_code is read, in onSuccess.
     */
    public class acceptExclusiveOrderModel implements Serializable{
        public String order_code;
    }

    /**
     * Renders rows from myCars; the constructor's context argument is not passed to the base
     * adapter.
     */
    public class CarAdapter extends BaseQuickAdapter<MyCarModel, BaseViewHolder> {

        public CarAdapter(Context context, int item_car_item, @Nullable List<MyCarModel> beanList) {
            super(item_car_item, beanList);
        }

        @Override
        protected void convert(BaseViewHolder holder, final MyCarModel bean) {
            final MyCarModel car = bean;
            TextView car_type = holder.getView(R.id.car_type);
            TextView chepaihao = holder.getView(R.id.chepaihao);
            TextView status = holder.getView(R.id.status);
            CheckBox grab_cb = holder.getView(R.id.grab_cb);
            ImageView yan = holder.getView(R.id.yan);
            // The badge is lit only when review_status is "1" and status is "3"; any other pair,
            // such as status "3" with review_status "0", shows the grey icon. Both getters must
            // return non-null, since equals is called on them.
            if (car.getReview_status().equals("1") && car.getStatus().equals("3")) {
                yan.setImageResource(R.drawable.ic_yan);
            } else {
                yan.setImageResource(R.drawable.ic_yan_gray);
            }
            yan.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ToastUtils.show(context, "平台将对车辆信息进行审验，审验通过后将点亮此标，点亮后才可以使用该车辆承运货源广场的订单");
                }
            });
            // Name looked up from the bundled car-type list; the text is null when the category id
            // is not found.
            car_type.setText(getCarTypeName(car.getCategory()));
            // Status "1" shows as in review, "2" as refused, and any other value, such as "3",
            // gets the passed style.
            if (car.getStatus().equals("1")) {
                status.setText("审核中");
                status.setBackgroundResource(R.drawable.ic_car_status_img);
            } else if (car.getStatus().equals("2")) {
                status.setBackgroundResource(R.drawable.ic_car_status_img_refused);
                status.setText("审核拒绝");
            } else {
                status.setBackgroundResource(R.drawable.ic_car_status_img_normal);
                status.setText("审核通过");
            }
            chepaihao.setText(car.getPlate_num());

            // Same single-select rule as the row click; car is the model bound in this call, so a
            // recycled checkbox acts on the row it currently shows.
            grab_cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ClickUtil.isFastClick(view)) {
                        return;
                    }
                    for (MyCarModel data : myCars) {
                        data.setChecked(false);
                        data.setIs_default("0");
                    }
                    car.setChecked(true);
                    notifyDataSetChanged();
                }
            });
            // Set from the model on each bind so a recycled checkbox does not keep a previous
            // row's state.
            grab_cb.setChecked(car.isChecked());
        }
    }

    /**
     * Parsed on the first lookup and reused afterwards.
     */
    List<CartypeModel> carTypeList;
    /**
     * Linear search by id that returns null when no entry matches or the asset cannot be read,
     * logging the list size on a miss. Example: with entries of id "1" and "2", aId "2" returns
     * the second name and "5" returns null.
     */
    private String getCarTypeName(String aId) {
        try {
            if (carTypeList==null){
                Gson gson = new Gson();
                carTypeList = gson.fromJson(readCarTypeAsset(context), new TypeToken<List<CartypeModel>>(){}.getType());

            }
            for (CartypeModel bean : carTypeList) {
                if (bean.id.equals(aId)) {
                    return bean.name;
                }
            }
            LogUtils.e("sourceList==" + carTypeList.size());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the asset as UTF-8 and joins its lines without separators, which keeps JSON content
     * parseable; the reader is closed in finally even when reading fails.
     */
    private static String readCarTypeAsset(Context context) throws IOException {
        InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open("承运端车型.txt"),"utf-8");
        BufferedReader bufReader = new BufferedReader(inputReader);
        try {
            String line="";
            StringBuilder Result = new StringBuilder();
            while((line = bufReader.readLine()) != null)
                Result.append(line);
            return Result.toString();
        } finally {
            bufReader.close();
        }
    }
    /**
     * Requests one page of 15 trucks for the current page value and appends them; page 1 replaces
     * the list and decides whether the confirm bar shows.
     */
    public void loadTrucks() {
        OkGo.<List<MyCarModel>>post("https://api.freight.example/public/index.php/cyapi/v1_1_9/getOrderTruck")
                .params("page", page)
                .params("pageSize", 15)
                .execute(new ApiCallback<List<MyCarModel>>(this, false) {
                    @Override
                    public void onStart(Request<List<MyCarModel>, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                        // Stops the pull-to-refresh animation as soon as the request starts,
                        // leaving the loading indicator to show progress.
                        mSwipeRefresh.finishRefresh(0);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mSwipeRefresh.finishRefresh(0);
                        hideLoading();
                    }

                    @Override
                    public void onError(Response<List<MyCarModel>> response) {
                        super.onError(response);
                        if (mSwipeRefresh != null) {
                            // Reverts the increment made by load-more so the next attempt asks for
                            // the same page, and marks the load-more as failed.
                            page--;
                            mSwipeRefresh.finishLoadMore(false);
                        }
                    }

                    @Override
                    public void onSuccess(Response<List<MyCarModel>> response) {
                        // Drops the reply when no adapter is set.
                        if (carAdapter == null ) {
                            return;
                        }
                        // First page: the confirm bar appears only when at least one truck came
                        // back, and the list is cleared again because reloads from
                        // onActivityResult do not clear it first.
                        if (page == 1) {
                            if (response.body().size()>0)
                                bottom.setVisibility(View.VISIBLE);
                            else
                                bottom.setVisibility(View.GONE);
                            myCars.clear();
                            mSwipeRefresh.setNoMoreData(false);
                        }
                        // addData appends into myCars, the list the adapter was built on.
                        carAdapter.addData(response.body());

                        // 选中第一辆默认车辆
                        for (int i = 0; i < myCars.size(); i++) {
                            // Checks only the first car whose is_default is "1"; cars after it
                            // keep their state. is_default must be non-null for each car reached.
                            if (myCars.get(i).getIs_default().equals("1")) {
                                myCars.get(i).setChecked(true);
                                break;
                            }
                        }
                        carAdapter.notifyDataSetChanged();

                        // An empty reply past page 1 means no more trucks: the footer switches to
                        // no-more-data and page steps back to the last non-empty page, so an empty
                        // page 3 leaves page at 2.
                        if (response.body().size() == 0 && page != 1) {
                            mSwipeRefresh.finishLoadMoreWithNoMoreData();//全部加载完毕
                            page--;
                        }
                        // Ends any load-more animation started by the layout.
                        mSwipeRefresh.finishLoadMore();
                    }

                });
    }
    String topUsl;
    private String sourceSquarer;
    String changeCar;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Either request code reloads the list; 17 is the add-car screen started from the
        // title-bar image. The reload keeps the current page value, and page 1 clears the list in
        // onSuccess.
        if (resultCode == RESULT_OK && requestCode == 102) {
            loadTrucks();
        }
        if (resultCode == RESULT_OK && requestCode == 17) {
            loadTrucks();
        }
    }
}
