/*
 * Pulls the first ad source view wrapper, and the raw ad object it holds, out of an ad module;
 * each lookup yields null when nothing is there.
 */
package com.calculator.ad;

import com.cs.bd.ad.bean.AdModuleInfoBean;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdInfoBean;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdWrapper;

import java.util.List;

public class AdSourceHelper {
    /**获得adObject
     */
    public static Object getAdObject(AdModuleInfoBean mAdModule) {
        if(mAdModule == null) {
            return null;
        }
        mAdModule.getModuleDataItemBean().getOnlineAdvType();
        SdkAdSourceAdWrapper adWrapper = getAdWrapper(mAdModule);
        if(adWrapper != null) {
            return adWrapper.getAdObject();
        }
        return null;
    }
    /**
     * 获得广告视图Wrapper
     */
    public static SdkAdSourceAdWrapper getAdWrapper(AdModuleInfoBean mAdModule) {
        // mAdModule must be non-null here, unlike getAdObject, which checks it first; a null bean
        // or an empty view list yields null.
        SdkAdSourceAdInfoBean sdkAdSourceAdInfoBean = mAdModule.getSdkAdSourceAdInfoBean();
        if (sdkAdSourceAdInfoBean != null) {
            List<SdkAdSourceAdWrapper> adViewList = sdkAdSourceAdInfoBean.getAdViewList();
            //广源接口返回广告数据
            if (adViewList != null && !adViewList.isEmpty()) {
                return adViewList.get(0);
            }
        }
        return null;
    }

}
