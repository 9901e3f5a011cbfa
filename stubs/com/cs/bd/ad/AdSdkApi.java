// Stand-in for the maker's ad SDK (com.cs.bd.ad), which is not published and whose ad server can't be had.
// Every load answers "no ad" (onAdFail), asynchronously on the main thread. Only a test's own call,
// fillForTest, gives a module a fill. Show and click reports are kept in reports().
package com.cs.bd.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.cs.bd.ad.bean.AdInfoBean;
import com.cs.bd.ad.bean.AdModuleInfoBean;
import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.cs.bd.ad.manager.AdSdkManager;
import com.cs.bd.ad.params.AdSdkParamsBuilder;
import com.cs.bd.ad.params.ClientParams;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdWrapper;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdSdkApi {

    /** The failure code of a load that found no ad. */
    public static final int NO_AD = 21;
    private static final long DAY = 24L * 60 * 60 * 1000;

    private static final Map<Integer, AdModuleInfoBean> FILLS = new HashMap<>();
    private static final List<String> REPORTS = new ArrayList<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** For tests only: the next loads of this module answer with this ad. */
    public static synchronized void fillForTest(int moduleId, AdModuleInfoBean bean) {
        FILLS.put(moduleId, bean);
    }

    /** Show and click reports, as "show:&lt;position&gt;" and "click:&lt;position&gt;". */
    public static synchronized List<String> reports() {
        return new ArrayList<>(REPORTS);
    }

    public static void loadAdBean(final AdSdkParamsBuilder params) {
        final AdModuleInfoBean fill;
        synchronized (AdSdkApi.class) {
            fill = FILLS.get(params.moduleId);
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (fill == null || (params.interceptor != null && !params.interceptor.isLoadAd(fill.getModuleDataItemBean()))) {
                    params.listener.onAdFail(NO_AD);
                } else {
                    listenForClicks(fill, params.listener);
                    params.listener.onAdInfoFinish(false, fill);
                    params.listener.onAdImageFinish(fill);
                }
            }
        });
    }

    /** A click on a native ad or a banner view goes to the listener of the load that handed it out. */
    private static void listenForClicks(AdModuleInfoBean fill, final AdSdkManager.ILoadAdvertDataListener listener) {
        if (fill.getSdkAdSourceAdInfoBean() == null) {
            return;
        }
        for (SdkAdSourceAdWrapper wrapper : fill.getSdkAdSourceAdInfoBean().getAdViewList()) {
            final Object ad = wrapper.getAdObject();
            if (ad instanceof NativeAd) {
                ((NativeAd) ad).setAdClickListener(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdClicked(ad);
                    }
                });
            } else if (ad instanceof View) {
                ((View) ad).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClicked(ad);
                    }
                });
            }
        }
    }

    public static int calculateCDays(Context context, long installTime) {
        return (int) Math.max(0, (System.currentTimeMillis() - installTime) / DAY);
    }

    public static void setSdkThreadPool(int size) {
    }

    public static void setEnableLog(boolean enable) {
    }

    public static void initSDK(Context context, String processName, String goId, String googleId, String channel,
                               ClientParams params) {
    }

    public static void setClientParams(Context context, ClientParams params) {
    }

    private static synchronized void report(String kind, String position) {
        REPORTS.add(kind + ":" + position);
    }

    public static void showAdvert(Context context, AdInfoBean info, String position, String remark) {
        report("show", position);
    }

    public static void clickAdvertWithDialog(Context context, AdInfoBean info, String position, String remark,
                                             boolean dialog) {
        report("click", position);
    }

    public static void sdkAdShowStatistic(Context context, BaseModuleDataItemBean item, SdkAdSourceAdWrapper wrapper,
                                          String position) {
        report("show", position);
    }

    public static void sdkAdClickStatistic(Context context, BaseModuleDataItemBean item, SdkAdSourceAdWrapper wrapper,
                                           String position) {
        report("click", position);
    }
}
