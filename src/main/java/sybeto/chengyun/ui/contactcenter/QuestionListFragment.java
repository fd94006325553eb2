/*
 * Shows a paged list of the user's feedback questions for one tab, loaded by POST 15 rows per
 * page, and opens a detail screen when a row is tapped. Pull-to-refresh sets page to 1 and
 * replaces the rows; load-more increments page and appends. page and loadedPage are shared by the
 * listeners and the request callback, and a failure rolls page back to loadedPage so the same page
 * is asked for again. loadData2 picks the search status from the tab index and starts the first
 * refresh. Later refreshes come from the filter dialog or from the fragment becoming visible again
 * after a successful load.
 */
package sybeto.chengyun.ui.contactcenter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import butterknife.BindView;

import cn.lansabex.core.http.ApiCallback;
import cn.lansabex.core.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import sybeto.chengyun.R;
import sybeto.chengyun.base.BaseFragment;
import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.model.QuestionListItemModel;
import sybeto.chengyun.utils.OrderFilterDialog;

public class QuestionListFragment extends BaseFragment {

    @BindView(R.id.rv_orderlist)
    RecyclerView rvMessage;
    @BindView(R.id.rf_orderlist)
    SmartRefreshLayout rfMessage;
    public static final String EXTRA_TYPE = "extra_type";
    public static final String EXTRA_ORDER_CODE = "extra_order_code";
    public static final String EXTRA_DRIVER_ID = "extra_driver_id";
    private QuestionListAdapter adapter;
    /**
     * Sent as search_status; loadData2 sets it to 0 for tab 0 and 1 for tab 1, and any other tab
     * index keeps the previous value.
     */
    private int searchStatus = 0;
    /**
     * Read from the "index" argument; it decides which analytics event a tap sends and which of
     * two row views bindItem shows.
     */
    private int tabIndex = 0;
    /**
     * The adapter is built on this list, so position in the click listener indexes it directly,
     * and clearing it on a page-1 result clears the rows on screen.
     */
    private List<QuestionListItemModel> items = new ArrayList<>();
    /**
     * One-based page number sent with each request; load-more raises it before the request and
     * refresh resets it to 1.
     */
    private int page = 1;
    /** The last page shown, which a failed request goes back to. */
    private int loadedPage;
    private PopupWindow popupWindow;
    private String orderCode;

    /**
     * Stores the tab index and two other values as arguments; initViews and loadData2 read the
     * "index" value back to choose the tab.
     */
    public static QuestionListFragment newInstance(int type, int index, boolean isCertification) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("index", index);
        args.putBoolean("isMy", isCertification);

        QuestionListFragment fragment = new QuestionListFragment();
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public int getLayoutId() {
        return (R.layout.plugin_certification_fragment);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }


