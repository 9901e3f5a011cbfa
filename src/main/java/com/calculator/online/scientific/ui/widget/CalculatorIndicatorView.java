/*
 * Shows a row of CalculatorIndicatorItem bars, one per ViewPager page, and keeps them in step with
 * the pager. setPager builds the bars and listens to page scrolling, shifting offsets so the
 * current bar fades out as the next fades in; setCurrentIndex sets the offsets directly. Touches
 * are hit-tested against column bounds captured at ACTION_DOWN and switch the pager to the touched
 * page, so setPager must run before touches arrive.
 */
package com.calculator.online.scientific.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.calculator.online.scientific.core.EventTracker;
import com.calculator.online.scientific.ui.model.MainPagerRepository;

import java.util.ArrayList;
import java.util.List;

public class CalculatorIndicatorView extends LinearLayout {

    private ViewPager viewPager;
    private List<CalculatorIndicatorItem> itemViews = new ArrayList<>();
    /**
     * One full-height column per child, captured at each ACTION_DOWN; later events are tested
     * against these until the next down.
     */
    private Rect[] tabRects;

    public CalculatorIndicatorView(Context context) {
        this(context, null);
    }

    public CalculatorIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalculatorIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setPager(ViewPager viewPager) {
        // Without a pager or an adapter, the view is left unchanged.
        if (viewPager != null && viewPager.getAdapter() != null) {
            removeAllViews();
            itemViews.clear();
            // One bar per page; only the first starts checked.
            for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
                CalculatorIndicatorItem item = new CalculatorIndicatorItem(getContext());
                item.setChecked(i == 0);
                itemViews.add(item);
                addView(item);
            }
            this.viewPager = viewPager;
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    if (position < itemViews.size()) {
                        if (itemViews.get(position) != null) {
                            // For example, scrolling 30% from page 1 toward page 2 gives bar 1 an
                            // offset of 0.7 and bar 2 an offset of 0.3.
                            itemViews.get(position).setOffset(1 - positionOffset);
                        }
                        if (itemViews.size() > position + 1 && itemViews.get(position + 1) != null) {
                            itemViews.get(position + 1).setOffset(positionOffset);
                        }
                        // When the scroll settles exactly on a page, every bar is snapped: the
                        // current one to 1 and the others to 0, clearing values left by partial
                        // scrolls.
                        if (positionOffset == 0) {
                            for (int i = 0; i < itemViews.size(); i++) {
                                if (itemViews.get(i) != null) {
                                    if (i == position && itemViews.get(i).getOffset() != 1) {
                                        itemViews.get(i).setOffset(1);
                                    } else if (i != position && itemViews.get(i).getOffset() != 0) {
                                        itemViews.get(i).setOffset(0);
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    // Tracks an event only when the second page is selected.
                    if (position == 1) {
                        EventTracker.getInstance().track("f000_se_f_main");
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    /**
     * Copies each pager's indicator color into the matching bar and skips pagers that have no bar.
     * Bars show the new color on their next draw.
     */
    public void updateCheckedColors() {
        for (int i = 0; i < MainPagerRepository.getInstance().getPagers().size(); i++) {
            if (itemViews.size() > i) {
                itemViews.get(i).setCheckedColor(MainPagerRepository.getInstance().getPagers().get(i).getmColorIndicator());
            }
        }
    }

    /**
     * An index outside the bars leaves every bar at offset 0.
     */
    public void setCurrentIndex(int index) {
        for (int i = 0; i < itemViews.size(); i++) {
            if (itemViews.get(i) != null) {
                if (i == index) {
                    itemViews.get(i).setOffset(1);
                } else {
                    itemViews.get(i).setOffset(0);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        boolean result = false;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                captureTabBounds();
                break;
            default:
                break;
        }
        for (int i = 0; i < getChildCount(); i++) {
            // Since every column spans the full height, this effectively tests x; the first column
            // containing the point wins and the event is consumed.
            if (tabRects[i].contains((int) event.getX(), (int) event.getY())) {
                // Switches, with smooth scrolling, only if the pager has that page and it is not
                // already current.
                if (viewPager.getAdapter().getCount() > i && viewPager.getCurrentItem() != i) {
                    viewPager.setCurrentItem(i, true);
                }
                result = true;
                break;
            }
        }
        // A down outside every column returns false, so the rest of that gesture is not delivered
        // to this view.
        return result;
    }

    private void captureTabBounds() {
        // Reads each child's current left and right, so the bounds reflect the latest layout.
        tabRects = new Rect[getChildCount()];
        for (int i = 0; i < getChildCount(); i++) {
            Rect rect = new Rect();
            rect.left = getChildAt(i).getLeft();
            rect.right = getChildAt(i).getRight();
            rect.top = 0;
            rect.bottom = getHeight();
            tabRects[i] = rect;
        }
    }
}
