/*
 * Fills the back-exit slot with an AdMob banner, then presses back on the launched main screen.
 * The dialog must host that very banner, report a show and then a click, keep the activity open on
 * cancel, and finish it on exit. Screen.idle after each step lets the dialog's show and dismissal,
 * posted to the looper, complete before the asserts.
 */
package com.calculator.online.scientific.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;

import com.calculator.online.scientific.Screen;
import com.calculator.online.scientific.ui.activity.MainActivity;
import com.calculator.scientific.pro.R;
import com.cs.bd.ad.AdSdkApi;
import com.cs.bd.ad.bean.AdModuleInfoBean;
import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdInfoBean;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

/** The back-exit dialog (slot 6977) with a banner from the ad stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BackExitAdTest {

    @Test
    public void backShowsTheAdDialogCancelStaysExitLeaves() {
        // The banner is created in the test so its parent can be compared with the dialog's
        // container afterwards.
        AdView banner = new AdView(RuntimeEnvironment.getApplication());
        SdkAdSourceAdInfoBean ads = new SdkAdSourceAdInfoBean();
        ads.addAdViewList("admob", Collections.<Object>singletonList(banner));
        AdSdkApi.fillForTest(6977, new AdModuleInfoBean(new BaseModuleDataItemBean(6977,
                BaseModuleDataItemBean.SOURCE_ADMOB, BaseModuleDataItemBean.ONLINE_AD_BANNER), ads, null, 2));
        MainActivity main = Screen.launch();

        main.onBackPressed();
        Screen.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The banner's parent being the container shows the dialog put this same filled view into
        // its layout.
        assertEquals(dialog.findViewById(R.id.layout_ad_container), banner.getParent());
        banner.performClick();
        assertEquals(Arrays.asList("show:6977", "click:6977"), AdSdkApi.reports());

        dialog.findViewById(R.id.bt_cancel).performClick();
        Screen.idle();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        // A second back press shows a new dialog, so the latest dialog is looked up again before
        // pressing exit.
        main.onBackPressed();
        Screen.idle();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.bt_exit).performClick();
        assertTrue(main.isFinishing());
    }
}
