/*
 * Row container at least as wide as the screen minus 20dp: after the normal measure, a narrower
 * result is measured again with that width as an exact size.
 */
package com.calculator.online.scientific.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.calculator.calculator.tools.utils.ScreenUtils;

public class HistoryFormulaItemLinearLayout extends LinearLayout {
    public HistoryFormulaItemLinearLayout(Context context) {
        super(context);
    }

    public HistoryFormulaItemLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HistoryFormulaItemLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // E.g. a 1080px screen at density 3: 20dp is 60px, so maxWidth is 1020; content measuring
        // 700 is remeasured to exactly 1020, while 1500 stays 1500.
        float maxWidth = ScreenUtils.getScreenWidth(getContext()) - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        if (getMeasuredWidth() < maxWidth) {
            super.onMeasure(MeasureSpec.makeMeasureSpec((int) maxWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }
}
