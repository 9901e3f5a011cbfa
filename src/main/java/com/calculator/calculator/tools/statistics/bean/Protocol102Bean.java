/*
 * Builds a settings record with function id 1270 from five "||"-joined fields: function id,
 * setting info, type, location and comment, all empty by default. The setters return this, so a
 * bean can be filled in one chained expression before the inherited upload.
 */
package com.calculator.calculator.tools.statistics.bean;

import android.content.Context;

import com.calculator.calculator.tools.statistics.base.BaseStatisticBean;

public class Protocol102Bean extends BaseStatisticBean {
    @Override
    public int getFuncId() {
        return 1270;
    }
    @Override
    public int getLogId() {
        return 102;
    }

    /**
     * These two fields are protected, unlike location and comment, so subclasses can fill them
     * directly.
     */
    protected String settingInfo = ""; // 设置信息
    protected String type = ""; // 类别
    private String location = ""; // 位置
    private String comment = ""; // 备注

    public Protocol102Bean setSettingInfo(String settingInfo) {
        this.settingInfo = settingInfo;
        return this;
    }

    public Protocol102Bean setType(String type) {
        this.type = type;
        return this;
    }

    public Protocol102Bean setLocation(String location) {
        this.location = location;
        return this;
    }

    public Protocol102Bean setComment(String comment) {
        this.comment = comment;
        return this;
    }

    @Override
    protected String buildContent(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append(getFuncId()).append("||")
                .append(settingInfo).append("||")
                .append(type).append("||")
                .append(location).append("||")
                .append(comment);
        return sb.toString();
    }
}
