/*
 * Builds the dynamic-loading client parameters from install info and the buy-channel bean, then
 * hands them to DyManager. setupDyload must run first. updateUserFrom only refreshes the user-from
 * values on the parameters that setupDyload created, and does nothing while they are absent.
 */
package com.calculator.calculator.tools.sdk;

import com.calculator.calculator.tools.ContextHolder;
import com.calculator.calculator.tools.install.InstallInfo;
import com.calculator.calculator.tools.utils.LogUtils;
import com.cs.bd.buychannel.buyChannel.bean.a;
import com.cs.bd.dyload.manager.DyManager;
import com.cs.bd.dyload.update.AbsClientParams;

/**
 * <br>类描述:动态加载Sdk帮助类
 */
public class DyloadSdkHelper {

    private static DyloadSdkHelper instance = null;
    private AbsClientParams clientParams;

    public static DyloadSdkHelper getInstance() {
        if (instance == null) {
            instance = new DyloadSdkHelper();
        }
        return instance;
    }

    public void setupDyload() {
        a buyChannelBean = ChannelHelper.getBuyChannelBean();
        // Without a bean there is no user-from data, so setup stops and clientParams stays null.
        // This also makes later updateUserFrom calls no-ops.
        if (null == buyChannelBean) {
            LogUtils.error("DyloadSdkHelper null == buyChannelBean");
            return;
        }
        clientParams = new DyloadClientParams("1", InstallInfo.getInstallTime(ContextHolder.getContext()),
                InstallInfo.isUpgrade(ContextHolder.getContext()));
        clientParams.setUserFrom(buyChannelBean.g(), "" + buyChannelBean.d());
        DyManager.getInstance(ContextHolder.getContext()).setClientParams(clientParams);
    }

    public void updateUserFrom() {
        a buyChannelBean = ChannelHelper.getBuyChannelBean();
        if (clientParams != null) {
            clientParams.setUserFrom(buyChannelBean.g(), "" + buyChannelBean.d());
        }
    }

}
