/*
 * Sizes the equation keypad container to an exact height: the keyboard height from ScreenUtils
 * minus 20 dp. For example, 600 px on a density-2.0 screen gives 600 − 40 = 560 px, and the width
 * spec is passed through unchanged.
 */
package com.calculator.online.scientific.equation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.calculator.calculator.tools.utils.ScreenUtils;
import com.cs.statistic.utiltool.DrawUtils;

public class EquationKeyboardViewGroup extends FrameLayout {
    public EquationKeyboardViewGroup(Context context) {
        this(context, null);
    }

    public EquationKeyboardViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EquationKeyboardViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                (int) ScreenUtils.getEquationKeyboardHeight(getContext()) - DrawUtils.dip2px(20),
                MeasureSpec.EXACTLY));
    }
}
