/*
 * Builds the driver's main screen with a token saved and checks that its pager has four pages,
 * that the bottom tabs carry the four titles in order, and that clicking the fourth tab moves the
 * pager to index 3, whose adapter item is MeFragment.
 */
package sybeto.chengyun.ui.main;

import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.lansabex.core.utils.SpUtils;
import sybeto.chengyun.AppTestSupport;
import sybeto.chengyun.R;
import sybeto.chengyun.ui.main.me.MeFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The main shell opens with its four tabs, and a tab shows its page. */
@RunWith(RobolectricTestRunner.class)
public class MainSijiActivityTest {

    @BeforeClass
    public static void server() {
        // Starts the shared server so the screen's start-up calls get answers.
        AppTestSupport.startServer();
    }

    @After
    public void finishRequests() {
        AppTestSupport.finishRequests();
    }

    @Test
    public void opensWithFourTabs() {
        // Any non-empty token is enough for the screen to open as logged in.
        SpUtils.put(RuntimeEnvironment.getApplication(), "token", "t1");
        MainSijiActivity main = Robolectric.buildActivity(MainSijiActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.main_content);
        assertEquals(4, pager.getAdapter().getCount());
        // The tab items are the children of main_tabLayout's first child.
        ViewGroup items = (ViewGroup) ((ViewGroup) main.findViewById(R.id.main_tabLayout)).getChildAt(0);
        String[] titles = {"首页", "订单", "通话记录", "我的"};
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], ((BaseTabItem) items.getChildAt(i)).getTitle());
        }
        items.getChildAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());
        // Asks the adapter for position 3 directly, so this checks the type of page it makes for
        // that tab.
        assertTrue(((FragmentStatePagerAdapter) pager.getAdapter()).getItem(3) instanceof MeFragment);
    }
}
