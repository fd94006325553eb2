// Stand-in for PagerBottomTabStrip 2.x (me.majiajie.pagerbottomtabstrip), not served by any registry: controls the tabs built by PageNavigationView.custom().
package me.majiajie.pagerbottomtabstrip;

import android.support.v4.view.ViewPager;

import me.majiajie.pagerbottomtabstrip.internal.CustomItemLayout;
import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectedListener;

public class NavigationController {
    private final CustomItemLayout itemLayout;

    NavigationController(CustomItemLayout itemLayout) {
        this.itemLayout = itemLayout;
    }

    public void setSelect(int index) {
        itemLayout.setSelect(index);
    }

    public void addTabItemSelectedListener(OnTabItemSelectedListener listener) {
        itemLayout.addTabItemSelectedListener(listener);
    }

    /** Tabs and pages follow each other from now on, starting from the pager's current page. */
    public void setupWithViewPager(final ViewPager viewPager) {
        itemLayout.addTabItemSelectedListener(new OnTabItemSelectedListener() {
            @Override
            public void onSelected(int index, int old) {
                if (viewPager.getCurrentItem() != index) viewPager.setCurrentItem(index, false);
            }

            @Override
            public void onRepeat(int index) {
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                itemLayout.setSelect(position);
            }
        });
        itemLayout.setSelect(viewPager.getCurrentItem());
    }
}
