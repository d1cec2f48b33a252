/*
 * Builds IndexActivity and checks that its pager holds five pages with the expected fragment class
 * on each, and that every bottom button selects its own page; the home page then fills its app
 * list from the server.
 */
package com.app.huochewang.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.community.fragment.HomeFragment;
import app.community.fragment.ShequFragment;
import app.community.fragment.ShopFragment;
import app.community.fragment.UserFragment;
import app.community.fragment.VipFragment;

import com.app.huochewang.community.fast.R;
import com.app.huochewang.community.ui.IndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IndexTest extends ServerTest {

    @Test
    public void startsWithFiveTabsAndTheBottomButtonsSwitchThem() throws Exception {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        assertEquals(5, activity.pagerAdapter.getCount());
        Class<?>[] tabs = {HomeFragment.class, ShequFragment.class, ShopFragment.class, VipFragment.class, UserFragment.class};
        // Buttons are listed in reverse page order, so button i selects page 4 - i: the first
        // button page 4, the last page 0.
        int[] buttons = {R.id.btn_index_user, R.id.btn_index_faxian, R.id.btn_index_shang, R.id.btn_index_shequ, R.id.btn_index_home};
        for (int i = 0; i < buttons.length; i++) {
            int tab = buttons.length - 1 - i;
            assertTrue(tabs[tab].isInstance(activity.pagerAdapter.getItem(tab)));
            activity.findViewById(buttons[i]).performClick();
            assertEquals(tab, activity.viewPager.getCurrentItem());
        }
        // the home tab fills its app list from the server
        waitFor(() -> ((HomeFragment) activity.pagerAdapter.getItem(0)).adapter.getCount() > 0);
    }
}
