/*
 * Checks that the main screen's title bar follows the selected bottom-bar tab and that the title
 * icons depend on login state. TITLES and TABS are parallel arrays indexed by tab position: entry
 * i of one must belong to entry i of the other.
 */
package com.obbemex.tusf.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.obbemex.tusf.R;
import com.obbemex.tusf.StubServerRule;
import com.obbemex.tusf.base.widget.MainTitleView;
import com.obbemex.tusf.constants.NotifyCenter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    private static final int[] TITLES = {R.id.ll_main_title, R.id.ll_secondhandcar_title, R.id.ll_message_title,
            R.id.ll_mine_title};
    private static final int[] TABS = {R.id.bb_main, R.id.bb_secondhand_car, R.id.bb_msg, R.id.bb_mine};

    /**
     * Passes only if the title at index shown is VISIBLE and every other title is GONE; the
     * message names the failing index.
     */
    private static void assertTitle(MainActivity main, int shown) {
        for (int i = 0; i < TITLES.length; i++) {
            assertEquals("title " + i, i == shown ? View.VISIBLE : View.GONE, main.findViewById(TITLES[i]).getVisibility());
        }
    }

    @Test
    public void titleFollowsTheSelectedTab() {
        // Forcing the static logged-out flag is what makes the add icon INVISIBLE at start.
        NotifyCenter.isLogin = false;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTitle(main, 0);
        assertEquals(View.INVISIBLE, MainTitleView.iv_add.getVisibility());
        // Tabs are visited out of order and end on 0, so each title shows after switching from
        // another tab, including the return to the first.
        for (int tab : new int[]{2, 1, 3, 0}) {
            main.findViewById(TABS[tab]).performClick();
            assertEquals(tab, main.mBottomBar.preIndex);
            assertTitle(main, tab);
        }
    }

    @Test
    public void loggedInUserSeesTheTitleIcons() throws Exception {
        stub.loginAs("13800000001", "张三");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(View.VISIBLE, MainTitleView.iv_add.getVisibility());
        assertEquals(View.VISIBLE, MainTitleView.iv_contants.getVisibility());
        // Destroying the screen must leave MainTitleView's static icon fields null, as the next
        // assert checks.
        c.pause().stop().destroy(); // the closed screen's icons (and with them the screen) are let go
        assertNull(MainTitleView.iv_add);
    }
}
