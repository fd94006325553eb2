/*
 * Hosts four order-list pages, one per order state, in a ViewPager with a linked tab strip.
 * currentTab follows the selected page. When this fragment's visibility changes, or when a message
 * broadcast carries push_type "30", the list on the current tab is reloaded. Only tab indexes 0 to
 * 2 have a reload branch, so the fourth tab is not reloaded by either path. initViews must run
 * before those reloads can do anything, because it creates the page fragments.
 */
package sybeto.chengyun.ui.main.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.liang.widget.JTabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

import sybeto.chengyun.R;
import sybeto.chengyun.adapter.FragmentAdapter;
import sybeto.chengyun.base.BaseFragment;
import sybeto.chengyun.base.BasePresenter;

public class OrderFragment extends BaseFragment {
    @BindView(R.id.order_sliding_tab)
    JTabLayout mOrderSlidingTab;
    @BindView(R.id.order_view_pager)
    ViewPager mOrderViewPager;
    TextView titleView;
    /**
     * Holds the pages in tab order. getFragmentList returns this same list, and initViews clears
     * and refills it.
     */
    List<Fragment> fragments = new ArrayList<>();
    /**
     * These four fields point at the same instances that are stored in fragments. Each stays null
     * until initViews runs, which is why the reload code null-checks them.
     */
    OrderListFragment inProgressFragment;
    OrderListFragment completedFragment;
    OrderListFragment cancelledFragment;
    OrderListFragment closedFragment;
    private FragmentAdapter adapter;

    /**
     * 进行中  已完成  已取消  已关闭 页面切换
     */
    private int currentTab = 0;

    /**
     * The argument bundle is left empty; this fragment reads no arguments.
     */
    public static OrderFragment newInstance() {
        Bundle args = new Bundle();

        OrderFragment fragment = new OrderFragment();
        fragment.setArguments(args);
        return fragment;

    }


    public List<Fragment> getFragmentList() {
        return fragments;
    }

    /**
     * Supplies no presenter. Everything on this screen is driven directly from the fragment.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order;
    }

    /**
     * Sets the shared title bar to show a centred title and no left icon. It then builds fresh
     * page fragments and wires them into the pager.
     */
    @Override
    public void initViews() {
        hideStatusBar();
        TextView title = (TextView) this.rootView.findViewById(R.id.center_txt);
        title.setVisibility(View.VISIBLE);
        title.setText("订单记录");
        this.rootView.findViewById(R.id.left_img).setVisibility(View.GONE);

        // Clearing first means a repeated initViews replaces the pages instead of appending a
        // second set of four.
        fragments.clear();
        // The argument is the tab index. OrderListFragment adds 1 to it to form the server's
        // list_type, so tab 0 requests type 1.
        fragments.add(inProgressFragment = OrderListFragment.newInstance(0));
        fragments.add(completedFragment = OrderListFragment.newInstance(1));
        fragments.add(cancelledFragment = OrderListFragment.newInstance(2));
        fragments.add(closedFragment = OrderListFragment.newInstance(3));

        // The titles are matched to the fragments by position, so both lists must stay in the same
        // order.
        String[] dataSource = new String[]{"进行中", "已完成", "已取消", "已关闭"};
        // Uses the child fragment manager, so the pages are nested under this fragment.
        adapter = new FragmentAdapter(getChildFragmentManager(), fragments, Arrays.asList(dataSource));
        mOrderViewPager.setAdapter(adapter);
        mOrderSlidingTab.setupWithViewPager(this.mOrderViewPager);
        mOrderViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // This is the only place currentTab changes. It starts at 0 to match the pager's
                // first page.
                currentTab = position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Subscribes to the message broadcast that onActionReceived handles.
        registerActions(new String[]{"sybeto.chengyun.MESSAGE_RECEIVED_ACTION"});
    }

    @Override
    protected void loadData2() {

    }


    /**
     * Reloads the current tab whenever the hint changes, whether the fragment is becoming visible
     * or hidden. Before initViews the page fields are null, so nothing happens.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (currentTab == 0 && inProgressFragment != null) {
            inProgressFragment.tryLoadData();
        } else if (currentTab == 1 && completedFragment != null) {
            completedFragment.tryLoadData();
        } else if (currentTab == 2 && cancelledFragment != null) {
            cancelledFragment.tryLoadData();
        }
    }

    @Override
    protected void onActionReceived(Context context, Intent intent) {
        super.onActionReceived(context, intent);
        // Both the matching action and an "extra" payload are required. Any other broadcast is
        // passed to the superclass only.
        if (Objects.equals(intent.getAction(), "sybeto.chengyun.MESSAGE_RECEIVED_ACTION") && intent.hasExtra("extra")) {
            try {
                String data = intent.getStringExtra("extra");
                // The extra is parsed as JSON, and getString throws if push_type is absent. Either
                // failure lands in the catch below.
                JSONObject object = new JSONObject(data);
                String msgType = object.getString("push_type");
                // Only push_type "30" causes a reload. Other message types are ignored here.
                if (msgType.equals("30")) {
                    if (context == null) return;
                    //刷新相应的Tab页面
                    if (currentTab == 0 && inProgressFragment != null) {
                        inProgressFragment.tryLoadData();
                    } else if (currentTab == 1 && completedFragment != null) {
                        completedFragment.tryLoadData();
                    } else if (currentTab == 2 && cancelledFragment != null) {
                        cancelledFragment.tryLoadData();
                    }
                }
            } catch (Exception e) {
                // Malformed JSON or a missing key is logged, and the broadcast is then dropped.
                e.printStackTrace();
            }
        }
    }
}
