/*
 * Shows one category of message, chosen by the "type" intent extra, as a paged list with
 * pull-to-refresh and load-more, and reports reads back to the server. initViews picks the list
 * endpoint and filter params, wires the mark-all-read action, the refresh listener and item
 * clicks, then starts the first loadMessages. loadMessages posts the page, a page size of 15 and
 * the filter, replacing the list on page 1 and appending otherwise. The messages list is shared
 * with MessageAdapter, so read flags changed in place show after notifyDataSetChanged.
 */
package sybeto.chengyun.ui.message;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import sybeto.chengyun.R;
import sybeto.chengyun.base.BaseActivity;
import sybeto.chengyun.model.MessageItemModel;
import sybeto.chengyun.ui.main.order.OrderDetailsActivity;
import sybeto.chengyun.ui.setting.WebActivity;

public class MessageItemActivity extends BaseActivity<MessagePresenter> {

    /**
     * Backing list handed to MessageAdapter; the adapter, the all-read callback and item clicks
     * all read or change this same instance.
     */
    private List<MessageItemModel> messages = new ArrayList<>();

    /**
     * 1-based page for the next list request; load-more raises it before the request and refresh
     * resets it to 1.
     */
    private int page = 1;
    /** The last page shown, which a failed request goes back to. */
    private int loadedPage;
    @BindView(R.id.order_list_recycler)
    RecyclerView messageRecycler;
    @BindView(R.id.mSwipeRefresh)
    SmartRefreshLayout refreshMessage;
    private boolean hasMore = true;
    private MessageAdapter adapter;
    /**
     * Filter sent with both the list request and the mark-all-read request; type 3 leaves it
     * empty.
     */
    HttpParams params;
    /**
     * Category code: 1 order, 2 approval, 3 announcement, 5 system; it also drives row layout and
     * click targets.
     */
    private int messageType;
String listUrl;
    @Override
    public MessagePresenter createPresenter() {
        return null;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initViews() {
        params = new HttpParams();
        // With no extra the screen falls back to order messages.
        messageType = getIntent().getIntExtra("type", 1);
        if (messageType == 1) {
            showCenterText().setText("订单消息");
            listUrl = "https://api.example/public/index.php/cyapi/v1_1_9/getALLMsgList";
            params.put("type", 1);

        } else if (messageType == 2) {
            showCenterText().setText("审批消息");
            listUrl = "https://api.example/public/index.php/cyapi/v1_1_9/getALLMsgList";

            params.put("type", 2);

        } else if (messageType == 5) {
            showCenterText().setText("系统消息");
            params.put("type", 5);
            listUrl = "https://api.example/public/index.php/cyapi/v1_1_9/getALLMsgList";

        }else if (messageType == 3) {
            showCenterText().setText("公告消息");
            listUrl = "https://api.example/public/index.php/cyapi/v1_1_9/getAnnMsgList";

        }

        showRightText().setText("全部已读");
        showRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "Allhavebeenread_clickrate");
                // all_type swaps codes 1 and 2 and passes others through, e.g. type 1 sends
                // all_type=2, type 5 sends 5; the "type" filter is sent as well.
                OkGo.<List<String>>post("https://api.example/public/index.php/cyapi/v1_1_9/clickAllReadMsg")
                        .params("all_type",messageType==1?2:(messageType==2?1:messageType)).params(params)
                        .execute(new ApiCallback<List<String>>(context, false) {
                            @Override
                            public void onStart(Request<List<String>, ? extends Request> request) {
                                super.onStart(request);
                                showLoading();

                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                hideLoading();
                            }

                            @Override
                            public void onSuccess(Response<List<String>> response) {
                                // On success only the rows already loaded are flagged read
                                // locally; later pages get their flags from the server.
                                for (MessageItemModel message : messages) {
                                    message.setIs_have_read("1");
                                    message.setIs_show("1");
                                }
                                adapter.notifyDataSetChanged();

                            }
                        });


            }
        });

        messageRecycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageAdapter(R.layout.item_my_detail_message, messages);
        messageRecycler.setAdapter(adapter);
        // Binding the adapter to the RecyclerView lets setEmptyView inflate the empty layout by
        // resource id.
        adapter.bindToRecyclerView(messageRecycler);
        adapter.setEmptyView(R.layout.empty_view);
        refreshMessage.setEnableLoadMore(true);
        refreshMessage.setEnableRefresh(true);
        // Load-more is not triggered while the list is shorter than the screen.
        refreshMessage.setEnableLoadMoreWhenContentNotFull(false);
        refreshMessage.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // next page
                page++;
                loadMessages();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // reload from the first page
                page = 1;
                // Clears the no-more-data state left by an earlier empty page so paging works
                // again after a refresh.
                refreshLayout.setNoMoreData(false);

                loadMessages();

            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is flagged read and redrawn before the server call, and the flag stays
                // even if that call fails.
                messages.get(position).setIs_show("1");
                messages.get(position).setIs_have_read("1");

                adapter.notifyDataSetChanged();
                // Order messages open order details by order_code; approval and system messages
                // open nothing; announcements open a web page built from title and content.
                if (messageType == 1)
                    startActivity(new Intent(context, OrderDetailsActivity.class)
                    .putExtra("order_code",(messages.get(position)).getOrder_code()));
                else if (messageType != 2 && messageType != 5)
                    startActivity(new Intent(context, WebActivity.class).
                            putExtra("title", messages.get(position).getTitle()).
                            putExtra("htm_code", messages.get(position).getContent()));
                // Announcements are marked by ann_id with kind 2, all others by msg_id with kind
                // 1.
                OkGo.<List<String>>post("https://api.example/public/index.php/cyapi/v1_1_9/clickReadMsg").params("msg_id",messageType==3?(messages.get(position)).getAnn_id():(messages.get(position)).getMsg_id()).params("kind",messageType==3?2:1).execute(new ApiCallback<List<String>>(context,false) {
                    @Override
                    public void onStart(Request<List<String>, ? extends Request> request) {
                        super.onStart(request);

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onSuccess(Response<List<String>> response) {
                    }


                });
            }
        });
        // First load runs with page 1 once the views and listeners are ready.
        loadMessages();
    }

    /**
     * Requests the page in page from listUrl and merges results into messages; callers set page
     * first.
     */
    public void loadMessages() {
        OkGo.<List<MessageItemModel>>post(listUrl)
                .params("page", page )
                .params("pageSize", 15).params(params).execute(new ApiCallback<List<MessageItemModel>>(context, false) {
            @Override
            public void onStart(Request<List<MessageItemModel>, ? extends Request> request) {
                super.onStart(request);

                showLoading();


                // Ends any refresh animation at once, since the loading indicator shows progress
                // instead.
                refreshMessage.finishRefresh(0);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                refreshMessage.finishRefresh(0);

                hideLoading();
            }

            @Override
            public void onError(Response<List<MessageItemModel>> response) {
                super.onError(response);
                // On failure page goes back to loadedPage, which is 0 if nothing has loaded yet,
                // so the next load-more asks for page 1.
                if (refreshMessage != null) {
                    // Goes back to the last page shown, so a retry asks for the page after it.
                    page = loadedPage;
                    refreshMessage.finishLoadMore(false);
                }
            }

            @Override
            public void onSuccess(Response<List<MessageItemModel>> response) {
                if (adapter != null) {

                // Page 1 replaces the list: the old rows are dropped before the new ones are
                // added.
                if (page == 1) {
                    messages.clear();
                    refreshMessage.setNoMoreData(false);
                }

                adapter.addData(response.body());
                adapter.notifyDataSetChanged();
                // An empty page past the first ends paging: e.g. page 3 returning 0 rows marks no
                // more data and sets page back to 2.
                if (response.body().size() == 0 && page != 1) {
                    refreshMessage.finishLoadMoreWithNoMoreData();
                    page--;
                }
                // Recorded after the empty-page rollback, so an error falls back to the last page
                // that held data.
                loadedPage = page;
                refreshMessage.finishLoadMore();
                }
            }
        });
    }

    @Override
    public void finish() {
        // -1 equals Activity.RESULT_OK, so the caller always gets an OK result, however the screen
        // is left.
        setResult(-1);
        super.finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_detail;
    }

    class MessageAdapter extends BaseQuickAdapter<MessageItemModel, BaseViewHolder> {

        public MessageAdapter(int layoutResId, @Nullable List<MessageItemModel> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MessageItemModel item) {
            bindItem(helper, item);

        }

        /**
         * Fills one row by category; types outside 1, 2, 3 and 5 leave the row as inflated.
         */
        protected void bindItem(BaseViewHolder helper, MessageItemModel item) {
            if (messageType == 3) {
                helper.setVisible(R.id.chakan, true);
                helper.setVisible(R.id.di, true);
                helper.setText(R.id.title, item.getTitle());
                helper.setText(R.id.time, StringUtils.convertSecond(item.getCreate_time()));

                helper.setText(R.id.content, item.getSummary());
                // Announcements use is_show for the unread dot and show the summary, not the
                // content.
                if (item.getIs_show().equals("1")) {
                    helper.setVisible(R.id.dian, false);
                } else {
                    helper.setVisible(R.id.dian, true);
                }
            } else if (messageType == 2||messageType == 5) {
                helper.setText(R.id.title, item.getTitle());
                helper.setText(R.id.time, StringUtils.convertSecond(item.getCreate_time()));
                helper.setText(R.id.content, item.getContent());
                if (item.getIs_have_read().equals("1")) {
                    helper.setVisible(R.id.dian, false);
                } else {
                    helper.setVisible(R.id.dian, true);
                }
                helper.setVisible(R.id.chakan, false);
                helper.setVisible(R.id.di, false);
            } else if (messageType == 1) {
                // Order rows show a fixed title instead of the item's own.
                helper.setText(R.id.title, "订单消息");
                helper.setVisible(R.id.chakan, true);
                helper.setVisible(R.id.di, true);
                helper.setText(R.id.time, StringUtils.convertSecond(item.getCreate_time()));
                helper.setText(R.id.content, item.getContent());
                if (item.getIs_have_read().equals("1")) {
                    helper.setVisible(R.id.dian, false);
                } else {
                    helper.setVisible(R.id.dian, true);
                }
            }
        }
    }
}
