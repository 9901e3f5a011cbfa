/*
 * Reports ad impressions and clicks to the ad SDK for a loaded ad module. It uses the first entry
 * of either the module's ad info list or its SDK ad source views, which AdSourceHelper finds, and
 * passes the request id to the SDK as a decimal string.
 */
package com.calculator.ad;

import com.calculator.calculator.tools.ContextHolder;
import com.cs.bd.ad.AdSdkApi;
import com.cs.bd.ad.bean.AdInfoBean;
import com.cs.bd.ad.bean.AdModuleInfoBean;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdWrapper;

import java.util.List;

public class AdDisplayHelper {
    public static void showAd(int requestId,AdModuleInfoBean adModuleInfoBean) {
        //展示SDK接口返回广告信息广告
        List<AdInfoBean> adInfoList = adModuleInfoBean.getAdInfoList();
        // Showing can run both paths: the first info entry is shown, then any ad source wrapper
        // also gets a show statistic. A null first entry returns before the wrapper check.
        if(adInfoList != null && adInfoList.size() > 0) {
            AdInfoBean info = adInfoList.get(0);
            if (info == null) {
                return;
            }
            AdSdkApi.showAdvert(ContextHolder.getContext(), info, ""+requestId, null);
        }
        //展示SDK广源接口返回广告视图（先判断当前广告是否是SDK广源接口返回广告视图）
        SdkAdSourceAdWrapper adWrapper = AdSourceHelper.getAdWrapper(adModuleInfoBean);
        if (adWrapper != null) {
            AdSdkApi.sdkAdShowStatistic(ContextHolder.getContext(), adModuleInfoBean.getModuleDataItemBean(), adWrapper, ""+requestId);
        }
    }


    public static void clickAd(int requestId,AdModuleInfoBean adModuleInfoBean) {
        //SDK接口返回广告信息广告点击
        List<AdInfoBean> adInfoList = adModuleInfoBean.getAdInfoList();
        if (adInfoList != null && adInfoList.size() > 0) {
            AdInfoBean info = adInfoList.get(0);
            if (info != null) {
                AdSdkApi.clickAdvertWithDialog(ContextHolder.getContext(), info, ""+requestId, null, true);
            }
        } else {//SDK广源接口返回广告视图点击（先判断当前广告是否是SDK广源接口返回广告视图）
            SdkAdSourceAdWrapper sdkAdSourceAdWrapper = AdSourceHelper.getAdWrapper(adModuleInfoBean);
            if (sdkAdSourceAdWrapper != null) {
                AdSdkApi.sdkAdClickStatistic(ContextHolder.getContext(), adModuleInfoBean.getModuleDataItemBean(), sdkAdSourceAdWrapper, ""+requestId);
            }
        }
    }
}
