/*
 * Shows one tab's orders as a paged list with pull-to-refresh and load-more. Each request posts
 * list_type, a page size of 5 and the page number. The endpoint depends on the stored user type.
 * Refresh resets page to 1 and replaces the list. Load-more increments page and appends.
 * loadedPage lets a failed request roll page back. Tapping an item opens the order detail screen.
 * Returning from that screen reloads from page 1. A reload on visibility happens only after the
 * first successful load.
 */
package sybeto.chengyun.ui.main.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.http.ApiCallback;
import cn.lansabex.core.utils.ClickUtil;
import cn.lansabex.core.utils.ItemClickListener;
import cn.lansabex.core.utils.SpUtils;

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

import sybeto.chengyun.R;
import sybeto.chengyun.base.BaseFragment;
import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.model.MyOrderModel;
import sybeto.chengyun.utils.CommonUtils;

public class OrderListFragment extends BaseFragment {
    /**
     * Checked in onActivityResult. Any result code returned for this request triggers a reload.
     */
    private static final int REQUEST_CODE_DETAIL = 0x16;
    @BindView(R.id.order_list_recycler)
    RecyclerView mOrderListRecycler;
    @BindView(R.id.mSwipeRefresh)
    SmartRefreshLayout mSwipeRefresh;
    /**
     * The default is overwritten in initViews with the tab index plus 1.
     */
    private int listType = 1;
    /**
     * The next page to request, counted from 1. Load-more increments it before the request; an
     * empty page or an error moves it back.
     */
    private int page = 1;
    /** The last page shown, which a failed request goes back to. */
    private int loadedPage;
    BaseQuickAdapter<MyOrderModel, BaseViewHolder> adapter;

    /**
     * The adapter is constructed over this list. onSuccess clears it directly, and the click
     * handler reads it by position.
     */
    List<MyOrderModel> orders=new ArrayList<>();

    /**
     * Stays true until the first successful response. Until then, setUserVisibleHint does not
     * reload.
     */
    boolean pendingLoad = true;
    /**
     * Read once in initViews and used by loadOrders to pick the endpoint. Item binding rereads the
     * stored value instead.
     */
    int userType;

