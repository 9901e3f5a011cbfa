/*
 * Holds the flags for the basic-info upload. upload passes channel, pay, needRootInfo, key and the
 * new-user flag to StatisticsHelper.uploadBasicInfo, together with a message made of "||", the
 * default locale language, "||" and AppInfoUtils.getBasicInfo. Log id 19 and function id 305 are
 * not part of that message.
 */
package com.calculator.calculator.tools.statistics.bean;

import android.content.Context;

import com.calculator.calculator.tools.statistics.StatisticsHelper;
import com.calculator.calculator.tools.statistics.base.BaseStatisticBean;
import com.calculator.calculator.tools.utils.AppInfoUtils;

import java.util.Locale;

public class Protocol19Bean extends BaseStatisticBean {
    @Deprecated
    @Override
    public int getLogId() {
        return 19;
    }

    @Deprecated
    @Override
    public int getFuncId() {
        return 305;
    }

    private String channel = "";
    private boolean pay = false;
    private boolean needRootInfo = false;
    private String key = "";
    private boolean newFlag = false;

    /**
     * pay maps to the isOpen argument, key to vaid, and the new flag to isNewUser.
     */
    @Override
    public void upload(Context context) {
        StatisticsHelper.uploadBasicInfo(context, channel, pay, needRootInfo, key, newFlag, buildContent(context));
    }

    @Override
    protected String buildContent(Context context) {
        // The message starts with a separator, so its first field is empty. Example: an English
        // default locale gives "||en||" followed by the basic info.
        return "||" + Locale.getDefault().getLanguage() + "||" + AppInfoUtils.getBasicInfo(context);
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setPay(boolean pay) {
        this.pay = pay;
    }

    public void setNeedRootInfo(boolean needRootInfo) {
        this.needRootInfo = needRootInfo;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setNew(boolean aNew) {
        newFlag = aNew;
    }
}
