/*
 * Checks the app-start ad from loading to closing. Once the slot is filled, a load through
 * AppStartAdLoader must start AppStartAdActivity. The page must show the ad's title and report
 * exactly one show. Its close button must finish the page and leave the loader with no module. The
 * load finishes asynchronously, so the test polls for the started intent before building the page.
 */
package com.calculator.online.scientific.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.calculator.online.scientific.ad.appstart.AppStartAdLoader;
import com.calculator.online.scientific.ui.activity.AppStartAdActivity;
import com.calculator.scientific.pro.R;
import com.cs.bd.ad.AdSdkApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

/** The app-start ad (slot 4860): its images are fetched first, then it covers the screen until closed. */
@RunWith(RobolectricTestRunner.class)
public class AppStartAdTest {

    @Test
    public void startAdShowsAfterItsImagesAndCloses() throws Exception {
        AdFills.fbNative(4860, "Sky Maps");
        // The app asked at its start and had no ad; the next start asks the same way.
        AppStartAdLoader.getInstance().loadAd();
        Intent started = null;
        // Polls up to 200 times at 20 ms, about four seconds, idling the main looper each round so
        // that results posted by the loader are delivered.
        for (int i = 0; i < 200 && started == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // If no intent arrived within the polls, started is null and this line fails the test.
        assertEquals(AppStartAdActivity.class.getName(), started.getComponent().getClassName());

        // Robolectric only records the start instead of launching the activity, so the page is
        // built here by hand.
        AppStartAdActivity page = Robolectric.buildActivity(AppStartAdActivity.class).setup().get();
        assertEquals("Sky Maps", ((TextView) page.findViewById(R.id.ad_title)).getText().toString());
        assertEquals(Collections.singletonList("show:4860"), AdSdkApi.reports());

        page.findViewById(R.id.iv_close).performClick();
        assertTrue(page.isFinishing());
        assertNull(AppStartAdLoader.getInstance().getModuleBean());
    }
}
