/*
 * Builds a record with its own header: log id 59, the Android id, the time from
 * UtilTool.getBeiJinTime and function id 623. Event, country, channel, version and user-id fields
 * follow, for 18 fields in all, each followed by "||". upload sends this line as raw text through
 * StatisticsHelper.uploadStaticInfo, and uploadImmediately takes the same path.
 */
package com.calculator.calculator.tools.statistics.bean;

import android.content.Context;

import com.calculator.calculator.tools.channel.ChannelManager;
import com.calculator.calculator.tools.statistics.StatisticsHelper;
import com.calculator.calculator.tools.statistics.base.BaseStatisticBean;
import com.calculator.calculator.tools.utils.AppInfoUtils;
import com.cs.statistic.utiltool.Machine;
import com.cs.statistic.utiltool.UtilTool;

/**
 * description :保存调整运营商结果（go）接口要求的格式，用于上传
 */
public class PaymentStatisticBean extends BaseStatisticBean {
    @Override
    public int getFuncId() {
        return 623;
    }

    @Override
    public int getLogId() {
        return 59;
    }

    private String statisticObj = "";
    private String opCode = "";
    private String opResult = "";
    private String entrance = "";
    /**
     * A fixed empty value written into two slots of the record, one after entrance and one after
     * location.
     */
    private final String blank = "";
    private String location = "";
    private String linkedObj = "";
    private String comment = "";
    public void setStatisticObj(String statisticObj) {
        this.statisticObj = statisticObj;
    }
    public void setOpCode(String opCode) {
        this.opCode = opCode;
    }
    public void setOpResult(String opResult) {
        this.opResult = opResult;
    }

    public void setEntrance(String entrance) {
        this.entrance = entrance;
    }
    public void setLocation(String location) {
        this.location = location;
    }
    public void setLinkedObj(String linkedObj) {
        this.linkedObj = linkedObj;
    }
    public void setComment(String comment) {
        this.comment = comment;
    }


    @Override
    public void upload(Context context) {
        // Overrides the inherited upload so that the line built here goes out as raw text through
        // uploadStaticInfo.
        StatisticsHelper.uploadStaticInfo(context, buildContent(context));
    }

    @Override
    protected String buildContent(Context context){
        StringBuilder sb = new StringBuilder();
        // Device id, time, country, channel, version and user id are read again on every build.
        // Unlike the other beans, the record ends with a trailing "||" after the comment.
        sb.append(getLogId()).append("||")
                .append(Machine.getAndroidId(context)).append("||")
                .append(UtilTool.getBeiJinTime(System.currentTimeMillis())).append("||")
                .append(getFuncId()).append("||")
                .append(statisticObj).append("||")
                .append(opCode).append("||")
                .append(opResult).append("||")
                .append(Machine.getCountry(context)).append("||")
                .append(ChannelManager.getInstance().getChannel()).append("||")
                .append(String.valueOf(AppInfoUtils.getVersionCode(context, context.getPackageName()))).append("||")
                .append(AppInfoUtils.getVersionName(context, context.getPackageName())).append("||")
                .append(entrance).append("||")
                .append(blank).append("||")
                .append(location).append("||")
                .append(blank).append("||")
                .append(StatisticsHelper.getUserId(context)).append("||") // 用户id
                .append(linkedObj).append("||")
                .append(comment).append("||");
        return sb.toString();
    }

    @Override
    public void uploadImmediately(Context context) {
        // Uses the same path as upload, so this bean has no separate immediate route.
        upload(context);
    }
}
