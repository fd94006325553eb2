/*
 * Shows the routes of one project, taken from the "projectId" intent extra, as a pull-to-refresh
 * list under a header with the project name, company name and phone. initViews builds the header
 * and an adapter over the shared orderList, then autoRefresh fires the refresh listener. That
 * listener clears the list, posts one request for up to 100 routes and, on success, fills the
 * header, wires the dial button and refills orderList. Tapping a row opens the order details
 * screen with that row's qor_id. The anonymous listeners capture the adapter, header views and
 * refresh layout, so these stay referenced while a request is pending.
 */
package sybeto.chengyun.ui.main.graborder;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lansabex.core.http.ApiCallback;
import cn.lansabex.core.utils.ItemClickListener;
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
import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.base.BaseActivity;
import sybeto.chengyun.model.OutZSOrderListModel;
import sybeto.chengyun.model.ZSOrderListModel;
import sybeto.chengyun.ui.main.order.OrderDetailsZsActivity;

public class ChooseQrRouteActivity extends BaseActivity {
    /**
     * Backing list shared by the adapter, the click listener and the refresh callback; it is only
     * changed in place (cleared, then refilled), so the adapter keeps the same reference
     * throughout.
     */
    List<ZSOrderListModel> orderList = new ArrayList<>();

    @Override
    public BasePresenter createPresenter() {
        // No presenter is used; the screen issues its own request from the refresh listener.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_qr_route;
    }

