/*
 * Launches MainActivity and checks that its pager follows the page list held by
 * MainPagerRepository. It covers the order of page ids, switching page from a drawer row, back
 * closing the drawer before it closes the activity, and a reorder that survives reloading the
 * list.
 */
package com.calculator.online.scientific.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;

import com.calculator.online.scientific.Screen;
import com.calculator.online.scientific.ui.model.MainPagerDataBinder;
import com.calculator.online.scientific.ui.model.MainPagerRepository;
import com.calculator.online.scientific.ui.widget.MainPager;
import com.calculator.scientific.pro.R;

import com.cs.bd.ad.AdSdkApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Reads ids in the repository's current order; after each change the pager's adapter is also
     * checked to hold the same number of pages.
     */
    private static List<Integer> pageIds() {
        List<Integer> ids = new ArrayList<>();
        for (MainPagerDataBinder page : MainPagerRepository.getInstance().getPagers()) {
            ids.add(page.getmId());
        }
        return ids;
    }

    @Test
    public void showsThePagesAndSwitchesPageFromTheDrawer() {
        MainActivity activity = Screen.launch();
        MainPager pager = (MainPager) activity.findViewById(R.id.main_pager);
        // basic, scientific, BMI, equation and, in the US, scanning
        assertEquals(Arrays.asList(0, 1, 2, 3, 4), pageIds());
        assertEquals(5, pager.getAdapter().getCount());

        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        Screen.tap(activity.findViewById(R.id.iv_navigation));
        assertTrue(drawer.isDrawerOpen(Gravity.START));

        RecyclerView items = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // Row 3 of the drawer list selects pager item 3 and closes the drawer.
        Screen.tap(items.findViewHolderForLayoutPosition(3).itemView);
        assertEquals(3, pager.getCurrentItem());
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        Screen.tap(activity.findViewById(R.id.iv_navigation));
        // With the drawer open, back only closes it; the activity must not finish.
        activity.onBackPressed();
        Screen.idle();
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(activity.isFinishing());

        // a drag in the drawer moves the basic page behind BMI; the order is kept for the next start
        MainPagerRepository.getInstance().reorder(0, 2, 3);
        Screen.idle();
        // Page id 0 has moved from index 0 to index 2 and the two pages ahead of it shifted up;
        // the pager still holds all five pages.
        assertEquals(Arrays.asList(1, 2, 0, 3, 4), pageIds());
        assertEquals(5, pager.getAdapter().getCount());

        // Reloading must yield the same order, so the reorder was stored, not only applied to the
        // list in memory.
        MainPagerRepository.getInstance().loadPagers();
        assertEquals(Arrays.asList(1, 2, 0, 3, 4), pageIds());

        // with no ad, back leaves at once and no ad was shown
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertTrue(AdSdkApi.reports().isEmpty());
    }
}
