/*
 * A LinearLayout whose parts come from layout XML. Each getter looks its view up by id on every
 * call and does not cache the result, so callers that use a part repeatedly should keep the
 * reference. A getter returns null when its id is missing. A cast getter throws ClassCastException
 * when the XML puts another view type under that id.
 */
package com.calculator.online.scientific.ad.shuffle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.calculator.scientific.pro.R;

/**
 * 气球广告的对话框：背景图、图标、标题、星级、内容、按钮、关闭和广告标识
 */
public class ShuffleIconDialog extends LinearLayout {

    /** 星级 */
    public static class StarView extends RatingBar {

        public StarView(Context context, AttributeSet attrs) {
            // The small rating-bar attribute is passed as the default style, so stars use the
            // platform's small indicator look unless attrs override it.
            super(context, attrs, android.R.attr.ratingBarStyleSmall);
        }

        public void setScore(float score) {
            setRating(score);
        }
    }

    public ShuffleIconDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Typed as the plain Button class, so a ShuffleButton in the XML also satisfies the cast.
     */
    public Button getButton() {
        return (Button) findViewById(R.id.shuffle_button);
    }

    public StarView getStarView() {
        return (StarView) findViewById(R.id.shuffle_star);
    }

    public TextView getTitleView() {
        return (TextView) findViewById(R.id.shuffle_title);
    }

    public TextView getContentTextView() {
        return (TextView) findViewById(R.id.shuffle_content);
    }

    public ImageView getIconView() {
        return (ImageView) findViewById(R.id.shuffle_icon);
    }

    public ImageView getBackgroundView() {
        return (ImageView) findViewById(R.id.shuffle_background);
    }

    public View getCloseButton() {
        return findViewById(R.id.shuffle_close);
    }

    public View getAdChoice() {
        return findViewById(R.id.shuffle_ad_choice);
    }
}
