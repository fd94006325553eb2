/*
 * Lists drivers of one kind from the inDriverList endpoint, fifteen per page, with pull-to-refresh
 * and load-more. The listeners and the request callback share pageIndex and loadedPage: a success
 * records the page shown and a failure restores it. The kind comes from the "parentIndx" argument
 * that newInstance stores. Each row can delete its driver after a confirm dialog. When the host
 * activity's intent carries an order_code, tapping a row assigns that driver to the order and
 * closes the activity with RESULT_OK. The list reloads from page 1 after an add-driver result, and
 * each time the fragment becomes visible again after its first successful load.
 */
package sybeto.chengyun.ui.newtype.plugin_driver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.lansabex.core.http.ApiCallback;
import cn.lansabex.core.utils.ClickUtil;
import cn.lansabex.core.utils.ItemClickListener;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import sybeto.chengyun.R;
import sybeto.chengyun.base.BaseFragment;
import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.ui.newtype.plugin_driver.common.DriverDialogs;
import sybeto.chengyun.ui.newtype.plugin_driver.common.DriverImageLoader;
import sybeto.chengyun.ui.newtype.plugin_driver.model.CollectDriverListModel;
import sybeto.chengyun.utils.DialogHelper;

/**
 * @Desc: 司机列表
 */
public class DriverListFragment extends BaseFragment {

    @BindView(R.id.invoice_list_recycler)
    RecyclerView mOrderListRecycler;
    @BindView(R.id.mSwipeRefresh)
    SmartRefreshLayout mSwipeRefresh;
    @BindView(R.id.add_siji)
    LinearLayout add_siji;

    /**
     * Filled from the "parentIndx" argument in initViews. A value of "1" selects driver_type 2 in
     * requests, and anything else selects driver_type 1.
     */
    private String parentIndex = "";
    /**
     * The order_code extra from the host activity's intent. When it is non-empty, row taps become
     * assignment requests.
     */
    private String orderCode;
    BaseQuickAdapter<CollectDriverListModel, BaseViewHolder> driverAdapter;

    List<CollectDriverListModel> driverList = new ArrayList<>();
    /**
     * Stays true until the first successful page arrives; while it is true, setUserVisibleHint
     * does not reload.
     */
    boolean firstLoad = true;
    private int pageIndex = 1;
    /** The last page shown, which a failed request goes back to. */
    private int loadedPage;
    private static final int REQUEST_CODE_ADD = 0x16;


    @Override
    public int getLayoutId() {
        return R.layout.plugin_driver_main_list;
    }


    @Override
    protected void loadData2() {
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for this request code reloads page 1, whatever the result code.
        if (requestCode == REQUEST_CODE_ADD) {
            pageIndex = 1;
            if (mSwipeRefresh != null)
                mSwipeRefresh.autoRefresh();
        }
    }

