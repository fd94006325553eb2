/*
 * Shows a paged list of carrier invitations and lets the driver accept one through a signing page
 * or refuse it. The refresh layout drives the loading: initViews registers the pull-to-refresh and
 * load-more handlers and then auto-refreshes. Each handler sets pageIndex before loadInvitations
 * posts it to the server. Replies land in invitations, the list the adapter was built on, so
 * clearing or adding data changes what the recycler shows. Row buttons call the server from inside
 * the adapter, and returning from the signing screen with request code 19 reloads from page 1.
 */
package sybeto.chengyun.ui.newtype;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.http.ApiCallback;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import sybeto.chengyun.R;
import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.base.BaseActivity;
import sybeto.chengyun.model.EntInviteListModel;
import sybeto.chengyun.ui.main.sign.SignActivity;
import sybeto.chengyun.utils.DialogHelper;

public class EntInviteListActivity extends BaseActivity{
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.mSwipeRefresh)
    RefreshLayout mSwipeRefresh;
    /**
     * Backing list handed to the adapter when it is built; addData appends into it and page 1
     * clears it, so both must keep using this same instance.
     */
    List<EntInviteListModel> invitations= new ArrayList<>();
    private BaseQuickAdapter<EntInviteListModel,BaseViewHolder>adapter;
    /**
     * 1-based page number sent with each list request; load-more raises it before the request and
     * refresh resets it to 1.
     */
    private int pageIndex = 1;
    /** The last page shown, which a failed request goes back to. */
    private int loadedPage;

    @Override
    public int getLayoutId() {
        return R.layout.ent_invite_list_layout;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initViews() {
        showCenterText().setText("我的承运人");
        showRightText().setText("说明");
        showRightText().setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                MobclickAgent.onEvent(context, "instructions_clickrate");
                DialogHelper.showRuleDialog(context, "", "我的承运人说明");
            }
        });
        //刷新与加载更多的开关设置
        mSwipeRefresh.setEnableRefresh(true);
        mSwipeRefresh.setEnableOverScrollBounce(false);
        mSwipeRefresh.setEnableOverScrollDrag(false);
        mSwipeRefresh.setEnableLoadMore(true);
        // Lets load-more fire even when the first page does not fill the screen, so a short first
        // page can still be followed by a request for the next one.
        mSwipeRefresh.setEnableLoadMoreWhenContentNotFull(true);
        mSwipeRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request so it asks for the next page; loadInvitations
                // steps it back if that page comes back empty or fails.
                pageIndex++;
                loadInvitations();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageIndex = 1;
                // Clears any earlier no-more-data state so load-more works again after a reset to
                // page 1.
                refreshLayout.setNoMoreData(false);
                loadInvitations();
            }
        });
        pageIndex = 1;
        recycler.setLayoutManager(new LinearLayoutManager(this));
        // convert hands each row to convertItem, which sets the texts, the status label and the
        // button listeners for the model now bound to that view.
        recycler.setAdapter(adapter = new BaseQuickAdapter<EntInviteListModel, BaseViewHolder>(R.layout.ent_invite_list_item,invitations) {
            @Override
            protected void convert(BaseViewHolder holder, EntInviteListModel model) {
                convertItem(holder, model);
            }

            protected void convertItem(BaseViewHolder holder, EntInviteListModel model) {
                holder.setText(R.id.department_phone, model.getMobile());
                TextView department_name=holder.getView(R.id.department_name);
                TextView department_date=holder.getView(R.id.department_date);
                TextView ok=holder.getView(R.id.ok);
                // Saves the button's layout text in its tag the first time this view is bound. A
                // recycled view may have had its text replaced by the re-sign label, and the
                // pending branch restores the text from this tag.
                if (ok.getTag() == null) ok.setTag(ok.getText());
                TextView refuse=holder.getView(R.id.refuse);
                TextView sta=holder.getView(R.id.sta);
                LinearLayout btn_layout=holder.getView(R.id.btn_layout);
                department_name.setText(model.getCompany_name());
                // Type "1" picks the first wording and any other value picks the second; the same
                // check later picks the dialog text and the sign type parameter.
                if (model.getType().equals("1")){
                    holder.setText(R.id.content,"邀请您成为收藏司机" );
                }else {
                    holder.setText(R.id.content,"邀请您成为内部司机" );
                }
                department_date.setText(StringUtils.formatDate(model.getCreate_time()));
                // Status "1" with is_sign "0" shows only the accept button, relabelled for
                // re-signing. Otherwise status "1" shows the agreed label, "2" the refused label,
                // and "0" both buttons. Any other status changes none of these views, so a
                // recycled row keeps what its previous binding left.
                if (model.getStatus().equals("1")){
                    if (model.getIs_sign().equals("0")){
                        btn_layout.setVisibility(View.VISIBLE);
                        sta.setVisibility(View.GONE);
                        ok.setText("重新签约");
                        refuse.setVisibility(View.GONE);
                    }else {
                        sta.setVisibility(View.VISIBLE);
                        sta.setText("已同意");
                        btn_layout.setVisibility(View.GONE);
                        sta.setVisibility(View.VISIBLE);
                    }
                }else  if (model.getStatus().equals("2")){
                    sta.setVisibility(View.VISIBLE);
                    sta.setText("已拒绝");
                    btn_layout.setVisibility(View.GONE);
                    sta.setVisibility(View.VISIBLE);
                }else  if (model.getStatus().equals("0")){
                    sta.setVisibility(View.VISIBLE);
                    sta.setText("邀请中");
                    btn_layout.setVisibility(View.VISIBLE);
                    ok.setText((CharSequence) ok.getTag());
                    refuse.setVisibility(View.VISIBLE);
                    sta.setVisibility(View.GONE);
                }
                // Listeners are set again on every bind, so they capture the model of the row now
                // shown, not a row this view held earlier.
                ok.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        MobclickAgent.onEvent(context, "accept_clickrate");
                        String je;
                        if (model.getType().equals("1")){
                            je="接受邀请成为该承运人的收藏司机后，由承运人分配给您的承运人订单费用全部将打款至承运人账户，您确认接受该承运人的邀请吗？";
                        }else{
                            je="接受邀请成为该承运人的内部司机后，您接收的普通订单和承运人订单所有运单费用全部将打款至承运人账户，您确认接受该承运人的邀请吗？";
                        }
                        DialogHelper.showAddInfoDialog(context, "接受邀请", je,
                                "取消", "接受并签约", new DialogHelper.OrderActionCallback() {
                                    @Override
                                    public void onConfirm() {
                                        // Requests a signing URL using the invitation's cid, with
                                        // type "5" for type-"1" invitations and "9" otherwise.
                                        OkGo.<EntInviteListActivity.SignUrl>post("https://api.carrier.example/public/index.php/cyapi/v1_1_9/getEqbUrl")
                                                .params("type", model.getType().equals("1")?"5":"9")
                                                .params("cid", model.getCid())
                                                .execute(new ApiCallback<EntInviteListActivity.SignUrl>(context, false) {
                                                    @Override
                                                    public void onStart(Request<EntInviteListActivity.SignUrl, ? extends Request> request) {
                                                        super.onStart(request);
                                                        showLoading();
                                                    }

                                                    @Override
                                                    public void onSuccess(Response<EntInviteListActivity.SignUrl> response) {
                                                        // Request code 19 makes onActivityResult reload the
                                                        // list from page 1 when the signing screen returns.
                                                        startActivityForResult(new Intent(context, SignActivity.class)
                                                                .putExtra("url", response.body().url), 19);
                                                    }

                                                    @Override
                                                    public void onFinish() {
                                                        // Hiding the loading view here dismisses it after
                                                        // both success and failure.
                                                        super.onFinish();
                                                        hideLoading();
                                                    }
                                                });
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                });

                    }
                });
                refuse.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        DialogHelper.showAddInfoDialog(context, "确认拒绝", "确认拒绝该承运人的邀请吗？",
                                "取消", "确定", new DialogHelper.OrderActionCallback() {
                                    @Override
                                    public void onConfirm() {
                                        MobclickAgent.onEvent(context, "Refusedto_clickrate");
                                        OkGo.<List<String>>post("https://api.carrier.example/public/index.php/cyapi/v1_1_9/refuseCarrier")
                                                .params("cid", model.getCid())
                                                .execute(new ApiCallback<List<String>>(context, false) {
                                                    @Override
                                                    public void onStart(Request<List<String>, ? extends Request> request) {
                                                        super.onStart(request);
                                                        showLoading();
                                                    }

                                                    @Override
                                                    public void onSuccess(Response<List<String>> response) {
                                                        // Marks the row refused locally and redraws instead
                                                        // of reloading, so the pages already loaded stay in
                                                        // the list.
                                                        model.setStatus("2");
                                                        adapter.notifyDataSetChanged();
                                                    }

                                                    @Override
                                                    public void onFinish() {
                                                        super.onFinish();
                                                        hideLoading();
                                                    }
                                                });
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                });
                    }
                });
            }
        });
        // Has to come before setEmptyView, which inflates the empty layout against this recycler.
        adapter.bindToRecyclerView(recycler);
        adapter.setEmptyView(R.layout.empty_view);

        if (mSwipeRefresh != null) {
            // Triggers onRefresh, which makes the first load of page 1.
            mSwipeRefresh.autoRefresh();
        }
    }

    /**
     * Posts pageIndex with a page size of 15 and merges the reply: page 1 replaces the list and
     * later pages append to it. Both the success and the error paths close the refresh and
     * load-more indicators.
     */
    private void loadInvitations() {
        OkGo.<List<EntInviteListModel>>post("https://api.carrier.example/public/index.php/cyapi/v1_1_9/invitationList")
                .params("page", pageIndex)
                .params("pageSize", "15")
                .execute(new ApiCallback<List<EntInviteListModel>>(this, false) {

                    @Override
                    public void onStart(Request<List<EntInviteListModel>, ? extends Request> request) {
                        super.onStart(request);

                    }

                    @Override
                    public void onError(Response<List<EntInviteListModel>> response) {
                        super.onError(response);
                        if (adapter != null) {
                            // Goes back to the last page shown, so the next load-more asks for the
                            // page after it.
                            pageIndex = loadedPage;
                            mSwipeRefresh.finishLoadMore(false);
                            mSwipeRefresh.finishRefresh(false);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after success and failure alike and closes the pull-to-refresh
                        // header with no delay.
                        mSwipeRefresh.finishRefresh(0);
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(Response<List<EntInviteListModel>> response) {
                        if (adapter != null) {
                            // On page 1, load-more stays enabled only if the page has rows, and
                            // the old rows are cleared before the new ones are added.
                            if (pageIndex == 1) {
                                if (response.body().size() <= 0) {
                                    mSwipeRefresh.setEnableLoadMore(false);
                                } else {
                                    mSwipeRefresh.setEnableLoadMore(true);
                                }
                                invitations.clear();
                                adapter.notifyDataSetChanged();
                            }
                            adapter.addData(response.body());
                            // An empty page ends load-more and steps pageIndex back. For example,
                            // after pages 1 and 2, an empty page 3 leaves pageIndex and loadedPage
                            // at 2, so a later load-more asks for page 3 again.
                            if (response.body().size() == 0) {
                                mSwipeRefresh.finishLoadMoreWithNoMoreData();
                                if (pageIndex != 1)
                                    pageIndex--;
                            } else {
                                mSwipeRefresh.finishLoadMore();
                            }
                            // Set on every successful reply, after any step-back, so it holds the
                            // page whose rows are now shown.
                            loadedPage = pageIndex;
                        }
                    }
                });
    }
    @Override
    public void finish() {
        // Hands -1, the value of Activity.RESULT_OK, to the caller on every finish.
        setResult(-1);
        super.finish();
    }
    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the signing screen's request code reloads the list, and its result code is ignored.
        if (requestCode == 19 && mSwipeRefresh != null) {
            mSwipeRefresh.autoRefresh();
        }
    }
    /**
     * Response body of the signing-URL request; onSuccess reads url and passes it to SignActivity.
     */
    public class SignUrl implements Serializable {
       String url;
    }
}
