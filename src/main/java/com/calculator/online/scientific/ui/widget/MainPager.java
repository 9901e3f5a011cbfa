/*
 * A ViewPager that a child can stop from handling touches. After its first measure, each change in
 * its measured height refreshes the stored screen size and re-syncs the background view's offset
 * for the current page. It also dismisses the history view if that view is laid out but not
 * showing. The background and history views are supplied through setBgView and setHistoryView.
 */
package com.calculator.online.scientific.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.calculator.calculator.tools.ContextHolder;
import com.calculator.calculator.tools.utils.ScreenUtils;

public class MainPager extends ViewPager {
    private boolean childIntercept;
    private int lastHeight = -1;
    private MainPagerBgView bgView;
    private CalculatorHistoryView historyView;

    public MainPager(Context context) {
        super(context);

    }

    public MainPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While a child holds the gesture, the pager turns off both interception and its own touch
        // handling.
        return !childIntercept && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !childIntercept && super.onTouchEvent(ev);
    }

    public void setChildIntercept(boolean intercept) {
        this.childIntercept = intercept;
        // Also asks ancestors not to intercept, so the child keeps the whole event stream.
        requestDisallowInterceptTouchEvent(intercept);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {


        // remember the first measured height; react when it changes later
        if (lastHeight == -1) {
            lastHeight = MeasureSpec.getSize(heightMeasureSpec);
        } else if (lastHeight != MeasureSpec.getSize(heightMeasureSpec)) {

            // For example, a height of 1900 after a first height of 1800 refreshes the screen
            // metrics, and 1900 becomes the screen height if it exceeds the refreshed value.
            ScreenUtils.refreshScreenSize(ContextHolder.getContext());
            if (MeasureSpec.getSize(heightMeasureSpec) > ScreenUtils.getScreenHeight(getContext())) {
                ScreenUtils.setScreenHeight(MeasureSpec.getSize(heightMeasureSpec));
            }

            if (bgView != null) {
                bgView.updateForPage(getCurrentItem(), true);
            }

            // historyView is used without a null check, so setHistoryView must run before the
            // height first changes.
            if (historyView.getHeight() > 0) {
                if (!historyView.isShowing()) {
                    historyView.dismiss(false);
                }
            }
            lastHeight = MeasureSpec.getSize(heightMeasureSpec);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setBgView(MainPagerBgView bgView) {
        this.bgView = bgView;
    }

    @Override
    public void requestLayout() {

        super.requestLayout();
    }

    public void setHistoryView(CalculatorHistoryView historyView) {
        this.historyView = historyView;
    }
}
