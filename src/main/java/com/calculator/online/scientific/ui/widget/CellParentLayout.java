/*
 * A LinearLayout whose height is always forced to exactly the keypad height minus 20dp, whatever
 * the parent offers; width measuring is left to LinearLayout.
 */
package com.calculator.online.scientific.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.calculator.calculator.tools.utils.ScreenUtils;
import com.cs.statistic.utiltool.DrawUtils;

public class CellParentLayout extends LinearLayout {
    public CellParentLayout(Context context) {
        super(context);
    }

    public CellParentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CellParentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This is the same height CellLayout computes for sizeMode 0.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int)(ScreenUtils.getKeypadHeight(getContext())) - DrawUtils.dip2px(20), MeasureSpec.EXACTLY));
    }
}
