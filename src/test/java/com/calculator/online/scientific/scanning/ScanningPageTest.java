/*
 * Runs the scanning page end to end. A recognition server is started as a separate local process,
 * and the camera is pointed at a picture file through a system property. An A/B config file
 * written before the class switches the scanned-result ad on. The main test takes a photo and
 * opens the result activity from the intent the page started. It then walks the failure paths and
 * the quota dialog, reading the remaining scan count from shared preferences after each step. The
 * second test drives ScanningProgressView frame by frame to check that its finish callback fires
 * once.
 */
package com.calculator.online.scientific.scanning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calculator.calculator.tools.mathpix.MathPixPresenter;
import com.calculator.calculator.tools.utils.PreferenceUtils;
import com.calculator.online.scientific.ReplacementServers;
import com.calculator.online.scientific.Screen;
import com.calculator.online.scientific.ad.AdFills;
import com.calculator.online.scientific.scanning.activity.ScanningResultActivity;
import com.calculator.online.scientific.scanning.view.ScanningProgressView;
import com.calculator.online.scientific.ui.activity.MainActivity;
import com.calculator.online.scientific.ui.model.MainPagerDataBinder;
import com.calculator.online.scientific.ui.widget.MainPager;
import com.calculator.scientific.pro.R;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.cpcphone.abtestcenter.AbtestCenterService;
import com.cs.bd.ad.AdSdkApi;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import device.PictureCamera;
import io.github.kexanie.library.MathView;

