/*
 * Holds one AbtestInfoBean per test type found in a response. parse derives the JSON keys from
 * AbtestManager.abtestTypeIds and hands each object to AbtestInfoBean.parse. getDefaultBean builds
 * one default entry per id, in the same order. The array and the status bean are parceled as a
 * typed array followed by a Parcelable, and the Parcel constructor reads them back in that order.
 */
package com.calculator.ad.abtest;

import android.os.Parcel;
import android.os.Parcelable;

import com.calculator.calculator.tools.utils.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * ab 测试的数据实体
 */

public class AbtestDataBean implements Parcelable,Serializable {

    /**
     * Follows the order of abtestTypeIds. After parse, types whose key was missing are skipped, so
     * the length can be smaller than the number of ids, even zero.
     */
    private AbtestInfoBean[] mInfos;
    private AbtestSdkStatBean mSdkStatus;

    public AbtestDataBean(AbtestInfoBean[] infos) {
        mInfos = infos;
    }


    /**
     * Builds one entry per id, each with filter and abtest ids of -1, so the length always equals
     * abtestTypeIds.length.
     */
    public static AbtestDataBean getDefaultBean() {
        int length = AbtestManager.abtestTypeIds.length;
        AbtestInfoBean[] beans = new AbtestInfoBean[length];
        for (int i = 0; i < length; i++) {
            beans[i] = AbtestInfoBean.getDefaultBean(AbtestManager.abtestTypeIds[i]);
        }
        return new AbtestDataBean(beans);
    }

    /**
     * With exactly one type id the entry sits under "infos". With several, each entry sits under
     * "infos_" plus its id: ids 212 and 396 give "infos_212" and "infos_396". Missing keys are
     * skipped without error, an empty id list produces an empty array, and a null argument returns
     * null.
     */
    public static AbtestDataBean parse(JSONObject datas) {
        LogUtils.log(String.valueOf(datas));
        AbtestDataBean dataBean = null;
        if (datas != null) {
            List<AbtestInfoBean> infoBeans = new ArrayList<>();
            int length = AbtestManager.abtestTypeIds.length;
            if (length == 1) {
                JSONObject infos = datas.optJSONObject("infos");
                if (infos != null) {
                    AbtestInfoBean infoBean = AbtestInfoBean.parse(infos, AbtestManager.abtestTypeIds[0]);
                    infoBeans.add(infoBean);
                }
            } else {
                for (int i = 0; i < length; i++) {
                    JSONObject o = datas.optJSONObject("infos_" + AbtestManager.abtestTypeIds[i]);
                    if(o != null){
                        AbtestInfoBean infoBean = AbtestInfoBean.parse(o, AbtestManager.abtestTypeIds[i]);
                        infoBeans.add(infoBean);
                    }
                }
            }
            // toArray fills the pre-sized array in list order, keeping the id order.
            AbtestInfoBean[] infoBeen = new AbtestInfoBean[infoBeans.size()];
            infoBeans.toArray(infoBeen);
            dataBean = new AbtestDataBean(infoBeen);
        }
        return dataBean;
    }

    public AbtestInfoBean[] getmInfos() {
        return mInfos;
    }

    public AbtestSdkStatBean getmSdkStatus() {
        return mSdkStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedArray stores the entries' fields but not their class, so the reader must name
        // AbtestInfoBean.CREATOR explicitly, as the Parcel constructor does.
        dest.writeTypedArray(this.mInfos, flags);
        dest.writeParcelable(this.mSdkStatus, flags);
    }

    protected AbtestDataBean(Parcel in) {
        this.mInfos = in.createTypedArray(AbtestInfoBean.CREATOR);
        this.mSdkStatus = in.readParcelable(AbtestSdkStatBean.class.getClassLoader());
    }

    public static final Creator<AbtestDataBean> CREATOR = new Creator<AbtestDataBean>() {
        @Override
        public AbtestDataBean createFromParcel(Parcel source) {
            return new AbtestDataBean(source);
        }

        @Override
        public AbtestDataBean[] newArray(int size) {
            return new AbtestDataBean[size];
        }
    };

    @Override
    public String toString() {
        return "AbtestDataBean{" +
                "mInfos=" + Arrays.toString(mInfos) +
                ", mSdkStatus=" + mSdkStatus +
                '}';
    }
}
