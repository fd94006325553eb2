/*
 * Serves a list of fragments, given at construction, to a pager. The page count and each page come
 * straight from that list, and destroyItem is overridden to do nothing.
 */
package sybeto.chengyun.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class MyTabAdapter extends FragmentStatePagerAdapter {

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    private FragmentManager fragmentManager;

    /**
     * The list is kept exactly as passed, not copied, so later changes by the caller change the
     * count and the pages. An out-of-range position throws from List.get.
     */
    private List<Fragment> fragments;

    public MyTabAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;

        this.fragments = fragments;

    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public void reset() {

    }

    // Pages are kept alive; nothing is destroyed here.
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
