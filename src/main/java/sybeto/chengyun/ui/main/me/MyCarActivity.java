/*
 * Shows the driver's trucks in a pull-to-refresh list and lets the driver open a truck, add one,
 * or mark one as default, reloading the list when those screens return OK. loadCarList posts the
 * current page with pageSize 15 and merges the result into carList. The adapter displays carList
 * directly, so each edit to carList is followed by notifyDataSetChanged. Adding a truck first
 * checks the driver's verification status and opens the add screen only when that status is not 0,
 * 1 or 2. Truck type codes are turned into names from a JSON asset that is parsed once into
 * cartypeList.
 */
package sybeto.chengyun.ui.main.me;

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
import cn.lansabex.core.model.PersonInfoModel;
import cn.lansabex.core.model.Vehicle_info;
import cn.lansabex.core.utils.ItemClickListener;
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
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import sybeto.chengyun.R;
import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.base.BaseActivity;
import sybeto.chengyun.model.CartypeModel;
import sybeto.chengyun.model.MyCarModel;
import sybeto.chengyun.ui.userinfo.AddCarDetailsNewActivity;
import sybeto.chengyun.ui.userinfo.FaceAuthStatementActivity;
import sybeto.chengyun.ui.userinfo.PersonInfoSijiActivity;
import sybeto.chengyun.utils.DialogHelper;

/**
 * 车辆
 */

