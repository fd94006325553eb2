/*
 * Shows the user's questions on two pages, processed and unprocessed, each a QuestionListFragment,
 * linked to a JTabLayout. initViews fills the fragment list and then installs the adapter. The
 * right title text opens the filter dialog of the fragment on the visible page and passes it the
 * page index tracked by the page listener. The left frame closes the screen, and no presenter is
 * created.
 */
package sybeto.chengyun.ui.contactcenter;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.Unbinder;

import com.liang.widget.JTabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sybeto.chengyun.R;
import sybeto.chengyun.adapter.MyFragmentAdapter;
import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.base.BaseActivity;
import sybeto.chengyun.utils.OrderFilterDialog;

//我的问题
public  class MyQuestionActivity extends BaseActivity {

    @BindView(R.id.allOrder_tabLayout)
    JTabLayout orderlistTabLayout;
    @BindView(R.id.allOrder_viewpager)
    ViewPager orderlistViewpager;

    public PopupWindow popupWindow;

    @BindView(R.id.left_fl)
    FrameLayout left_fl;
    private Dialog dialog;
    private String[] tabTitles ;

    Unbinder unbinder;
    private int currentPage;
    private OrderFilterDialog helper=new OrderFilterDialog();


    private List<Fragment> fragments=new ArrayList<>();
    @Override
    public int getLayoutId() {
        return R.layout.plugin_certification_myquestion;
    }
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initViews() {

        // Title order must match the fragment order below, so "已处理" labels the first fragment
        // added.
        tabTitles=new String[]{"已处理","未处理"};
        left_fl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The two pages differ only in the second argument, 1 for the first page and 0 for the
        // second.
        fragments.add(QuestionListFragment.newInstance(0,1,false));
        fragments.add(QuestionListFragment.newInstance(0,0,false));

        // A limit of 4 is above the two pages, so both fragments stay created while the user
        // switches tabs.
        orderlistViewpager.setOffscreenPageLimit(4);
        orderlistViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Starts at 0 from field initialization, which matches the pager's first page
                // until a swipe changes it.
                currentPage=position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        orderlistViewpager.setAdapter(new MyQuesFragmentAdapter(getSupportFragmentManager(), fragments, Arrays.asList(tabTitles)));
        orderlistTabLayout.setupWithViewPager(orderlistViewpager);
        findViewById(R.id.right_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast holds because both entries added above are QuestionListFragment
                // instances.
                QuestionListFragment currentFragment = (QuestionListFragment) fragments.get(orderlistViewpager.getCurrentItem());
                currentFragment.showFilterDialog(context,currentPage);
            }
        });
    }



    public class MyQuesFragmentAdapter extends MyFragmentAdapter {
        public MyQuesFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
            super(fm, fragments, titles);
        }
        /**
         * Empty, so fragments are never detached when their page leaves the kept range.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }
        /**
         * POSITION_NONE tells the ViewPager to rebuild every page on notifyDataSetChanged.
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

    }

}
