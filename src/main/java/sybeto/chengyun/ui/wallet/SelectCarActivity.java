/*
 * Lists the user's vehicles page by page from a POST endpoint as a single-choice list, and sends
 * the chosen truck's id and plate number on to TixianOrderActivity with request code 102. One
 * list, `cars`, backs the adapter and is shared by the click handlers and the load callback.
 * Pull-to-refresh resets `page` to 1 and load-more raises it. The callback lowers `page` again
 * after an error or an empty later page, so the next load asks for the same page. Vehicle type
 * names come from a JSON asset that is parsed on first use and kept in `cartypes`.
 */
package sybeto.chengyun.ui.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.http.ApiCallback;
import cn.lansabex.core.utils.DimenUtil;
import cn.lansabex.core.utils.ItemClickListener;
import cn.lansabex.core.utils.ToastUtils;

import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import sybeto.chengyun.R;
import sybeto.chengyun.base.BaseActivity;
import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.model.CartypeModel;
import sybeto.chengyun.model.MyCarModel;

public class SelectCarActivity extends BaseActivity {


    /**
     * Finishes the screen when the close broadcast registered in initViews arrives; Objects.equals
     * keeps an intent with a null action from throwing.
     */
    @Override
    protected void onReceiveAction(Context context, Intent intent) {
        super.onReceiveAction(context, intent);
        if (Objects.equals(intent.getAction(), "sybeto.chengyun.MESSAGE_RECEIVED_ACTION_CLOSE")) {
            finish();
        }
    }

    /**
     * Filled in by SelectCarActivity_ViewBinding and set back to null by its unbind.
     */
    @BindView(R.id.mSwipeRefresh) SmartRefreshLayout mSwipeRefresh;
    @BindView(R.id.ok) LinearLayout ok;
    @BindView(R.id.bottom) LinearLayout bottom;


    /**
     * The adapter is built over this same list, so addData appends here and cars.clear() empties
     * what the adapter shows.
     */
    List<MyCarModel> cars = new ArrayList<>();