/** The scanning page against the camera stand-in, the README's recognition server and the ad stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanningPageTest {

    /**
     * Process handle of the recognition server; stopServer destroys it after each test whenever it
     * was started.
     */
    private Process server;
    private MainActivity main;
    private View page;

    /** The A/B reply the app fetches at its start: scanning shown, the scanned-result ad (6974) on. */
    @BeforeClass
    public static void adSwitchOn() throws Exception {
        // The reply is written to a temporary file whose path goes into a system property. It has
        // to be in place before any activity launches, which @BeforeClass guarantees.
        File config = File.createTempFile("abtest", ".json");
        Files.write(config.toPath(), ("{\"infos_396\":{\"cfgs\":[{\"function_switch\":1,\"ad_switch\":\"1\","
                + "\"request_ad\":1,\"split_time\":0,\"add_times\":6}]}}").getBytes(StandardCharsets.UTF_8));
        System.setProperty(AbtestCenterService.CONFIG_PROPERTY, config.getPath());
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.destroy();
        }
    }

    private void startServer() throws Exception {
        // The temporary directory is handed both to the server as an argument and to
        // TransferUtility's folder property, so both sides use the same directory.
        File bucket = Files.createTempDirectory("bucket").toFile();
        int port = ReplacementServers.freePort();
        server = ReplacementServers.start("stubs/recognition_server.py", port, bucket.getPath());
        System.setProperty(TransferUtility.FOLDER_PROPERTY, bucket.getPath());
        // Recognition requests go over loopback to the server on the chosen free port.
        System.setProperty(MathPixPresenter.URL_PROPERTY, "http://127.0.0.1:" + port);
    }

    private static int scansLeft() {
        // Reads the remaining scans from the sp_default_lock_process preferences; 10 is returned
        // while nothing has been stored.
        return PreferenceUtils.getPreferences("sp_default_lock_process").getInt("scanning_surplus_times", 10);
    }

    /** Points the camera at the picture (null: a blank page), takes the photo and waits. */
    private Intent shoot(String picture) throws Exception {
        // Clearing the property leaves the camera with no picture, which the callers treat as a
        // blank page.
        if (picture == null) {
            System.clearProperty(PictureCamera.IMAGE_PROPERTY);
        } else {
            System.setProperty(PictureCamera.IMAGE_PROPERTY, new File(picture).getAbsolutePath());
        }
        Screen.tap(page.findViewById(R.id.iv_take));
        // the page's clock keeps pace with the server's work, as on a device
        for (int i = 0; i < 600; i++) {
            // A started ScanningResultActivity means recognition succeeded, and its intent is
            // returned.
            Intent started = shadowOf(main).getNextStartedActivity();
            if (started != null && started.getComponent() != null
                    && ScanningResultActivity.class.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
            // The scan has ended without a result when retry is shown, or when the progress ring
            // is gone and the shutter is back. && binds tighter than ||, so either condition alone
            // returns null.
            if (page.findViewById(R.id.iv_retry).getVisibility() == View.VISIBLE
                    || page.findViewById(R.id.progress_scanning).getVisibility() != View.VISIBLE
                    && page.findViewById(R.id.iv_take).getVisibility() == View.VISIBLE) {
                return null;
            }
            // Sleeping lets the server process work in real time while the main looper advances by
            // the same 50 ms. 600 rounds allow about 30 seconds before the failure message lists
            // each view's visibility and the error text.
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        throw new AssertionError("no answer: take " + page.findViewById(R.id.iv_take).getVisibility()
                + " progress " + page.findViewById(R.id.progress_scanning).getVisibility()
                + " retry " + page.findViewById(R.id.iv_retry).getVisibility()
                + " message " + ((TextView) page.findViewById(R.id.tv_error_message)).getText());
    }

    @Test
    public void photographedEquationsAreRecognisedAndSolvedWithinTheQuota() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Camera permission is granted up front so the shutter works without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        startServer();
        main = Screen.launch();
        ((MainPager) main.findViewById(R.id.main_pager)).setCurrentItem(4, false);
        Screen.idle();
        page = MainPagerDataBinder.EQUATION_SCANNING.getmFragment().getView();
        page.findViewById(R.id.tv_skip).performClick();
        Screen.idle();

        // wifi going down while mobile data stays up leaves the page online
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        // Only a wifi disconnect is broadcast, and the shutter must stay visible afterwards.
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, wifi));
        Screen.idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_take).getVisibility());

        // Queues a native ad fill for id 6974 whose title is checked on the result screen below.
        AdFills.fbNative(6974, "Sky Maps");
        Intent result = shoot("src/test/resources/scanning/linear.png");
        // Robolectric only records activity starts, so the result activity is built by hand from
        // the captured intent.
        ActivityController<ScanningResultActivity> shown = Robolectric.buildActivity(ScanningResultActivity.class, result).setup();
        ScanningResultActivity solved = shown.get();
        Screen.idle();
        // the scanned-result ad, switched on by the A/B reply, shows and reports its show and click
        ViewGroup ad = (ViewGroup) solved.findViewById(R.id.equation_ad_layout);
        // The ad arrives asynchronously; up to 100 rounds of 50 ms are allowed for it to be added
        // to the layout.
        for (int i = 0; i < 100 && ad.getChildCount() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertEquals("Sky Maps", ((TextView) ad.findViewById(R.id.ad_title)).getText().toString());
        ad.findViewById(R.id.ad_trigger).performClick();
        Screen.idle();
        // AdSdkApi.reports() lists the events in order, each as kind:id.
        assertEquals(Arrays.asList("show:6974", "click:6974"), AdSdkApi.reports());
        // The recognised equation and its single real solution are shown as MathView text wrapped
        // in \( and \).
        assertEquals("\\(2x+5=9\\)", ((MathView) solved.findViewById(R.id.scanner_result)).getText());
        ViewGroup real = (ViewGroup) solved.findViewById(R.id.real_solution_layout);
        assertEquals("\\(x=2\\)", ((MathView) real.getChildAt(0).findViewById(R.id.formula)).getText());
        assertTrue(((ViewGroup) solved.findViewById(R.id.solution_process_layout)).getChildCount() > 0);
        // A successful scan takes the count from 10 to 9.
        assertEquals(9, scansLeft());
        solved.findViewById(R.id.back_scanner).performClick();
        shown.pause().stop().destroy();
        // The activity result is passed back to the main activity by hand, so the page has handled
        // the return before the next shot.
        shadowOf(main).receiveResult(result, shadowOf(solved).getResultCode(), null);
        Screen.idle();

        // a blank page is not recognised, and that uses a scan too
        assertEquals(null, shoot(null));
        assertEquals(app.getString(R.string.scanning_cal_identify_error), message());
        assertEquals(8, scansLeft());

        // with the server stopped: the upload error and retry, and no scan used
        server.destroy();
        // waitFor makes sure the server has exited before the next shot, so the upload fails
        // rather than racing the shutdown.
        server.waitFor();
        assertEquals(null, shoot("src/test/resources/scanning/linear.png"));
        assertEquals(app.getString(R.string.scanning_cal_upload_error), message());
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_retry).getVisibility());
        // An upload failure leaves the count at 8.
        assertEquals(8, scansLeft());

        // at zero scans the quota dialog blocks: first the one-time rating refill ...
        PreferenceUtils.getPreferences("sp_default_lock_process").edit().putInt("scanning_surplus_times", 0).commit();
        page.findViewById(R.id.iv_retry).performClick();
        Screen.idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_retry).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_yes).performClick();
        // Accepting the rating offer adds 6 scans, the same number as add_times in the config
        // written before the class, taking the count from 0 to 6.
        assertEquals(6, scansLeft());
        // ... then only a rewarded video, which the ad stand-in does not have
        PreferenceUtils.getPreferences("sp_default_lock_process").edit().putInt("scanning_surplus_times", 0).commit();
        page.findViewById(R.id.iv_retry).performClick();
        Screen.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_yes).performClick();
        // The rewarded video fails asynchronously, so the loop idles up to 50 times until a toast
        // appears.
        for (int i = 0; i < 50 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Screen.idle();
        }
        assertEquals(app.getString(R.string.toast_scanning_ad_load_fail), ShadowToast.getTextOfLatestToast());
        // Without a reward no scans are added.
        assertEquals(0, scansLeft());
    }

    /** A recognition's end fills the ring and reports it once, whatever the frame times, so a photo uses one scan. */
    @Test
    public void theFullRingIsReportedOnce() {
        // Frames are 1 ms apart, and the looper advances 1 ms at a time for a whole second. The
        // finish animation therefore sees many short frames, yet the listener must still fire
        // exactly once.
        ScanningProgressView ring = new ScanningProgressView(RuntimeEnvironment.getApplication());
        // A one-element array lets the anonymous listener increment a counter owned by the method.
        final int[] reports = {0};
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(1));
        ring.start();
        ring.finish(new ScanningProgressView.EmptyProgressListener() {
            @Override
            public void onArcFinished() {
                reports[0]++;
            }
        });
        for (int ms = 0; ms < 1000; ms++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        }
        assertEquals(1, reports[0]);
    }

    /**
     * Current text of the page's error message view.
     */
    private String message() {
        return ((TextView) page.findViewById(R.id.tv_error_message)).getText().toString();
    }
}
