/*
 * Configuration for the comment prompt test type: how many app entries from the main screen and
 * from elsewhere, plus a switch for the store comment prompt. parse reads these from the server
 * cfg entries, and getDefaultBean supplies 5, 7 and off. The Parcel constructor reads the five
 * longs in the order writeToParcel writes them. Getters not overridden here keep the base
 * fallbacks, so getAdSwith returns null for this type.
 */
package com.calculator.ad.abtest;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论的弹窗
 */
public class CommentConfigurationBean extends AbtestConfigurationBean implements Parcelable,Serializable {


    /**
     * Every constructor assigns this field, so the 0 initializer never survives.
     */
    private long tbId = 0;
    private long cfgId;
    private long enterMainTimes;
    private long enterOtherTimes;
    private long storeCommentShow;

    public CommentConfigurationBean(long tbId, long cfgId, long enterMainTimes, long enterOtherTimes, long storeCommentShow) {
        this.tbId = tbId;
        this.cfgId = cfgId;
        this.enterMainTimes = enterMainTimes;
        this.enterOtherTimes = enterOtherTimes;
        this.storeCommentShow = storeCommentShow;
    }

    /**
     * typeId is ignored: every type gets ids 0, 5 main entries, 7 other entries and the store
     * prompt switch at 0.
     */
    public static CommentConfigurationBean getDefaultBean(int typeId) {
        return new CommentConfigurationBean(0, 0, 5, 7,0);
    }

    /**
     * The two entry counts have getters of their own rather than base overrides, so a caller must
     * hold this concrete type to read them.
     */
    public long getmEnterMainTimes() {
        return enterMainTimes;
    }

    public long getmEnterOtherTimes() {
        return enterOtherTimes;
    }

    /**
     * Overrides the base value of 0 with the "popup_switch" value read by parse.
     */
    @Override
    public long getIsStoreCommentShow() {
        return storeCommentShow;
    }

    @Override
    public CommentConfigurationBean parse(JSONArray cfgs) {
        CommentConfigurationBean bean = null;
        if (cfgs != null) {
            try {
                for (int i = 0; i < cfgs.length(); i++) {
                    JSONObject cfg = (JSONObject) cfgs.get(i);
                    long tbId = cfg.optLong("cfg_tb_id");
                    long cfgId = cfg.optLong("cfg_id");
                    long enterMainTimes = cfg.optLong("into_app_times");
                    long enterOtherTimes = cfg.optLong("no_main_into_times");
                    long storeCommentShowTimes = cfg.optLong("popup_switch");

                    bean = new CommentConfigurationBean(tbId, cfgId, enterMainTimes, enterOtherTimes, storeCommentShowTimes);
                }
            } catch (JSONException e) {
                // A JSONException from get ends the loop early, so the bean built from the
                // preceding element, or null, is returned.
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
        // Order is tbId, cfgId, main count, other count, then switch. The Parcel constructor must
        // read the same sequence, since every field is a long and a swap would go unnoticed.
        dest.writeLong(this.tbId);
        dest.writeLong(this.cfgId);
        dest.writeLong(this.enterMainTimes);
        dest.writeLong(this.enterOtherTimes);
        dest.writeLong(this.storeCommentShow);
    }

    protected CommentConfigurationBean(Parcel in) {
        this.tbId = in.readLong();
        this.cfgId = in.readLong();
        this.enterMainTimes = in.readLong();
        this.enterOtherTimes = in.readLong();
        // The base Parcel constructor reads nothing, so these five reads consume the whole
        // parceled object.
        this.storeCommentShow = in.readLong();
    }

    public static final Parcelable.Creator<CommentConfigurationBean> CREATOR = new Parcelable.Creator<CommentConfigurationBean>() {
        @Override
        public CommentConfigurationBean createFromParcel(Parcel source) {
            return new CommentConfigurationBean(source);
        }

        @Override
        public CommentConfigurationBean[] newArray(int size) {
            return new CommentConfigurationBean[size];
        }
    };

    @Override
    public String toString() {
        return "ConfigurationBean301{" +
                "mTbId=" + tbId +
                ", mCfgId=" + cfgId +
                ", mEnterMainTimes=" + enterMainTimes +
                ", mEnterOtherTimes=" + enterOtherTimes +
                ", mStoreCommentShow=" + storeCommentShow +
                '}';
    }
}
