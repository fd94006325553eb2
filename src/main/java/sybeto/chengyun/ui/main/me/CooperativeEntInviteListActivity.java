/*
 * Shows a paged list of enterprise invitations and lets the user accept one that is not yet
 * signed. initViews sets up a layout that only loads more, builds the adapter and fetches page 1.
 * loadInviteList posts the current pageNo; a success replaces or appends rows and records
 * loadedPage, and an error rolls pageNo back to it. Accepting a row posts its in_id, then opens
 * SignActivity with the returned url under request code 19, and onActivityResult reloads from page
 * 1 when that code comes back. pageNo, loadedPage and inviteList are shared by all of these
 * callbacks.
 */
package sybeto.chengyun.ui.main.me;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import sybeto.chengyun.R;
import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.base.BaseActivity;
import sybeto.chengyun.model.CooperativeEntInviteModel;
import sybeto.chengyun.ui.main.sign.SignActivity;
import sybeto.chengyun.utils.DialogHelper;

/**
 * 合作企业
 */
public class CooperativeEntInviteListActivity extends BaseActivity {
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.mSwipeRefresh)
    RefreshLayout mSwipeRefresh;

    /**
     * Page number sent as the page parameter; load-more raises it before the request, and
     * resetting it to 1 makes the next success replace the list instead of appending.
     */
    private int pageNo = 1;
    /** The last page shown, which a failed request goes back to. */
    private int loadedPage;
    private BaseQuickAdapter<CooperativeEntInviteModel, BaseViewHolder> adapter;

    /**
     * Body type of the accept request; only url is read, and it is handed to SignActivity as the
     * url extra.
     */
    public class SignUrl implements Serializable {
        String url;
    }


    /**
     * Rows shown by the adapter, given to its constructor as the data list; a page-1 success
     * clears it before the new rows are added.
     */
    List<CooperativeEntInviteModel> inviteList = new ArrayList<>();

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ent_invite_list_layout;
    }

    @Override
    public void initViews() {
        showCenterText().setText("合作企业");
        // Pull-to-refresh is off, so data arrives only through load-more, the initial load and the
        // reload after signing; load-more stays on even when the rows do not fill the screen, so a
        // short list can still ask for the next page.
        mSwipeRefresh.setEnableRefresh(false);
        mSwipeRefresh.setEnableOverScrollBounce(false);
        mSwipeRefresh.setEnableOverScrollDrag(false);
        mSwipeRefresh.setEnableLoadMore(true);
        mSwipeRefresh.setEnableLoadMoreWhenContentNotFull(true);

        mSwipeRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {// 加载更多

                // Raised before the request; if that page comes back empty or fails,
                // loadInviteList moves pageNo back, e.g. 2 becomes 3 here, and an empty page 3
                // returns it to 2.
                pageNo++;
                loadInviteList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) { // 刷新
                pageNo = 1;
                refreshlayout.setNoMoreData(false);
                loadInviteList();
            }


        });
        pageNo = 1;
        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<CooperativeEntInviteModel, BaseViewHolder>(R.layout.ent_invite_list_item2, inviteList) {
            @Override
            protected void convert(BaseViewHolder helper, CooperativeEntInviteModel item) {

                bindItem(helper, item);
            }

            protected void bindItem(BaseViewHolder helper, final CooperativeEntInviteModel model) {
                TextView department_date = helper.getView(R.id.department_date);
                TextView ok = helper.getView(R.id.ok);
                helper.setText(R.id.content, model.getEnterprise_name());

                // Rows are recycled, so the signed branch must clear the orange background and
                // click listener that an unsigned row may have left on this same button.
                if (model.getCarrier_sign_status().equals("1")) {
                    ok.setTextColor(Color.parseColor("#333333"));
                    ok.setText("已签约");
                    ok.setBackgroundResource(0);
                    ok.setOnClickListener(null);
                } else {
                    ok.setTextColor(Color.parseColor("#FFFFFF"));
                    ok.setBackgroundResource(R.drawable.share_bnt_ora);
                    ok.setText("接受签约");
                    ok.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            final String title = "提示";
                            final String content = "是否去签约？";
                            // The accept request runs only after the user confirms in the dialog;
                            // cancelling does nothing.
                            DialogHelper.showAddInfoDialog(context, title, content, "取消", "确定", new DialogHelper.OrderActionCallback() {
                                @Override
                                public void onConfirm() {
                                    // Posts the row's in_id; model is final so this nested
                                    // callback can still read it after the dialog closes.
                                    PostRequest<SignUrl> acceptInEnt = OkGo.<SignUrl>post("https://api.freight.example/public/index.php/cyapi/v1_1_9/acceptInEnt")
                                            .params("in_id", model.getIn_id());
                                    acceptInEnt.execute(new ApiCallback<SignUrl>(context, false) {

                                        @Override
                                        public void onStart(Request<SignUrl, ? extends Request> request) {
                                            super.onStart(request);
                                            showLoading();
                                        }

                                        @Override
                                        public void onSuccess(Response<SignUrl> response) {
                                            // Opens the signing screen with the url from the reply
                                            // under request code 19, which onActivityResult checks
                                            // to reload the list.
                                            startActivityForResult(new Intent(context, SignActivity.class).putExtra("url",response.body().url), 19);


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

                department_date.setText(StringUtils.formatTime(model.getCreate_time()));
            }
        };
        recycler.setAdapter(adapter);

        // bindToRecyclerView must run before setEmptyView(int), which inflates the empty layout
        // against the bound RecyclerView; the empty view shows while the data list has no rows.
        adapter.bindToRecyclerView(recycler);
        adapter.setEmptyView(R.layout.empty_view);
        loadInviteList();
    }


    /**
     * Posts pageNo with a fixed page size of 15 and merges the reply into the list; the
     * showLoading here is paired with hideLoading in onFinish.
     */
    private void loadInviteList() {
        showLoading();

        PostRequest<List<CooperativeEntInviteModel>> invitationEntList = OkGo.<List<CooperativeEntInviteModel>>post("https://api.freight.example/public/index.php/cyapi/v1_1_9/invitationEntList")
                .params("page", pageNo)
                .params("pageSize", "15");//一页15条


        invitationEntList.execute(new ApiCallback<List<CooperativeEntInviteModel>>(this, false) {
            @Override
            public void onStart(Request<List<CooperativeEntInviteModel>, ? extends Request> request) {
                super.onStart(request);
                mSwipeRefresh.finishRefresh(0);
            }

            @Override
            public void onError(Response<List<CooperativeEntInviteModel>> response) {
                super.onError(response);
                // On failure pageNo falls back to loadedPage, the last page that loaded, and the
                // load-more and refresh animations both end as failed.
                if (adapter != null) {
                    pageNo = loadedPage;
                    mSwipeRefresh.finishLoadMore(false);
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
            public void onSuccess(Response<List<CooperativeEntInviteModel>> response) {

                if (adapter != null) {
                    // A first page replaces the rows: clearing and notifying before addData stops
                    // the old entries from staying above the new ones.
                    if (pageNo == 1) {
                        inviteList.clear();
                        adapter.notifyDataSetChanged();
                    }

                    adapter.addData(response.body());

                    // An empty page ends load-more with no-more-data and, past page 1, undoes the
                    // increment; e.g. pageNo 4 returning nothing leaves pageNo and loadedPage at
                    // 3.
                    if (response.body().size() == 0) {
                        mSwipeRefresh.finishLoadMoreWithNoMoreData();
                        if (pageNo != 1) {
                            pageNo--;
                        }
                    } else {
                        mSwipeRefresh.finishLoadMore();
                    }
                    loadedPage = pageNo;
                }
            }
        });

    }

    @Override
    public void finish() {
        // Every exit through finish reports RESULT_OK to whatever started this screen, whatever
        // happened here.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 签约页面返回后重新加载列表
        if (requestCode == 19) {
            // Only the request code is checked, so any result from the signing screen reloads;
            // going back to page 1 makes the success path clear the rows and show each
            // invitation's current sign status.
            pageNo = 1;
            loadInviteList();
        }
    }
}
