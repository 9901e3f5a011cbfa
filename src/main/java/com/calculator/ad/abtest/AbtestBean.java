/*
 * Wraps an A/B test server response: a success flag, a message, a status code and a nested
 * AbtestDataBean. It is built either from JSON through parse or as a fixed fallback through
 * getDefaultBean. The object can travel as a Parcel or be Java-serialized, and the nested data
 * parcels itself through its own writeToParcel and CREATOR.
 */
package com.calculator.ad.abtest;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * AB 测试最外层的Bean
 *
 */

public class AbtestBean implements Parcelable,Serializable {

    private boolean mSuccess;
    private String mMessage;
    private AbtestDataBean mData;
    private int mStatus;

    public AbtestBean(boolean success, String message, AbtestDataBean data, int status) {
        mSuccess = success;
        mMessage = message;
        mData = data;
        mStatus = status;
    }

    /**
     * Fallback when no response is available: success true, message "ok" and status 200, with data
     * holding one default info bean per configured test type.
     */
    public static AbtestBean getDefaultBean(){
        AbtestDataBean defaultBean = AbtestDataBean.getDefaultBean();
        return new AbtestBean(true,"ok",defaultBean,200);
    }

    /**
     * A null object returns null. Otherwise missing keys take the org.json defaults, so an empty
     * object yields success false, message "", status -1 and null data, because a missing "datas"
     * reaches AbtestDataBean.parse as null.
     */
    public static AbtestBean parse(JSONObject jsonObject) {
        AbtestBean abtestBean = null;
        if(jsonObject != null){
            boolean success = jsonObject.optBoolean("success");
            int status = jsonObject.optInt("status",-1);
            String message = jsonObject.optString("message");
            AbtestDataBean data = AbtestDataBean.parse(jsonObject.optJSONObject("datas"));
            abtestBean = new AbtestBean(success, message, data, status);

        }
        return abtestBean;
    }

    public AbtestDataBean getmData() {
        return mData;
    }

    public boolean ismSuccess() {
        return mSuccess;
    }

    public int getmStatus() {
        return mStatus;
    }

    public String getmMessage() {
        return mMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is stored as one byte and read back as nonzero. The write order here must match
        // the read order in the Parcel constructor below.
        dest.writeByte(this.mSuccess ? (byte) 1 : (byte) 0);
        dest.writeString(this.mMessage);
        dest.writeParcelable(this.mData, flags);
        dest.writeInt(this.mStatus);
    }

    protected AbtestBean(Parcel in) {
        this.mSuccess = in.readByte() != 0;
        this.mMessage = in.readString();
        // The class loader lets readParcelable find the CREATOR of the class that was written.
        this.mData = in.readParcelable(AbtestDataBean.class.getClassLoader());
        this.mStatus = in.readInt();
    }

    public static final Parcelable.Creator<AbtestBean> CREATOR = new Parcelable.Creator<AbtestBean>() {
        @Override
        public AbtestBean createFromParcel(Parcel source) {
            return new AbtestBean(source);
        }

        @Override
        public AbtestBean[] newArray(int size) {
            return new AbtestBean[size];
        }
    };

    @Override
    public String toString() {
        return "AbtestBean{" +
                "mSuccess=" + mSuccess +
                ", mMessage='" + mMessage + '\'' +
                ", mData=" + mData +
                ", mStatus=" + mStatus +
                '}';
    }
}
