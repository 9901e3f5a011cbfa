/*
 * Full-screen guide overlay with two steps, a swipe step and a tap step. Each formula passed to
 * setData is added to a container as a one-line EditText without the soft keyboard, followed by a
 * 16×16 spacer. The formulas are also joined into the navigation view's content. A global-layout
 * listener places the tap hand just below the formula container. It reveals the hand and its text
 * on the first layout after the tap step is requested. All touches are intercepted, so clicks
 * reach only this view, whose onClick advances from swipe to tap and then hides the overlay.
 */
package com.calculator.online.scientific.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calculator.calculator.tools.utils.LogUtils;
import com.calculator.calculator.tools.utils.ScreenUtils;
import com.calculator.scientific.pro.R;
import com.cs.statistic.utiltool.DrawUtils;

import java.lang.reflect.Method;
import java.util.List;

public class CalculatorGuideView extends RelativeLayout implements View.OnClickListener {
    private EditNavigationView editNavigation;
    private RelativeLayout originLayout;
    private RelativeLayout tapGuideLayout;
    private RelativeLayout swipeGuideLayout;
    /**
     * Assigned only by setData; addFormulas appends each time it is called and never clears the
     * container.
     */
    List<String> formulas;

    private LinearLayout formulaContainer;

    private ImageView tapHand;
    private TextView tapText;
    /**
     * Top margin for the hand, recomputed in the layout listener from the container's position on
     * screen.
     */
    private int handTopMargin;

    /**
     * Set when the tap step opens and cleared by the layout listener, so the hand appears only
     * once it has been positioned.
     */
    private boolean tapHandPending;

    private Method showSoftInputMethod;

    public CalculatorGuideView(Context context) {
        super(context);
    }

    public CalculatorGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CalculatorGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        initViews();
        // formulas is null here unless setData ran before inflation, in which case addFormulas
        // just logs and returns.
        addFormulas(formulas);
    }

    public void setData(List<String> formulas) {
        this.formulas = formulas;
        // Requires initViews to have run, since addFormulas writes into formulaContainer and
        // editNavigation.
        addFormulas(this.formulas);
    }

    private void initViews() {
        tapGuideLayout = findViewById(R.id.guide_tap);
        swipeGuideLayout = findViewById(R.id.guide_swipe);
        formulaContainer = findViewById(R.id.guide_formula_container);
        tapHand = findViewById(R.id.tap_hand);
        tapText = findViewById(R.id.tap_text);

        ViewTreeObserver vto = formulaContainer.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] locs = new int[2];
                formulaContainer.getLocationOnScreen(locs);

                // A y of 0 means the container is not placed on screen yet, so the margin would be
                // wrong.
                if (locs[1] > 0) {
                    if (ScreenUtils.isFullScreen) {
                        handTopMargin = locs[1] + formulaContainer.getHeight() + DrawUtils.dip2px(14);
                    } else {
                        // Outside full screen, the status bar height is removed from the screen y.
                        // Example: y 300, height 120, 14dp as 42px and status bar 72 give 300 +
                        // 120 + 42 − 72 = 390.
                        handTopMargin = locs[1] + formulaContainer.getHeight() + DrawUtils.dip2px(14) - ScreenUtils.getStatusBarHeight(getContext());
                    }

                    RelativeLayout.LayoutParams tapLp = (RelativeLayout.LayoutParams) tapHand.getLayoutParams();
                    // Only a changed margin is set: setting it asks for another layout pass, which
                    // would call this listener again without end.
                    if (tapLp.topMargin != handTopMargin) {
                        tapLp.topMargin = handTopMargin;
                        tapHand.setLayoutParams(tapLp);
                    }

                    if (tapHandPending) {
                        tapHandPending = false;
                        tapHand.setVisibility(VISIBLE);
                        tapText.setVisibility(VISIBLE);
                    }
                }
            }
        });

        editNavigation = findViewById(R.id.guide_edit_navigation);
        originLayout = findViewById(R.id.guide_origin_layout);
        setOnClickListener(this);

        RelativeLayout.LayoutParams tapLP = (RelativeLayout.LayoutParams) tapGuideLayout.getLayoutParams();
        // Both layouts get the content height plus the top offset reported by ScreenUtils.
        tapLP.height = (int) ScreenUtils.getContentHeight(getContext()) + ScreenUtils.getTopOffset();
        tapGuideLayout.setLayoutParams(tapLP);


        RelativeLayout.LayoutParams swipeLP = (RelativeLayout.LayoutParams) originLayout.getLayoutParams();
        swipeLP.height = (int) ScreenUtils.getContentHeight(getContext()) + ScreenUtils.getTopOffset();
        originLayout.setLayoutParams(swipeLP);
    }

    @Override
    public void onClick(View view) {
        // The first click, with the tap layout gone, moves from swipe to tap. The next click hides
        // the tap layout and the whole overlay.
        if (tapGuideLayout.getVisibility() == GONE) {
            tapHandPending = true;
            swipeGuideLayout.setVisibility(GONE);
            tapGuideLayout.setVisibility(VISIBLE);
        } else {
            tapGuideLayout.setVisibility(GONE);
            setVisibility(GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true routes every touch to this view's own handling, so child views never
        // receive it and the click listener drives the steps.
        return true;
    }

    private void addFormulas(List<String> formulas) {
        if (formulas == null || formulas.isEmpty()) {
            LogUtils.log("没有表达式");
            return;
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        // Spacer placed after each formula, 16 by 16 in pixels, since LayoutParams sizes are
        // pixels.
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(16, 16);

        for (String formula : formulas) {
            EditText editText = createFormulaEditText(formula);
            View addView = new View(getContext());
            formulaContainer.addView(editText, layoutParams);
            formulaContainer.addView(addView, layoutParams1);
        }

        // Formulas are joined with no separator, e.g. "1+2" and "×3" give "<<< 1+2×3 >>>".
        editNavigation.setContent("<<< " + joinFormulas(formulas) + " >>>");
    }

    private EditText createFormulaEditText(String formula) {
        LastInputEditText inputEditText = new LastInputEditText(getContext());

        final int p8dp = DrawUtils.dip2px(8);

        inputEditText.setText(formula);
        inputEditText.setTextColor(Color.parseColor("#ff5e35"));
        inputEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
        inputEditText.setTypeface(Typeface.createFromFile("/system/fonts//Roboto-Regular.ttf"));
        inputEditText.setBackgroundResource(R.drawable.formula_normal_bg);
        inputEditText.setPadding(p8dp, 0, p8dp, 0);
        inputEditText.setMaxLines(1);

        // Keeps a tap on a formula from raising the keyboard.
        disableSoftInput(inputEditText);

        return inputEditText;
    }

    private String joinFormulas(List<String> formulas) {
        StringBuffer buffer = new StringBuffer();
        for (String formula : formulas) {
            buffer.append(formula);
        }
        return buffer.toString();
    }

    private void disableSoftInput(EditText editText) {
        try {
            // The Method is looked up once and cached in the field for later formulas. Any failure
            // is printed, and the field keeps its default keyboard behaviour.
            if (showSoftInputMethod == null) {
                showSoftInputMethod = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                showSoftInputMethod.setAccessible(true);
            }
            showSoftInputMethod.invoke(editText, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
