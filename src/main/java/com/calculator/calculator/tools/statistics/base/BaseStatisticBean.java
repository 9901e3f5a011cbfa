/*
 * Subclasses supply a log id, a function id and a content string; upload and uploadImmediately
 * pass these three to StatisticsHelper, the immediate form with a trailing null.
 */
package com.calculator.calculator.tools.statistics.base;

import android.content.Context;

import com.calculator.calculator.tools.statistics.StatisticsHelper;

/**
 * 统计协议的基类：协议号（logId）、功能号（funcId）和按协议拼接的内容
 */
public abstract class BaseStatisticBean {

    public BaseStatisticBean() {
    }

    public abstract int getFuncId();

    public abstract int getLogId();

    /**
     * Called anew on every upload, so the content reflects state at upload time.
     */
    protected abstract String buildContent(Context context);

    public void upload(Context context) {
        StatisticsHelper.uploadStatisticData(context, getLogId(), getFuncId(), buildContent(context));
    }

    public void uploadImmediately(Context context) {
        StatisticsHelper.uploadImmediately(context, getLogId(), getFuncId(), buildContent(context), null);
    }
}
