/*
 * A Button that notifies a separate ClickListener from performClick, so its own click handling
 * still runs when another party replaces the view's OnClickListener.
 */
package com.calculator.online.scientific.ad.shuffle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 广告按钮。广告 SDK 会接管按钮的点击监听，所以按钮自己的点击通过 ClickListener 另行通知
 */
public class ShuffleButton extends Button {

    public interface ClickListener {
        void onButtonClick();
    }

    /**
     * Holds one listener; setting another replaces it, and null turns notification off.
     */
    private ClickListener clickListener;

    public ShuffleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnClickButton(ClickListener listener) {
        clickListener = listener;
    }

    @Override
    public boolean performClick() {
        // Runs before super.performClick, so before any installed OnClickListener; the return
        // value is still the one from super.
        if (clickListener != null) {
            clickListener.onButtonClick();
        }
        return super.performClick();
    }
}
