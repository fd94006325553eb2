/*
 * Shows a paged list of driver invitations from the inDriverHistory endpoint, fifteen per page.
 * initViews builds the adapter and the pull-to-refresh layout, then calls autoRefresh. Its refresh
 * callback sets page 1 and calls loadInvitations, while load-more raises pageIndex first. The
 * listeners and the request callback share pageIndex and loadedPage: a success records the page
 * shown and a failure restores it. Page 1 results replace the list and later pages append to it.
 */
package sybeto.chengyun.ui.newtype.plugin_driver;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.lansabex.core.http.ApiCallback;
import cn.lansabex.core.utils.ItemClickListener;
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

import java.util.ArrayList;
import java.util.List;

import sybeto.chengyun.R;
import sybeto.chengyun.base.BaseActivity;
import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.ui.newtype.plugin_driver.common.DriverImageLoader;
import sybeto.chengyun.ui.newtype.plugin_driver.model.CollectDriverListModel;

/**
 * Describe:司机邀请记录页面
 */
public class DriverInviteActivity extends BaseActivity {

    @BindView(R.id.invoice_list_recycler)
    RecyclerView mOrderListRecycler;
    @BindView(R.id.mSwipeRefresh)
    SmartRefreshLayout mSwipeRefresh;
    private String keyword = "";
    BaseQuickAdapter<CollectDriverListModel, BaseViewHolder> inviteAdapter;

    List<CollectDriverListModel> driverList = new ArrayList<>();
    boolean firstLoad = true;
    /**
     * The page the next request asks for. It starts at 1 and is changed by the refresh and
     * load-more listeners and by the request callbacks.
     */
    private int pageIndex = 1;
    /** The last page shown, which a failed request goes back to. */
    private int loadedPage;
    @Override
    public int getLayoutId() {
        return R.layout.driverinvite_list;
    }

    @Override
    public void initViews() {
        showCenterText().setText("邀请记录");
        mOrderListRecycler.setLayoutManager(new LinearLayoutManager(context));
        // The adapter is backed directly by driverList, so clearing that list or adding to it
        // through the adapter changes the rows shown.
        inviteAdapter = new BaseQuickAdapter<CollectDriverListModel, BaseViewHolder>(R.layout.driver_invite_item, driverList) {
            @Override
            protected void convert(BaseViewHolder holder, CollectDriverListModel item) {
                DriverImageLoader.loadCircleImage(context, item.getAvatar(), holder.getView(R.id.head));
                holder.setText(R.id.time, StringUtils.formatDate(item.getCreate_time()));
                // Status "0" shows as inviting, "1" as agreed, and any other value as refused.
                // equals is called on the status, so each item needs a non-null status.
                if(item.getStatus().equals("0")){
                    holder.setText(R.id.sta, "邀请中");
                }else if(item.getStatus().equals("1")){
                    holder.setText(R.id.sta, "已同意");
                }else{
                    holder.setText(R.id.sta, "已拒绝");
                }
                holder.setText(R.id.chepai, item.getMobile());
                // Type "1" appends a favourite-driver label to the name; every other type is
                // labelled as an internal driver.
                if(item.getType().equals("1")){
                    holder.setText(R.id.name, item.getName()+"（收藏司机）");
                }else{
                    holder.setText(R.id.name, item.getName()+"（内部司机）");
                }

            }
        };
        inviteAdapter.bindToRecyclerView(mOrderListRecycler);
        inviteAdapter.setEmptyView(R.layout.empty_view);
        inviteAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if(driverList.size() == 0 || position<0){
                    return;
                }

            }
        });
        mSwipeRefresh.setEnableRefresh(true);
        mSwipeRefresh.setEnableOverScrollBounce(false);
        mSwipeRefresh.setEnableOverScrollDrag(false);
        mSwipeRefresh.setEnableLoadMore(true);
        // Load-more can fire even when the first page does not fill the screen, so a short list
        // can still trigger a page 2 request.
        mSwipeRefresh.setEnableLoadMoreWhenContentNotFull(true);
        // a: load the next page, b: reload from the first page
        mSwipeRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageIndex++;
                loadInvitations();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageIndex = 1;
                // Clears any earlier no-more-data state so load-more works again after a refresh.
                refreshLayout.setNoMoreData(false);
                loadInvitations();
            }
        });
        pageIndex = 1;
        // autoRefresh runs the onRefresh callback above, which performs the first load.
        if (mSwipeRefresh != null)
            mSwipeRefresh.autoRefresh();


    }
    private void loadInvitations() {
        // Sends the page number and a fixed page size of 15; the body arrives as a list of
        // CollectDriverListModel.
        PostRequest<List<CollectDriverListModel>> post = OkGo.<List<CollectDriverListModel>>post("https://app.example/public/index.php/api/v1_1_9/inDriverHistory")
                .params("page", pageIndex)
                .params("pageSize", "15");
        post.execute(new ApiCallback<List<CollectDriverListModel>>(context, false) {
            @Override
            public void onStart(Request<List<CollectDriverListModel>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onError(Response<List<CollectDriverListModel>> response) {
                super.onError(response);
                if (inviteAdapter != null) {
                    // Goes back to the last page shown, so the next attempt asks for the page
                    // after it.
                    pageIndex = loadedPage;
                    // Passing false ends both the load-more and the refresh animation as failed.
                    mSwipeRefresh.finishLoadMore(false);
                    mSwipeRefresh.finishRefresh(false);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // finishRefresh(0) closes the refresh header with no delay after every request,
                // whether it succeeded or failed.
                mSwipeRefresh.finishRefresh(0);
                hideLoading();
            }

            @Override
            public void onSuccess(Response<List<CollectDriverListModel>> response) {


                if (inviteAdapter != null) {

                    firstLoad = false;
                    // Page 1 is a full reload. Load-more stays enabled only if the page returned
                    // rows, and the old rows are dropped before the new ones are added.
                    if (pageIndex == 1) {
                        if (response.body().size() > 0)
                            mSwipeRefresh.setEnableLoadMore(true);
                        else
                            mSwipeRefresh.setEnableLoadMore(false);
                        driverList.clear();
                        inviteAdapter.notifyDataSetChanged();
                    }
                    inviteAdapter.addData(response.body());
                    // An empty page marks the end of the data. On a later page pageIndex steps
                    // back: if page 4 comes back empty, pageIndex returns to 3, loadedPage records
                    // 3, and the next load-more asks for 4 again.
                    if (response.body().size() == 0) {
                        mSwipeRefresh.finishLoadMoreWithNoMoreData();
                        if (pageIndex == 1) {
                        } else {
                            pageIndex--;
                        }
                    } else {
                        mSwipeRefresh.finishLoadMore();
                    }
                    // Recorded after any step-back, so onError can restore it.
                    loadedPage = pageIndex;
                }
            }
        });
    }
    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
