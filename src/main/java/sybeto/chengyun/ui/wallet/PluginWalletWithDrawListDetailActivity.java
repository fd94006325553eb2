/*
 * Shows a paged list of transaction records fetched from the server, fifteen to a page, inside a
 * pull-to-refresh layout. Opening the screen calls autoRefresh, which runs onRefresh, and that
 * loads page 1. Each later load-more raises page by one and loads the next page. The shared
 * transactions list backs the adapter: page 1 replaces its contents, later pages append to it, and
 * a failed request resets page from loadedPage. Tapping a row opens BalanceDetailsActivity for
 * that transaction.
 */
package sybeto.chengyun.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import cn.lansabex.core.http.ApiCallback;
import sybeto.chengyun.R;
import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.base.BaseActivity;
import sybeto.chengyun.model.TransactionDetailModel;

public class PluginWalletWithDrawListDetailActivity extends BaseActivity {
    @BindView(R.id.recycler)
    RecyclerView statementRecycler;
    @BindView(R.id.refresh)
    SmartRefreshLayout statementRefresh;

    /**
     * Next page to ask the server for: refresh sets it to 1, and each load-more adds one before
     * loading.
     */
    int page = 1;
    /** The last page shown, which a failed request goes back to. */
    int loadedPage;
    /**
     * Adapter over transactions; each change to that list is followed by notifyDataSetChanged so
     * the rows stay in step with it.
     */
    BaseQuickAdapter adapter;
    List<TransactionDetailModel> transactions = new ArrayList<>();

    @Override
    public void initViews() {
        showCenterText().setText("交易明细");
        // The loading indicator shown here is hidden in the request's onFinish, after either
        // success or error.
        showLoading();
        setupRefresh();
        statementRecycler.setLayoutManager(new LinearLayoutManager(context));
        statementRecycler.setAdapter(adapter = new BaseQuickAdapter<TransactionDetailModel, BaseViewHolder>(R.layout.plugin_wallet_item_with_draw_statement, transactions) {

            @Override
            protected void convert(BaseViewHolder helper, TransactionDetailModel item) {
                bindStatementItem(helper, item);
            }

            protected void bindStatementItem(BaseViewHolder helper, TransactionDetailModel item) {
                ((TextView) helper.getView(R.id.statement_title)).setText(item.getTitle());
                ((TextView) helper.getView(R.id.statement_money)).setText(item.getMoney());
                ((TextView) helper.getView(R.id.statement_time)).setText(item.getTime());
                ((TextView) helper.getView(R.id.statement_status)).setText(item.getTotal());
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, BalanceDetailsActivity.class);
                        intent.putExtra("tr_id", item.getTr_id());
                        // Strips every minus sign from the amount, so "-50.00" is passed on as
                        // "50.00".
                        intent.putExtra("money", item.getMoney().replace("-", ""));
                        startActivity(intent);
                    }
                });
            }
        });
        // The adapter is bound to the RecyclerView before the layout-id form of setEmptyView is
        // called, which needs the bound RecyclerView to inflate the empty view.
        adapter.bindToRecyclerView(statementRecycler);
        adapter.setEmptyView(R.layout.empty_view);
        if (statementRefresh != null) {
            // Starts the first load through onRefresh, which sets page to 1.
            statementRefresh.autoRefresh();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields once the base class's onCreate has run.
        ButterKnife.bind(this);
    }

    @Override
    public BasePresenter createPresenter() {
        // This screen uses no presenter.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.plugin_wallet_activity_withdraw_detail;
    }

    private void setupRefresh() {
        statementRefresh.setEnableRefresh(true);
        statementRefresh.setEnableLoadMore(true);
        // Auto load-more calls onLoadMore when the list is scrolled to its end, without waiting
        // for a pull.
        statementRefresh.setEnableAutoLoadMore(true);
        statementRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page += 1;
                loadTransactions();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                loadTransactions();

            }
        });

    }

    // Loads one page of transactions; a failed request steps the page back.
    private void loadTransactions() {

        HttpParams params = new HttpParams();
        params.put("page", page);
        // Asks for 15 rows per page; the page number is sent as a number and the size as text.
        params.put("pageSize", 15 + "");
        OkGo.<List<TransactionDetailModel>>post("https://napp.freight-app.example/public/index.php/cyapi/v1_1_9/transactionDetails")
                .params(params)
                .execute(new ApiCallback<List<TransactionDetailModel>>(context, false) {
                    @Override
                    public void onStart(Request<List<TransactionDetailModel>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<List<TransactionDetailModel>> response) {
                        super.onSuccess(response);
                        // Page 1 replaces the list: load-more is turned off if the first page is
                        // empty and on otherwise, and the old rows are cleared before the new ones
                        // are added below.
                        if (page == 1) {
                            if (response.body().size() <= 0) {
                                statementRefresh.setEnableLoadMore(false);
                            } else {
                                statementRefresh.setEnableLoadMore(true);
                            }
                            transactions.clear();
                            adapter.notifyDataSetChanged();
                            statementRefresh.finishLoadMore(true);
                        }
                        statementRefresh.finishRefresh(0);
                        // An empty page marks the footer as having no more data, so a page 4 with
                        // no rows stops further load-more. Any other result ends the load-more
                        // normally.
                        if (response.body().size() == 0) {
                            statementRefresh.finishLoadMoreWithNoMoreData();
                        } else {
                            statementRefresh.finishLoadMore(true);
                        }
                        // Later pages append to the rows already shown. loadedPage then records
                        // this page for the error path.
                        transactions.addAll(response.body());
                        adapter.notifyDataSetChanged();
                        loadedPage = page;
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<List<TransactionDetailModel>> response) {
                        super.onError(response);
                        // Goes back to the last page shown. For example, if page 3 fails, page goes
                        // back to 2 and the next load-more asks for 3 again.
                        page = loadedPage;
                        statementRefresh.finishLoadMore(false);
                        // The argument is a delay in milliseconds, so a pulled refresh ends one
                        // second after the failure.
                        statementRefresh.finishRefresh(1000);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }
                });
    }

}
