/*
 * Holds the ad-related settings for one test type: switches, request counts and spacing,
 * per-network trigger modes and click areas, and lock-screen, scanning and full-screen options.
 * Values arrive by three paths, all ending in the 25-argument constructor: getDefaultBean fills
 * fixed numbers per type id and channel, parse reads the keys of each server cfg entry, and the
 * Parcel constructor reads the fields back in writeToParcel's order. The getters override the base
 * class, so callers holding an AbtestConfigurationBean see these values instead of the base
 * fallbacks.
 */
package com.calculator.ad.abtest;

import android.os.Parcel;
import android.os.Parcelable;

import com.calculator.calculator.tools.ContextHolder;
import com.calculator.calculator.tools.sdk.ChannelHelper;
import com.calculator.calculator.tools.utils.ScreenUtils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告相关的Abtest配置项
 */
public class AdConfigurationBean extends AbtestConfigurationBean implements Parcelable,Serializable {

    /**
     * Every constructor assigns this field, so the 0 initializer is always replaced.
     */
    private long tbId = 0;
    private long cfgId;
    /**
     * getDefaultBean assigns "1" or "0". parse stores whatever string "ad_switch" holds, or ""
     * when the key is missing.
     */
    private String adSwitch;  //广告开关
    /**
     * parse reads "show_time" with -1 when missing. getDefaultBean uses 999, 5, 3 or 0 depending
     * on the type id.
     */
    private long adMaxCount; //广告最大展示次数
    private long adRequest;
    private long adRequestInstall;
    /**
     * parse reads "split_time" with -1 when missing. The defaults are 0, 3, 60 or 180 depending on
     * the type id.
     */
    private long adSplit; //广告请求间隔
    /**
     * Default "-1" from getDefaultBean for every type; parse reads "lock_switch".
     */
    private String lockSwitch; //锁屏的开关
    /**
     * Default 1, matching the base fallback. parse reads "open_new_shield", which gives 0 when
     * missing.
     */
    private long isUseNoad;//是否使用无广版
    /**
     * Defaults to 1 only for type 396 when the country is "us". parse reads "function_switch".
     */
    private long isScanningShow;
    /**
     * As with tbId, every constructor replaces this "0" initializer; getDefaultBean passes "0"
     * explicitly.
     */
    private String clickArea = "0";
    /**
     * Default 50 for every type. parse reads "limit_time", which gives 0 when missing.
     */
    private long limitTime;
    private String adPosition;
    private String fullScreenStyle;
    private long fullScreenAdFloat;
    private long isNewsShow;
    private long scanningInitialTimes;
    private long scanningAddTimes;

    /**
     * The four trigger modes default to "1" for types 212 to 215 and "" otherwise. parse reads
     * them from "mopub_native_mode", "mopub_banner_mode", "fb_mode" and "applovin_mode".
     */
    private String mopupNativeTriggerMode;
    private String mopupBannerTriggerMode;
    private String fbTriggerMode;
    private String offlineTriggerMode;

    /**
     * The click areas default to "1" for types 216 and 217, to "0" for fb and mopub on type 256,
     * and to "" otherwise. parse reads "mopub_click_area", "fb_click_area" and
     * "applovin_click_area".
     */
    private String mopupAdClickArea;
    private String fbAdClickArea;
    private String offlineAdClickArea;

