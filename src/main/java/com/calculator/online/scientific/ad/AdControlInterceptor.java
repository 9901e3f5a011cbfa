/*
 * Interceptor handed to the ad SDK with each load request so it can be asked whether to load;
 * isLoadAd returns true for every module item, so no load is stopped here.
 */
package com.calculator.online.scientific.ad;

import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.cs.bd.ad.manager.AdSdkManager;

/**
 * <br> 广告拦截器，使我们能在广告被加载和显示的过程中更具我们自定义的逻辑随时停止广告的加载和显示
 *
 */
public class AdControlInterceptor implements AdSdkManager.IAdControlInterceptor {

    private AdConfig config;

    public AdControlInterceptor(AdConfig config) {
        this.config = config;
    }

    @Override
    public boolean isLoadAd(BaseModuleDataItemBean moduleDataItemBean) {
        return true;
    }


}
