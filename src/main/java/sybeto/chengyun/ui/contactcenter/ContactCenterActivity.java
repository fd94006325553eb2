/*
 * Builds the contact-center screen: a three-page ViewPager of QuesFragment pages tied to a
 * SlidingTabLayout with icon tabs, a title-bar feedback text that opens a drop-down menu, and a
 * customer-service icon that offers to dial a phone number. initViews runs the setup in a fixed
 * order: it fills the title and fragment lists first, because the tab and adapter setup reads
 * both. It then installs a page listener that reports each selected tab to MobclickAgent
 * analytics. The popup menu is rebuilt on every tap, dims the window while it is open, and
 * restores full opacity when it is dismissed.
 */
package sybeto.chengyun.ui.contactcenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.DimenUtil;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import sybeto.chengyun.R;
import sybeto.chengyun.base.BaseActivity;
import sybeto.chengyun.view.SlidingTabLayout;

public class ContactCenterActivity extends BaseActivity implements ContactCenterView {

    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.ll_contact_customer)
    ImageView llContactCustomer;

    private List<Fragment> fragments;
    private List<String> titles;
    private ContactCenterPagerAdapter pagerAdapter;
    /**
     * Indexed by tab position in parallel with titles, so it needs at least as many entries as
     * titles holds (three here).
     */
    private int tabIcons[] = {R.drawable.icon_ques_base_new, R.drawable.icon_ques_order_new, R.drawable.icon_ques_pay_new};
    /**
     * Null until the first tap on the feedback text; each tap replaces it with a newly built
     * window.
     */
    private PopupWindow popupMenu;

    @Override
    public ContactCenterPresenter createPresenter() {
        return new ContactCenterPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_center;
    }

    @Override
    public void initViews() {
        setSwipeBackEnable(false);
        showCenterText().setText("客服中心");
        showCenterText().setTextColor(Color.parseColor("#ffffff"));

        showRightText().setText("问题反馈");
        showRightText().setTextColor(Color.parseColor("#ffffff"));
        showRightText().setVisibility(View.VISIBLE);

        // Must come before setupTabs, which reads both titles and fragments and would fail on null
        // lists.
        initTitlesAndFragments();
        setupTabs();
        initEmpty();
        setupPageChangeListener();
        showRightText().setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Creates the popupMenu that the next line shows and dims the window, so it has to
                // run first on every tap.
                buildFeedbackMenu();

                // Anchors the menu under the right title text, shifted 5dp down.
                popupMenu.showAsDropDown(showRightText(), 0, DimenUtil.dp2px(context, 5f));
            }
        });
    }

    /**
     * Inflates the two-item menu. The feedback item opens QuesTicklingActivity and logs an
     * analytics event; the other item opens MyQuestionActivity. Each item gets a 15dp left icon.
     * The window is dimmed to 0.4 alpha, and the focusable popup's dismiss listener puts the alpha
     * back.
     */
    private void buildFeedbackMenu() {
        // An open older menu is closed before the field is overwritten, otherwise it would stay on
        // screen with nothing left referencing it.
        if (popupMenu != null && popupMenu.isShowing()) {
            popupMenu.dismiss();
        }
        View contentView = View.inflate(context, R.layout.plugin_certification_pop_contact_detail_menu, null);
        contentView.findViewById(R.id.pop_fk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupMenu.dismiss();
                Intent intent = new Intent(context, QuesTicklingActivity.class);
                startActivity(intent);
                //友盟统计(问题反馈点击率)
                MobclickAgent.onEvent(context, "Theproblemoffeedback_clickrate");
            }
        });
        contentView.findViewById(R.id.pop_mine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupMenu.dismiss();
                Intent intent = new Intent(context, MyQuestionActivity.class);
                startActivity(intent);
            }
        });
        Drawable drawable = getResources().getDrawable(
                R.drawable.plugin_certification_ic_pop_txt);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set explicitly to
        // a 15dp square; without bounds the icon would not show at a set size.
        drawable.setBounds(0, 0, DimenUtil.dp2px(context, 15f), DimenUtil.dp2px(context, 15f));
        TextView pop_fk = (TextView) contentView.findViewById(R.id.pop_fk);
        pop_fk.setCompoundDrawables(drawable, null, null, null);
        Drawable drawme = getResources().getDrawable(
                R.drawable.plugin_certification_ic_pop_mine);
        drawme.setBounds(0, 0, DimenUtil.dp2px(context, 15f), DimenUtil.dp2px(context, 15f));
        TextView pop_mine = (TextView) contentView.findViewById(R.id.pop_mine);
        pop_mine.setCompoundDrawables(drawme, null, null, null);
        // The dim is applied before the popup exists and is undone only in the dismiss listener
        // below.
        final WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = 0.4f;
        getWindow().setAttributes(attributes);

        popupMenu = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable makes the popup take key input, so the back key closes it and fires the alpha
        // restore.
        popupMenu.setFocusable(true);
        popupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                final WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.alpha = 1f;
                getWindow().setAttributes(attributes);
            }
        });
    }

    /**
     * List order defines tab order, and each QuesFragment receives its own page index 0, 1 or 2.
     */
    private void initTitlesAndFragments() {
        titles = new ArrayList<>();
        titles.add("基础问题");
        titles.add("订单问题");
        titles.add("支付问题");

        fragments = new ArrayList<>();
        for (int i = 0; i < titles.size(); i++) {
            QuesFragment newsFragment = QuesFragment.newInstance(i);
            fragments.add(newsFragment);
        }
    }

    private void setupTabs() {
        tabLayout.setCustomTabView(R.layout.custom_tab, R.id.news_title);
        tabLayout.setTabStripWidth(DimenUtil.dp2px(context, 20f));
        tabLayout.setDistributeEvenly(true);
        tabLayout.setTitleTextColor(Color.WHITE, Color.WHITE);
        tabLayout.setIsJianbian(false);
        // The adapter is attached before setViewPager so the tab layout can build one tab per
        // adapter page.
        pagerAdapter = new ContactCenterPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        // Runs after setViewPager so the tabs already exist; position i takes tabIcons[i] and
        // titles.get(i).
        for (int i = 0; i < titles.size(); i++) {
            tabLayout.setCustomTabItem(i, tabIcons[i], titles.get(i));
        }
    }

    private void initEmpty() {
    }

    private void setupPageChangeListener() {
        // setOnPageChangeListener keeps a single listener, replacing any earlier one set the same
        // way.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Any position other than 0 or 1 reports the payment event; with three pages that
                // is only position 2.
                if (position == 0) {
                    MobclickAgent.onEvent(context, "Fundamentalquestions_clickrate");
                } else if (position == 1) {
                    MobclickAgent.onEvent(context, "Orderproblem_clickrate");
                } else {
                    MobclickAgent.onEvent(context, "Paymentissues_clickrate");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @OnClick({R.id.ll_contact_customer, R.id.right_txt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Not cancelable, so the user has to choose call or cancel to close the dialog.
            case R.id.ll_contact_customer:
                final AlertDialog.Builder normalDialog =
                        new AlertDialog.Builder(context);
                normalDialog.setTitle("您正在联系示例客服");
                normalDialog.setMessage("400-123-4567");
                normalDialog.setCancelable(false);
                normalDialog.setPositiveButton("呼叫",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialPhone("400-123-4567");
                            }
                        });
                normalDialog.setNegativeButton("取消",
                        null);
                // 显示
                normalDialog.show();
                break;

            // The right title text also reaches this handler through the view binding; it logs the
            // feedback event and opens QuesTicklingActivity without the menu.
            case R.id.right_txt:
                //友盟统计(问题反馈点击率)
                MobclickAgent.onEvent(context, "Theproblemoffeedback_clickrate");
                startActivity(new Intent(context, QuesTicklingActivity.class));
                break;
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in from a "tel:" URI; the user still has
     * to place the call.
     */
    private void dialPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Serves the activity's fragment list in order, so page i shows fragments.get(i).
     */
    class ContactCenterPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        public ContactCenterPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        /**
         * Left empty, so a page that leaves the retained range is not detached and its fragment
         * stays in place.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * Inflates custom_tab and fills its title and icon from titles and tabIcons at the same
         * position.
         */
        public View createTabView(int position) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.custom_tab, null);

            TextView tab_title = (TextView) convertView.findViewById(R.id.news_title);
            tab_title.setText(titles.get(position));
            ImageView tab_icon = (ImageView) convertView.findViewById(R.id.imageView_title);

            tab_icon.setImageResource(tabIcons[position]);
            return convertView;
        }
    }
}
