/*
 * Requests the camera permission from MainActivity and feeds a denial back by calling
 * onRequestPermissionsResult directly. It then follows the dialog that appears, first asking again
 * and, once the permission is marked as denied for good, leading to the app's system settings
 * page.
 */
package com.calculator.online.scientific.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.calculator.online.scientific.Screen;
import com.calculator.scientific.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A denied camera permission: the dialog that asks again, or opens the app's settings. */
@RunWith(RobolectricTestRunner.class)
public class CameraPermissionTest {

    @Test
    public void aDeniedCameraOffersTheDialogThenTheAppSettings() {
        MainActivity main = Screen.launch();
        main.promptCameraPermission();
        // The denial is delivered directly with request code 2, not through a system prompt.
        main.onRequestPermissionsResult(2, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        Screen.idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // denied for good: Allow leads to the app's settings
        main.getSharedPreferences("sp_default_main_process", 0).edit()
                .putBoolean("key_do_not_request_camera_again", true).commit();
        // Because the do-not-request flag was just set, the positive button must open the app's
        // system settings instead of asking again.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_positive).performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        // Other activity starts may have been recorded first, so recorded intents are skipped
        // until the app-details settings one.
        while (!Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(settings.getAction())) {
            settings = shadowOf(main).getNextStartedActivity();
        }
        // The settings screen is aimed at this app through a package: URI built from its package
        // name.
        assertEquals("package:" + main.getPackageName(), settings.getDataString());
    }
}
