/*
 * Pairs one test type id with the filter and abtest ids assigned by the server and with the
 * configuration chosen for that type. parse asks DefaultConfigProvider for the type's default
 * configuration and uses that object to parse the "cfgs" array. If parsing yields null, it keeps a
 * fresh default, then passes the ids to AbtestCenterService. The configuration is parceled with
 * writeParcelable, so its concrete subclass is recreated when read.
 */
package com.calculator.ad.abtest;

import android.os.Parcel;
import android.os.Parcelable;

import com.calculator.calculator.tools.ContextHolder;
import com.calculator.calculator.tools.utils.LogUtils;
import com.cpcphone.abtestcenter.AbtestCenterService;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ab 测试的分组信息实体
 */

public class AbtestInfoBean implements Parcelable,Serializable {

    private int mFilterId;
    private int mAbtestId;
    private int mTypeId;
    private AbtestConfigurationBean mCfg;

    public AbtestInfoBean(int filterId, int abtestId, AbtestConfigurationBean cfg, int typeId) {
        mFilterId = filterId;
        mAbtestId = abtestId;
        mTypeId = typeId;
        mCfg = cfg;
    }

    /**
     * Ids of -1 mark an entry not taken from the server; they match the optInt fallbacks in parse.
     */
    public static AbtestInfoBean getDefaultBean(int typeId) {
        AbtestConfigurationBean configurationBean = DefaultConfigProvider.getDefaultConfiguration(typeId);
        return new AbtestInfoBean(-1, -1, configurationBean, typeId);
    }

    /**
     * A null object returns null without calling AbtestCenterService.
     */
    public static AbtestInfoBean parse(JSONObject infos, int typeId) {
        AbtestInfoBean infoBean = null;
        if (infos != null) {
            int filterId = infos.optInt("filter_id", -1);
            int abtestId = infos.optInt("abtest_id", -1);
            JSONArray cfgs = infos.optJSONArray("cfgs");
            // The default instance only selects which subclass parse reads the array; its own
            // values are not merged into the result. A null or empty array, or a JSONException
            // inside that parse, leaves null here.
            AbtestConfigurationBean abtestConfigurationBean = DefaultConfigProvider.getDefaultConfiguration(typeId).parse(cfgs);
            if(abtestConfigurationBean == null){
                LogUtils.log("Abtest服务器拉去数据为空，返回默认配置");
                // A fresh default is requested again here; the instance used for parsing is not
                // reused.
                abtestConfigurationBean = DefaultConfigProvider.getDefaultConfiguration(typeId);
            }
            infoBean = new AbtestInfoBean(filterId, abtestId, abtestConfigurationBean, typeId);
            //上报分组信息
            AbtestCenterService.a(ContextHolder.getContext(),181,typeId,abtestId,filterId);

        }
        LogUtils.log("AbtestInfoBean= "+infoBean);
        return infoBean;
    }

    public int getmFilterId() {
        return mFilterId;
    }



    public int getmAbtestId() {
        return mAbtestId;
    }

    public int getmTypeId() {
        return mTypeId;
    }

    public AbtestConfigurationBean getmCfg() {
        return mCfg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mFilterId);
        dest.writeInt(this.mAbtestId);
        dest.writeInt(this.mTypeId);
        // writeParcelable records the runtime class name, so readParcelable below rebuilds the
        // concrete subclass, such as AdConfigurationBean, through that class's own CREATOR.
        dest.writeParcelable(this.mCfg, flags);
    }

    protected AbtestInfoBean(Parcel in) {
        this.mFilterId = in.readInt();
        this.mAbtestId = in.readInt();
        this.mTypeId = in.readInt();
        this.mCfg = in.readParcelable(AbtestConfigurationBean.class.getClassLoader());
    }

    public static final Creator<AbtestInfoBean> CREATOR = new Creator<AbtestInfoBean>() {
        @Override
        public AbtestInfoBean createFromParcel(Parcel source) {
            return new AbtestInfoBean(source);
        }

        @Override
        public AbtestInfoBean[] newArray(int size) {
            return new AbtestInfoBean[size];
        }
    };

    @Override
    public String toString() {
        return "AbtestInfoBean{" +
                "mFilterId=" + mFilterId +
                ", mAbtestId=" + mAbtestId +
                ", mTypeId=" + mTypeId +
                ", mCfg=" + mCfg +
                '}';
    }
}
