/*
 * Shows withdrawal records as three swipeable tabs, each a TixianRecordListFragment created with
 * index 0, 1 or 2, paired in order with three titles. The ViewPager feeds the tab layout, and each
 * page selection logs an analytics event for that tab.
 */
package sybeto.chengyun.ui.wallet;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;

import com.liang.widget.JTabLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sybeto.chengyun.R;
import sybeto.chengyun.adapter.FragmentAdapter;
import sybeto.chengyun.base.BaseActivity;
import sybeto.chengyun.base.BasePresenter;

public class TixianRecordActivity extends BaseActivity {
    @BindView(R.id.order_sliding_tab)
    JTabLayout mOrderSlidingTab;
    @BindView(R.id.order_view_pager)
    ViewPager mOrderViewPager;
    private FragmentAdapter pagerAdapter;
    List<Fragment> fragments = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initViews() {
        TextView textView = showCenterText();
        textView.setText("提现记录");
        // Clearing first keeps a repeated initViews call from stacking duplicate fragments.
        fragments.clear();
        fragments.add(TixianRecordListFragment.newInstance(0));
        fragments.add(TixianRecordListFragment.newInstance(1));
        fragments.add(TixianRecordListFragment.newInstance(2));
        String[] titles = {"提现中", "已提现", "提现失败"};
        // Fragments and titles are matched by position, so the two lists must stay the same length
        // and order.
        pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments, Arrays.asList(titles));
        mOrderViewPager.setAdapter(pagerAdapter);
        mOrderSlidingTab.setupWithViewPager(mOrderViewPager);
        mOrderViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 and 1 each have their own event, and any other position, in practice
                // tab 2, logs the failure-tab event.
                if (position == 0) {
                    MobclickAgent.onEvent(context, "Withdrawalof_clickrate");
                } else if (position == 1) {
                    MobclickAgent.onEvent(context, "Havewithdrawal_clickrate");

                } else {
                    MobclickAgent.onEvent(context, "Withdrawaloffailure_clickrate");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Returns the live list, not a copy, so changes made through it affect the pager's list.
     */
    public List<Fragment> getFragments() {
        return fragments;
    }

}
