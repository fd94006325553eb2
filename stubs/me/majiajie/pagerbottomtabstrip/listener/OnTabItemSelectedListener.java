// Stand-in for PagerBottomTabStrip 2.x (me.majiajie.pagerbottomtabstrip), not served by any registry: tab selection events.
package me.majiajie.pagerbottomtabstrip.listener;

public interface OnTabItemSelectedListener {
    void onSelected(int index, int old);

    void onRepeat(int index);
}