    /**
     * The parameter order differs from both the field order and the Parcel order: adRequest comes
     * before adSplit and adMaxCount, and the trigger modes run fb, offline, mopup banner, mopup
     * native. Neighbouring parameters share the types long and String, so a swapped argument in
     * getDefaultBean or parse still compiles.
     */
    public AdConfigurationBean(long tbId, long cfgId, String adSwitch, long adRequest, long adSplit,
                               long adMaxCount, String fbTriggerMode, String offlineTriggerMode, String mopupBannerTriggerMode,
                               String mopupNativeTriggerMode, String fbAdClickArea, String offlineAdClickArea, String mopupAdClickArea,
                               String lockSwitch, long adRequestInstall, String adPosition, long isUseNoad, long isNewsShow,
                                long isScanningShow, String mClickArea, long limitTime, String fullScreenStyle, long fullScreenAdFloat,
                               long scanningInitialTimes,long scanningAddTimes ) {
        this.tbId = tbId;
        this.cfgId = cfgId;
        this.adSwitch = adSwitch;
        this.adRequest = adRequest;
        this.adSplit = adSplit;
        this.adMaxCount = adMaxCount;
        this.fbTriggerMode = fbTriggerMode;
        this.offlineTriggerMode = offlineTriggerMode;
        this.mopupBannerTriggerMode = mopupBannerTriggerMode;
        this.mopupNativeTriggerMode = mopupNativeTriggerMode;
        this.fbAdClickArea = fbAdClickArea;
        this.offlineAdClickArea = offlineAdClickArea;
        this.mopupAdClickArea = mopupAdClickArea;
        this.lockSwitch = lockSwitch;//锁屏开关
        this.adRequestInstall = adRequestInstall;
        this.adPosition = adPosition;
        this.isUseNoad = isUseNoad;// 是否使用无广版
        this.isNewsShow = isNewsShow;// 是否使用新闻功能
        this.isScanningShow = isScanningShow;
        this.clickArea = mClickArea;//广告填充区域
        this.limitTime = limitTime;
        this.fullScreenStyle = fullScreenStyle;
        this.fullScreenAdFloat = fullScreenAdFloat;
        this.scanningInitialTimes = scanningInitialTimes;
        this.scanningAddTimes = scanningAddTimes;
    }



    /**
     * The overrides return stored values in place of the base fallbacks, so a parsed entry with
     * missing keys reports 0, -1 or "" rather than -1000 or null.
     */
    @Override
    public long getIsUseIsNoad() {
        return isUseNoad;
    }

    @Override
    public  long getIsNewsEntranceShow() {
        return isNewsShow;
    }

    @Override
    public  String getLockSwith() {
        return lockSwitch;
    }

    @Override
    public  long getAdRequestInstall() {
        return adRequestInstall;
    }

    @Override
    public  String getAdSwith() {
        return adSwitch;
    }

    @Override
    public  long getAdRequest() {
        return adRequest;
    }

    @Override
    public  long getAdSplit() {
        return adSplit;
    }

    @Override
    public String getClickArea() {
        return clickArea;
    }

    @Override
    public long getLimitTime() {
        return limitTime;
    }

    @Override
    public long getAdMaxCount() {
        return adMaxCount;
    }

    @Override
    public String getFbTriggerMode() {
        return fbTriggerMode;
    }

    @Override
    public String getOfflineTriggerMode() {
        return offlineTriggerMode;
    }

    @Override
    public String getMopupNativeTriggerMode() {
        return mopupNativeTriggerMode;
    }

    @Override
    public String getMopupBannerTriggerMode() {
        return mopupBannerTriggerMode;
    }


    @Override
    public String getmMopupAdClickArea() {
        return mopupAdClickArea;
    }

    @Override
    public String getmOfflineAdClickArea() {
        return offlineAdClickArea;
    }

    @Override
    public String getmFbAdClickArea() {
        return fbAdClickArea;
    }

    @Override
    public String getAdPosition() {
        return adPosition;
    }

    @Override
    public   long getmIsScanningShow(){
        return isScanningShow;
    }

    @Override
    public String getFullScreenStyle() {
        return fullScreenStyle;
    }

    @Override
    public long getFullScreenAdFloat() {
        return fullScreenAdFloat;
    }

    @Override
    public long getScanningInitialTimes() {
        return scanningInitialTimes;
    }
    @Override
    public long getScanningAddTimes() {
        return scanningAddTimes;
    }

