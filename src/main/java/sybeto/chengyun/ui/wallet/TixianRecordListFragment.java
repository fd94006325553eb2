/*
 * Shows one withdrawal type's records as a paged list, loaded by a POST with withdraw_type, a page
 * size of 15 and the page number. The SmartRefreshLayout's pull-to-refresh and load-more callbacks
 * set the shared page counter and call tryLoadData. The response then replaces or extends
 * tixianList through the adapter, and page and loadedPage are adjusted. A reload is also triggered
 * when the tab becomes visible again, or when an OrderRefEvent names this tab's type, but only
 * after the first successful load.
 */
package sybeto.chengyun.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.http.ApiCallback;
import cn.lansabex.core.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sybeto.chengyun.R;
import sybeto.chengyun.base.BaseFragment;
import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.model.OrderRefEvent;
import sybeto.chengyun.model.TixianModel;
import sybeto.chengyun.ui.main.order.OrderDetailsActivity;

/**
 * 提现记录列表
 */
public class TixianRecordListFragment extends BaseFragment {

    @BindView(R.id.order_list_recycler)
    RecyclerView mOrderListRecycler;
    /**
     * Backing list handed to the adapter; it is cleared when page 1 arrives, and later pages are
     * appended to it.
     */
    List<TixianModel> tixianList = new ArrayList<>();
    @BindView(R.id.mSwipeRefresh)
    SmartRefreshLayout mSwipeRefresh;
    /**
     * Set in initViews to the "index" argument plus one, so tab index 0 requests withdraw_type 1.
     */
    private int withdrawType = 1;
    /**
     * Becomes false on the first successful response; until then, visibility changes and
     * OrderRefEvents do not start a refresh.
     */
    boolean firstLoad = true;
    /**
     * One-based page sent with the request; load-more increments it before calling tryLoadData,
     * and refresh resets it to 1.
     */
    private int page = 1;
    /** The last page shown, which a failed request goes back to. */
    private int loadedPage;

    /**
     * Starts the order details screen for a result under ORDER_DETAIL_REQUEST_CODE, passing "list"
     * as the origin.
     */
    private void openOrderDetails(String orderCode, String isEnt) {
        Intent intent = new Intent(getContext(), OrderDetailsActivity.class);
        intent.putExtra("order_code", orderCode);
        intent.putExtra("from", "list");
        intent.putExtra("is_ent", isEnt);
        startActivityForResult(intent, ORDER_DETAIL_REQUEST_CODE);
    }

    private static final int ORDER_DETAIL_REQUEST_CODE = 22;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void loadData2() {

    }

    BaseQuickAdapter<TixianModel, BaseViewHolder> adapter;

