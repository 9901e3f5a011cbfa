/*
 * Configures the buy-channel library and reports a channel code that changes during setup.
 * initChannel reads the current code, builds the configuration from CommerceConfig values, passes
 * it to c.a, schedules a check five seconds later, and then registers the listener. That delayed
 * check calls the listener only when a non-empty code differs from the one read before setup.
 * getChannelCode is the single place where the code is read.
 */
package com.calculator.calculator.tools.sdk;

import android.app.Application;
import android.text.TextUtils;

import com.calculator.calculator.tools.ContextHolder;
import com.calculator.calculator.tools.commerce.CommerceConfig;
import com.calculator.calculator.tools.utils.LogUtils;
import com.calculator.calculator.tools.utils.ScreenUtils;
import com.cs.bd.buychannel.buyChannel.bean.a;
import com.cs.bd.buychannel.c;
import com.cs.bd.buychannel.e;
import com.cs.bd.buychannel.g;

/**
 * <br>类描述:渠道sdk帮助类
 */
public class ChannelHelper {

    public final static String channelId = String.valueOf(CommerceConfig.statisticId);
    public final static String appKey = CommerceConfig.requestProductKey;
    public final static String channelType = CommerceConfig.requestAccessKey;

    public static void initChannel(final Application application, String productId, final g listener) {
        e.b statisticsLogger = new e.b() {
        };
        e.a builder = new e.a(productId, 1268, channelId, statisticsLogger, false, appKey, channelType);
        if (ScreenUtils.isDebugMode(ContextHolder.getContext())) {
            c.a();
        }

        // Read before the configuration is applied, so the delayed check has a baseline to compare
        // against.
        final String preChannel = getChannelCode(application);
        LogUtils.log("preChannel : " + preChannel);

        e channelConfig = builder.a();
        c.a(application, channelConfig);

        //延迟对比渠道，渠道有变化时通知监听者
        ContextHolder.postWorkerDelayed(new Runnable() { //延迟5秒noti
            @Override
            public void run() {
                String postChannel = getChannelCode(application);
                LogUtils.log("postChannel : " + postChannel);
                // Example: preChannel "A" with postChannel "B" notifies the listener. postChannel
                // "A", or an empty postChannel, notifies nothing.
                if (!TextUtils.isEmpty(postChannel) && !postChannel.equals(preChannel)) {
                    listener.a(postChannel);
                }
            }
        }, 5000);

        //setChannelListener
        c.a(application, listener);

    }

    public static a getBuyChannelBean() {
        return c.a(ContextHolder.getContext());
    }

    /**
     * 从渠道Sdk获取渠道
     */
    private static String getChannelCode(Application application) {
        a buyChannelBean = c.a(application);
        // Returns an empty string, never null, when there is no bean or its a() check fails. This
        // lets callers use isEmpty and equals without a null check.
        return buyChannelBean != null && buyChannelBean.a() ? buyChannelBean.g() : "";
    }
}
