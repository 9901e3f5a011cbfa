package com.calculator.online.scientific.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.calculator.online.scientific.ad.appstart.AppStartAdLoader;
import com.calculator.online.scientific.ui.activity.AppStartAdActivity;
import com.calculator.scientific.pro.R;
import com.cs.bd.ad.AdSdkApi;
import com.cs.bd.ad.bean.AdModuleInfoBean;
import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdInfoBean;
import com.facebook.ads.NativeAd;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;

/** The app-start ad (slot 4860): its images are fetched first, then it covers the screen until closed. */
@RunWith(RobolectricTestRunner.class)
public class AppStartAdTest {

    @Test
    public void startAdShowsAfterItsImagesAndCloses() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        images.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png.toByteArray());
            }
        });
        images.start();
        String base = "http://127.0.0.1:" + images.getAddress().getPort();
        try {
            NativeAd ad = new NativeAd("Sky Maps", "Stars tonight", "Install",
                    new NativeAd.Image(base + "/icon.png"), new NativeAd.Image(base + "/cover.png"), null);
            SdkAdSourceAdInfoBean ads = new SdkAdSourceAdInfoBean();
            ads.addAdViewList("fb", Collections.<Object>singletonList(ad));
            AdSdkApi.fillForTest(4860, new AdModuleInfoBean(new BaseModuleDataItemBean(4860,
                    BaseModuleDataItemBean.SOURCE_FACEBOOK, BaseModuleDataItemBean.ONLINE_AD_NATIVE), ads, null, 1));
            // The app asked at its start and had no ad; the next start asks the same way.
            AppStartAdLoader.getInstance().loadAd();
            Intent started = null;
            for (int i = 0; i < 200 && started == null; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
                started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            assertEquals(AppStartAdActivity.class.getName(), started.getComponent().getClassName());
        } finally {
            images.stop(0);
        }
        AppStartAdActivity page = Robolectric.buildActivity(AppStartAdActivity.class).setup().get();
        assertEquals("Sky Maps", ((TextView) page.findViewById(R.id.ad_title)).getText().toString());
        assertEquals(Collections.singletonList("show:4860"), AdSdkApi.reports());

        page.findViewById(R.id.iv_close).performClick();
        assertTrue(page.isFinishing());
        assertNull(AppStartAdLoader.getInstance().getModuleBean());
    }
}
