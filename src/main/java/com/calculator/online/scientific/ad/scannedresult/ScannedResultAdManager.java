/*
 * Decides from A/B configuration whether a scan should request an ad through the shared
 * ScannedResultAdLoader. The configuration for typeIdScanning396 supplies an on/off switch, a
 * minimum scan count and a frequency, and the scan count itself is read from the multi-process
 * preferences.
 */
package com.calculator.online.scientific.ad.scannedresult;

import com.calculator.ad.abtest.AbtestManager;
import com.calculator.ad.abtest.AdConfigurationBean;
import com.calculator.calculator.tools.utils.LogUtils;
import com.calculator.calculator.tools.utils.PreferenceUtils;

public class ScannedResultAdManager {


    private ScannedResultAdLoader loader;

    public ScannedResultAdManager() {
        loader = ScannedResultAdLoader.getInstance();
    }

    public void requestAd() {
        AdConfigurationBean bean = (AdConfigurationBean) AbtestManager.getInstance().getConfiguration(AbtestManager.typeIdScanning396);
        LogUtils.log("ScannedResultAdManager", "广告开关： " + bean.getAdSwith());
        LogUtils.log("ScannedResultAdManager", "ab扫描次数配置： " + bean.getAdRequest());
        LogUtils.log("ScannedResultAdManager", "ab配置广告频次： " + bean.getAdSplit());

        // Any value other than "0" counts as switched on.
        if (bean.getAdSwith().equals("0")) {
            LogUtils.log("ScannedResultAdManager", "扫描结果页广告开关关，不请求广告");
            return;
        }

        // Defaults to 1 when never stored; this class only reads the count.
        long count = PreferenceUtils.getPreferences("sp_default_multi_process").getLong("scanned_request_count", 1);
        LogUtils.log("ScannedResultAdManager", "扫描次数为： " + count);
        if (bean.getAdRequest() > count) {
            LogUtils.log("ScannedResultAdManager", "扫描次数不够" + bean.getAdRequest() + "次不请求广告");
            return;
        }

        if (bean.getAdSplit() != 0) {
            // Requests start at the minimum count and then repeat every adSplit scans: with
            // adRequest 3 and adSplit 2, counts 3, 5 and 7 request, while 4 and 6 do not. An
            // adSplit of 0 requests on every scan from the minimum onward.
            if ((count - bean.getAdRequest()) % bean.getAdSplit() != 0) {
                LogUtils.log("ScannedResultAdManager", "不符合广告频次，不请求广告");
                return;
            }
        }

        loader.requestAd();
    }

}