    @Override
    public void initViews() {

        // Paired with the unregister in onDestroyView, so onOrderRefresh only receives events
        // while the view exists.
        EventBus.getDefault().register(this);
        mOrderListRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BaseQuickAdapter<TixianModel, BaseViewHolder>(R.layout.tixian_record_item, tixianList) {

            @Override
            protected void convert(BaseViewHolder helper, TixianModel item) {
                TextView title = helper.getView(R.id.statement_title);
                // Method "1" is a bank card, "2" WeChat and "3" Alipay; any other value leaves the
                // title text as it was.
                if (item.getMethod().equals("1")) {
                    // Needs at least four characters before taking the last four, so the substring
                    // start is never negative; "62220212345678" shows "5678".
                    if (!StringUtils.isEmpty(item.getBank_card()) && item.getBank_card().length() > 3) {
                        title.setText("提现至银行卡（尾号" + item.getBank_card().substring((item.getBank_card().length() - 4)) + "）");
                    } else {
                        title.setText("提现至银行卡（尾号" + item.getBank_card() + "）");
                    }
                } else if (item.getMethod().equals("2")) {
                    title.setText("提现至微信");
                } else if (item.getMethod().equals("3")) {
                    title.setText("提现至支付宝");
                }

                ((TextView) helper.getView(R.id.statement_money)).setText(item.getMoney() + "元");
                ((TextView) helper.getView(R.id.statement_time)).setText(StringUtils.formatTime(item.getCreate_time()));

            }
        };


        // Binds to the RecyclerView before setEmptyView so the empty layout has a parent to be
        // inflated into.
        adapter.bindToRecyclerView(mOrderListRecycler);
        adapter.setEmptyView(R.layout.empty_view);
        withdrawType = getArguments().getInt("index") + 1;

        mSwipeRefresh.setEnableRefresh(true);
        mSwipeRefresh.setEnableOverScrollBounce(false);
        mSwipeRefresh.setEnableOverScrollDrag(false);
        mSwipeRefresh.setEnableLoadMore(true);
        // Lets load-more fire even when the first page does not fill the screen.
        mSwipeRefresh.setEnableLoadMoreWhenContentNotFull(true);
        mSwipeRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                page++;
                tryLoadData();
            }

            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // Clearing the no-more-data flag lets load-more work again after an earlier empty
                // page ended it.
                page = 1;
                refreshlayout.setNoMoreData(false);
                tryLoadData();
            }
        });
        page = 1;
        if (mSwipeRefresh != null) {
            // The first load: autoRefresh calls onRefresh, which requests page 1.
            mSwipeRefresh.autoRefresh();
        }
    }

    private void tryLoadData() {
        OkGo.<List<TixianModel>>post("https://app.example/public/index.php/cyapi/v1_1_9/withdrawList")
                .params("withdraw_type", withdrawType)
                .params("pageSize", "15")
                .params("page", page)
                .execute(new ApiCallback<List<TixianModel>>(getActivity(), false) {

                    @Override
                    public void onStart(Request<List<TixianModel>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onError(Response<List<TixianModel>> response) {
                        super.onError(response);
                        if (mSwipeRefresh != null) {
                            // Go back to the last page shown, so the next load-more asks for the
                            // page after it.
                            page = loadedPage;
                            // Passing false ends both the load-more and refresh animations as
                            // failed; page has already been rolled back above.
                            mSwipeRefresh.finishLoadMore(false);
                            mSwipeRefresh.finishRefresh(false);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (mSwipeRefresh != null) {
                            // Runs after both success and error, closing the refresh header with
                            // no delay.
                            mSwipeRefresh.finishRefresh(0);
                        }
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(Response<List<TixianModel>> response) {
                        if (mSwipeRefresh != null) {
                            firstLoad = false;
                            // Page 1 replaces the list. An empty first page also turns load-more
                            // off until a later first page has items.
                            if (page == 1) {
                                if (response.body().size() <= 0) {
                                    mSwipeRefresh.setEnableLoadMore(false);
                                } else {
                                    mSwipeRefresh.setEnableLoadMore(true);
                                }
                                tixianList.clear();
                                adapter.notifyDataSetChanged();
                            }
                            adapter.addData(response.body());
                            // An empty page ends paging and undoes the increment: if page 3 comes
                            // back empty, page returns to 2, so loadedPage records 2.
                            if (response.body().size() == 0) {
                                mSwipeRefresh.finishLoadMoreWithNoMoreData();
                                if (page != 1)
                                    page--;
                            } else {
                                mSwipeRefresh.finishLoadMore();
                            }
                            loadedPage = page;
                        }
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_list;
    }

    /**
     * The index becomes the "index" argument, read in initViews to pick the withdrawal type.
     */
    public static TixianRecordListFragment newInstance(int index) {
        Bundle args = new Bundle();
        TixianRecordListFragment fragment = new TixianRecordListFragment();
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // After the first load, each time the tab is shown again it reloads from page 1.
        if (!firstLoad && isVisibleToUser) {
            page = 1;
            if (mSwipeRefresh != null) {
                mSwipeRefresh.autoRefresh();
            }
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderRefresh(OrderRefEvent event) {
        if (firstLoad) {
            return;
        }
        // The event's index uses the same zero-based tab numbering as newInstance, so adding one
        // matches it to withdrawType.
        if (event.getIndex() + 1 == withdrawType) {//是当前类型
            if (mSwipeRefresh != null) {
                mSwipeRefresh.autoRefresh();
            }
        }
    }

}
