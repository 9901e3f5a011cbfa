/*
 * Base type for one test's configuration. Every getter returns a fixed fallback: -1000 for the
 * long ad limits, null for most strings, and set numbers for the switches and scanning counts, so
 * callers can read any setting from any subclass. Subclasses override the getters they carry and
 * override parse. This class reads and writes nothing in a Parcel, so subclasses write their own
 * fields without calling super.
 */
package com.calculator.ad.abtest;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONArray;

/**
 * Abtest配置项的基类，各get方法返回默认值，由子类重写
 */
public class AbtestConfigurationBean implements Parcelable,Serializable {

    /**
     * 父类不读取任何数据
     */
    protected AbtestConfigurationBean(Parcel in) {
    }

    public AbtestConfigurationBean() {
    }

    /**
     * -1000 is the shared fallback for every long ad getter that a subclass does not override.
     */
    public long getLimitTime() {
        return -1000;
    }

    public String getClickArea() {
        return null;
    }

    public String getAdPosition() {
        return null;
    }

    public String getmFbAdClickArea() {
        return null;
    }

    public String getmOfflineAdClickArea() {
        return null;
    }

    public String getmMopupAdClickArea() {
        return null;
    }

    public String getMopupBannerTriggerMode() {
        return null;
    }

    public String getMopupNativeTriggerMode() {
        return null;
    }

    public String getOfflineTriggerMode() {
        return null;
    }

    public String getFbTriggerMode() {
        return null;
    }

    public long getAdMaxCount() {
        return -1000;
    }

    public long getAdSplit() {
        return -1000;
    }

    public long getAdRequest() {
        return -1000;
    }

    public String getAdSwith() {
        return null;
    }

    public long getAdRequestInstall() {
        return -1000;
    }

    public String getLockSwith() {
        return null;
    }

    //父类为0
    public long getmIsScanningShow() {
        return 0;
    }

    //父类为1
    public long getIsUseIsNoad() {
        return  1;
    }

    //父类为0
    public long getIsNewsEntranceShow() {
        return 0;
    }

    //父类为0
    public long getIsStoreCommentShow() {
        return 0;
    }

    /**
     * Same "1,0,0" value that AdConfigurationBean.getDefaultBean supplies.
     */
    public String getFullScreenStyle() {
        return "1,0,0";
    }

    public long getFullScreenAdFloat() {
        return 0;
    }

    /**
     * 3 here and 6 below match the scanning counts that AdConfigurationBean.getDefaultBean
     * supplies.
     */
    public long getScanningInitialTimes() {
        return 3;
    }

    public long getScanningAddTimes() {
        return 6;
    }

    /**
     * 由子类解析配置，父类返回null
     */
    public AbtestConfigurationBean parse(JSONArray jsonArray) {
        // A null result makes AbtestInfoBean.parse fall back to the type's default configuration,
        // so a subclass that keeps this method never takes values from the server.
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 父类不写入任何数据
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public static final Parcelable.Creator<AbtestConfigurationBean> CREATOR = new Parcelable.Creator<AbtestConfigurationBean>() {
        @Override
        public AbtestConfigurationBean createFromParcel(Parcel source) {
            // Reads nothing, matching the empty writeToParcel, so a base instance round-trips as a
            // bare object whose getters give the fallbacks.
            return new AbtestConfigurationBean(source);
        }

        @Override
        public AbtestConfigurationBean[] newArray(int size) {
            return new AbtestConfigurationBean[size];
        }
    };

}
