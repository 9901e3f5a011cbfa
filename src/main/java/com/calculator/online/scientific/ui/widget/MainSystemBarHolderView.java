/*
 * An empty view at the full offered width whose height is exactly the status bar height when the
 * status bar is translucent, and zero otherwise. It reserves room under the status bar only when
 * content would draw beneath it.
 */
package com.calculator.online.scientific.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.calculator.calculator.tools.ContextHolder;
import com.calculator.calculator.tools.utils.ScreenUtils;

public class MainSystemBarHolderView extends View {

    public MainSystemBarHolderView(Context context) {
        super(context);
    }

    public MainSystemBarHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainSystemBarHolderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        if (ScreenUtils.translucentStatusBar) {
            height = ScreenUtils.getStatusBarHeight(ContextHolder.getContext());
        }
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        // The size is set directly, skipping super.onMeasure, so attributes such as minHeight have
        // no effect.
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }
}
