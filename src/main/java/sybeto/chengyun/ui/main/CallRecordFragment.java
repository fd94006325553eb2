/*
 * Shows call records in a pull-to-refresh list, posting a request with OkGo and merging the
 * returned records into the list the adapter displays. initViews sets up the title bar, the
 * RecyclerView with its adapter and empty view, and the refresh layout, then starts the first
 * load. pageNumber is shared between the refresh and load-more listeners and the request
 * callbacks: refresh resets it to 1, load-more raises it, and the callbacks lower it again after a
 * failure or an empty later page. The view binding can clear mSwipeRefresh, so every callback
 * checks it for null before touching the list or the layout.
 */
package sybeto.chengyun.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.http.ApiCallback;
import cn.lansabex.core.utils.ItemClickListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import sybeto.chengyun.R;
import sybeto.chengyun.adapter.CallRecordAdapter;
import sybeto.chengyun.base.BaseFragment;
import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.model.CallRecordModel;

/**
 * 通话记录列表
 */

public class CallRecordFragment extends BaseFragment {

    /**
     * Set by CallRecordFragment_ViewBinding and set back to null by its unbind.
     */
    @BindView(R.id.mSwipeRefresh)
    SmartRefreshLayout mSwipeRefresh;
    RecyclerView recyclerView;
    CallRecordAdapter adapter;
    /**
     * This list instance is given to the adapter in initViews, so clearing it here also empties
     * what the adapter was built with.
     */
    List<CallRecordModel> records = new ArrayList<>();
    /**
     * Page the current response belongs to, starting at 1.
     */
    private int pageNumber = 1;

    public static CallRecordFragment newInstance() {
        Bundle data = new Bundle();
        CallRecordFragment fragment = new CallRecordFragment();
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_plat_order;
    }


    /**
     * Returns null whenever the binding has not set the layout or unbind has cleared it.
     */
    public SmartRefreshLayout buildCropOptions() {
        return mSwipeRefresh;
    }

    @Override
    public void initViews() {
        // Hides the header's left icon and shows the centre title instead.
        rootView.findViewById(R.id.left_img).setVisibility(View.GONE);
        TextView textView = rootView.findViewById(R.id.center_txt);
        textView.setVisibility(View.VISIBLE);
        textView.setText("通话记录");
        recyclerView = rootView.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CallRecordAdapter(getActivity(), records);
        adapter.bindToRecyclerView(recyclerView);
        View emptyView = View.inflate(getContext(), R.layout.empty_view, null);
        adapter.setEmptyView(emptyView);
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClicked(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        mSwipeRefresh.setEnableScrollContentWhenLoaded(true);
        mSwipeRefresh.setEnableOverScrollDrag(false);
        mSwipeRefresh.setEnableOverScrollBounce(false);
        mSwipeRefresh.setEnableRefresh(true);
        // Load more is off, so the load-more listener below runs only if load more is enabled
        // again elsewhere.
        mSwipeRefresh.setEnableLoadMore(false);
        mSwipeRefresh.setEnableLoadMoreWhenContentNotFull(true);
        //加载更多
        mSwipeRefresh.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNumber++;
                loadRecords();
            }
        });
        //刷新
        mSwipeRefresh.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Rows are cleared and the adapter notified before the request, so stale rows
                // vanish at once; the reset to 1 makes onSuccess treat the reply as a first page.
                records.clear();
                adapter.notifyDataSetChanged();
                pageNumber = 1;
                loadRecords();
            }
        });
        loadRecords();
    }

    /**
     * autoRefresh plays the refresh animation and also fires the refresh listener above, so the
     * list is cleared and reloaded from page one.
     */
    public void stopRefresh() {
        if (mSwipeRefresh != null) {
            mSwipeRefresh.autoRefresh();
        }
    }

    /**
     * The post carries no parameters, so pageNumber only decides how the reply is merged, not what
     * is requested.
     */
    public void loadRecords() {
        OkGo.<List<CallRecordModel>>post("https://api.example/public/index.php/cyapi/v1_1_9/callRecordsList")
                .execute(new ApiCallback<List<CallRecordModel>>(getContext(), false) {
                    @Override
                    public void onStart(Request<List<CallRecordModel>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (mSwipeRefresh != null) {
                            // Runs after both success and failure, closing the refresh header with
                            // no delay.
                            mSwipeRefresh.finishRefresh(0);
                        }
                    }

                    @Override
                    public void onError(Response<List<CallRecordModel>> response) {
                        super.onError(response);
                        if (mSwipeRefresh != null) {
                            //请求失败，页码回退
                            pageNumber = pageNumber - 1;
                            mSwipeRefresh.finishLoadMore(false);
                        }
                    }

                    @Override
                    public void onSuccess(Response<List<CallRecordModel>> response) {
                        if (mSwipeRefresh != null) {
                            // A first page replaces the old rows and clears any earlier
                            // no-more-data state so load more can run again.
                            if (pageNumber == 1) {
                                records.clear();
                                mSwipeRefresh.setNoMoreData(false);
                            }
                            adapter.addData(response.body());
                            adapter.notifyDataSetChanged();
                            //没有更多数据，页码回退
                            if (response.body().size() == 0) {
                                if (pageNumber != 1) {
                                    mSwipeRefresh.finishLoadMoreWithNoMoreData();
                                    pageNumber = pageNumber - 1;
                                }
                            }
                            // Closes the load-more footer after every successful reply.
                            mSwipeRefresh.finishLoadMore();
                        }
                    }
                });
    }

    @Override
    protected void loadData2() {
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


}