public class MyCarActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.select_car_layout;
    }

    /**
     * No presenter is used; every request below is made directly with OkGo from this activity.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @BindView(R.id.mSwipeRefresh)
    SmartRefreshLayout mSwipeRefresh;
    @BindView(R.id.ok)
    LinearLayout ok;
    /**
     * The adapter is built on this same list, so the code here changes carList and then notifies
     * the adapter instead of going through adapter setters.
     */
    List<MyCarModel> carList = new ArrayList<>();
    RecyclerView recyclerView;
    CarListAdapter carAdapter;
    /**
     * 1-based page sent to truckList; load more increments it, and the error and empty-page paths
     * roll it back so it names the last page actually shown.
     */
    private int page = 1;

    @Override
    public void initViews() {
        showCenterText().setText("我的车辆");
        showTitleDivider();
        showRightImage().setImageResource(R.drawable.ic_use_car_jia);
        showRightImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "Thenewvehicle_clickrate");//我的车辆里添加车辆的点击量

                // Asks the server for the driver's verification status before allowing a new
                // truck; the loading indicator spans the request from onStart to onFinish.
                OkGo.<PersonInfoModel>post("https://app.example/public/index.php/cyapi/v1_1_9/getDriverStatus").execute(new ApiCallback<PersonInfoModel>(context, false) {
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
                    public void onSuccess(final Response<PersonInfoModel> response) {
                        // Status 0 or 2 prompts face verification, 1 means under review and offers
                        // the personal info screen, and any other value goes straight to adding a
                        // truck. Both dialogs pass the whole status model on as the "data" extra.
                        if (response.body().getPersonal_status() == 0 || response.body().getPersonal_status() == 2) {
                            DialogHelper.showAddInfoDialog(context, "提示", "您需要实名认证后才可以添加车辆！", "取消", "去完善", new DialogHelper.OrderActionCallback() {
                                @Override
                                public void onConfirm() {
                                    Intent intent = new Intent(context, FaceAuthStatementActivity.class);
                                    intent.putExtra("data", (Serializable) response.body());
                                    startActivityForResult(intent, 24);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        } else if (response.body().getPersonal_status() == 1) {
                            //审核中
                            DialogHelper.showAddInfoDialog(context, "提示", "您的信息正在审核中！", "取消", "去查看", new DialogHelper.OrderActionCallback() {
                                @Override
                                public void onConfirm() {
                                    Intent intent = new Intent(context, PersonInfoSijiActivity.class);
                                    intent.putExtra("data", (Serializable) response.body());
                                    startActivityForResult(intent, 24);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        } else {
                            // Request code 17 is the one onActivityResult matches for a finished
                            // add, which then reloads the list.
                            Intent intent = new Intent(MyCarActivity.this, AddCarDetailsNewActivity.class);
                            startActivityForResult(intent, 17);
                        }

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }
                });

            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Built on carList itself, so clearing or reordering carList changes what the RecyclerView
        // shows once notifyDataSetChanged runs.
        carAdapter = new MyCarActivity.CarListAdapter(this, R.layout.item_my_car_item, carList);
        carAdapter.bindToRecyclerView(recyclerView);
        // Shown whenever carList is empty, for example after a refresh clears it and before the
        // first page arrives.
        carAdapter.setEmptyView(R.layout.empty_view);

        carAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
                // Fetches the full record for the tapped truck by its truck_id and opens it in the
                // add screen as the "data" extra; request code 102 makes onActivityResult reload
                // the list when that screen returns OK.
                OkGo.<Vehicle_info>post("https://app.example/public/index.php/cyapi/v1_1_9/truckInfo").params("truck_id", carList.get(position).getTruck_id()).execute(new ApiCallback<Vehicle_info>(context, false) {
                    @Override
                    public void onStart(Request<Vehicle_info, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(Response<Vehicle_info> response) {
                        Intent intent = new Intent(MyCarActivity.this, AddCarDetailsNewActivity.class);
                        intent.putExtra("data", response.body());
                        startActivityForResult(intent, 102);
                    }
                });
            }
        });
        // 刷新
        mSwipeRefresh.setEnableScrollContentWhenLoaded(false);
        mSwipeRefresh.setEnableOverScrollDrag(false);
        mSwipeRefresh.setEnableOverScrollBounce(false);
        mSwipeRefresh.setEnableRefresh(true);
        // Load more starts switched off, so the load-more listener below only fires once it is
        // enabled; pull-to-refresh is the reload path set up here.
        mSwipeRefresh.setEnableLoadMore(false);
        mSwipeRefresh.setEnableLoadMoreWhenContentNotFull(true);
        mSwipeRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Moves to the next page before loading; loadCarList undoes this on error or when
                // the page comes back empty.
                page++;
                loadCarList();
            }
        });
        mSwipeRefresh.setOnRefreshListener(new OnRefreshListener() { //下拉刷新
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clearing and notifying before the request drops the old rows at once, and page 1
                // makes the success handler replace the list rather than append to it.
                carList.clear();
                carAdapter.notifyDataSetChanged();
                page = 1;
                loadCarList();
            }
        });
        // The layout's ok bar is not used on this screen.
        ok.setVisibility(View.GONE);
        // Initial load of page 1.
        loadCarList();
    }

    /**
     * Binds one MyCarModel per row: the review badge, the type name, the plate, the review status,
     * and either the default marker or a set-default button.
     */
    public class CarListAdapter extends BaseQuickAdapter<MyCarModel, BaseViewHolder> {
        public CarListAdapter(Context mContext, int layoutResId, @Nullable List<MyCarModel> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, MyCarModel car) {
            convertItem(holder, car);
        }

        protected void convertItem(final BaseViewHolder holder, final MyCarModel car) {
            ImageView yan = holder.getView(R.id.yan);
            yan.setVisibility(View.VISIBLE);
            // The badge is lit only when review_status is "1" and status is "3"; every other pair
            // shows the gray icon, and tapping the badge shows a toast explaining it.
            if (car.getReview_status().equals("1") && car.getStatus().equals("3")) {
                yan.setImageResource(R.drawable.ic_yan);
            } else {
                yan.setImageResource(R.drawable.ic_yan_gray);
            }
            yan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.show(context, "平台将对车辆信息进行审验，审验通过后将点亮此标，点亮后才可以使用该车辆承运货源广场的订单");
                }
            });

            TextView car_type = holder.getView(R.id.car_type);
            TextView chepaihao = holder.getView(R.id.chepaihao);
            TextView status = holder.getView(R.id.status);
            TextView default_tv = holder.getView(R.id.default_tv);
            CheckBox grab_cb = holder.getView(R.id.grab_cb);
            // The category code is mapped to a display name through the asset table; an unknown
            // code gives null text.
            car_type.setText(getCarTypeName(car.getCategory()));
            // Status "1" is pending and "2" is refused; any other value, including "3", is shown
            // as approved.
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
            default_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobclickAgent.onEvent(context, "Settothedefault_clickrate");//管理车辆里设置为默认的点击量

                    // Reads the truck id through getAdapterPosition at click time, because rows
                    // move when a default changes and the position at bind time could be stale.
                    OkGo.<List<String>>post("https://app.example/public/index.php/cyapi/v1_1_9/setTruckDefault").params("truck_id", carList.get(holder.getAdapterPosition()).getTruck_id()).execute(new ApiCallback<List<String>>(context, false) {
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
                            // Mirrors the server change locally, so exactly one car is marked "1"
                            // and it moves to the top. For [A default, B, C], tapping C gives [C,
                            // A, B] with only C as default.
                            for (MyCarModel m : carList) {
                                m.setIs_default("0");
                            }
                            car.setIs_default("1");
                            int index = carList.indexOf(car);
                            // indexOf returns -1 if a refresh has since replaced this object; in
                            // that case only the flags change.
                            if (index >= 0) {
                                carList.add(0, carList.remove(index));
                            }
                            carAdapter.notifyDataSetChanged();
                        }
                    });
                }
            });
            // A default car shows the checkbox and hides the button; other cars show the button so
            // they can be made default.
            if (car.getIs_default().equals("1")) {
                grab_cb.setVisibility(View.VISIBLE);
                default_tv.setVisibility(View.GONE);
            } else {
                grab_cb.setVisibility(View.GONE);
                default_tv.setVisibility(View.VISIBLE);
            }

            grab_cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Forces the box back to checked, so tapping it never unticks the default car.
                    grab_cb.setChecked(true);
                }
            });

        }
    }


    /**
     * Returns the name whose id equals the given code, or null when no entry matches or the asset
     * can't be read. The table is parsed on the first call and reused, so later lookups are only a
     * linear scan of cartypeList.
     */
    private String getCarTypeName(String city_id) {//查询车型对应的名称
        try {
            if (cartypeList == null) {
                String city = readCarTypeAssets(context);
                Gson gson = new Gson();
                Type listType = new TypeToken<List<CartypeModel>>() {
                }.getType();
                cartypeList = gson.fromJson(city, listType);
            }
            for (CartypeModel cityModel : cartypeList) {
                if (cityModel.id.equals(city_id)) {
                    return cityModel.name;
                }
            }
            // Reached only when no entry matched; logs the table size.
            LogUtils.e("sourceList==" + cartypeList.size());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Filled lazily by getCarTypeName; null means the table has not been loaded yet.
     */
    List<CartypeModel> cartypeList;

    /**
     * Reads the asset as UTF-8 and joins its lines without separators, which keeps the JSON
     * intact; the stream is closed in finally even if reading throws.
     */
    private static String readCarTypeAssets(Context mContext) throws IOException {
        InputStream is = mContext.getResources().getAssets().open("承运端车型.txt");
        try {
            InputStreamReader inputReader = new InputStreamReader(is, "utf-8");
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line;
            StringBuilder Result = new StringBuilder();
            while ((line = bufReader.readLine()) != null)
                Result.append(line);
            return Result.toString();
        } finally {
            is.close();
        }
    }


    /**
     * Posts page and pageSize 15 to truckList. On success, page 1 replaces carList and later pages
     * are appended to it, then default cars are moved to the front.
     */
    public void loadCarList() {
        OkGo.<List<MyCarModel>>post("https://app.example/public/index.php/cyapi/v1_1_9/truckList")
                .params("page", page)
                .params("pageSize", 15)
                .execute(new ApiCallback<List<MyCarModel>>(this, false) {
                    @Override
                    public void onStart(Request<List<MyCarModel>, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                        // Ends any pull-to-refresh animation as soon as the request starts, while
                        // the loading indicator covers the wait.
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
                            // Undoes the page++ from load more so the failed page is requested
                            // again next time; page 1 is never lowered.
                            if (page > 1) {
                                page--;
                            }
                            mSwipeRefresh.finishLoadMore(false);
                        }
                    }

                    @Override
                    public void onSuccess(Response<List<MyCarModel>> response) {
                        if (carAdapter != null) {
                            if (page == 1) {
                                carList.clear();
                                // A fresh first page allows load more again after an earlier
                                // no-more-data state.
                                mSwipeRefresh.setNoMoreData(false);
                            }
                            // Appends the page to carList, then moves each default car to index 0.
                            // For [A, B, C default], at i = 2 C is removed and reinserted, giving
                            // [C, A, B]. The size check inside the loop skips lists of one item,
                            // where there is nothing to move.
                            carAdapter.addData(response.body());
                            //判断前面的是默认车辆
                            for (int i = 0; i < carList.size(); i++) {
                                if (carList.size() > 1) {
                                    if (carList.get(i).getIs_default().equals("1")) {
                                        carList.add(0, carList.remove(i));
                                    }
                                }
                            }
                            carAdapter.notifyDataSetChanged();
                            // An empty page after page 1 marks the end: the footer shows no more
                            // data, and page drops back so it isn't left beyond the last real
                            // page.
                            if (response.body().size() == 0 && page != 1) {
                                mSwipeRefresh.finishLoadMoreWithNoMoreData();
                                page--;
                            }
                            mSwipeRefresh.finishLoadMore();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both 102 (opened truck) and 17 (added truck) reload with the current page; with page at
        // 1 the reload replaces carList.
        if (resultCode == RESULT_OK) {
            if (requestCode == 102) {
                loadCarList();
            }
        }
        if (resultCode == RESULT_OK && requestCode == 17) {//添加车辆完成返回,刷新数据
            loadCarList();
        }
    }
}
