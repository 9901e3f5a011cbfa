/*
 * Scientific-mode screen: two CellLayout keypads inside a scrollable container, plus the shared
 * display. Cell setters are applied to both keypads. After the first layout pass it sizes the
 * display and places the first-run bubble from ScreenUtils. Vertical swipes that start below the
 * display are intercepted, and on release toggleExpand scrolls the container by two sixths of the
 * keypad height (less 20dp) over 200ms, flips expanded and updates the show_more cell.
 */
package com.calculator.online.scientific.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calculator.calculator.tools.utils.PreferenceUtils;
import com.calculator.calculator.tools.utils.ScreenUtils;
import com.calculator.online.scientific.ui.helper.FormulaEditController;
import com.calculator.scientific.pro.R;
import com.cs.statistic.utiltool.DrawUtils;

public class ScientificCalLayout extends FrameLayout  implements ViewTreeObserver.OnGlobalLayoutListener{
    private LinearLayout scrollContainer;
    private CellLayout firstLayout;
    private CellLayout secondLayout;
    private NormalCalDisplayView displayView;

    /**
     * True while the container is meant to sit at the expanded scroll offset; only toggleExpand
     * changes it.
     */
    private boolean expanded;
    private TextView bubbleView;

    public ScientificCalLayout(Context context) {
        super(context);
    }

    public ScientificCalLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public ScientificCalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * Applied to both keypads, so an id works whichever one holds that cell.
     */
    public void setItemClickListener(CellLayout.OnItemClickListener itemClickListener) {
        firstLayout.setOnItemClickListener(itemClickListener);
        secondLayout.setOnItemClickListener(itemClickListener);
    }

    public void setCellItemListener(int id, CellLayout.OnItemLongClickListener itemLongClickListener) {
        firstLayout.setOnItemLongClickListener(id, itemLongClickListener);
        secondLayout.setOnItemLongClickListener(id, itemLongClickListener);
    }

    public void setCellEnabled(int id, boolean enable) {
        firstLayout.setItemChecked(id,enable);
        secondLayout.setItemChecked(id,enable);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        scrollContainer = (LinearLayout) findViewById(R.id.scientific_input_layout);
        firstLayout = (CellLayout) findViewById(R.id.scientific_first_layout);
        secondLayout = (CellLayout) findViewById(R.id.scientific_second_layout);
        displayView = (NormalCalDisplayView) findViewById(R.id.main_display);
        bubbleView = (TextView) findViewById(R.id.bubble_scientific);

        getViewTreeObserver().addOnGlobalLayoutListener(this);

        // Same first-run logic as the basic layout, but with its own preference key.
        boolean bubbleVisible = PreferenceUtils.getPreferences("sp_default_multi_process").getBoolean("first_enter_scientific_cal",true);
        if(bubbleVisible){
            bubbleView.setVisibility(VISIBLE);
            PreferenceUtils.getPreferences("sp_default_multi_process").edit().putBoolean("first_enter_scientific_cal",false).commit();
        }else{
            bubbleView.setVisibility(GONE);
        }

    }

    @Override
    public void onGlobalLayout() {

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) displayView.getLayoutParams();
        layoutParams.height = (int) ScreenUtils.getDisplayHeight(getContext());
        layoutParams.topMargin = ScreenUtils.getDisplayTop();
        displayView.setLayoutParams(layoutParams);

        FrameLayout.LayoutParams layoutParams1 = (LayoutParams) bubbleView.getLayoutParams();
        // Example at density 3 (20dp = 60): display top 100, display height 600, keypad 1260,
        // bubble height 90 gives 100 + 600 + 1200 * 5/6 - 60 = 1640.
        layoutParams1.topMargin = (int) (ScreenUtils.getDisplayTop() + ScreenUtils.getDisplayHeight(getContext()) + (ScreenUtils.getKeypadHeight(getContext()) - DrawUtils.dip2px(20)) * 5.0f / 6.0f - bubbleView.getHeight() * 2 / 3);
        // Example: a first keypad width of 1080 gives 108 + 60 - 114 = 54.
        layoutParams1.leftMargin = (int) (firstLayout.getWidth() / 10.0 + DrawUtils.dip2px(20) - DrawUtils.dip2px(38));
        if (Build.VERSION.SDK_INT >= 16) {
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }




    }

    /**
     * Example: a keypad of 1260 with 20dp = 60 gives (1200 * 2) / 6 = 400, so expanding animates
     * scrollY from 0 to 400 and collapsing from 400 to 0. The animation always starts from a fixed
     * endpoint, not the current scroll, so a call during a running animation jumps.
     */
    public void toggleExpand() {
        int fromY1, toY1;
        if (expanded) {
            fromY1 = (int)((ScreenUtils.getKeypadHeight(getContext()) - DrawUtils.dip2px(20)) *  (5 - 3) / 6.0f);
            toY1 = 0;
        } else {
            fromY1 = 0;
            toY1 = (int)((ScreenUtils.getKeypadHeight(getContext()) - DrawUtils.dip2px(20)) *  (5 - 3) / 6.0f);
        }

        ValueAnimator expandAnim1 = ValueAnimator.ofInt(fromY1, toY1);
        expandAnim1.setDuration(200);
        expandAnim1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollContainer.scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        expandAnim1.start();
        if (!expanded) {
            firstLayout.setItemChecked(R.id.show_more,true);
            expanded = true;
        } else {
            firstLayout.setItemChecked(R.id.show_more,false);
            expanded = false;
        }
    }

    public void setOnFormulaEditViewListener(FormulaEditController.EditStateListener listener) {
        displayView.setOnFormulaEditViewListener(listener);
    }

    /**
     * y of the last ACTION_DOWN seen by onInterceptTouchEvent, and the sign of the drag measured
     * from it.
     */
    private float touchDownY;
    private boolean swipingUp;

    /**
     * Takes over a gesture only when it went down below the display's bottom edge and has since
     * moved past the touch slop in either direction. Example: display top 100, height 600, slop
     * 24. A down at 800 that moves to 780 (20px) is not taken; a move to 770 is.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float y = ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchDownY > ScreenUtils.getDisplayTop() + ScreenUtils.getDisplayHeight(getContext()) && Math.abs(y - touchDownY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()){
                    return true;
                }

                  break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Each MOVE sets swipingUp from the sign of the drag, and zero counts as up. On UP,
     * toggleExpand runs only when the direction disagrees with the current state: an upward swipe
     * expands and a downward one collapses. UP always returns true.
     */
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP :
                if (swipingUp && !expanded) {
                    toggleExpand();
                }else if(!swipingUp && expanded){

                    toggleExpand();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (y - touchDownY > 0) {
                    swipingUp = false;
                } else {
                    swipingUp = true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public void hideBubble(){
        if(bubbleView.getVisibility() == VISIBLE){
            bubbleView.setVisibility(GONE);
        }
    }
}