    @Override
    public void initViews() {
        showCenterText().setText("项目线路选择");
        // Read once here and captured by the refresh listener, so every refresh asks for the same
        // project.
        final String projectId =getIntent().getStringExtra("projectId");
        // Inflated without a parent; it is attached below as the adapter's header view, and its
        // text views are filled only after a successful response.
        View headview = View.inflate(context, R.layout.header_route_choose,null);
        final TextView projectNameView =  headview.findViewById(R.id.project_name);
        final TextView phoneView = headview.findViewById(R.id.tv_phone);
        final TextView companyNameView = headview.findViewById(R.id.c_name);
        ImageView callPhoneView = headview.findViewById(R.id.callphone);

        RecyclerView mRecyclerView =  findViewById(R.id.rv);
        final SmartRefreshLayout refreshLayout = findViewById(R.id.mSwipeRefresh_normal);
        // Load-more is off because the request always asks for page 1 with pageSize 100, and
        // nothing fetches later pages.
        refreshLayout.setEnableLoadMore(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        final BaseQuickAdapter adapter = new BaseQuickAdapter<ZSOrderListModel, BaseViewHolder>(R.layout.route_item_layout, orderList) {
            @Override
            protected void convert(BaseViewHolder helper, ZSOrderListModel item) {
                bindRoute(helper, item);
            }

            protected void bindRoute(BaseViewHolder helper, ZSOrderListModel item) {
                // Adapter positions count the header, which sits at 0, so position 1 is the first
                // route; only that row shows the total, e.g. "(共3条线路)" when mData holds 3 routes.
                if(helper.getAdapterPosition()==1){
                    helper.getView(R.id.llRouteSize).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tvTotalRouteSize,"(共"+mData.size()+"条线路)");
                }else {
                    helper.getView(R.id.llRouteSize).setVisibility(View.GONE);
                }
                TextView tv = helper.getView(R.id.cargo_type);
                tv.setText(item.getCargo());
                TextView etd = helper.getView(R.id.cargo_location);
                etd.setText(item.getRoute_name());
                TextView price = helper.getView(R.id.price);
                price.setText(item.getUnit_money()+"元");
                // Cargo_weight_type picks the unit for both the price suffix and the remaining
                // amount: "1" tonnes, "2" cubic metres, "3" pieces; any other value leaves both
                // views with whatever text the layout or a recycled row left there.
                if (item.getCargo_weight_type().equals("1")) {
                    helper.setText(R.id.unit, "/吨");
                    helper.setText(R.id.rest_of_cargo, "(剩余：" + item.getSurplus_weight() + "吨)");
                } else if (item.getCargo_weight_type().equals("2")) {
                    helper.setText(R.id.unit, "/方");
                    helper.setText(R.id.rest_of_cargo, "(剩余：" + item.getSurplus_weight() + "方)");
                } else if (item.getCargo_weight_type().equals("3")) {
                    helper.setText(R.id.unit, "/件");
                    helper.setText(R.id.rest_of_cargo, "(剩余：" + item.getSurplus_weight() + "件)");
                }
                // Runs after the unit branch and overrides it: with settlement type "1" the unit
                // becomes per vehicle and the price shows getAmount() instead of getUnit_money(),
                // e.g. amount 800 gives "800元" with "/车".
                if (item.getSettlement_type().equals("1")) {
                    helper.setText(R.id.unit, "/车");
                    helper.setText(R.id.price, item.getAmount()+"元");
                }
                // Each item's route list needs at least two entries: index 0 is the loading
                // address and index 1 the delivery address, each joined as province, city, county
                // and street with no separators.
                TextView tv_send = helper.getView(R.id.view_send);
                tv_send.setText(item.getRoute().get(0).getProvince() +item.getRoute().get(0).getCity() +item.getRoute().get(0).getCounty() +item.getRoute().get(0).getAddress());
                TextView tv_recive = helper.getView(R.id.view_recieve);
                tv_recive.setText(item.getRoute().get(1).getProvince()
                        + item.getRoute().get(1).getCity()
                        + item.getRoute().get(1).getCounty()
                        + item.getRoute().get(1).getAddress());
            }
        };
        mRecyclerView.setAdapter(adapter);
        // setEmptyView(int) inflates the empty layout into the bound RecyclerView, so this binding
        // has to come before it.
        adapter.bindToRecyclerView(mRecyclerView);
        adapter.addHeaderView(headview);
        adapter.setEmptyView(R.layout.empty_view);
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is used directly as an index into orderList, so it must be the data
                // position without the header; the details screen gets the route's qor_id under
                // the key "order_code".
                context.startActivity(new Intent(context, OrderDetailsZsActivity.class)
                        .putExtra("order_code", orderList.get(position).getQor_id()));
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // The list is emptied before the request, and the adapter is told of the change
                // at once.
                orderList.clear();
                adapter.notifyDataSetChanged();
                // Fetches the project's routes as a single page of up to 100; a project with more
                // routes shows only the first 100.
                OkGo.<OutZSOrderListModel>post("https://api.freight.example/public/index.php/cyapi/v1_1_9/qrRouteListByProject")
                        .params("projectId", projectId)
                        .params("page","1")
                        .params("pageSize","100")
                        .execute(new ApiCallback<OutZSOrderListModel>(context,false) {
                            @Override
                            public void onStart(Request<OutZSOrderListModel, ? extends Request> request) {
                                super.onStart(request);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                // onFinish runs after both success and failure, so the refresh
                                // spinner always stops; 0 closes it with no delay.
                                refreshLayout.finishRefresh(0);
                            }

                            @Override
                            public void onSuccess(final Response<OutZSOrderListModel> response) {
                                // The header is filled from the same response as the list, so each
                                // refresh updates both together.
                                projectNameView.setText(response.body().getProject_name());
                                companyNameView.setText(response.body().getEnterprise_name());
                                phoneView.setText(response.body().getMobile());
                                // The dial listener is replaced on each successful refresh and
                                // reads the number from that response, so it dials the number
                                // currently shown; ACTION_DIAL only opens the dialer with the
                                // number filled in and does not place the call.
                                callPhoneView.setOnClickListener(new NoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View v) {
                                        Intent intent = new Intent(Intent.ACTION_DIAL);
                                        Uri data = Uri.parse("tel:" + response.body().getMobile());
                                        intent.setData(data);
                                        context.startActivity(intent);
                                    }
                                });
                               // Appends into the list emptied at the start of this refresh;
                               // without that clear, each refresh would add the routes a second
                               // time.
                               orderList.addAll(response.body().getList());
                               adapter.notifyDataSetChanged();
                            }
                        });
            }
        });
        // Starts the first load: autoRefresh shows the refresh animation and calls the listener
        // above, so no separate initial request is needed.
        refreshLayout.autoRefresh();
    }
}
