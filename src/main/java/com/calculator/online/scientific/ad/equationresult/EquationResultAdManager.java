/*
 * Gates equation result ads: requestAd asks the shared EquationResultAdLoader for an ad only when
 * ChannelHelper reports a natural user, and otherwise returns after logging.
 */
package com.calculator.online.scientific.ad.equationresult;

import com.calculator.calculator.tools.sdk.ChannelHelper;
import com.calculator.calculator.tools.utils.LogUtils;

public class EquationResultAdManager {


    private EquationResultAdLoader loader;

    public EquationResultAdManager() {
        loader = EquationResultAdLoader.getInstance();
    }

    public void requestAd() {
        //先判断是否是自然用户
        if(!ChannelHelper.getBuyChannelBean().isNaturalUser()) {
            LogUtils.log("EquationResultAdManager", "非自然用户，不请求广告");
            return;
        }

       loader.requestAd();
    }

}
