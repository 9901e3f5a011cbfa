/*
 * Marker type for ad views; it holds TriggerWrapper, the click area that AdLayout looks up or
 * builds.
 */
package com.calculator.online.scientific.ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 广告视图
 */
public interface IAdView {

    /**
     * 广告的点击区域。点击时记下 clicked，广告 SDK 回调点击时据此确认是用户点击后再上报
     */
    class TriggerWrapper extends FrameLayout {

        /**
         * Static and never reset here, so it is shared by every wrapper in the process and stays
         * true after the first click until other code clears it.
         */
        public static boolean clicked;

        public TriggerWrapper(Context context) {
            super(context);
        }

        public TriggerWrapper(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean performClick() {
            clicked = true;
            return super.performClick();
        }
    }
}
