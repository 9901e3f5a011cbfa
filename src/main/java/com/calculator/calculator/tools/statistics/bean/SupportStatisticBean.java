/*
 * Builds a support-interface record with log id 45 and function id 1268, made of 19 "||"-joined
 * fields with no trailing separator. The constructor reads the Android id, SIM country, version
 * code and name, and user id once, and defaults the operate code to "k001" and the result to "1".
 * The setters can overwrite any field. upload stamps the print time and sends the line as raw text
 * through StatisticsHelper.uploadStaticInfo.
 */
package com.calculator.calculator.tools.statistics.bean;

import android.content.Context;

import com.calculator.calculator.tools.statistics.StatisticsHelper;
import com.calculator.calculator.tools.statistics.base.BaseStatisticBean;
import com.calculator.calculator.tools.utils.AppInfoUtils;
import com.cs.statistic.utiltool.Machine;
import com.cs.statistic.utiltool.UtilTool;

/**
 * 支持接口的统计接口
 */
public class SupportStatisticBean extends BaseStatisticBean{
    /**
     * Values are captured here, not at upload time. A bean kept across a change, such as a user id
     * assigned later, still sends the values it read at construction.
     */
    public SupportStatisticBean(Context context) {
        super();
        androidId = Machine.getAndroidId(context);
        statisticObject =   "";
        operateCode = "k001";
        operatorResultCode = "1";
        country = Machine.getSimCountryIso(context, false);
        channel = "";
        versionCode = String.valueOf(AppInfoUtils.getVersionCode(context, context.getPackageName()));
        versionName = AppInfoUtils.getVersionName(context, context.getPackageName());
        entrance =  "";
        tabType =  "";
        location =  "";
        devicesId =  "";
        goId = StatisticsHelper.getUserId(context); // 用户id
        relate =  "";
        agency =  "";
        gadId =  "";
    }

    @Override
    public int getLogId() {
        return 45;
    }

    @Override
    public int getFuncId() {
        return 1268;
    }
    private String androidId;
    /**
     * Stays null until upload sets it, so calling buildContent on its own writes "null" in this
     * slot.
     */
    private String printTime;
    private String statisticObject;
    private String operateCode;
    private String operatorResultCode;
    private String country;
    private String channel;
    private String versionCode;
    private String versionName;
    private String entrance;
    private String tabType;
    private String location;
    private String devicesId;
    private String goId;
    private String relate;
    private String agency;
    private String gadId;

    @Override
    public void upload(Context context) {
        // Overwrites any value given through setPrintTime, so every upload carries the time it was
        // sent.
        printTime = UtilTool.getBeiJinTime(System.currentTimeMillis());
        StatisticsHelper.uploadStaticInfo(context, buildContent(context));
    }

    @Override
    protected String buildContent(Context context) {
        // 20 is only the initial capacity; the builder grows past it as needed.
        StringBuilder sb = new StringBuilder(20);
        sb.append(getLogId()).append("||")
                .append(androidId).append("||")
                .append(printTime).append("||")
                .append(getFuncId()).append("||")
                .append(statisticObject).append("||")
                .append(operateCode).append("||")
                .append(operatorResultCode).append("||")
                .append(country).append("||")
                .append(channel).append("||")
                .append(versionCode).append("||")
                .append(versionName).append("||")
                .append(entrance).append("||")
                .append(tabType).append("||")
                .append(location).append("||")
                .append(devicesId).append("||")
                .append(goId).append("||")
                .append(relate).append("||")
                .append(agency).append("||")
                .append(gadId);
        return sb.toString();
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setPrintTime(String printTime) {
        this.printTime = printTime;
    }

    public void setStatisticObject(String statisticObject) {
        this.statisticObject = statisticObject;
    }

    public void setOperateCode(String operateCode) {
        this.operateCode = operateCode;
    }

    public void setOperatorResultCode(String operatorResultCode) {
        this.operatorResultCode = operatorResultCode;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setEntrance(String entrance) {
        this.entrance = entrance;
    }

    public void setTabType(String tabType) {
        this.tabType = tabType;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setDevicesId(String devicesId) {
        this.devicesId = devicesId;
    }

    /**
     * Replaces the user id that the constructor read from StatisticsHelper.getUserId.
     */
    public void setGoID(String goID) {
        this.goId = goID;
    }

    public void setRelate(String relate) {
        this.relate = relate;
    }

    public void setAgency(String agency) {
        this.agency = agency;
    }

    public void setGADID(String gadid) {
        this.gadId = gadid;
    }
}
