/*
 * Static wrappers that forward statistics calls to the StatisticsManager instance, fetched with
 * getInstance(context) on each call. initBasicInfo passes the caller's product, channel and
 * super-channel ids together with a fixed fourth string. The two per-event upload methods also
 * echo the id, status and comment to LogUtils after handing them over.
 */
package com.calculator.calculator.tools.statistics;

import android.content.Context;

import com.calculator.calculator.tools.utils.LogUtils;
import com.cs.statistic.OnInsertDBListener;
import com.cs.statistic.StatisticsManager;
import com.cs.statistic.beans.OptionBean;

public class StatisticsHelper {
    public static void initBasicInfo(Context context, String productid, String channelId, String superChannelId) {
        // The fourth argument is a fixed string that is passed alongside the caller's product and
        // channel ids.
        StatisticsManager.initBasicInfo(productid, channelId, superChannelId, "com.calculator.scientific.pro.staticsdkprovider");
        // Obtains the instance as soon as the basic info is set, instead of waiting for the first
        // upload call.
        StatisticsManager.getInstance(context);
    }

    public static void enableLog(Context context, boolean isEnable) {
        StatisticsManager.getInstance(context).enableLog(isEnable);
    }

    public static void uploadStaticInfo(Context context, String message) {
        StatisticsManager.getInstance(context).upLoadStaticData(message);
    }

    public static void uploadStatisticData(Context context, int id, int operStatus, String comment) {
        StatisticsManager.getInstance(context).uploadStaticData(id, operStatus, comment);
        // The log line comes after the upload call, so if the manager throws, nothing is logged.
        LogUtils.log("StatisticsManager", id + ", " + operStatus + ", " + comment);
    }

    public static void uploadBasicInfo(Context context, String channelId, boolean isOpen,
            boolean isOpenAcqRootInfo, String vaid, boolean isNewUser, String message) {
        StatisticsManager.getInstance(context).upLoadBasicInfoStaticData(channelId, isOpen, isOpenAcqRootInfo, vaid,
                isNewUser, message);
    }

    public static void uploadImmediately(Context context, int id, int operStatus, String comment,
            OnInsertDBListener listener) {
        // Sends the same event fields as uploadStatisticData, but through the options variant,
        // with the caller's listener and a fixed OptionBean(3, true).
        StatisticsManager.getInstance(context).uploadStaticDataForOptions(id, operStatus, comment, listener,
                new OptionBean(3, true));
        LogUtils.log("StatisticsManager", "immediately : " + id + ", " + operStatus + ", " + comment);

    }

    public static String getUserId(Context context) {
        // This static lookup takes the context directly and does not go through getInstance.
        return StatisticsManager.getUserId(context);
    }
}
