/*
 * Shows the details of one wallet transaction. The amount from the launching intent is shown at
 * once, then a POST keyed by the intent's tr_id fetches the full record. The response's operate
 * code sets the heading and chooses which title/value rows go into the details list shown by the
 * top list. The response's order list fills the bottom list, where each order card builds its own
 * nested list of payment, driver and plate rows. A loading indicator is shown from request start
 * to finish, and a request error closes the screen.
 */
package sybeto.chengyun.ui.wallet;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.http.ApiCallback;
import cn.lansabex.core.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import sybeto.chengyun.R;
import sybeto.chengyun.base.BaseActivity;
import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.model.TransactionBalanceDetailsModel;

public class BalanceDetailsActivity extends BaseActivity {

    @BindView(R.id.tvType)
    TextView tvType;
    @BindView(R.id.tvMoney)
    TextView tvMoney;
    @BindView(R.id.recyclerDetails)
    RecyclerView recyclerDetails;
    @BindView(R.id.recyclerDetails2)
    RecyclerView recyclerDetails2;

    /**
     * Transaction id read from the tr_id intent extra in initViews and sent as the request
     * parameter.
     */
    String trId;

    /**
     * Rows for the top list. onSuccess fills it before bindRecyclerViews hands this same list to
     * the adapter, and entries are only ever added.
     */
    List<DetailItem> details = new ArrayList<>();

    /**
     * A title/value row with an optional drawable id for its icon. res stays 0 when a shorter
     * constructor is used, and a title of "-" marks a divider row in the nested order lists.
     */
    private static class DetailItem implements Serializable {

        String title;
        String value;
        int res;

        public DetailItem(String title) {
            this.title = title;
        }

        public DetailItem(String title, String value) {
            this.title = title;
            this.value = value;
        }

        public DetailItem(String title, String value, int res) {
            this.title = title;
            this.value = value;
            this.res = res;
        }

    }

    @Override
    public void initViews() {
        showCenterText().setText("交易详情");
        trId = getIntent().getStringExtra("tr_id");
        // The amount from the intent is shown right away so the screen has a value while loading;
        // onSuccess overwrites it with the server's amount.
        tvMoney.setText("￥" + getIntent().getStringExtra("money"));
        loadTransactionDetail();
    }

    private void loadTransactionDetail() {

        // The request runs asynchronously, so details is still empty when initViews returns; the
        // callbacks below handle the result.
        OkGo.<TransactionBalanceDetailsModel>post("https://app.freight.example/public/index.php/cyapi/v1_1_9/transactionDetail")
                .params("tr_id", trId)
                .execute(new ApiCallback<TransactionBalanceDetailsModel>(context, false) {
                    @Override
                    public void onStart(Request<TransactionBalanceDetailsModel, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<TransactionBalanceDetailsModel> response) {
                        super.onSuccess(response);

                        // operate decides which rows are added: 1 gives five rows, 2 gives three,
                        // 3 gives three or four, and 4 or any other value gives two. For example,
                        // operate 3 with an empty refuse reason yields settlement time,
                        // transaction type and the row titled by R.string.shoukuanren.
                        int operate = response.body().getOperate();
                        tvMoney.setText("￥" + response.body().getMoney());
                        if (operate == 1) {
                            tvType.setText("运费结算明细");
                            details.add(new DetailItem("订单编号", response.body().getOrder_code()));
                            details.add(new DetailItem("企业名称", response.body().getEnterprise_name()));
                            // Every branch formats the settlement time the same way through
                            // StringUtils.formatTime before display.
                            details.add(new DetailItem("结算时间", StringUtils.formatTime(response.body().getSettlement_time())));
                            details.add(new DetailItem("交易类型", "运费结算"));
                            details.add(new DetailItem("车辆信息", response.body().getPlate_num()));
                        } else if (operate == 2) {
                            tvType.setText("提现明细");
                            details.add(new DetailItem("结算时间", StringUtils.formatTime(response.body().getSettlement_time())));
                            details.add(new DetailItem("交易类型", "提现"));
                            details.add(new DetailItem(getString(R.string.shoukuanren), response.body().getBank_account()));
                        } else if (operate == 3) {
                            tvType.setText("提现退还明细");
                            details.add(new DetailItem("结算时间", StringUtils.formatTime(response.body().getSettlement_time())));
                            details.add(new DetailItem("交易类型", "提现退还"));
                            // The reason row is added only when the reason is non-empty, and when
                            // present it sits between the type row and the account row.
                            if (!StringUtils.isEmpty(response.body().getRefuse_reason())) {
                                details.add(new DetailItem("退还原因", response.body().getRefuse_reason()));
                            }
                            details.add(new DetailItem(getString(R.string.shoukuanren), response.body().getBank_account()));

                        } else if (operate == 4) {
                            tvType.setText("系统扣费明细");
                            details.add(new DetailItem("结算时间", StringUtils.formatTime(response.body().getSettlement_time())));
                            details.add(new DetailItem("交易类型", "系统扣费"));
                        } else {
                            tvType.setText("其他明细");
                            details.add(new DetailItem("结算时间", StringUtils.formatTime(response.body().getSettlement_time())));
                            details.add(new DetailItem("交易类型", "其他"));
                        }
                        // Adapters are attached only after details is complete, so the top list
                        // shows every row on its first layout; the bottom list uses the response's
                        // list directly.
                        bindRecyclerViews(response.body().getList());

                    }

                    @Override
                    public void onError(Response<TransactionBalanceDetailsModel> response) {
                        super.onError(response);
                        // On error the screen closes instead of showing partial data, and onFinish
                        // still runs afterwards to hide the loading indicator.
                        finish();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }
                });
    }

