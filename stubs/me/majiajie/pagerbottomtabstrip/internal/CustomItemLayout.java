// Stand-in for PagerBottomTabStrip 2.x (me.majiajie.pagerbottomtabstrip), not served by any registry: the row of tab items (child i is tab i); a tap selects.
package me.majiajie.pagerbottomtabstrip.internal;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;
import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectedListener;

public class CustomItemLayout extends LinearLayout {
    private final List<BaseTabItem> items = new ArrayList<>();
    private final List<OnTabItemSelectedListener> listeners = new ArrayList<>();
    private int selected = -1;

    public CustomItemLayout(Context context, List<BaseTabItem> tabItems) {
        super(context);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < tabItems.size(); i++) {
            final int index = i;
            BaseTabItem item = tabItems.get(i);
            items.add(item);
            item.setChecked(false);
            item.setOnClickListener(v -> {
                if (index == selected) {
                    for (OnTabItemSelectedListener l : new ArrayList<>(listeners)) l.onRepeat(index);
                } else {
                    setSelect(index);
                }
            });
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    /** Checks tab index and unchecks the old one, then tells the listeners; the current tab is left alone. */
    public void setSelect(int index) {
        if (index < 0 || index >= items.size() || index == selected) return;
        int old = selected;
        if (old >= 0) items.get(old).setChecked(false);
        items.get(index).setChecked(true);
        selected = index;
        for (OnTabItemSelectedListener l : new ArrayList<>(listeners)) l.onSelected(index, old);
    }

    public void addTabItemSelectedListener(OnTabItemSelectedListener listener) {
        listeners.add(listener);
    }
}
