package sybeto.chengyun.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The plugin_driver tab layout, plus title colours, a gradient indicator and per-tab icons.
 */
public class SlidingTabLayout extends sybeto.chengyun.ui.newtype.plugin_driver.view.SlidingTabLayout {

    public SlidingTabLayout(Context context) {
        super(context);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitleTextColor(int selectedColor, int normalColor) {
        titleColorsSet = true;
        selectedTitleColor = selectedColor;
        normalTitleColor = normalColor;
    }

    /**
     * Draws the indicator as a gradient (jianbian) or in a flat colour.
     */
    public void setIsJianbian(boolean gradient) {
        setIndicatorGradient(gradient);
    }

    /**
     * Sets the title and icon of the tab at position; call after setViewPager.
     */
    public void setCustomTabItem(int position, int iconRes, String title) {
        View tab = tabStrip.getChildAt(position);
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
