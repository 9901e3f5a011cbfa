/*
 * Hosts the basic keypad (a CellLayout) and the shared display view. The item click, long-click
 * and enabled-state setters go to the keypad, and the edit-state listener goes to the display. A
 * hint bubble shows only the first time this layout is inflated with the preference flag still at
 * its default. The layout registers itself as a global layout listener to place the bubble once,
 * then unregisters.
 */
package com.calculator.online.scientific.ui.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calculator.calculator.tools.utils.PreferenceUtils;
import com.calculator.calculator.tools.utils.ScreenUtils;
import com.calculator.online.scientific.ui.helper.FormulaEditController;
import com.calculator.scientific.pro.R;

public class NormalCalLayout extends FrameLayout  implements ViewTreeObserver.OnGlobalLayoutListener{
    private CellLayout normalInputLayout;
    private LinearLayout inputLayout;
    private NormalCalDisplayView displayView;
    private TextView bubbleView;

    public NormalCalLayout(Context context) {
        super(context);
    }

    public NormalCalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NormalCalLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setItemClickListener(CellLayout.OnItemClickListener itemClickListener) {
        normalInputLayout.setOnItemClickListener(itemClickListener);
    }

    public void setCellItemListener(int id, CellLayout.OnItemLongClickListener itemLongClickListener) {
        normalInputLayout.setOnItemLongClickListener(id, itemLongClickListener);
    }

    public void setCellEnabled(int id, boolean enable) {
        normalInputLayout.setItemChecked(id,enable);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        normalInputLayout = (CellLayout) findViewById(R.id.normal_input_layout);
        inputLayout = (LinearLayout) findViewById(R.id.input_layout);
        displayView = (NormalCalDisplayView) findViewById(R.id.main_display);
        bubbleView = (TextView) findViewById(R.id.bubble_normal);

        // The flag defaults to true and is committed as false right away, so the bubble appears
        // only on the first inflation; commit writes synchronously.
        boolean bubbleVisible = PreferenceUtils.getPreferences("sp_default_multi_process").getBoolean("first_enter_normal_cal",true);
        if(bubbleVisible){
            bubbleView.setVisibility(VISIBLE);
            PreferenceUtils.getPreferences("sp_default_multi_process").edit().putBoolean("first_enter_normal_cal",false).commit();
        }else{
            bubbleView.setVisibility(GONE);
        }

        getViewTreeObserver().addOnGlobalLayoutListener(this);

    }

    @Override
    public void onGlobalLayout() {

        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) bubbleView.getLayoutParams();
        // Example: a display top of 300 gives a bubble top margin of 240.
        layoutParams2.topMargin = (int) (ScreenUtils.getDisplayTop() * 0.8);
        bubbleView.setLayoutParams(layoutParams2);

        // The removal call was renamed at API 16, so older versions use the deprecated name.
        // Removing the listener on its first call means the margin is computed only once.
        if (Build.VERSION.SDK_INT >= 16) {
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }

    public void setOnFormulaEditViewListener(FormulaEditController.EditStateListener listener) {
        displayView.setOnFormulaEditViewListener(listener);
    }

    /**
     * Safe to call repeatedly; it only changes visibility while the bubble is visible.
     */
    public void hideBubble(){
        if(bubbleView.getVisibility() == VISIBLE){
            bubbleView.setVisibility(GONE);
        }
    }
}
