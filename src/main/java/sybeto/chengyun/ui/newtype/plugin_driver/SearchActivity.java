/*
 * Searches the carrier's drivers by typed text and lists them. A row can be deleted, and when an
 * order code was passed in, tapping a row assigns that driver to the order. A search runs when the
 * keyboard's search action is pressed or when the list is pulled to refresh, and each reply
 * replaces the whole drivers list that the adapter displays. A delete removes the row from that
 * same list only after the server call succeeds. A successful assignment returns RESULT_OK, and
 * OutMainActivity then closes as well.
 */
package sybeto.chengyun.ui.newtype.plugin_driver;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.http.ApiCallback;
import cn.lansabex.core.utils.ItemClickListener;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import sybeto.chengyun.R;
import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.base.BaseActivity;
import sybeto.chengyun.ui.newtype.plugin_driver.common.DriverImageLoader;
import sybeto.chengyun.ui.newtype.plugin_driver.model.CollectDriverListModel;
import sybeto.chengyun.utils.DialogHelper;

public class SearchActivity extends BaseActivity {

    /**
     * Shows or hides the soft keyboard, whichever state is not current, through the system input
     * method service.
     */
    public void toggleSoftInput(Activity context) {
        InputMethodManager inputManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @BindView(R.id.edittext)
    EditText et;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.refresh)
    SmartRefreshLayout mSwipeRefresh;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    @BindView(R.id.empty_tv)
    TextView empty_tv;
    /**
     * Built in initViews over the drivers list itself, so changing drivers and notifying the
     * adapter changes the rows shown.
     */
    BaseQuickAdapter<CollectDriverListModel, BaseViewHolder> adapter;
    List<CollectDriverListModel> drivers = new ArrayList<>();
    /**
     * Tab index from OutMainActivity; searchDrivers turns it into the driver_type parameter.
     */
    int selectedTab;
    @Override
    public int getLayoutId() {
        return R.layout.plugin_driver_search_layout;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initViews() {
        selectedTab=getIntent().getIntExtra("select",0);
        // Only pull-to-refresh is used, because each search asks for the whole result with empty
        // page and pageSize values.
        mSwipeRefresh.setEnableLoadMore(false);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other editor actions return false, so the EditText handles them as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchDrivers();
                    return true;
                }
                return false;
            }
        });
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRecycler.setAdapter(adapter = new BaseQuickAdapter<CollectDriverListModel, BaseViewHolder>(R.layout.plugin_driver_collect_item, drivers) {
            @Override
            protected void convert(BaseViewHolder helper, CollectDriverListModel item) {
                bindItem(helper,item);
            }
            protected void bindItem(BaseViewHolder holder, CollectDriverListModel model) {
                DriverImageLoader.loadCircleImage(context, model.getAvatar(), (ImageView) holder.getView(R.id.head));
                // The listener is set again on every bind, so a reused view holder always deletes
                // the model it currently shows.
                holder.getView(R.id.del).setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        DialogHelper.showAddInfoDialog(context, "提示", "是否删除该司机", "取消", "确定", new DialogHelper.OrderActionCallback() {
                            @Override
                            public void onConfirm() {
                                // The delete request runs only after the user confirms; cancelling
                                // does nothing.
                                OkGo.<List<String>>post("https://napp.carrier.example/public/index.php/cyapi/v1_1_9/delInDriver")
                                        .params("cd_id",model.getCd_id())
                                        .execute(new ApiCallback<List<String>>(context, true) {
                                            @Override
                                            public void onFinish() {
                                                super.onFinish();
                                                hideLoading();
                                            }

                                            @Override
                                            public void onSuccess(Response<List<String>> response) {
                                                super.onSuccess(response);
                                                // Removes the row's entry from the backing list,
                                                // then redraws.
                                                drivers.remove(model);
                                                adapter.notifyDataSetChanged();
                                            }
                                            @Override
                                            public void onStart(Request<List<String>, ? extends Request> request) {
                                                super.onStart(request);
                                                showLoading();
                                            }
                                        });
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                });
                holder.setText(R.id.chepai,model.getMobile());
                holder.setText(R.id.name,model.getName());
            }
        });
        adapter.bindToRecyclerView(mRecycler);
        String orderCode=getIntent().getStringExtra("order_code");
        // Row taps assign drivers only when an order code came in. With a null or empty code, rows
        // can only be deleted.
        if(!StringUtils.isEmpty(orderCode)){
            adapter.setOnItemClickListener(new ItemClickListener() {
                @Override
                public void onNoDoubleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Example: tapping position 2 sends the order code and the driver_id of
                    // drivers.get(2).
                    OkGo.<List<String>>post("https://napp.carrier.example/public/index.php/cyapi/v1_1_9/carrierDisDriver")
                            .params("order_code",orderCode)
                            .params("driver_id",drivers.get(position).getDriver_id())
                            .execute(new ApiCallback<List<String>>(context) {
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
                                public void onError(Response<List<String>> response) {
                                    super.onError(response);
                                }

                                @Override
                                public void onSuccess(Response<List<String>> response) {
                                    // RESULT_OK reaches OutMainActivity under request 17, which
                                    // then also returns RESULT_OK and closes, so both screens
                                    // leave the stack.
                                    setResult(RESULT_OK);
                                    finish();

                                }
                            });
                }
            });
        }
        mSwipeRefresh.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resets the no-more-data flag before the new search.
                refreshlayout.setNoMoreData(false);
                searchDrivers();
            }
        });
    }

    private void searchDrivers() {
        OkGo.<List<CollectDriverListModel>>post("https://napp.carrier.example/public/index.php/cyapi/v1_1_9/inDriverList")
                .params("driver_type",selectedTab==0?"2":"1")
                .params("search",et.getText().toString())
                .params("page","")
                .params("pageSize","")
                .execute(new ApiCallback<List<CollectDriverListModel>>(SearchActivity.this,false) {
                    @Override
                    public void onStart(Request<List<CollectDriverListModel>, ? extends Request> request) {
                        super.onStart(request);
                        // The refresh animation ends as soon as the request starts, and onFinish
                        // ends it again after the reply.
                        mSwipeRefresh.finishRefresh(0);
                    }


                    @Override
                    public void onError(Response<List<CollectDriverListModel>> response) {
                        super.onError(response);
                        // A failed search marks the refresh as failed.
                        if (adapter != null)
                            mSwipeRefresh.finishRefresh(false);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mSwipeRefresh.finishRefresh(0);
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(Response<List<CollectDriverListModel>> response) {
                        // An empty reply shows the empty-state text. The old rows are cleared and
                        // the adapter is notified before addData, so only the new results remain.
                        if (adapter != null) {
                            if (response.body().size() <= 0) {
                                empty_tv.setVisibility(View.VISIBLE);
                            } else {
                                empty_tv.setVisibility(View.GONE);
                            }
                            drivers.clear();
                            adapter.notifyDataSetChanged();
                            adapter.addData(response.body());
                        }
                    }
                });
    }

}