    /**
     * 获取默认的广告配置bean
     *
     * @param typeId
     * @return
     */
    public static AdConfigurationBean getDefaultBean(int typeId) {
        // These starting values apply to every type id unless a case changes them. The switch only
        // touches the ad fields and isScanningShow, so limitTime 50, the full-screen style and the
        // scanning counts 3 and 6 are the same for all types.
        long adRequestInstall = 0;
        //广告开关
        String adSwitch = "1";
        long adRequest = 0;
        //广告请求间隔
        long adSplit = 0;
        //广告最大展示次数
        long adMaxCount = 0;
        String fbTriggerMode = "";
        String offlineTriggerMode = "";
        String mopupBannerTriggerMode = "";
        String mopupNativeTriggerMode = "";
        String fbAdClickArea = "";
        String offlineAdClickArea = "";
        String mopupAdClickArea = "";
        long isScanningShow = 0;
        long limitTime = 50;

        String fullScreenStyle =  "1,0,0";

        long fullScreenAdFloat = 0;

        long scanningInitialTimes = 3;

        long scanningAddTimes = 6;

        // A buy channel starts with ads off. Every listed case except 212 to 214 then sets "0"
        // regardless of channel, so only types 212 to 214 and unlisted ids end with "1", and only
        // outside a buy channel.
        if (ChannelHelper.getBuyChannelBean().isBuyChannel()) {
            adSwitch = "0";
        }

        switch (typeId) {
            // Example: outside a buy channel, type 212 yields switch "1", one request, split 3,
            // max 999 and all four trigger modes "1". Types 213 and 214 below produce identical
            // values.
            case 212:
                adRequest = 1;
                //间隔时间戳
                adSplit = 3;
                //广告最大展示次数
                adMaxCount = 999;
                fbTriggerMode = "1";
                offlineTriggerMode = "1";
                mopupBannerTriggerMode ="1";
                mopupNativeTriggerMode = "1";
                break;
            case 213:
            case 214:
                adRequest = 1;
                //间隔时间戳
                adSplit = 3;
                //广告最大展示次数
                adMaxCount = 999;
                fbTriggerMode = "1";
                offlineTriggerMode = "1";
                mopupBannerTriggerMode ="1";
                mopupNativeTriggerMode = "1";
                break;
            // Type 215 turns ads off and uses split 60 with max 5, keeping the trigger modes at
            // "1".
            case 215:
                adSwitch = "0";
                adRequest = 1;
                //间隔时间戳
                adSplit = 60;
                //广告最大展示次数
                adMaxCount = 5;
                fbTriggerMode = "1";
                offlineTriggerMode = "1";
                mopupBannerTriggerMode ="1";
                mopupNativeTriggerMode = "1";

                break;
            // Types 216 and 217 use split 180, max 3 and click areas "1"; their trigger modes stay
            // "".
            case 216:
            case 217:
                adSwitch = "0";
                adRequest = 1;
                //间隔时间戳
                adSplit = 180;
                //广告最大展示次数
                adMaxCount = 3;
                fbAdClickArea="1";
                offlineAdClickArea = "1";
                mopupAdClickArea = "1";
                break;
            // Only type 256 sets adRequestInstall, to 3. Its offline click area stays "" while fb
            // and mopub get "0".
            case 256:
                adSwitch = "0";
                adRequestInstall = 3;
                adRequest = 1;
                //间隔时间戳
                adSplit = 180;

                //广告最大展示次数
                adMaxCount = 3;
                fbAdClickArea = "0";
                mopupAdClickArea ="0";
                break;
            // Scanning is shown only when ScreenUtils.getCountry returns "us" in any letter case;
            // any other country gives 0, as does every other type. adMaxCount stays 0 for this
            // type.
            case 396:
                adSwitch = "0";
                adRequest = 1;
                adSplit = 0;
                //判断国家
                if (ScreenUtils
                        .getCountry(ContextHolder.getContext())
                        .equalsIgnoreCase("us")) {
                    isScanningShow = 1;
                } else {
                    isScanningShow = 0;
                }
                break;
            // Type 427 forces the switch off and sets split and max to 0, values they already
            // held.
            case 427:
                adSwitch = "0";
                adSplit = 0;
                adMaxCount = 0;
                break;
            // Unlisted ids keep the starting values: no requests, zero split and max, and empty
            // modes and click areas.
            default:
                break;
        }
        // The literals fill the remaining fields with values that never vary by type: ids 0,
        // lockSwitch "-1", adPosition "0", isUseNoad 1, isNewsShow 0 and clickArea "0".
        return new AdConfigurationBean(0
                , 0
                , adSwitch
                , adRequest
                , adSplit
                , adMaxCount
                , fbTriggerMode
                , offlineTriggerMode
                , mopupBannerTriggerMode
                , mopupNativeTriggerMode
                , fbAdClickArea
                , offlineAdClickArea
                , mopupAdClickArea
                , "-1"
                , adRequestInstall
                , "0"
                , 1     //使用无广版
                , 0    //是否使用新闻功能
                , isScanningShow
                , "0"//广告区域
                , limitTime
                , fullScreenStyle
                , fullScreenAdFloat
                , scanningInitialTimes
                , scanningAddTimes
        );
    }

