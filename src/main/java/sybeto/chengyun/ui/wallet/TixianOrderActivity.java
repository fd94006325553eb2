/*
 * Shows a truck's withdrawable orders as a checkable list and passes the chosen order codes and
 * their summed money on to EnterpriseWithDrawActivity. initViews reads the truck id and plate
 * number from the intent, starts loadOrders, and then builds the adapter. Each row's checkbox
 * listener keeps selectedMoney, selectedCodeString and the count on the next button in step with
 * the checked models. Selection works in two modes: normally each toggle recomputes everything
 * from orderList, but after the select-all box is ticked, allSelected is set and toggles edit
 * selectedCodes one code at a time against totalMoney. A successful return from the withdrawal
 * screen resets the selection and reloads the list.
 */
package sybeto.chengyun.ui.wallet;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.http.ApiCallback;
import cn.lansabex.core.utils.DimenUtil;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;

import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import sybeto.chengyun.R;
import sybeto.chengyun.base.BaseActivity;
import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.model.TixianOrderModel;
import sybeto.chengyun.ui.main.order.OrderDetailsActivity;

public class TixianOrderActivity extends BaseActivity {
    private static final int ORDER_PAGE_SIZE = 22;
    @BindView(R.id.order_list_recycler)
    RecyclerView mOrderListRecycler;
    BaseQuickAdapter<TixianOrderModel, BaseViewHolder> adapter;
    @BindView(R.id.mSwipeRefresh)
    SmartRefreshLayout mSwipeRefresh;
    @BindView(R.id.invoice_order_nex)
    TextView next;
    @BindView(R.id.invoice_order_cb)
    CheckBox allChecked;
    @BindView(R.id.invoice_order_price)
    TextView priceTv;
    @BindView(R.id.bottom_layout)
    LinearLayout bottomLayout;
    /**
     * Sum of getMoney() over the current selection; the next button sends it as accountMoney.
     */
    float selectedMoney;
    /**
     * Handed to the adapter as its data; row positions, the select-all loop and the per-row
     * recount all read this list, and a page-1 response clears it before the new rows are added.
     */
    List<TixianOrderModel> orderList = new ArrayList<>();
    String requestUrl = "";
    /**
     * Size of the first page's response, or -1 until one arrives; while it is -1, a row toggle
     * only clears the select-all box when nothing at all is checked.
     */
    int orderCount = -1;
    /**
     * Sum of every listed order's money, taken when select-all is ticked; in select-all mode a
     * re-checked row re-ticks the box once selectedMoney climbs back to this value.
     */
    float totalMoney = 0;
    boolean firstLoad = true;
    private int page = 1;
    private String allOrderCodes = "";
    /**
     * Codes tracked only in select-all mode; the normal mode builds selectedCodeString straight
     * from orderList and leaves this list alone.
     */
    private List<String> selectedCodes = new ArrayList<>();
    /**
     * Set by clicking the select-all box and cleared by clicking it off, by a refresh or by a
     * return from withdrawal; unticking single rows leaves it true.
     */
    private boolean allSelected = false;
    private String pendingCodes = "";
    private String truckId = "";
    String plateNum = "";
    /**
     * Comma-joined codes with no trailing comma, e.g. "A,B"; when it is empty the next button
     * refuses to continue.
     */
    String selectedCodeString = "";


    private void openOrderDetails(String orderId) {
        Intent intent = new Intent(context, OrderDetailsActivity.class);
        intent.putExtra("order_code", orderId);
        startActivity(intent);

    }