    @Override
    public void initViews() {
        add_siji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeated fast taps are filtered out by ClickUtil.isFastClick. Otherwise an
                // analytics event is sent and the add-driver dialog opens.
                if (!ClickUtil.isFastClick(view)) {
                    MobclickAgent.onEvent(getActivity(),"Addthedriver_clickrate");
                    // The cast requires the host activity to be an OutMainActivity. parentIndex is
                    // read when the button is tapped, after initViews has set it.
                    DriverDialogs.showAddDriverDialog((OutMainActivity) getActivity(), parentIndex, new DriverDialogs.DialogCallback() {
                        @Override
                        public void onResult(int code) {

                        }
                    });
                }
            }
        });
        mOrderListRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        driverAdapter = new BaseQuickAdapter<CollectDriverListModel, BaseViewHolder>(R.layout.plugin_driver_collect_item, driverList) {
            @Override
            protected void convert(BaseViewHolder holder, CollectDriverListModel item) {
                DriverImageLoader.loadCircleImage(getContext(), item.getAvatar(), holder.getView(R.id.head));
                // The delete listener is replaced every time a row is bound, so it captures the
                // item that holder currently shows.
                holder.getView(R.id.del).setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        MobclickAgent.onEvent(getActivity(),"Removethedriver_clickrate");
                        // Only onConfirm sends the delete request; cancelling leaves the list
                        // unchanged.
                        DialogHelper.showAddInfoDialog(getActivity(), "提示", "是否删除该司机", "取消", "确定", new DialogHelper.OrderActionCallback() {
                            @Override
                            public void onConfirm() {
                                MobclickAgent.onEvent(getActivity(),"Confirmthedeletion_clickrate");
                                // The server record is identified by cd_id, not by driver_id.
                                PostRequest<List<String>> post = OkGo.<List<String>>post("https://app.example/public/index.php/api/v1_1_9/delInDriver")
                                        .params("cd_id", item.getCd_id());
                                // Unlike the list loads, this passes true as the second
                                // ApiCallback argument and shows a loading indicator from onStart
                                // to onFinish.
                                post.execute(new ApiCallback<List<String>>(getActivity(), true) {
                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                        hideLoading();
                                    }
                                    @Override
                                    public void onSuccess(Response<List<String>> response) {
                                        super.onSuccess(response);
                                        // The row is removed by the item bound when the dialog
                                        // was opened, not by the holder position.
                                        driverList.remove(item);
                                        notifyDataSetChanged();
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
                holder.setText(R.id.chepai, item.getMobile());
                holder.setText(R.id.name, item.getName());
            }
        };
        driverAdapter.bindToRecyclerView(mOrderListRecycler);
        driverAdapter.setEmptyView(R.layout.plugin_driver_empty_view);
        // Read after the adapter exists. A row click listener is installed only when order_code is
        // non-empty.
        orderCode = getActivity().getIntent().getStringExtra("order_code");
        if (!StringUtils.isEmpty(orderCode)){
            driverAdapter.setOnItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if(driverList.size() == 0 || position<0){
                        return;
                    }
                    // Sends the order code together with the tapped row's driver_id.
                    PostRequest<List<String>> post = OkGo.<List<String>>post("https://app.example/public/index.php/api/v1_1_9/carrierDisDriver")
                            .params("order_code", orderCode)
                            .params("driver_id",driverList.get(position).getDriver_id());
                    post.execute(new ApiCallback<List<String>>(getActivity()) {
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
                            // On success, RESULT_OK goes back to whatever started the host
                            // activity, and that activity closes. On error, the screen stays open.
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        }
                    });
                }
            });
        }
        // Set before the autoRefresh below, so the first tryLoadData chooses driver_type from the
        // argument rather than from the empty default.
        parentIndex = getArguments().getString("parentIndx");

        mSwipeRefresh.setEnableRefresh(true);
        mSwipeRefresh.setEnableOverScrollBounce(false);
        mSwipeRefresh.setEnableOverScrollDrag(false);
        mSwipeRefresh.setEnableLoadMore(true);
        // Load-more can fire even when a page does not fill the screen.
        mSwipeRefresh.setEnableLoadMoreWhenContentNotFull(true);
        // a: load the next page, b: reload from the first page
        mSwipeRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageIndex++;
                tryLoadData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageIndex = 1;
                // Clears the no-more-data state so load-more works again after a reload.
                refreshLayout.setNoMoreData(false);
                tryLoadData();
            }
        });
        pageIndex = 1;
        // autoRefresh triggers onRefresh, which makes the first request for page 1.
        if (mSwipeRefresh != null)
            mSwipeRefresh.autoRefresh();

    }

    private void tryLoadData() {
        // driver_type is "2" when parentIndex is "1" and "1" otherwise. For example,
        // newInstance("1") loads type 2 drivers and newInstance("0") loads type 1.
        PostRequest<List<CollectDriverListModel>> post = OkGo.<List<CollectDriverListModel>>post("https://app.example/public/index.php/api/v1_1_9/inDriverList")
                .params("page", pageIndex)
                .params("pageSize", "15")
                .params("driver_type", parentIndex.equals("1")?"2":"1");
        post.execute(new ApiCallback<List<CollectDriverListModel>>(getActivity(), false) {
            @Override
            public void onStart(Request<List<CollectDriverListModel>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onError(Response<List<CollectDriverListModel>> response) {
                super.onError(response);
                if (driverAdapter != null) {
                    // Goes back to the last page shown, so the next attempt asks for the page
                    // after it.
                    pageIndex = loadedPage;
                    // Both animations end as failed; pageIndex has already returned to the last
                    // page shown.
                    mSwipeRefresh.finishLoadMore(false);
                    mSwipeRefresh.finishRefresh(false);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes the refresh header immediately after every request, successful or not.
                mSwipeRefresh.finishRefresh(0);
                hideLoading();
            }

            @Override
            public void onSuccess(Response<List<CollectDriverListModel>> response) {


                if (driverAdapter != null) {

                    firstLoad = false;
                    // A page 1 result replaces the list. Load-more stays enabled only if that page
                    // had rows.
                    if (pageIndex == 1) {
                        if (response.body().size() > 0)
                            mSwipeRefresh.setEnableLoadMore(true);
                        else
                            mSwipeRefresh.setEnableLoadMore(false);
                        driverList.clear();
                        driverAdapter.notifyDataSetChanged();
                    }
                    driverAdapter.addData(response.body());
                    // An empty page ends loading. On a later page pageIndex steps back: if page 3
                    // is empty, pageIndex returns to 2, so loadedPage records 2 and the next
                    // load-more asks for 3 again.
                    if (response.body().size() == 0) {
                        mSwipeRefresh.finishLoadMoreWithNoMoreData();
                        if (pageIndex == 1) {
                        } else {
                            pageIndex--;
                        }
                    } else {
                        mSwipeRefresh.finishLoadMore();
                    }
                    // Saved after any step-back so onError has a page to return to.
                    loadedPage = pageIndex;
                }
            }
        });
    }

    /**
     * Stores str under "parentIndx", which initViews reads back into parentIndex.
     */
    public static DriverListFragment newInstance(String str) {
        Bundle sss = new Bundle();
        DriverListFragment juliFragment = new DriverListFragment();
        sss.putString("parentIndx", str);
        juliFragment.setArguments(sss);
        return juliFragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Once the first page has loaded, becoming visible reloads page 1; before that, the
        // autoRefresh in initViews does the first load. The null check covers calls made before
        // the views are bound.
        if (!firstLoad && isVisibleToUser) {
            pageIndex = 1;
            if (mSwipeRefresh != null)
                mSwipeRefresh.autoRefresh();
        }
    }

    private void handleParent(String value) {
    }
}