    @Override
    public void initViews() {
        LogUtils.e("alipay_user_id==" + getTaskId());
        showCenterText().setText("选择车辆");
        registerActions(new String[]{"sybeto.chengyun.MESSAGE_RECEIVED_ACTION_CLOSE"});
        recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SelectCarActivity.CarAdapter(this, R.layout.item_select_car_item, cars);
        adapter.bindToRecyclerView(recycler);


        // A blank footer 90dp tall adds empty scroll space after the last row.
        View view = new View(this);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dp2px(this, 90f)));
        adapter.addFooterView(view);
        //添加一个emptyView
        adapter.setEmptyView(R.layout.empty_view);

        // single selection: only the tapped car stays checked
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
                for (MyCarModel car : cars) {
                    car.setChecked(false);
                }
                cars.get(position).setChecked(true);
                adapter.notifyDataSetChanged();
            }
        });


        // refresh / load-more settings of the refresh layout
        mSwipeRefresh.setEnableScrollContentWhenLoaded(true);
        mSwipeRefresh.setEnableOverScrollDrag(false);
        mSwipeRefresh.setEnableOverScrollBounce(false);
        mSwipeRefresh.setEnableRefresh(true);
        mSwipeRefresh.setEnableLoadMore(true);
        mSwipeRefresh.setEnableLoadMoreWhenContentNotFull(true);
        mSwipeRefresh.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                page++;
                loadTrucks();
            }
        });
        mSwipeRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                cars.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                loadTrucks();
            }
        });


        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hasSelection = false;
                for (int i = 0; i < cars.size(); i++) {
                    if (cars.get(i).isChecked()) {
                        hasSelection = true;
                        Intent finishCarOrder = new Intent(SelectCarActivity.this, TixianOrderActivity.class);
                        finishCarOrder.putExtra("truck_id", cars.get(i).getTruck_id());
                        finishCarOrder.putExtra("plate_num", cars.get(i).getPlate_num());
                        startActivityForResult(finishCarOrder, 102);
                        break;
                    }
                }
                if (!hasSelection) {
                    ToastUtils.show(context, "请选择车辆");
                }


            }
        });
        loadTrucks();
    }

    /**
     * Recomputed from scratch on every tap of the ok button.
     */
    private boolean hasSelection;
    /**
     * One-based page number sent with each request, 15 rows per page.
     */
    private int page = 1;


    /**
     * Parses the asset into cartypes on the first call, then does a linear search on id; returns
     * null when no id matches or reading fails. If reading throws, cartypes stays null and the
     * next call tries again.
     */
    private String getCartypeName(String id) {
        try {
            if (cartypes == null) {
                cartypes = new Gson().fromJson(readCartypeAsset(context), new TypeToken<List<CartypeModel>>() {
                }.getType());
            }
            for (CartypeModel ct : cartypes) {
                if (ct.id.equals(id)) {
                    return ct.name;
                }

            }
            // Reached only when no entry matched the id.
            LogUtils.e("sourceList==" + cartypes.size());
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Reads the whole asset as UTF-8 and joins the lines with no separator, which still gives
     * valid JSON because line breaks are only whitespace there; the finally block closes the
     * stream even if reading fails.
     */
    private static String readCartypeAsset(Context context) throws IOException {

        InputStream is = context.getResources().getAssets().open("承运端车型.txt");
        try {
            InputStreamReader inputReader = new InputStreamReader(is, "utf-8");
            BufferedReader ainBuffer = new BufferedReader(inputReader);
            StringBuilder result = new StringBuilder();
            String line;
            while ((line = ainBuffer.readLine()) != null) {
                result.append(line);
            }
            return result.toString();
        } finally {
            is.close();
        }

    }

    String cartypeId, cartypeName;

    /**
     * Posts the current page and a page size of 15; the callback below either replaces the list
     * (page 1) or appends to it (later pages).
     */
    public void loadTrucks() {
        PostRequest<List<MyCarModel>> postRequest = OkGo.<List<MyCarModel>>post("https://app.example/public/index.php/cyapi/v1_1_9/chooseVehicle");
        postRequest.params("page", page).params("pageSize", 15);
        postRequest.execute(new ApiCallback<List<MyCarModel>>(this, false) {
            @Override
            public void onStart(Request<List<MyCarModel>, ? extends Request> request) {
                super.onStart(request);
                showLoading();
                // Ends the pull-to-refresh animation at once, since the loading indicator now
                // shows progress.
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
                    // Undoes the increment from load-more, so the next pull asks for the same
                    // page, and marks the load-more as failed.
                    page--;
                    mSwipeRefresh.finishLoadMore(false);
                }
            }

            @Override
            public void onSuccess(Response<List<MyCarModel>> response) {
                if (adapter != null) {
                    // Page 1 replaces the list: the bottom bar is shown only when rows came back,
                    // the old rows are cleared, and the no-more-data flag is reset so load-more
                    // works again.
                    if (page == 1) {
                        if (response.body().size() <= 0) {
                            bottom.setVisibility(View.GONE);
                        } else {
                            bottom.setVisibility(View.VISIBLE);
                        }


                        cars.clear();
                        mSwipeRefresh.setNoMoreData(false);
                    }
                    adapter.addData(response.body());
                    adapter.notifyDataSetChanged();
                    // An empty later page marks the end of the data and steps back one page; for
                    // example, if page 3 returns 0 rows, page goes back to 2.
                    if (response.body().size() == 0 && page != 1) {


                        mSwipeRefresh.finishLoadMoreWithNoMoreData();

                        page--;
                    }
                    mSwipeRefresh.finishLoadMore();


                }


            }
        });

    }

    RecyclerView recycler;
    CarAdapter adapter;

    /**
     * No list clear is needed before reloading, because onSuccess clears cars when page is 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 102 and 17 both reload from page 1.
        if (resultCode == Activity.RESULT_OK && requestCode == 102) {
            page = 1;
            loadTrucks();
        }
        if (resultCode == Activity.RESULT_OK && requestCode == 17) {
            page = 1;
            loadTrucks();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.select_car_layout;
    }

    @Override
    public BasePresenter createPresenter() {
        // Returns null: this screen has no presenter.
        return null;
    }

    /**
     * Null until getCartypeName parses the asset.
     */
    List<CartypeModel> cartypes;

    /**
     * An inner class, so its binding code can read the activity's cars list and its cached type
     * names.
     */
    public class CarAdapter extends BaseQuickAdapter<MyCarModel, BaseViewHolder> {
        public CarAdapter(Context cxt, int layoutId, @android.support.annotation.Nullable List<MyCarModel> data) {
            super(layoutId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MyCarModel item) {
            fillCarItem(helper, item);
        }

        protected void fillCarItem(BaseViewHolder helper, final MyCarModel item) {
            TextView car_type = (TextView) helper.getView(R.id.car_type);


            TextView chepaihao = (TextView) helper.getView(R.id.chepaihao);
            TextView status = (TextView) helper.getView(R.id.status);
            CheckBox grab_cb = (CheckBox) helper.getView(R.id.grab_cb);


            // A null name from getCartypeName leaves the label empty.
            car_type.setText(getCartypeName(item.getCategory()));
            status.setVisibility(View.GONE);
            chepaihao.setText(item.getPlate_num());
            // A tap on the checkbox does the same single selection as a tap on the row, and also
            // sets the tapped item's is_default to "0".
            grab_cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (MyCarModel carModel : cars) {
                        carModel.setChecked(false);
                        item.setIs_default("0");
                    }
                    item.setChecked(true);
                    notifyDataSetChanged();
                }
            });
            // setChecked does not fire the OnClickListener, so rebinding a recycled row only shows
            // the model's state and never changes it.
            grab_cb.setChecked(item.isChecked());
        }


    }


}
