/*
 * An empty view that takes exactly the action bar's height across the full offered width, so
 * content laid out after it starts below the bars. The height is 56dp, plus the status bar height
 * when the status bar is translucent, and the sizes come from the application context held by
 * ContextHolder rather than from the view's own context.
 */
package com.calculator.online.scientific.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.calculator.calculator.tools.ContextHolder;
import com.calculator.calculator.tools.utils.ScreenUtils;

public class MainActionBarHolderView extends View {

    public MainActionBarHolderView(Context context) {
        this(context, null);
    }

    public MainActionBarHolderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainActionBarHolderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, ContextHolder.getContext().getResources().getDisplayMetrics());
        if (ScreenUtils.translucentStatusBar) {
            height += ScreenUtils.getStatusBarHeight(ContextHolder.getContext());
        }
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        // super.onMeasure is skipped, so the fixed size is set directly and minimum sizes and
        // backgrounds play no part.
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }
}