    /**
     * Wires the list, the adapter and both refresh listeners; the first request is not sent here
     * but by loadData2 through autoRefresh.
     */
    @Override
    public void initViews() {
        tabIndex = getArguments().getInt("index");
        rvMessage.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new QuestionListAdapter(R.layout.plugin_certification_list_item_layout, items);
        adapter.bindToRecyclerView(rvMessage);
        View emptyView = View.inflate(getActivity(), R.layout.empty_view, null);
        adapter.setEmptyView(emptyView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                intent.setClass(getContext(), QuestionDetailActivity.class);
                // Passes the tapped row model itself to the detail screen, cast to Serializable
                // for the intent extra.
                intent.putExtra(QuestionDetailActivity.EXTRA_QUES,(Serializable)items.get(position));
                startActivity(intent);
                if(tabIndex==0){//当前问题点击量
                    MobclickAgent.onEvent(getContext(),"ongoing_clickrate");
                }
            }
        });
        adapter.openLoadAnimation();
        rfMessage.setEnableLoadMore(true);
        rfMessage.setEnableRefresh(true);
        // A first page that doesn't fill the screen won't set off an automatic request for page 2.
        rfMessage.setEnableLoadMoreWhenContentNotFull(false);
        rfMessage.setEnableOverScrollBounce(true);
        rfMessage.setEnableOverScrollDrag(true);
        rfMessage.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is raised before the request; onError puts it back to loadedPage, and an
                // empty result makes onSuccess lower it again.
                page++;
                if(rfMessage!=null){
                    tryLoadData();
                }
            }
        });
        rfMessage.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clears a no-more-data state left by an earlier empty page, so load-more works
                // again after a refresh.
                refreshLayout.setNoMoreData(false);
                page = 1;
                tryLoadData();
            }
        });
        rvMessage.setAdapter(adapter);
    }

    private OrderFilterDialog dialogHelper = new OrderFilterDialog();
    private HttpParams filterParams = new HttpParams();
    private Dialog dialog;

    /**
     * The dialog object is handed back into the helper so the same instance can be reused on later
     * calls.
     */
    void showFilterDialog(Context context, int filterType) {
        dialog = dialogHelper.showFilterDialog(dialog, filterType, context, new OrderFilterDialog.FilterCallback() {
            @Override
            public void onParamsChanged(HttpParams params) {

            }

            @Override
            public void onConfirm(HttpParams params) {
                // Confirmed filter values are merged into filterParams, which stays attached to
                // every later request, and autoRefresh then reloads from page 1 through onRefresh.
                filterParams.put(params);
                rfMessage.autoRefresh();
            }

            @Override
            public void onCancel() {

            }
        });
    }
    boolean firstLoad = true;

    /**
     * Builds the POST with page, pageSize 15, search_status and any merged filter values; the
     * callback fills the list, moves the refresh footer and updates loadedPage.
     */
    private void tryLoadData() {
        ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post("https://app.example/public/index.php/cyapi/v1_1_9/myfeedback")
                .params("page", page))
                .params("pageSize", 15))
                .params("search_status", searchStatus))
                .params(filterParams))
                .execute(new ApiCallback<List<QuestionListItemModel>>(getActivity(), false) {
                    @Override
                    public void onStart(Request<List<QuestionListItemModel>, ? extends Request> request) {
                        super.onStart(request);
                        if (rfMessage != null) {
                            // Closes the refresh header as soon as the request begins, so only the
                            // footer and the loading indicator stay up while it runs.
                            rfMessage.finishRefresh(0);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (rfMessage != null) {
                            rfMessage.finishRefresh(0);
                        }
                        hideLoading();
                    }

                    @Override
                    public void onError(Response<List<QuestionListItemModel>> response) {
                        super.onError(response);
                        if (rfMessage != null) {
                            // Example: loadedPage is 2, load-more raises page to 3 and the request
                            // fails, so page returns to 2 and the next load-more asks for page 3
                            // again.
                            page = loadedPage;
                            rfMessage.finishLoadMore(false);
                        }
                    }

                    @Override
                    public void onSuccess(Response<List<QuestionListItemModel>> response) {
                        if (rfMessage != null) {
                            firstLoad = false;
                            // A page-1 result replaces the list rather than appending, and
                            // re-enables load-more.
                            if (page == 1) {
                                items.clear();
                                rfMessage.setNoMoreData(false);
                            }
                            adapter.addData(response.body());
                            adapter.notifyDataSetChanged();
                            // Example: page 4 comes back empty, so the footer shows no more data,
                            // page falls back to 3, and loadedPage is then set to 3.
                            if (response.body().size() == 0&&page!=1) {
                                rfMessage.finishLoadMoreWithNoMoreData();
                                page--;
                            }
                            rfMessage.finishLoadMore();
                            // Records the page now on screen so a later failure can roll back to
                            // it.
                            loadedPage = page;
                        }
                    }
                });
    }

    @Override
    public void loadData2() {
        tabIndex = getArguments().getInt("index");
        if (tabIndex == 0) {
            searchStatus = 0;
        } else if (tabIndex == 1) {
            searchStatus = 1;
        }
        page = 1;
        // The rows shown belong to the old filter, so a failure loads page 1 again.
        loadedPage = 0;
        rfMessage.autoRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // firstLoad turns false only in onSuccess, so visibility changes before the first
        // successful load send no request; after it, each return to view reloads page 1.
        if (!firstLoad && isVisibleToUser) {
            page = 1;
            rfMessage.autoRefresh();
        }
    }


    /**
     * Row adapter nested in the fragment so bindItem can read tabIndex.
     */
    class QuestionListAdapter extends BaseQuickAdapter<QuestionListItemModel, BaseViewHolder> {

        public QuestionListAdapter(int layoutResId, @Nullable List<QuestionListItemModel> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, QuestionListItemModel item) {
            bindItem(helper, item);
        }

        protected void bindItem(BaseViewHolder holder, QuestionListItemModel item) {
            // Type codes "1", "2" and "3" each map to a category label; any other value sets no
            // label on the row.
            if (item.getType().equals("1")) {
                holder.setText(R.id.order_status, "基础问题");
            } else if (item.getType().equals("2")) {
                holder.setText(R.id.order_status, "订单问题");
            } else if (item.getType().equals("3")) {
                holder.setText(R.id.order_status, "支付问题");
            }

            // Tab 0 shows R.id.view and hides R.id.ll; every other tab does the reverse.
            if(tabIndex==0){
                holder.setVisible(R.id.view,true);
                holder.setVisible(R.id.ll,false);
            }else{
                holder.setVisible(R.id.view,false);
                holder.setVisible(R.id.ll,true);
            }

            holder.setText(R.id.phone, item.getMobile());
            holder.setText(R.id.des, "描述：" + item.getContent());
            holder.setText(R.id.reply, "回复内容：" + item.getReply());
            holder.setText(R.id.time, "处理时间：" + StringUtils.formatTime(item.getHandle_time(), "yyyy-MM-dd HH:mm"));
            holder.setText(R.id.order_time, StringUtils.formatTime(item.getCreate_time(), "yyyy-MM-dd HH:mm"));
        }

    }


}
