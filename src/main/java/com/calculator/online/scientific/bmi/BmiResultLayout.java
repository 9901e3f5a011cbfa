/*
 * Result panel that, once inflated, keeps references to its BMI value, state and recommendation
 * texts, the figure and bubble images, and two inner layouts. The shown code only looks these
 * views up.
 */
package com.calculator.online.scientific.bmi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calculator.scientific.pro.R;

public class BmiResultLayout extends RelativeLayout {

    private TextView bmiValueText;
    private TextView bmiStateText;
    private TextView bmiRecommendText;
    private ImageView peopleImage;
    private ImageView bubbleImage;
    private RelativeLayout bmiInfoLayout;
    private RelativeLayout dialogBgLayout;

    public BmiResultLayout(Context context) {
        super(context);
    }

    public BmiResultLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BmiResultLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        // super must run first. findViewById returns null when the inflated layout lacks an id, so
        // any such field stays null.
        super.onFinishInflate();
        peopleImage = (ImageView) findViewById(R.id.people);
        bubbleImage = (ImageView) findViewById(R.id.bubble);

        bmiInfoLayout = (RelativeLayout) findViewById(R.id.bmi_info);
        dialogBgLayout = (RelativeLayout) findViewById(R.id.dialog_bg_layout);
        bmiValueText = (TextView) findViewById(R.id.bmi_value);
        bmiStateText = (TextView) findViewById(R.id.bmi_state);
        bmiRecommendText = (TextView) findViewById(R.id.bmi_recommend);
    }
}
