/*
 * Keeps a row of tabs, one per page of a ViewPager's adapter, in step with that pager.
 * setViewPager rebuilds the tabs and then hands paging events to PageListener. While a page is
 * dragged, the strip's indicator and the scroll position follow the fractional offset. When a page
 * settles, selectTab sets the selected state, title colours and indicator colour. Title lookup
 * always goes through titleOf, so inflated custom layouts and plain TextView tabs are handled
 * alike.
 */
package sybeto.chengyun.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import sybeto.chengyun.ui.newtype.plugin_driver.view.SlidingTabStrip;

/**
 * A scrolling row of tabs that follows a ViewPager: one tab per page, titled from the adapter,
 * tapping a tab selects its page. Child 0 is the SlidingTabStrip holding the tabs. Title colours,
 * a gradient indicator and per-tab icons are optional. The one tab layout of the app (view/ and
 * plugin_driver/view/ named the same thing).
 */
public class SlidingTabLayout extends HorizontalScrollView {
    /**
     * Each tab is a child of the strip, so a child index equals a page position.
     */
    private final SlidingTabStrip tabStrip;
    /**
     * 0 means the default TextView tab is built.
     */
    private int tabViewLayoutId;
    private int tabViewTextViewId;
    private boolean distributeEvenly;
    private ViewPager viewPager;
    private final PageListener pageListener = new PageListener();
    /**
     * While false, titles keep their own colours and the indicator takes the selected title's
     * current text colour.
     */
    private boolean titleColorsSet;
    private int selectedTitleColor;
    private int normalTitleColor;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Filling the viewport lets distributeEvenly weights stretch the tabs to full width when
        // they are narrower than the view.
        setFillViewport(true);
        tabStrip = new SlidingTabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Used only when tabs are built, so it must come before setViewPager.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    /**
     * Width of the indicator under the selected tab, in px; 0 makes it the tab's width.
     */
    public void setTabStripWidth(int width) {
        tabStrip.setIndicatorWidth(width);
    }

    public void setViewPager(ViewPager pager) {
        // Clears old tabs and unhooks the previous pager first, so only one pager drives this
        // view; passing null just leaves it empty.
        tabStrip.removeAllViews();
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        if (pager == null) {
            return;
        }
        pager.addOnPageChangeListener(pageListener);
        populateTabStrip();
        // Aligns selection, indicator and scroll to the pager's current page with no offset.
        selectTab(pager.getCurrentItem(), 0f);
    }

    private void populateTabStrip() {
        PagerAdapter adapter = viewPager.getAdapter();
        // With no adapter the strip stays empty.
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView;
            if (tabViewLayoutId != 0) {
                tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
            } else {
                TextView text = new TextView(getContext());
                text.setGravity(Gravity.CENTER);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                // 12dp side padding in pixels, e.g. 36 px at density 3.
                int padding = (int) (12 * getResources().getDisplayMetrics().density);
                text.setPadding(padding, 0, padding, 0);
                tabView = text;
            }
            TextView title = titleOf(tabView);
            if (title != null) {
                CharSequence pageTitle = adapter.getPageTitle(i);
                // A null page title becomes empty text.
                title.setText(pageTitle == null ? "" : pageTitle);
            }
            // Evenly: zero width with weight 1 splits the width equally. Otherwise each tab wraps
            // its content.
            LinearLayout.LayoutParams params = distributeEvenly
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The tap only moves the pager; its onPageSelected callback then updates the tabs.
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tabView, params);
        }
    }

    private TextView titleOf(View tabView) {
        // The custom text id is tried first. Otherwise the tab itself counts if it is a TextView,
        // else the tab has no title.
        if (tabViewTextViewId != 0) {
            View title = tabView.findViewById(tabViewTextViewId);
            if (title instanceof TextView) {
                return (TextView) title;
            }
        }
        return tabView instanceof TextView ? (TextView) tabView : null;
    }

    /**
     * Marks the tab at position as selected, colours the titles and moves the indicator.
     */
    private void selectTab(int position, float offset) {
        // Every tab is visited so the previous selection is cleared, not just the new one set.
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tab = tabStrip.getChildAt(i);
            tab.setSelected(i == position);
            TextView title = titleOf(tab);
            if (title != null && titleColorsSet) {
                title.setTextColor(i == position ? selectedTitleColor : normalTitleColor);
            }
        }
        // A position past the last tab, e.g. with an empty strip, skips the indicator colour.
        if (position < tabStrip.getChildCount()) {
            TextView title = titleOf(tabStrip.getChildAt(position));
            if (titleColorsSet) {
                tabStrip.setIndicatorColor(selectedTitleColor);
            } else if (title != null) {
                tabStrip.setIndicatorColor(title.getCurrentTextColor());
            }
        }
        tabStrip.onViewPagerPageChanged(position, offset);
        scrollToTab(position, offset);
    }

    private void scrollToTab(int position, float offset) {
        if (position < 0 || position >= tabStrip.getChildCount()) {
            return;
        }
        View tab = tabStrip.getChildAt(position);
        // Centres the tab in the view. Left 300, width 100, offset 0.5, view width 400: 300 + 50 -
        // 150 = 200. Clamped to 0 so the first tabs don't ask for a negative scroll.
        int target = tab.getLeft() + (int) (offset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2;
        scrollTo(Math.max(0, target), 0);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // During a drag only the indicator and scroll follow; selection and colours change in
            // onPageSelected.
            tabStrip.onViewPagerPageChanged(position, positionOffset);
            scrollToTab(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            selectTab(position, 0f);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    public void setTitleTextColor(int selectedColor, int normalColor) {
        // Applied at the next selectTab, i.e. the next settled page or setViewPager.
        titleColorsSet = true;
        selectedTitleColor = selectedColor;
        normalTitleColor = normalColor;
    }

    /**
     * Draws the indicator as a gradient (jianbian) or in a flat colour.
     */
    public void setIsJianbian(boolean gradient) {
        tabStrip.setGradient(gradient);
    }

    /**
     * Sets the title and icon of the tab at position; call after setViewPager.
     */
    public void setCustomTabItem(int position, int iconRes, String title) {
        View tab = tabStrip.getChildAt(position);
        // getChildAt gives null for an index out of range, so a bad position or a call before the
        // tabs exist does nothing.
        if (tab == null) {
            return;
        }
        TextView titleView = titleOf(tab);
        if (titleView != null) {
            titleView.setText(title);
        }
        ImageView icon = findIcon(tab);
        if (icon != null) {
            icon.setImageResource(iconRes);
        }
    }

    private static ImageView findIcon(View view) {
        // Depth-first: returns the view itself if it is an ImageView, else the first ImageView
        // among its descendants.
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ImageView icon = findIcon(group.getChildAt(i));
                if (icon != null) {
                    return icon;
                }
            }
        }
        return null;
    }
}
