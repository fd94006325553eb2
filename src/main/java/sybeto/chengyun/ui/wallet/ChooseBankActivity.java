/*
 * Shows the fixed BANKS array as a plain one-line list, answers the first tap with that bank's
 * name and closes. Leaving without a tap sets no result. The adapter gets a list view of the
 * array, so row positions and array indexes match, and the click handler relies on that.
 */
package sybeto.chengyun.ui.wallet;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Arrays;

import sybeto.chengyun.R;
import sybeto.chengyun.base.BaseActivity;
import sybeto.chengyun.base.BasePresenter;

/**
 * Bank picker: lists the banks that MyBankActivity's card rows have a logo for and returns the
 * picked name as the "name" extra with RESULT_OK.
 */
public class ChooseBankActivity extends BaseActivity {

    // The names MyBankActivity.BankCardAdapter matches, in its order.
    private static final String[] BANKS = {"招商银行", "中国银行", "工商银行", "人民银行", "中信银行", "北京银行", "华夏银行",
            "农业银行", "民生银行", "兴业银行", "交通银行", "上海银行", "浦发银行", "渤海银行", "建设银行", "光大银行", "平安银行",
            "浙商银行", "大连银行", "邮政储蓄", "宁波银行", "盛京银行", "天津银行", "厦门市商业银行", "顺德信用社", "青岛银行",
            "德州商业银行", "广州市商业银行", "深圳发展银行", "上海农村商业银行", "中国农业发展银行", "广州农商银行", "中信实业银行",
            "广发银行", "汉口银行", "东莞银行", "厦门银行", "重庆银行", "江苏银行", "内蒙古银行", "深圳农村商业银行", "贵阳银行",
            "贵阳农商银行", "南充市商业银行", "东莞农村商业银行", "徽商银行", "河北银行", "重庆农村商业银行", "吴江农村商业银行",
            "宁夏银行", "黄河农村商业银行", "德阳银行", "富滇银行", "郑州银行", "潍坊银行", "玉溪商业银行", "曲靖市商业银行",
            "泰安银行", "汇丰银行", "江南农村商业银行", "湖北省农村信用社", "湖北银行", "襄阳农村商业银行", "南京银行", "包商银行",
            "扬州银行", "桂林银行", "长春农商银行", "吉林银行", "浙江农信", "苏州银行", "江苏长江商业银行", "北京农商银行",
            "恒丰银行", "九江银行", "广州银行", "上海浦东发展银行"};

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_bank;
    }

    @Override
    public void initViews() {
        showCenterText().setText("选择银行");
        RecyclerView recycler = (RecyclerView) findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(context));
        // The platform's simple_list_item_1 row supplies the single text view text1 that convert
        // fills.
        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(
                android.R.layout.simple_list_item_1, Arrays.asList(BANKS)) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(android.R.id.text1, item);
            }
        };
        adapter.bindToRecyclerView(recycler);
        adapter.setOnItemClickListener((a, view, position) -> {
            // Reads BANKS by position instead of the adapter's data; both hold the same entries in
            // the same order, so position 2 returns 工商银行.
            setResult(RESULT_OK, new Intent().putExtra("name", BANKS[position]));
            finish();
        });
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
