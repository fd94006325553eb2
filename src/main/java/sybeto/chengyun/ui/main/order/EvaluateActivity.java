/*
 * initViews reads the intent extras, builds six toggleable tags in a three-column grid, then
 * either wires the submit button or hides it and calls loadAssess to fill stars, comment and tags
 * from the reply. The tags list is shared: the adapter draws it, clicks and loadAssess set its
 * flags, and submit reads them. Both requests show a loading view from onStart to onFinish.
 */
package sybeto.chengyun.ui.main.order;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lansabex.core.ApiUrls;
import cn.lansabex.core.citypicker.adapter.decoration.GridItemDecoration;
import cn.lansabex.core.http.ApiCallback;
import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.core.view.XLHRatingBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

import sybeto.chengyun.R;
import sybeto.chengyun.base.BaseActivity;
import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.model.AssessModel;
import sybeto.chengyun.model.ConfirmGoodsTypeModel;
import sybeto.chengyun.ui.newtype.plugin_driver.common.DriverImageLoader;

/**
 * Rates the shipper of order EVALUATE_ORDER_CODE (name EVALUATE_NAME, avatar EVALUATE_HEAD): stars,
 * tags and a comment, sent to evaluateTheCompany as assess, label (checked tag ids joined by ",")
 * and content, the fields of AssessModel. With EVALUATE_SHOW "show" it loads the existing
 * assessment (getAssess for drivers, entGetAssess for carriers) read-only.
 */
public class EvaluateActivity extends BaseActivity {

    /**
     * Backs the adapter directly, so changing a checked flag plus notifyDataSetChanged redraws it.
     */
    private final List<ConfirmGoodsTypeModel> tags = new ArrayList<>();
    private BaseQuickAdapter<ConfirmGoodsTypeModel, BaseViewHolder> tagAdapter;
    private XLHRatingBar ratingBar;
    private EditText etContent;
    private String orderCode;
    /**
     * Set in initViews before the adapter is built, since convert reads it to decide whether tags
     * take clicks.
     */
    private boolean showMode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_evaluate;
    }

    @Override
    public void initViews() {
        showCenterText().setText("评价");
        orderCode = getIntent().getStringExtra("EVALUATE_ORDER_CODE");
        // Only the exact string "show" turns on read-only mode; a missing extra or any other value
        // leaves the form editable.
        showMode = "show".equals(getIntent().getStringExtra("EVALUATE_SHOW"));
        ((TextView) findViewById(R.id.name)).setText(getIntent().getStringExtra("EVALUATE_NAME"));
        String head = getIntent().getStringExtra("EVALUATE_HEAD");
        if (!StringUtils.isEmpty(head)) {
            DriverImageLoader.loadCircleImage(context, head, (ImageView) findViewById(R.id.head));
        }
        ratingBar = (XLHRatingBar) findViewById(R.id.pop_rating_bar);
        etContent = (EditText) findViewById(R.id.pop_rating_et);

        // The six tags of DialogHelper's assess dialogs, sent by id (their captions are blank there).
        for (int i = 1; i <= 6; i++) {
            tags.add(new ConfirmGoodsTypeModel("", String.valueOf(i), false));
        }
        RecyclerView tagList = (RecyclerView) findViewById(R.id.pop_rating_list);
        tagList.setLayoutManager(new GridLayoutManager(context, 3));
        tagList.addItemDecoration(new GridItemDecoration(3, 20));
        // convert runs on every bind, so the background always follows the item's current checked
        // flag.
        tagAdapter = new BaseQuickAdapter<ConfirmGoodsTypeModel, BaseViewHolder>(R.layout.item_evaluate, tags) {
            @Override
            protected void convert(BaseViewHolder helper, ConfirmGoodsTypeModel item) {
                TextView textView = helper.getView(R.id.eva_title);
                textView.setText(item.getShow());
                textView.setBackgroundResource(item.isChecked() ? R.drawable.stroke_circle_shape_checked : R.drawable.stroke_circle_shape);
                // A null listener in show mode leaves the tags display-only.
                textView.setOnClickListener(showMode ? null : v -> {
                    item.setChecked(!item.isChecked());
                    notifyDataSetChanged();
                });
            }
        };
        tagList.setAdapter(tagAdapter);

        ratingBar.setCanEdit(!showMode);
        etContent.setEnabled(!showMode);
        View submit = findViewById(R.id.pop_rating_btn);
        if (showMode) {
            submit.setVisibility(View.GONE);
            // Only show mode loads data; edit mode starts with no stars, no tags and an empty
            // comment.
            loadAssess();
        } else {
            submit.setOnClickListener(v -> submit());
        }
    }

    private void loadAssess() {
        // user_type defaults to 1, so with nothing stored the driver endpoint is used; any other
        // stored number picks the carrier one. The stored value must be an Integer for the cast.
        boolean driver = (Integer) SpUtils.get(context, "user_type", 1) == 1;
        OkGo.<AssessModel>post(driver ? ApiUrls.getAssess : ApiUrls.entGetAssess)
                .params("order_code", orderCode)
                .execute(new ApiCallback<AssessModel>(context, false) {
                    @Override
                    public void onStart(Request<AssessModel, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<AssessModel> response) {
                        AssessModel assess = response.body();
                        ratingBar.setCountSelected(assess.getAssess());
                        etContent.setText(assess.getContent());
                        // A null label counts as empty, so every tag ends up unchecked.
                        String label = assess.getLabel() == null ? "" : assess.getLabel();
                        for (ConfirmGoodsTypeModel tag : tags) {
                            // Matches by substring, not by splitting on commas: for label "1,3,5"
                            // tags 1, 3 and 5 are checked, 2, 4 and 6 not; ids 1 to 6 are single
                            // digits, so none is part of another.
                            tag.setChecked(label.contains(tag.getId()));
                        }
                        // Needed because the flags changed outside the adapter's own click
                        // handler.
                        tagAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Paired with showLoading in onStart; OkGo calls onFinish after failure
                        // too, so the spinner always goes away.
                        hideLoading();
                    }
                });
    }

    private void submit() {
        // Zero stars blocks submission with a toast; tags and comment may stay empty.
        if (ratingBar.getCountSelected() == 0) {
            ToastUtils.show(context, "请对货主进行评分");
            return;
        }
        // Joins checked ids in list order with commas and no trailing comma: tags 2 and 5 checked
        // give "2,5"; none gives the empty string.
        StringBuilder label = new StringBuilder();
        for (ConfirmGoodsTypeModel tag : tags) {
            if (tag.isChecked()) {
                label.append(label.length() == 0 ? "" : ",").append(tag.getId());
            }
        }
        OkGo.<List<String>>post(ApiUrls.evaluateTheCompany)
                .params("order_code", orderCode)
                .params("assess", ratingBar.getCountSelected())
                .params("label", label.toString())
                .params("content", etContent.getText().toString())
                .execute(new ApiCallback<List<String>>(context, true) {
                    @Override
                    public void onStart(Request<List<String>, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<List<String>> response) {
                        // A failed request skips this, leaving the screen open with the input
                        // intact.
                        setResult(RESULT_OK);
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
     * No presenter: both requests are made here directly.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
