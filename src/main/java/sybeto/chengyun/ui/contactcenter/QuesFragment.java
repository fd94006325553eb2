/*
 * Lists the questions of one tab as expandable rows. newInstance stores the tab index in the
 * arguments, and loadData2 reads it back. loadList posts that index as a one-based type, replaces
 * the shared items list with the reply and collapses every question before refreshing. QuesAdapter
 * draws a question row with its title and an arrow, and a tap toggles the row. On expand, the
 * row's sub-items are replaced with one Content item holding the question's HTML, which the second
 * row type renders in a WebView.
 */
package sybeto.chengyun.ui.contactcenter;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.BindView;

import cn.lansabex.core.utils.NoDoubleClickListener;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import cn.lansabex.core.http.ApiCallback;

import sybeto.chengyun.R;
import sybeto.chengyun.base.BaseFragment;
import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.model.QuestionModel;

public class QuesFragment extends BaseFragment {
    @BindView(R.id.recycler_ques)
    RecyclerView recyclerQues;

    private BaseQuickAdapter adapter;
    /**
     * The adapter is built over this same list, so clearing and refilling it in loadList changes
     * what the adapter shows once it is notified.
     */
    private List<MultiItemEntity> items = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_ques;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * The tab index is kept in the arguments bundle, so it survives the system recreating the
     * fragment.
     */
    public static QuesFragment newInstance(int tab) {
        QuesFragment fragment = new QuesFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tab", tab);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViews() {
        recyclerQues.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new QuesAdapter(items);
        recyclerQues.setAdapter(adapter);
        // bindToRecyclerView gives the adapter its RecyclerView, which setEmptyView needs. The
        // empty layout then shows while items is empty, for example before the first reply.
        adapter.bindToRecyclerView(recyclerQues);
        adapter.setEmptyView(R.layout.empty_view);
    }

    @Override
    protected void loadData2() {
        loadList(getArguments().getInt("tab"));
    }

    private void loadList(int tab) {
        OkGo.<List<QuestionModel>>post("https://api.example/public/index.php/cyapi/v1_1_9/customerServiceList")
                .params("type", String.valueOf(tab + 1))
                .execute(new ApiCallback<List<QuestionModel>>(getContext(), false) {
                    @Override
                    public void onSuccess(Response<List<QuestionModel>> response) {
                        items.clear();
                        for (int i = 0; i < response.body().size(); i++) {
                            items.add(response.body().get(i));
                        }
                        // every question starts collapsed
                        for (int j = -1 + items.size(); j >= 0; j--) {
                            if (items.get(j) instanceof QuestionModel)
                                adapter.collapse(j, false, true);
                        }
                        // Redraws the list after the refill even when no row needed collapsing.
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    private class QuesAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

        public QuesAdapter(List<MultiItemEntity> list) {
            super(list);
            // View type 0 is the question row and type 1 its content row; convert casts each item
            // according to these types.
            addItemType(0, R.layout.item_question_customer);
            addItemType(1, R.layout.item_question_customer_detail);
        }

        @Override
        protected void convert(final BaseViewHolder holder, MultiItemEntity item) {
            // Type 0 draws the question row and returns. Case 1 falls out of the switch to the
            // content code below. Any other type draws nothing.
            switch (holder.getItemViewType()) {
                default:
                    return;
                case 0:
                    final QuestionModel question = (QuestionModel) item;
                    holder.setText(R.id.item_tv_content_ques, question.getTitle());
                    final ImageView arrowView = (ImageView) holder.getView(R.id.arrow);
                    // Holders are reused, so the arrow angle is set on every bind: 90 degrees when
                    // expanded, 0 when collapsed.
                    if (question.isExpanded()) {
                        arrowView.setRotation(90.0F);
                    } else {
                        arrowView.setRotation(0.0F);
                    }
                    holder.itemView.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            int pos = holder.getAdapterPosition();
                            // -1 is RecyclerView's NO_POSITION, given while the row is being
                            // removed or not yet laid out; acting on it would target a wrong
                            // index.
                            if (pos == -1) {
                                return;
                            }
                            if (question.isExpanded()) {
                                collapse(pos, true, true);
                                arrowView.setRotation(0.0F);
                            } else {
                                if (question.getSubItems() != null) {
                                    for (int i = 0; i < question.getSubItems().size(); i++) {
                                        question.removeSubItem(question.getSubItem(i));
                                    }
                                }
                                // The content row is rebuilt from the question's own HTML on each
                                // expand, so the detail shown comes from the current model.
                                QuestionModel.Content content = new QuestionModel.Content();
                                content.setContent(question.getContent());
                                question.addSubItem(content);
                                expand(pos, true, true);
                                arrowView.setRotation(90.0F);
                            }
                        }
                    });
                    return;
                case 1:
            }
            QuestionModel.Content content = (QuestionModel.Content) item;
            WebView textView = (WebView) holder.getView(R.id.textView);
            // The question's HTML is what the WebView loads.
            textView.loadDataWithBaseURL(null, String.valueOf(content.getContent()), "text/html", "UTF-8", null);
        }
    }
}
