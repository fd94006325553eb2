package sybeto.chengyun.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * The pager adapter of plugin_driver under the name that these screens import.
 */
public class FragmentAdapter extends sybeto.chengyun.ui.newtype.plugin_driver.adapter.FragmentAdapter {

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm, fragments, titles);
    }
}
