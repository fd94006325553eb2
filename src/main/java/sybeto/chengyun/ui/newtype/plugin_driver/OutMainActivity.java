/*
 * Shows the carrier's driver lists as pages under a sliding tab bar, with a search box and a link
 * to invitation records. initViews first asks the server for the carrier's status, and it builds
 * the pages, the tabs and the search click handler only after that reply arrives. A failed request
 * closes the screen. The page listener keeps selectedTab in step with the visible page, and the
 * search button sends it with the order code to SearchActivity. When that screen returns RESULT_OK
 * for request 17, this screen also returns RESULT_OK and closes.
 */
package sybeto.chengyun.ui.newtype.plugin_driver;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.lansabex.core.http.ApiCallback;
import cn.lansabex.core.model.PersonInfoModel;
import cn.lansabex.core.utils.DimenUtil;
import cn.lansabex.core.utils.NoDoubleClickListener;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sybeto.chengyun.R;
import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.base.BaseActivity;
import sybeto.chengyun.ui.newtype.plugin_driver.adapter.FragmentAdapter;
import sybeto.chengyun.view.SlidingTabLayout;
import sybeto.chengyun.ui.newtype.plugin_driver.view.SlidingTabStrip;

public class OutMainActivity extends BaseActivity {

    @BindView(R.id.main_list_tabLayout)
    SlidingTabLayout mListTabLayout;
    @BindView(R.id.main_list_view_pager)
    ViewPager mListViewPager;
    @BindView(R.id.search_layout)
    LinearLayout search_layout;
    private FragmentAdapter fragmentAdapter;
    /**
     * Pages for the view pager; onSuccess clears and refills this list, then passes it to the
     * FragmentAdapter.
     */
    List<Fragment> fragments = new ArrayList<>();
    String driverType = "1";
    /**
     * Index of the current page, sent to SearchActivity as "select". It starts at 0 to match the
     * first page, because onPageSelected fires only when the page changes.
     */
    int selectedTab = 0;
    /**
     * Order code from the starting intent; it may be null and is passed unchanged to
     * SearchActivity.
     */
    String orderCode;

    @Override
    public int getLayoutId() {
        return R.layout.plugin_driver_out_main_layout;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initViews() {
        orderCode = getIntent().getStringExtra("order_code");
        getTitleLayout().setBackgroundColor(Color.parseColor("#ffffff"));
        showRightText().setText("邀请记录");
        showRightText().setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                MobclickAgent.onEvent(context, "Invitedtorecord_clickrate");
                startActivity(new Intent(context, DriverInviteActivity.class));
            }
        });
        // The status reply decides how many pages there are, so no tab or search setup happens
        // before onSuccess. Until then the search layout has no click handler.
        OkGo.<PersonInfoModel>post("https://napp.carrier.example/public/index.php/cyapi/v1_1_9/getCarrierStatus")
                .execute(new ApiCallback<PersonInfoModel>(context,false) {
                    @Override
                    public void onStart(Request<PersonInfoModel, ? extends Request> request) {
                        super.onStart(request);
                        // The loading indicator shown here is hidden in onFinish.
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response response) {
                        PersonInfoModel model= (PersonInfoModel) response.body();
                        fragments.clear();
                        String[] titles;
                        // Example: type "5" with carrier_status 3 gives a single page built with
                        // "2", hides the tab bar and sets selectedTab to 1. Any other pair gives
                        // two pages, built with "1" and "2", and shows the tabs. getType() must
                        // not be null here, or equals throws.
                        if(model.getType().equals("5")&&model.getCarrier_status()==3){
                            fragments.add(DriverListFragment.newInstance("2"));
                            titles=new String[]{"收藏司机"};
                            mListTabLayout.setVisibility(View.GONE);
                            showCenterText().setText("我的司机");
                            // With one page, onPageSelected never fires, so this value stays 1 and
                            // every search sends select 1.
                            selectedTab=1;
                        }else {
                            mListTabLayout.setVisibility(View.VISIBLE);
                            fragments.add(DriverListFragment.newInstance("1"));
                            fragments.add(DriverListFragment.newInstance("2"));
                            titles=new String[]{"内部司机", "收藏司机"};
                        }
                        mListTabLayout.setCustomTabView(R.layout.plugin_driver_view_custom_title, R.id.custom_title);
                        mListTabLayout.setDistributeEvenly(true);
                        mListTabLayout.setTabStripWidth(DimenUtil.dp2px(OutMainActivity.this, 22.0F));
                        // The casts assume that the tab layout's first child is a SlidingTabStrip
                        // with FrameLayout params. The strip gets a 7 dp bottom margin and a 45 dp
                        // height, and then updateStrip is called.
                        SlidingTabStrip tabStrip= (SlidingTabStrip) mListTabLayout.getChildAt(0);
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tabStrip.getLayoutParams();
                        params.bottomMargin= DimenUtil.dp2px(context,7.0F);
                        params.height= DimenUtil.dp2px(context,45.0F);
                        tabStrip.setLayoutParams(params);
                        tabStrip.updateStrip();
                        // The titles array runs parallel to fragments: one title per page, in the
                        // same order.
                        fragmentAdapter = new FragmentAdapter(OutMainActivity.this.getSupportFragmentManager(), fragments,Arrays.asList(titles));
                        mListViewPager.setAdapter(fragmentAdapter);
                        mListTabLayout.setViewPager(mListViewPager);
                        mListViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                            }

                            @Override
                            public void onPageSelected(int position) {
                                selectedTab=position;
                                if(position==0) {
                                    MobclickAgent.onEvent(context, "Thedriveroftheinternal_clickrate");
                                }else {
                                    MobclickAgent.onEvent(context, "Externaldriver_clickrate");
                                }
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }
                        });
                        search_layout.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                MobclickAgent.onEvent(context, "search_clickrate");
                                Intent intent=new Intent(OutMainActivity.this, SearchActivity.class);
                                // The current tab index and the order code go to SearchActivity;
                                // onActivityResult matches request code 17.
                                intent.putExtra("select",selectedTab);
                                intent.putExtra("order_code",orderCode);
                                startActivityForResult(intent,17);
                            }
                        });
                    }
                    @Override
                    public void onError(Response<PersonInfoModel> response) {
                        super.onError(response);
                        // Without a status reply the page list is never built, so the screen
                        // closes.
                        finish();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A driver picked on the search screen closes this screen with the same result
        if(resultCode==RESULT_OK)
        switch (requestCode){
            // Any other request code or result code is ignored.
            case 17:
                setResult(RESULT_OK);
                finish();
        }
    }
}
