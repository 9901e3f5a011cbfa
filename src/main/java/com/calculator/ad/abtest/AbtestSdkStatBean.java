/*
 * Carries no fields: the Parcel constructor reads nothing and writeToParcel writes nothing, so any
 * field added later must be written and read in the same order in both.
 */
package com.calculator.ad.abtest;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * AB 测试 SDK 的状态，服务器回复中没有它的字段
 */
public class AbtestSdkStatBean implements Parcelable, Serializable {

    public AbtestSdkStatBean() {
    }

    protected AbtestSdkStatBean(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        // Zero because the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR; it rebuilds instances through the Parcel
     * constructor.
     */
    public static final Creator<AbtestSdkStatBean> CREATOR = new Creator<AbtestSdkStatBean>() {
        @Override
        public AbtestSdkStatBean createFromParcel(Parcel in) {
            return new AbtestSdkStatBean(in);
        }

        @Override
        public AbtestSdkStatBean[] newArray(int size) {
            return new AbtestSdkStatBean[size];
        }
    };
}
