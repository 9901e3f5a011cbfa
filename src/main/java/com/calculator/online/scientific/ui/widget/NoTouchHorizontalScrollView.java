/*
 * A horizontal scroll view that the user cannot scroll, because it refuses every touch. Instead it
 * scrolls itself once, to show the right end of a TextView child that is wider than the screen.
 */
package com.calculator.online.scientific.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.calculator.calculator.tools.utils.ScreenUtils;

public class NoTouchHorizontalScrollView extends HorizontalScrollView{
    public NoTouchHorizontalScrollView(Context context) {
        super(context);
    }

    public NoTouchHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoTouchHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * Returning false here and in onInterceptTouchEvent leaves every touch to other views.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    private boolean scrolled = false;
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        View child = getChildAt(0);
        // Runs only once, after the first layout in which the child is wider than the screen.
        // Clearing gravity lets the child start at the left edge before the scroll; for example, a
        // 1400 px child on a 1080 px screen scrolls to x = 320, showing its right end.
        if(!scrolled && child instanceof TextView &&  child.getWidth() > ScreenUtils.getScreenWidth(getContext())) {
            scrolled = true;
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            lp.gravity = 0;
            child.setLayoutParams(lp);
            scrollTo(child.getWidth() - ScreenUtils.getScreenWidth(getContext()), 0);

        }
    }
}
