package cn.lansabex.core.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

import sybeto.chengyun.ui.newtype.plugin_driver.adapter.FragmentAdapter;

/**
 * The pager adapter of the main screen: the same as FragmentAdapter, with no page titles.
 * The caller fills the list after construction and then calls notifyDataSetChanged().
 */
public class CoreFragmentAdapter extends FragmentAdapter {

    public CoreFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments, null);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }
}
