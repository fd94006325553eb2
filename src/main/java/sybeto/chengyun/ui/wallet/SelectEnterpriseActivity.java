/*
 * Loads the whole driver list from one POST request, with load-more turned off, and shows each
 * driver's name, mobile number and amount. Tapping a row opens TixianOrderActivity with that row's
 * shipment_id, and the search bar opens SearchEnterpriseActivity; both use request code 17. A
 * RESULT_OK return with code 17 reloads the list. The first load in initViews, pull-to-refresh and
 * that reload all go through loadDrivers, which replaces `drivers` on success.
 */
package sybeto.chengyun.ui.wallet;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.http.ApiCallback;
import cn.lansabex.core.utils.NoDoubleClickListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import sybeto.chengyun.R;
import sybeto.chengyun.base.BaseActivity;
import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.model.OutcashGetDriverListModel;

public class SelectEnterpriseActivity extends BaseActivity {
    /**
     * Backing list handed to the adapter; loadDrivers clears it and addData refills it.
     */
    List<OutcashGetDriverListModel> drivers = new ArrayList<>();
    @BindView(R.id.recycler) RecyclerView mRecycler;
    @BindView(R.id.empty_tv) TextView empty_tv;
    @BindView(R.id.refresh) SmartRefreshLayout mSwipeRefresh;
    BaseQuickAdapter<OutcashGetDriverListModel, BaseViewHolder>
            adapter;
    @BindView(R.id.search_layout) LinearLayout search_layout;

    @Override
    public void initViews() {

        showCenterText().setText("选择提现司机");
        // One request returns every row, so only pull-to-refresh is enabled.
        mSwipeRefresh.setEnableLoadMore(false);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        search_layout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                Intent finishCarOrder = new Intent(SelectEnterpriseActivity.this, SearchEnterpriseActivity.class);

                startActivityForResult(finishCarOrder, 17);

            }
        });
        mRecycler.setAdapter(adapter = new BaseQuickAdapter<OutcashGetDriverListModel, BaseViewHolder>(R.layout.select_enterprise_item, drivers) {
            @Override
            protected void convert(BaseViewHolder helper, OutcashGetDriverListModel item) {
                fillDriver(helper, item);
            }

            protected void fillDriver(BaseViewHolder holder, OutcashGetDriverListModel driver) {
                holder.setText(R.id.name, driver.getName());
                holder.setText(R.id.mobile, driver.getMobile());
                // The amount is shown with a unit suffix added to it.
                holder.setText(R.id.money, driver.getMoney() + "元");


            }
        });
        adapter.bindToRecyclerView(mRecycler);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                Intent finishCarOrder = new Intent(SelectEnterpriseActivity.this, TixianOrderActivity.class);
                // The position indexes drivers directly, because no header view is added.
                finishCarOrder.putExtra("shipment_id", drivers.get(position).getShipment_id());
                startActivityForResult(finishCarOrder, 17);
            }
        });
        mSwipeRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resets the no-more-data flag before reloading.
                refreshLayout.setNoMoreData(false);
                loadDrivers();


            }
        });

        loadDrivers();
    }

    private void loadDrivers() {
        OkGo.<List<OutcashGetDriverListModel>>post("https://app.example/public/index.php/cyapi/v1_1_9/outcashGetDriverList")
                .execute(new ApiCallback<List<OutcashGetDriverListModel>>(this, false) {

                    @Override
                    public void onStart(Request<List<OutcashGetDriverListModel>, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                        mSwipeRefresh.finishRefresh(0);
                    }

                    @Override
                    public void onError(Response<List<OutcashGetDriverListModel>> response) {
                        super.onError(response);
                        if (adapter != null) {

                            // Marks the refresh as failed; the request itself was already reported
                            // by the base callback.
                            mSwipeRefresh.finishRefresh(false);
                        }

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mSwipeRefresh.finishRefresh(0);
                        hideLoading();

                    }

                    @Override
                    public void onSuccess(Response<List<OutcashGetDriverListModel>> response) {
                        if (adapter != null) {
                            // The empty text is shown only when the server returns no drivers.
                            if (response.body().size() <= 0) {
                                empty_tv.setVisibility(View.VISIBLE);
                            } else {
                                empty_tv.setVisibility(View.GONE);
                            }
                            // The list is cleared and the adapter told before the new rows are
                            // added, so a reload replaces the rows instead of appending to them.
                            drivers.clear();
                            adapter.notifyDataSetChanged();
                            adapter.addData(response.body());
                        }


                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the search screen and the order screen use code 17, so a successful return from
        // either one reloads the list.
        if (resultCode == Activity.RESULT_OK && requestCode == 17) {
            loadDrivers();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.select_enterprise_layout;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
