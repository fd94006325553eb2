/*
 * Serves ViewPager pages and tab titles by position from two caller-supplied lists, which must
 * line up index for index.
 */
package sybeto.chengyun.ui.newtype.plugin_driver.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class FragmentAdapter extends FragmentStatePagerAdapter {

    /**
     * Public and held by reference, so a caller who changes it must call notifyDataSetChanged for
     * getCount to be read again.
     */
    public List<Fragment> fragments;
    private FragmentManager fragmentManager;

    private List<String> titles;

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.fragmentManager = fm;
        this.titles = titles;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 不调用父类方法，页面不被销毁
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are indexed like the fragment list, so a titles list shorter than fragments
        // throws IndexOutOfBoundsException when a tab label is requested.
        return titles.get(position);
    }

}