    /**
     * listType is the tab position, 0 to 3, stored under "index".
     */
    public static OrderListFragment newInstance(int listType) {
        Bundle args = new Bundle();
        OrderListFragment fragment = new OrderListFragment();
        args.putInt("index", listType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Started for a result so that coming back from the detail screen runs onActivityResult and
     * reloads the list.
     */
    private void openOrderDetail(String orderId, String isEnt) {
        Intent intent;
        intent = new Intent(getContext(), OrderDetailsActivity.class);
        intent.putExtra("order_code", orderId);
        intent.putExtra("from", "list");
        intent.putExtra("is_ent", isEnt);
        startActivityForResult(intent, REQUEST_CODE_DETAIL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code and data are ignored, so even a cancelled detail screen reloads from
        // page 1.
        if (requestCode == REQUEST_CODE_DETAIL) {
            page = 1;
            tryLoadData();
        }
    }

    @Override
    public void initViews() {
        // Defaults to 1 when nothing is stored. The cast assumes the value was saved as an
        // Integer.
        userType = (Integer) SpUtils.get(getActivity(), "user_type", 1);
        mOrderListRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BaseQuickAdapter<MyOrderModel, BaseViewHolder>(R.layout.item_my_order, orders) {

            @Override
            protected void convert(BaseViewHolder helper, MyOrderModel item) {
                bindOrderItem(helper, item);
            }

            // Fills one row from its order. Every view's visibility is set explicitly because
            // recycled rows keep the state of earlier items.
            protected void bindOrderItem(BaseViewHolder holder, MyOrderModel item) {
                TextView cityStart = (TextView) holder.getView(R.id.start_city);
                TextView cityEnd = (TextView) holder.getView(R.id.end_city);
                TextView addressStart = (TextView) holder.getView(R.id.start_address);
                TextView addressEnd = (TextView) holder.getView(R.id.end_address);
                cityStart.setText(item.getSend_add());
                cityEnd.setText(item.getEnd_add());
                addressStart.setText(item.getSend_address());
                addressEnd.setText(item.getEnd_address());


                TextView duo = (TextView) holder.getView(R.id.is_duo);
                // Only "1" shows the multi marker; any other value hides it.
                if (!item.getIs_more().equals("1")) {
                    duo.setVisibility(View.GONE);
                } else {
                    duo.setVisibility(View.VISIBLE);
                }


                // For user type 1, an order whose is_carr is "1" hides the price, unit and payment
                // label and shows the iv_qiyedan icon. Every other case does the reverse.
                if ((int) SpUtils.get(mContext, "user_type", 1) == 1) {
                    if (item.getIs_carr().equals("1")) {
                        holder.setVisible(R.id.order_list_price, false);
                        holder.setVisible(R.id.danwei, false);
                        holder.setVisible(R.id.weizhifu, false);
                        holder.setVisible(R.id.iv_qiyedan, true);
                    } else {
                        holder.setVisible(R.id.order_list_price, true);
                        holder.setVisible(R.id.danwei, true);
                        holder.setVisible(R.id.weizhifu, true);
                        holder.setVisible(R.id.iv_qiyedan, false);

                    }
                } else {
                    holder.setVisible(R.id.order_list_price, true);
                    holder.setVisible(R.id.danwei, true);
                    holder.setVisible(R.id.weizhifu, true);
                    holder.setVisible(R.id.iv_qiyedan, false);

                }


                TextView orderTime = (TextView) holder.getView(R.id.order_time);
                orderTime.setText(item.getCreate_time());
                FrameLayout status_fl = (FrameLayout) holder.getView(R.id.status_fl);
                TextView status_fg = (TextView) holder.getView(R.id.status_fg);
                status_fl.setVisibility(View.VISIBLE);
                status_fg.setText(CommonUtils.orderStatusText(item.getStatus()));
                // Picks the status frame background from the status code. Codes not listed hide
                // the frame: status 100, for example, falls to default and is hidden, even though
                // its text was already set.
                switch (item.getStatus()) {
                    case 10:
                        status_fl.setBackgroundResource(R.drawable.ic_kuaiyun_status_pic_purple);
                        break;
                    case 30:
                    case 40:
                        status_fl.setBackgroundResource(R.drawable.ic_kuaiyun_status_pic_meihong);
                        break;
                    case 60:
                    case 70:
                        status_fl.setBackgroundResource(R.drawable.ic_kuaiyun_status_pic_daizhuang);

                        break;
                    case 50:
                        status_fl.setBackgroundResource(R.drawable.ic_kuaiyun_status_pic_yun);

                        break;
                    case 20:
                    case 80:
                    case 90:
                    case 110:
                    case 120:
                        status_fl.setBackgroundResource(R.drawable.ic_kuaiyun_status_pic_daijie);
                        break;
                    default:
                        status_fl.setVisibility(View.GONE);
                        break;

                }


                TextView orderPrice = (TextView) holder.getView(R.id.order_list_price);
                orderPrice.setText(item.getAmount());


                // The constant is on the left, so a null pay_status falls through to the last
                // branch. Anything other than "0" or "1" shows the in-progress label.
                if ("0".equals(item.getPay_status())) {
                    holder.setText(R.id.weizhifu, "(未支付)");
                } else if ("1".equals(item.getPay_status())) {
                    holder.setText(R.id.weizhifu, "(已支付)");
                } else {
                    holder.setText(R.id.weizhifu, "(支付中)");
                }
                TextView orderCode = (TextView) holder.getView(R.id.order_id);
                orderCode.setText("订单号：" + "#" + item.getOrder_code());

            }
        };
        // The empty layout is inflated against the RecyclerView bound here, so this call must come
        // before setEmptyView.
        adapter.bindToRecyclerView(mOrderListRecycler);
        adapter.setEmptyView(R.layout.empty_view);

        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
                // Ignores clicks while the list is empty or when the position is negative.
                if (orders.size() == 0 || position < 0) return;
                openOrderDetail(orders.get(position).getOrder_code(), orders.get(position).getIs_ent());
            }
        });

        // the server's list_type is the tab index counted from 1
        this.listType = getArguments().getInt("index") + 1;
        mSwipeRefresh.setEnableRefresh(true);
        mSwipeRefresh.setEnableOverScrollBounce(false);
        mSwipeRefresh.setEnableOverScrollDrag(false);
        mSwipeRefresh.setEnableLoadMore(true);
        // Load-more can fire even when the first page does not fill the screen. With a page size
        // of 5, that case is common.
        mSwipeRefresh.setEnableLoadMoreWhenContentNotFull(true);
        mSwipeRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Increments before requesting. If the request fails, onError restores page from
                // loadedPage.
                page++;
                loadOrders();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                // Clears an earlier no-more-data state so that load-more works again after a
                // refresh.
                refreshLayout.setNoMoreData(false);
                loadOrders();
            }
        });
        page = 1;
        // Triggers onRefresh, which makes the first request.
        mSwipeRefresh.autoRefresh();
    }

    /**
     * Calls within 300 ms of the previous one return early. Otherwise it scrolls to the top and
     * posts autoRefresh 200 ms later. That refresh runs onRefresh, which requests page 1 and
     * replaces the list.
     */
    public void tryLoadData() {
        if (ClickUtil.isFastClick(mSwipeRefresh, 300L)) return;
        page = 1;
        if (mSwipeRefresh != null) {
            mOrderListRecycler.scrollToPosition(0);
            mSwipeRefresh.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefresh.autoRefresh();
                }
            }, 200);
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    public void loadOrders() {
        // User type 1 uses the order-list endpoint; any other value uses the carrier order-list
        // endpoint.
        String url = userType == 1 ?
                "https://app.example/public/index.php/cyapi/v1_1_9/orderList" :
                "https://app.example/public/index.php/cyapi/v1_1_9/carrierOrderList";

        // The page size is fixed at 5. The page number sent is whatever page holds at the moment
        // the request is made.
        OkGo.<List<MyOrderModel>>post(url)
                .params("list_type", listType)
                .params("pageSize", "5")
                .params("page", page)
                .execute(new ApiCallback<List<MyOrderModel>>(getActivity(), false) {
                    @Override
                    public void onStart(Request<List<MyOrderModel>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    // Goes back to the last page shown, so the next load-more asks for the page
                    // after it.
                    @Override
                    public void onError(Response<List<MyOrderModel>> response) {
                        super.onError(response);
                        if (adapter != null) {
                            // Example: page 3 is shown, load-more bumps page to 4, and the request
                            // fails, so page returns to 3. Before any success, loadedPage is 0,
                            // and the next load-more asks for page 1.
                            page = loadedPage;
                            mSwipeRefresh.finishLoadMore(false);
                            mSwipeRefresh.finishRefresh(false);
                        }

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after success and after error alike, and closes the refresh header
                        // at once. The load-more footer is closed in onSuccess and onError
                        // instead.
                        mSwipeRefresh.finishRefresh(0);

                    }

                    @Override
                    public void onSuccess(Response<List<MyOrderModel>> response) {
                        if (adapter != null) {
                            pendingLoad = false;
                            // A first page replaces the list. Load-more stays enabled only if that
                            // page had items.
                            if (page == 1) {
                                if (response.body().size() <= 0) {
                                    mSwipeRefresh.setEnableLoadMore(false);
                                } else {
                                    mSwipeRefresh.setEnableLoadMore(true);
                                }
                                orders.clear();
                                adapter.notifyDataSetChanged();
                            }
                            adapter.addData(response.body());
                            // An empty page marks the end of the data and is not counted. Example:
                            // page 4 comes back empty, so page drops to 3 and loadedPage becomes
                            // 3. On page 1, page stays at 1.
                            if (response.body().size() == 0) {
                                mSwipeRefresh.finishLoadMoreWithNoMoreData();
                                if (page != 1) {
                                    page--;
                                }
                            } else {
                                // A short but non-empty page still finishes normally. The next
                                // load-more asks for the following page and ends the list when
                                // that page is empty.
                                mSwipeRefresh.finishLoadMore();
                            }
                            // Recorded after any rollback, so onError restores the last page that
                            // actually held data.
                            loadedPage = page;
                        }
                    }
                });
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads only after the first success and only when the fragment becomes visible. The
        // first load comes from autoRefresh in initViews.
        if (!pendingLoad) {
            if (isVisibleToUser) {
                page = 1;
                tryLoadData();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_list;
    }

    @Override
    protected void loadData2() {

    }
}
