/*
 * Fragment that hosts a tab strip and a ViewPager of driver lists grouped by vehicle type, and
 * answers refresh events from EventBus. newInstance stores an int index, which initViews turns
 * into the string indexText. onDriverListRefresh compares that value with one more than the
 * event's index. On a match, it posts a DriverListRefEvent2 when the first tab is showing, or
 * switches to the first tab otherwise.
 */
package sybeto.chengyun.ui.newtype.plugin_driver;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;

import butterknife.BindView;

import cn.lansabex.core.utils.DimenUtil;

import com.apkfuns.logutils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sybeto.chengyun.R;
import sybeto.chengyun.base.BaseFragment;
import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.ui.newtype.plugin_driver.adapter.FragmentAdapter;
import sybeto.chengyun.ui.newtype.plugin_driver.model.DriverListRefEvent;
import sybeto.chengyun.ui.newtype.plugin_driver.model.DriverListRefEvent2;
import sybeto.chengyun.view.SlidingTabLayout;
import sybeto.chengyun.ui.newtype.plugin_driver.view.SlidingTabStrip;

/**
 * Describe:按车型分类的司机页面
 */
public class MainDriverActivity extends BaseFragment {

    @BindView(R.id.main_list_tabLayout)
    SlidingTabLayout mListTabLayout;
    @BindView(R.id.main_list_view_pager)
    ViewPager mListViewPager;

    List<Fragment> fragments = new ArrayList<>();

    private FragmentAdapter pagerAdapter;
    private String indexText;
    private DriverListFragment driverFragment;

    @Override
    public int getLayoutId() {
        return R.layout.plugin_driver_activity_main_driver;
    }


    @Override
    protected void loadData2() {
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initViews() {
        LogUtils.e("MainDriverActivity---执行了");
        // The check keeps a repeated initViews from registering twice, which EventBus rejects with
        // an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        indexText = getArguments().getInt("index") + "";
        // Empties the list shared with the pager adapter, so a repeated initViews starts from an
        // empty set.
        fragments.clear();
        // Tab titles: "all" followed by six vehicle categories, from small vans to large trucks.
        String[] titles = {"全部", "小型面包", "中型面包", "依维柯", "小型货车", "中型货车", "大型货车"};

        mListTabLayout.setCustomTabView(R.layout.plugin_driver_view_custom_title, R.id.custom_title);
        mListTabLayout.setDistributeEvenly(true);
        mListTabLayout.setTabStripWidth(0);
        // The tab layout's first child must be a SlidingTabStrip. Its height is set to 45dp
        // converted to pixels, and it is redrawn through updateTabStrip.
        SlidingTabStrip ss = (SlidingTabStrip) mListTabLayout.getChildAt(0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ss.getLayoutParams();
        params.height = DimenUtil.dp2px(getActivity(), 45);
        ss.setLayoutParams(params);
        ss.updateTabStrip();

        pagerAdapter = new FragmentAdapter(getChildFragmentManager(), fragments, Arrays.asList(titles));
        mListViewPager.setAdapter(pagerAdapter);
        mListTabLayout.setViewPager(mListViewPager);
        // Keeps up to five pages on each side of the current one alive, so their views are not
        // rebuilt when tabs change.
        mListViewPager.setOffscreenPageLimit(5);
        mListViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Delivered on the main thread, which the ViewPager calls below require.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDriverListRefresh(DriverListRefEvent event) {
        LogUtils.e("fragment_index="+indexText);
        LogUtils.e("event_index="+event.getIndex());

        // Example: a fragment created with newInstance(2) has indexText "2" and reacts to an event
        // with index 1; the DriverListRefEvent2 it posts carries "2".
        if (indexText.equals((event.getIndex()+1)+"")){
            if(mListViewPager.getCurrentItem() == 0){
                EventBus.getDefault().post(new DriverListRefEvent2((event.getIndex()+1)+""));
            }else{
                mListViewPager.setCurrentItem(0);
            }
        }
    }


    /**
     * Stores str under "index", which initViews reads back as an int.
     */
    public static MainDriverActivity newInstance(int str) {
        Bundle sss = new Bundle();
        MainDriverActivity juliFragment = new MainDriverActivity();
        sss.putInt("index", str);
        juliFragment.setArguments(sss);
        return juliFragment;
    }

}