    /**
     * Binds both lists: the top one shows details as title/value rows, and the bottom one shows
     * one card per order, each holding its own nested list.
     */
    private void bindRecyclerViews(List<TransactionBalanceDetailsModel.ListModel> list) {

        recyclerDetails.setAdapter(new BaseQuickAdapter<DetailItem, BaseViewHolder>(R.layout.item_balance_detail, details) {
            @Override
            protected void convert(BaseViewHolder helper, DetailItem item) {

                helper.setText(R.id.detail_title, item.title);
                helper.setText(R.id.detail_value, item.value);

            }
        });
        recyclerDetails2.setAdapter(new BaseQuickAdapter<TransactionBalanceDetailsModel.ListModel, BaseViewHolder>(R.layout.item_balance_detail_bottom, list) {
            @Override
            protected void convert(BaseViewHolder helper, TransactionBalanceDetailsModel.ListModel item) {

                helper.setText(R.id.tvOrderCode,item.getOrder_code());
                helper.setText(R.id.start_city,item.getSend_add());
                helper.setText(R.id.start_address,item.getSend_address());
                helper.setText(R.id.end_city,item.getEnd_add());
                helper.setText(R.id.end_address,item.getEnd_address());
                // The is_duo marker is shown only when is_more is exactly "1". Both branches set
                // visibility because a recycled card may still carry the previous order's state.
                if (item.getIs_more().equals("1")){
                    helper.getView(R.id.is_duo).setVisibility(View.VISIBLE);
                }else {
                    helper.getView(R.id.is_duo).setVisibility(View.GONE);
                }

                // A new row list is built each time an order is bound, so recycled cards never
                // share rows. The three payment rows are always added; the divider and the driver
                // and plate rows follow only if at least one of those values is non-empty. For
                // example, a driver name with no plate gives the three payment rows, a divider and
                // the driver row: five rows.
                List<DetailItem> items = new ArrayList<>();
                items.add(new DetailItem("预付支付", "￥" + item.getPrepaid_money(), R.drawable.ic_balance_yufu));
                items.add(new DetailItem("到付支付", "￥" + item.getCash_on_delivery_money(), R.drawable.ic_balance_daofu));
                items.add(new DetailItem("回付支付", "￥" + item.getPay_back_money(), R.drawable.ic_balance_huifu));
                if (!StringUtils.isEmpty(item.getDriver_name()) || !StringUtils.isEmpty(item.getPlate_num())) {
                    // an item titled "-" is shown as a divider row
                    items.add(new DetailItem("-"));
                    if (!StringUtils.isEmpty(item.getDriver_name())) {
                        items.add(new DetailItem("司机", item.getDriver_name(), R.drawable.ic_balance_siji));
                    }
                    if (!StringUtils.isEmpty(item.getPlate_num())) {
                        items.add(new DetailItem("车牌号", item.getPlate_num(), R.drawable.ic_balance_chepai));
                    }
                }

                // The nested list sits inside the order card under the id recyclerDetails2 and
                // gets a new adapter each time the card is bound.
                RecyclerView recyclerView = helper.getView(R.id.recyclerDetails2);
                recyclerView.setAdapter(new BaseQuickAdapter<DetailItem, BaseViewHolder>(R.layout.item_balance_detail2, items) {
                    @Override
                    protected void convert(BaseViewHolder helper, DetailItem item) {
                        // Divider rows hide the content and show the divider, and other rows do
                        // the reverse and fill in title, value and icon. Both visibilities are set
                        // every time so a recycled row is reset.
                        if (item.title.equals("-")) {
                            helper.getView(R.id.content).setVisibility(View.GONE);
                            helper.getView(R.id.divider).setVisibility(View.VISIBLE);
                        } else {
                            helper.getView(R.id.content).setVisibility(View.VISIBLE);
                            helper.getView(R.id.divider).setVisibility(View.GONE);
                            helper.setText(R.id.tv_title, item.title);
                            helper.setText(R.id.tv_value, item.value);
                            helper.setImageResource(R.id.iv_title, item.res);
                        }
                    }
                });
            }
        });
    }

    @Override
    public int getLayoutId() {
        // This layout must contain the four views bound by id in this class, or binding throws.
        return R.layout.activity_balance_details;
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter is created because this screen sends its request directly from the
        // activity.
        return null;
    }
}