    /**
     * Posts truck_id and page to requestUrl, which initViews must set first; page 1 replaces the
     * contents of orderList and later pages append to it.
     */
    private void loadOrders() {
        showLoading();
        OkGo.<List<TixianOrderModel>>post(requestUrl)
                .params("truck_id", truckId, new boolean[0])
                .params("page", page, new boolean[0])
                .params("pageSize", 99999, new boolean[0])
                .execute(new ApiCallback<List<TixianOrderModel>>(this, false) {
                    @Override
                    public void onSuccess(Response<List<TixianOrderModel>> response) {
                        // An empty first page tells the user there are no orders to withdraw, but
                        // the steps below still run.
                        if (response.body().size() <= 0 && page == 1) {
                            ToastUtils.show(TixianOrderActivity.this.context, "暂无可提现订单");
                        }
                        // Only the first page sets orderCount, so the select-all comparisons in
                        // the row listener use the first page's size.
                        if (page == 1) {
                            orderCount = response.body().size();
                        }
                        LogUtils.e("cnt==" + orderCount);
                        // The adapter is built after the first loadOrders call has been issued; if
                        // a reply lands before that, the rows are dropped and only orderCount is
                        // kept.
                        if (adapter == null) {
                            return;
                        }
                        firstLoad = false;
                        if (page == 1) {
                            orderList.clear();
                        }
                        // While select-all is active, newly arrived rows show up already checked.
                        for (int i = 0; i < response.body().size(); i++) {
                            if (allSelected) {
                                response.body().get(i).setChecked(true);
                            }
                        }
                        adapter.addData(response.body());
                        // An empty page ends load-more and steps page back, so the next attempt
                        // asks for the same page again; e.g. page 3 comes back empty, page drops
                        // to 2, and the next load-more asks for 3 again.
                        if (response.body().size() == 0) {
                            mSwipeRefresh.finishLoadMoreWithNoMoreData();
                            if (page != 1) {
                                page--;
                            }
                        } else {
                            mSwipeRefresh.finishLoadMore();
                        }
                    }

                    @Override
                    public void onError(Response<List<TixianOrderModel>> response) {
                        super.onError(response);
                        if (adapter != null) {
                            // Undoes the increment made by onLoadMore, so a failed page can be
                            // requested again.
                            if (page != 1) {
                                page--;
                            }
                            mSwipeRefresh.finishLoadMore(false);
                            mSwipeRefresh.finishRefresh(false);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after success and failure alike, so the refresh indicator and
                        // loading view are always dismissed.
                        mSwipeRefresh.finishRefresh(0);
                        hideLoading();
                    }
                });
    }

    @Override
    protected void onReceiveAction(Context context, Intent bdata) {
        super.onReceiveAction(context, bdata);
        // Matches the action registered in initViews; any such broadcast closes the screen.
        if (Objects.equals(bdata.getAction(), "sybeto.chengyun.MESSAGE_RECEIVED_ACTION_CLOSE")) {
            finish();
        }
    }

    @Override
    public void initViews() {
        LogUtils.e("alipay_user_id==" + getTaskId());
        registerActions(new String[]{"sybeto.chengyun.MESSAGE_RECEIVED_ACTION_CLOSE"});
        TextView textView = showCenterText();
        textView.setText("选择运单");

        // Both extras are optional; when absent the fields stay as empty strings and are sent that
        // way.
        if (getIntent().hasExtra("truck_id")) {
            truckId = getIntent().getStringExtra("truck_id");
        }
        if (getIntent().hasExtra("plate_num")) {
            plateNum = getIntent().getStringExtra("plate_num");
        }
        bottomLayout.setVisibility(View.VISIBLE);
        requestUrl = "https://app.carrier.example/public/index.php/cyapi/v1_1_9/chooseOrder";
        // Pull-to-refresh and load-more are both switched off, so the listener below only fires if
        // they are re-enabled; the list otherwise comes from the single request with a pageSize of
        // 99999.
        mSwipeRefresh.setEnableRefresh(false);
        mSwipeRefresh.setEnableOverScrollBounce(false);
        mSwipeRefresh.setEnableOverScrollDrag(false);
        mSwipeRefresh.setEnableLoadMore(false);
        mSwipeRefresh.setEnableLoadMoreWhenContentNotFull(true);
        mSwipeRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                loadOrders();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                allSelected = false;
                page = 1;
                refreshLayout.setNoMoreData(false);
                loadOrders();
            }
        });

        // Issued before the adapter exists; see the adapter null check in onSuccess.
        loadOrders();
        mOrderListRecycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<TixianOrderModel, BaseViewHolder>(R.layout.item_my_invoice_order, orderList) {
            @Override
            protected void convert(BaseViewHolder helper, TixianOrderModel item) {
                bindItem(helper, item);
            }

            protected void bindItem(BaseViewHolder holder, TixianOrderModel orderModel) {
                CheckBox checkBox = holder.getView(R.id.invoice_order_cb);
                ImageView daikaiIv = holder.getView(R.id.daikai_iv);
                daikaiIv.setVisibility(View.GONE);
                LinearLayout carLl = holder.getView(R.id.invoice_order_right_ll);
                // Tapping the right-hand area flips the row's box, whose listener updates the
                // model and the totals.
                carLl.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        checkBox.toggle();
                    }
                });
                // Detaching the old listener before setChecked keeps a recycled row from firing
                // the previous item's listener while it shows this item's state.
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked(orderModel.isChecked());
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        LogUtils.e("clicked me==");
                        LogUtils.e("position==" + holder.getAdapterPosition());
                        // Writes the new state back to the model at this row's current position,
                        // so orderList stays the source of truth for the recount below.
                        orderList.get(holder.getAdapterPosition()).setChecked(isChecked);

                        // Not in select-all mode: recompute the selection from every item
                        if (!allSelected) {
                            LogUtils.e("position=b=" + isChecked);
                            LogUtils.e("position=1=" + holder.getAdapterPosition());
                            // Recount over all of orderList: with A (10.5) and B (20) checked,
                            // selectedMoney is 30.5, the codes become "A,B," and then "A,B" once
                            // the trailing comma is cut, and the next button shows a count of 2.
                            int checkboxCount = 0;
                            selectedMoney = 0;
                            selectedCodeString = "";
                            for (TixianOrderModel orderModel : orderList) {
                                if (!orderModel.isChecked()) {
                                    continue;
                                }
                                selectedMoney += orderModel.getMoney();
                                selectedCodeString += orderModel.getOrder_code() + ",";
                                checkboxCount++;
                            }
                            if (selectedCodeString.contains(",")) {
                                selectedCodeString = selectedCodeString.substring(0, selectedCodeString.lastIndexOf(","));
                            }
                            if (checkboxCount > 0) {
                                next.setText("下一步(" + checkboxCount + ")");
                            } else {
                                next.setText("下一步");
                            }
                            // With orderCount 2, two checked rows tick the select-all box and one
                            // unticks it; setChecked does not fire the box's click listener, so
                            // allSelected stays unchanged.
                            if (checkboxCount >= orderCount && orderCount != -1) {
                                LogUtils.e("num==" + checkboxCount + ",cnt==" + orderCount);
                                allChecked.setChecked(true);
                            } else if (checkboxCount < orderCount && orderCount != -1) {
                                allChecked.setChecked(false);
                            } else if (checkboxCount <= 0) {
                                allChecked.setChecked(false);
                            }
                            LogUtils.e("codeString==" + selectedCodeString);
                        }
                        // Select-all mode: update the selected code list item by item
                        if (allSelected) {
                            LogUtils.e("allp===" + selectedMoney);
                            // Unchecking in select-all mode drops this row's code and money once,
                            // and unticks the box while allSelected stays true.
                            if (!isChecked) {
                                allChecked.setChecked(false);
                                for (int m = 0; m < selectedCodes.size(); m++) {
                                    if (selectedCodes.get(m).equals(orderModel.getOrder_code())) {
                                        selectedCodes.remove(m);
                                        selectedMoney -= orderModel.getMoney();
                                        break;
                                    }
                                }
                            } else {
                                // Re-checking adds the code and money only if the code is not
                                // already listed, so a repeated callback cannot count a row twice.
                                boolean ishave = false;
                                for (int m = 0; m < selectedCodes.size(); m++) {
                                    if (selectedCodes.get(m).equals(orderModel.getOrder_code())) {
                                        ishave = true;
                                        break;
                                    }
                                }
                                LogUtils.e("ishave===" + ishave);
                                if (!ishave) {
                                    selectedCodes.add(orderModel.getOrder_code());
                                    selectedMoney += orderModel.getMoney();
                                }
                                LogUtils.e("allp===2=" + selectedMoney);
                                // E.g. totalMoney 30.5: unchecking A (10.5) leaves 20, and
                                // re-checking A brings it back to 30.5, which re-ticks the box.
                                if (selectedMoney >= totalMoney) {
                                    allChecked.setChecked(true);
                                }
                            }
                            // In this mode the count and code string come from selectedCodes
                            // rather than from a scan of orderList.
                            next.setText("下一步(" + selectedCodes.size() + ")");
                            selectedCodeString = "";
                            for (int m = 0; m < selectedCodes.size(); m++) {
                                selectedCodeString += selectedCodes.get(m) + ",";
                            }
                            if (selectedCodeString.contains(",")) {
                                selectedCodeString = selectedCodeString.substring(0, selectedCodeString.lastIndexOf(","));
                            }

                        }
                    }
                });
                TextView sendCity = holder.getView(R.id.start_city);
                TextView toCity = holder.getView(R.id.end_city);
                TextView sendAddress = holder.getView(R.id.start_address);
                TextView toAddress = holder.getView(R.id.end_address);
                sendCity.setText(orderModel.getSend_add());
                toCity.setText(orderModel.getEnd_add());
                sendAddress.setText(orderModel.getSend_address());
                toAddress.setText(orderModel.getEnd_address());
                TextView duoTv = holder.getView(R.id.is_duo);
                duoTv.setVisibility(View.GONE);


                TextView time = holder.getView(R.id.order_time);
                // The creation time is formatted by StringUtils.formatTime before display.
                time.setText(StringUtils.formatTime(orderModel.getCreate_time()));
                TextView price = holder.getView(R.id.order_list_price);
                price.setText(orderModel.getMoney() + "");
                TextView danwei = holder.getView(R.id.danwei);
                TextView orderId = holder.getView(R.id.order_id);
                orderId.setText("订单号：#" + orderModel.getOrder_code());
            }

        };
        // Attaches the adapter to the recycler so that rows are bound through bindItem above.
        adapter.bindToRecyclerView(mOrderListRecycler);
        next.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                MobclickAgent.onEvent(TixianOrderActivity.this.context, "Thenextstep_clickrate");
                // Blocks the next step when nothing is selected, whichever selection mode is
                // active.
                if (StringUtils.isEmpty(selectedCodeString)) {
                    ToastUtils.show(TixianOrderActivity.this, "请选择需提现的运单");
                    return;
                }
                Intent intent = new Intent(TixianOrderActivity.this, EnterpriseWithDrawActivity.class);
                intent.putExtra(EnterpriseWithDrawActivity.orderCodeKey, selectedCodeString);
                intent.putExtra(EnterpriseWithDrawActivity.shipmentIdKey, truckId);
                intent.putExtra(EnterpriseWithDrawActivity.plateNum, plateNum);
                intent.putExtra("accountMoney", selectedMoney);
                // Request code 102 is matched in onActivityResult to reset the selection after a
                // successful withdrawal.
                startActivityForResult(intent, 102);
                LogUtils.e("codeString==" + selectedCodeString);
            }
        });
        allChecked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(TixianOrderActivity.this.context, "Futuregenerations_clickrate");
                // By the time the click listener runs, the CheckBox has already toggled, so
                // isChecked is the new state.
                boolean checked = allChecked.isChecked();
                allSelected = checked;
                if (checked) {
                    totalMoney = 0;
                    allOrderCodes = "";
                    selectedCodeString = "";
                    selectedCodes.clear();
                    // Rebuilds the whole selection from scratch: every row is checked, its money
                    // is added to totalMoney and its code to selectedCodes, e.g. A,B gives "A,B,"
                    // before trimming.
                    for (TixianOrderModel orderModel : orderList) {
                        orderModel.setChecked(checked);
                        totalMoney += orderModel.getMoney();
                        selectedCodes.add(orderModel.getOrder_code());
                        allOrderCodes += orderModel.getOrder_code() + ",";
                    }
                    adapter.notifyDataSetChanged();
                    // With an empty list there is no comma to cut, so only the label is reset and
                    // a toast is shown.
                    if (orderList.size() <= 0) {
                        next.setText("下一步");
                        ToastUtils.show(TixianOrderActivity.this, "暂无可选订单");
                    } else {
                        // The list is not empty here, so lastIndexOf finds the trailing comma;
                        // "A,B," becomes "A,B".
                        allOrderCodes = allOrderCodes.substring(0, allOrderCodes.lastIndexOf(","));
                        selectedCodeString = allOrderCodes;
                        selectedMoney = totalMoney;
                        next.setText("下一步(" + orderList.size() + ")");
                    }

                } else {
                    // Unticking the box clears every row and every piece of selection state,
                    // returning to the normal mode.
                    for (TixianOrderModel orderModel : orderList) {
                        orderModel.setChecked(checked);
                    }
                    adapter.notifyDataSetChanged();
                    next.setText("下一步");
                    selectedMoney = 0.00f;
                    selectedCodeString = "";
                    allOrderCodes = "";
                    selectedCodes.clear();
                }

            }
        });
        // Adds a blank footer 50dp tall below the last row.
        View footView = new View(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DimenUtil.dp2px(this, 50.0F));
        footView.setLayoutParams(params);
        adapter.addFooterView(footView);
        page = 1;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful withdrawal, all selection state is cleared and the list is reloaded
        // from the current page.
        if (resultCode == RESULT_OK && requestCode == 102) {
            allSelected = false;
            selectedCodes.clear();
            selectedMoney = 0.00f;
            selectedCodeString = "";
            allOrderCodes = "";
            next.setText("下一步");
            // setChecked here does not run the box's click listener, which is why allSelected and
            // the totals were reset by hand above.
            allChecked.setChecked(false);
            loadOrders();
        }

    }


    @Override
    public int getLayoutId() {
        return R.layout.invoice_order_layout;
    }


    @Override
    public void finish() {
        // Every exit through finish(), including a close broadcast, reports RESULT_OK to the
        // caller.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

}
