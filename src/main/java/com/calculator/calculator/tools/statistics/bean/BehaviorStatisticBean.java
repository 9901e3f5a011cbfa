/*
 * Builds a user-behaviour record with function id 1269 and sends it through the upload method
 * inherited from BaseStatisticBean. The record is nine fields joined by "||", with no trailing
 * separator. Every field starts empty except the operate result, which defaults to "1". A static
 * helper fills a fresh bean from an operate code and positional parameters.
 */
package com.calculator.calculator.tools.statistics.bean;

import android.content.Context;

import com.calculator.calculator.tools.statistics.base.BaseStatisticBean;

/**
 * 记录用户行为
 */
public class BehaviorStatisticBean extends BaseStatisticBean {
    @Override
    public int getFuncId() {
        return 1269;
    }

    @Override
    public int getLogId() {
        return 101;
    }

    private String statisticObject = "";
    private String operateCode = "";
    private String operateResult = "1";
    private String entrance = "";
    private String tabCategory = "";
    private String linkedObject = "";
    private String location = "";
    private String comment = "";

    public void setStatisticObject(String statisticObject) {
        this.statisticObject = statisticObject;
    }

    public void setOperateCode(String operateCode) {
        this.operateCode = operateCode;
    }

    public void setOperateResult(String operateResult) {
        this.operateResult = operateResult;
    }

    public void setEntrance(String entrance) {
        this.entrance = entrance;
    }

    public void setTabCategory(String tabCategory) {
        this.tabCategory = tabCategory;
    }

    public void setLinkedObject(String linkedObject) {
        this.linkedObject = linkedObject;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    @Override
    protected String buildContent(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append(getFuncId()).append("||")
                .append(statisticObject).append("||")
                .append(operateCode).append("||")
                .append(operateResult).append("||")
                .append(entrance).append("||")
                .append(tabCategory).append("||")
                .append(location).append("||")
                .append(linkedObject).append("||")
                .append(comment);
        return sb.toString();
    }


    /**
     * 标准模板的统计方法
     *  @param context  context
     * @param operateCode 操作码
     * @param params      参数列表：统计对象（0）、标签类别（1）、入口（2）、关联对象（3）、备注（4）
     */
    public static void upload(Context context, boolean isDirect, String operateCode, String... params) {
        BehaviorStatisticBean bean = new BehaviorStatisticBean();
        bean.setOperateCode(operateCode);

        // Each parameter that is present replaces its field, and a null becomes "". Parameters
        // beyond index 4 are ignored, and location is never set here. Example: ("c1", "obj", null)
        // sets the object to "obj" and the tab category to "", and leaves entrance, linked object
        // and comment empty.
        if (params.length > 0) {
            bean.setStatisticObject(params[0] == null ? "" : params[0]);
            if (params.length > 1) {
                bean.setTabCategory(params[1] == null ? "" : params[1]);
            }
            if (params.length > 2) {
                bean.setEntrance(params[2] == null ? "" : params[2]);
            }
            if (params.length > 3) {
                bean.setLinkedObject(params[3] == null ? "" : params[3]);
            }
            if (params.length > 4) {
                bean.setComment(params[4] == null ? "" : params[4]);
            }
        }
        // Sends the bean through the upload method inherited from BaseStatisticBean.
        bean.upload(context);
    }
}