    @Override
    public AdConfigurationBean parse(JSONArray cfgs) {
        AdConfigurationBean bean = null;
        if (cfgs != null) {
            try {
                for (int i = 0; i < cfgs.length(); i++) {
                    JSONObject cfg = (JSONObject) cfgs.get(i);
                    long tbId = cfg.optLong("cfg_tb_id");
                    long cfgId = cfg.optLong("cfg_id");
                    String adSwitch = cfg.optString("ad_switch");
                    // Only show_time, split_time, request_ad, initial_times and add_times fall
                    // back to -1. The other longs fall back to 0 and the strings to "", unlike
                    // getDefaultBean, so a missing "limit_time" gives 0 rather than 50.
                    long adMaxCount = cfg.optLong("show_time",-1); //显示的最大次数
                    long adSplit = cfg.optLong("split_time",-1);  //广告请求的时间间隔
                    long adRequest = cfg.optLong("request_ad",-1); //广告请求
                    String fbTriggerMode = cfg.optString("fb_mode"); //fb 首次展示模式
                    String offlineTriggerMode = cfg.optString("applovin_mode"); //offline 首次展示
                    String mopupNativeTriggerMode = cfg.optString("mopub_native_mode"); //mopup 原生 展示mode
                    String mopupBannerTriggerMode = cfg.optString("mopub_banner_mode"); //mopup banner展示mode
                    String fbAdClickArea = cfg.optString("fb_click_area");
                    String offlineAdClickArea = cfg.optString("applovin_click_area");
                    String mopupAdClickArea = cfg.optString("mopub_click_area");
                    String lockSwitch = cfg.optString("lock_switch");//是否开启锁屏
                    long adRequestInstall = cfg.optLong("request_ad_install");
                    String adPosition = cfg.optString("ad_position");
                    long isUseNoad = cfg.optLong("open_new_shield");//是否使用无广版
                    long isNewsShow = cfg.optLong("show_news_entrance");
                    long isScanningShow = cfg.optLong("function_switch");
                    String clickArea = cfg.optString("click_area");//广告区域
                    long limitTime = cfg.optLong("limit_time");
                    String fullScreenStyle = cfg.optString("style_mode");
                    long fullScreenAdFloat = cfg.optLong("unable_destroy");
                    long scanningInitialTimes = cfg.optLong("initial_times",-1);
                    long scanningAddTimes = cfg.optLong("add_times",-1);

                    bean = new AdConfigurationBean(tbId,
                            cfgId,
                            adSwitch,
                            adRequest,
                            adSplit,
                            adMaxCount,
                            fbTriggerMode,
                            offlineTriggerMode,
                            mopupBannerTriggerMode,
                            mopupNativeTriggerMode,
                            fbAdClickArea,
                            offlineAdClickArea,
                            mopupAdClickArea,
                            lockSwitch,
                            adRequestInstall,
                            adPosition,
                            isUseNoad,
                            isNewsShow,
                            isScanningShow,
                            clickArea,//广告区域
                            limitTime,
                            fullScreenStyle,
                            fullScreenAdFloat,
                            scanningInitialTimes,
                            scanningAddTimes

                    );
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return bean;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence after adPosition differs from the constructor: isScanningShow, clickArea
        // and limitTime come before isUseNoad and isNewsShow. The Parcel constructor reads exactly
        // this sequence, so any added field must take the same position in both.
        dest.writeLong(this.tbId);
        dest.writeLong(this.cfgId);
        dest.writeString(this.adSwitch);
        dest.writeLong(this.adRequest);
        dest.writeLong(this.adSplit);
        dest.writeLong(this.adMaxCount);
        dest.writeString(this.fbTriggerMode);
        dest.writeString(this.offlineTriggerMode);
        dest.writeString(this.mopupBannerTriggerMode);
        dest.writeString(this.mopupNativeTriggerMode);
        dest.writeString(this.fbAdClickArea);
        dest.writeString(this.offlineAdClickArea);
        dest.writeString(this.mopupAdClickArea);
        dest.writeString(this.lockSwitch);
        dest.writeLong(this.adRequestInstall);
        dest.writeString(this.adPosition);
        dest.writeLong(this.isScanningShow);
        dest.writeString(this.clickArea);
        dest.writeLong(this.limitTime);
        dest.writeLong(this.isUseNoad);
        dest.writeLong(this.isNewsShow);
        dest.writeString(this.fullScreenStyle);
        dest.writeLong(this.fullScreenAdFloat);
        dest.writeLong(this.scanningInitialTimes);
        dest.writeLong(this.scanningAddTimes);
    }

    /**
     * Restores the fields in writeToParcel's order. The base Parcel constructor reads nothing,
     * which matches the base writeToParcel.
     */
    protected AdConfigurationBean(Parcel in) {
        this.tbId = in.readLong();
        this.cfgId = in.readLong();
        this.adSwitch = in.readString();
        this.adRequest = in.readLong();
        this.adSplit = in.readLong();
        this.adMaxCount = in.readLong();
        this.fbTriggerMode = in.readString();
        this.offlineTriggerMode = in.readString();
        this.mopupBannerTriggerMode = in.readString();
        this.mopupNativeTriggerMode = in.readString();
        this.fbAdClickArea = in.readString();
        this.offlineAdClickArea = in.readString();
        this.mopupAdClickArea = in.readString();
        this.lockSwitch = in.readString();
        this.adRequestInstall = in.readLong();
        this.adPosition = in.readString();
        this.isScanningShow = in.readLong();
        this.clickArea = in.readString();
        this.limitTime = in.readLong();
        this.isUseNoad = in.readLong();
        this.isNewsShow = in.readLong();
        this.fullScreenStyle = in.readString();
        this.fullScreenAdFloat = in.readLong();
        this.scanningInitialTimes = in.readLong();
        this.scanningAddTimes = in.readLong();
    }

    /**
     * With its own CREATOR, readParcelable, which looks up CREATOR on the class named in the
     * parcel, rebuilds this subclass and not the base type.
     */
    public static final Parcelable.Creator<AdConfigurationBean> CREATOR = new Parcelable.Creator<AdConfigurationBean>() {
        @Override
        public AdConfigurationBean createFromParcel(Parcel source) {
            return new AdConfigurationBean(source);
        }

        @Override
        public AdConfigurationBean[] newArray(int size) {
            return new AdConfigurationBean[size];
        }
    };

    @Override
    public String toString() {
        // The labels use m-prefixed names that differ from the fields; for example, adSwitch
        // prints as mAdSwith.
        return "AdConfigurationBean{" +
                "mTbId=" + tbId +
                ", mCfgId=" + cfgId +
                ", mAdSwith='" + adSwitch + '\'' +
                ", mAdRequest=" + adRequest +
                ", mAdSplit=" + adSplit +
                ", mAdMaxCount=" + adMaxCount +
                ", mFbTriggerMode='" + fbTriggerMode + '\'' +
                ", mOfflineTriggerMode='" + offlineTriggerMode + '\'' +
                ", mMopupBannerTriggerMode='" + mopupBannerTriggerMode + '\'' +
                ", mMopupNativeTriggerMode='" + mopupNativeTriggerMode + '\'' +
                ", mFbAdClickArea='" + fbAdClickArea + '\'' +
                ", mOfflineAdClickArea='" + offlineAdClickArea + '\'' +
                ", mMopupAdClickArea='" + mopupAdClickArea + '\'' +
                ", mLockSwith='" + lockSwitch + '\'' +
                ", mAdRequestInstall=" + adRequestInstall +
                ", mAdPosition=" + adPosition +
                ", mIsUseNoad=" + isUseNoad +
                ", mIsNewsShow=" + isNewsShow +
                ", mIsScanningShow=" + isScanningShow +
                ", mClickArea=" + clickArea +
                ", mLimitTime=" + limitTime +
                ", mFullScreenStyle=" + fullScreenStyle +
                ", mFullScreenAdFloat=" + fullScreenAdFloat +
                ", mScanningInitialTimes=" + scanningInitialTimes +
                ", mScanningAddTimes=" + scanningAddTimes +
                '}';
    }
}
