/*
 * Lets a test make an ad slot load a known Facebook native ad. A local HTTP server returns one 4×4
 * PNG for every path, and the ad's icon and cover URLs point at it. The ad is then registered with
 * the ad SDK through AdSdkApi.fillForTest. The server is created on the first call and shared by
 * every later call in the process.
 */
package com.calculator.online.scientific.ad;

import android.graphics.Bitmap;

import com.cs.bd.ad.AdSdkApi;
import com.cs.bd.ad.bean.AdModuleInfoBean;
import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdInfoBean;
import com.facebook.ads.NativeAd;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;

/** Test fills for the ad stand-in: a Facebook native ad whose images this machine serves. */
public class AdFills {

    /**
     * Started on the first call and never stopped; every request gets the same PNG bytes.
     */
    private static HttpServer images;

    /** Gives the slot's next loads a native ad titled title, with an icon and a cover image. */
    public static NativeAd fbNative(int slot, String title) throws IOException {
        if (images == null) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
            // Binding port 0 lets the system pick a free port, and the URLs read that port back
            // from the bound address.
            images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            images.createContext("/", exchange -> {
                exchange.sendResponseHeaders(200, png.size());
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(png.toByteArray());
                }
            });
            images.start();
        }
        // The slot number goes into the path, so each slot's icon and cover URLs differ while the
        // server answers all of them the same way.
        String base = "http://127.0.0.1:" + images.getAddress().getPort() + "/" + slot;
        NativeAd ad = new NativeAd(title, "Stars tonight", "Install",
                new NativeAd.Image(base + "/icon.png"), new NativeAd.Image(base + "/cover.png"), null);
        SdkAdSourceAdInfoBean ads = new SdkAdSourceAdInfoBean();
        ads.addAdViewList("fb", Collections.<Object>singletonList(ad));
        AdSdkApi.fillForTest(slot, new AdModuleInfoBean(new BaseModuleDataItemBean(slot,
                BaseModuleDataItemBean.SOURCE_FACEBOOK, BaseModuleDataItemBean.ONLINE_AD_NATIVE), ads, null,
                AdModuleInfoBean.AD_TYPE_NATIVE));
        return ad;
    }
}
