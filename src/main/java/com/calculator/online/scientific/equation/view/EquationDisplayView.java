/*
 * Runs the equation input area, made of a bracket image, a main formula editor and a sub-formula
 * editor stacked in one edit layout. The layout's left padding always equals the bracket's share
 * of its width, so the editors sit to the right of the bracket whenever it shows. showBracket and
 * hideBracket(true) animate the bracket, padding and sub-formula fade over 200 ms, and a shared
 * animating flag drops calls made while an animation runs. makeBracketVisible and
 * setBracketVisible switch state at once without animating. The view's height is always fixed from
 * ScreenUtils, whatever the parent offers.
 */
package com.calculator.online.scientific.equation.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calculator.calculator.tools.utils.ScreenUtils;
import com.calculator.scientific.pro.R;

/**
 * 方程输入显示区域，包含括号、公式编辑框和子公式编辑框
 */

public class EquationDisplayView extends RelativeLayout {

    private ImageView bracketView;//括号
    private EquationEditText formulaEdit;//公式编辑区域
    private EquationEditText subFormulaEdit;//子公式区域
    private LinearLayout editLayout;//编辑区域总布局
    //括号显示时编辑区域的paddingleft，也是括号平移动画的距离
    private float bracketOffset;

    public EquationDisplayView(Context context) {
        this(context, null);
    }

    public EquationDisplayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EquationDisplayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 40 dp in pixels, so it is 80 px on a density-2.0 screen; the child lookups that follow
        // need the inflated children, so this cannot run in the constructor.
        bracketOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        bracketView = (ImageView) findViewById(R.id.iv_bracket);
        editLayout = (LinearLayout) findViewById(R.id.edit_layout);
        formulaEdit = (EquationEditText) findViewById(R.id.formula_edit);
        subFormulaEdit = (EquationEditText) findViewById(R.id.formula_sub_edit);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the height is forced; the width spec passes through unchanged.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec((int) ScreenUtils.getEquationDisplayHeight(getContext()), MeasureSpec.EXACTLY));
    }

    public EquationEditText getFormula() {
        return formulaEdit;
    }

    public EquationEditText getSubFormula() {
        return subFormulaEdit;
    }


    //动画进行中
    private boolean animating = false;

    /**
     * With animation, a call made during a running show or hide is ignored; without animation, the
     * views are hidden at once and the animating flag is left untouched.
     */
    public void hideBracket(boolean animation) {
        if (animation) {
            if (animating)
                return;
            animating = true;
            bracketView.animate().alpha(0f).translationX(-bracketOffset)
                    .setDuration(200).start();
            ValueAnimator animator = ValueAnimator.ofFloat(1, 0);
            animator.setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Runs from 1 down to 0, so on an 80 px offset a midway value of 0.5 gives 40
                    // px of padding and a sub-formula alpha of 0.5.
                    float anim = (float) animation.getAnimatedValue();
                    editLayout.setPadding((int) (bracketOffset * anim), 0, 0, 0);
                    subFormulaEdit.setAlpha(anim);
                    // The final frame delivers exactly the end value 0, so the views are hidden
                    // only once the fade has finished and the flag is cleared there.
                    if (anim == 0) {
                        bracketView.setVisibility(GONE);
                        subFormulaEdit.setVisibility(INVISIBLE);
                        animating = false;
                    }
                }
            });
            animator.start();
        } else {
            bracketView.setVisibility(GONE);
            subFormulaEdit.setVisibility(INVISIBLE);
        }
    }

    public void showBracket() {
        if (animating)
            return;
        animating = true;
        // Both views must be visible before the fade-in starts, or the alpha changes would not be
        // seen.
        bracketView.setVisibility(VISIBLE);
        subFormulaEdit.setVisibility(VISIBLE);
        // Places the bracket off to the left so the translation back to 0 slides it into view.
        bracketView.setX(-bracketOffset);
        bracketView.animate().alpha(1f).translationX(0f)
                .setDuration(200).start();
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float anim = (float) animation.getAnimatedValue();
                editLayout.setPadding((int) (bracketOffset * anim), 0, 0, 0);
                subFormulaEdit.setAlpha(anim);
                // The last frame delivers exactly 1, which ends the animation and lets the next
                // show or hide through.
                if (anim == 1) {
                    animating = false;
                }
            }
        });
        animator.start();

    }

    /**
     * 不带渐变动画，直接显示括号和子公式区域
     */
    public void makeBracketVisible() {
        bracketView.setVisibility(VISIBLE);
        subFormulaEdit.setVisibility(VISIBLE);
        // Undoes what an animated hide left: faded, shifted left, no padding.
        bracketView.setAlpha(1f);
        bracketView.setTranslationX(0f);
        subFormulaEdit.setAlpha(1f);
        editLayout.setPadding((int) bracketOffset, 0, 0, 0);
    }

    /**
     * Showing restores the full padding but leaves the sub-formula and the alpha values as they
     * are; hiding changes only the bracket and keeps the padding.
     */
    public void setBracketVisible(boolean isVisible) {
        if (isVisible) {
            bracketView.setVisibility(VISIBLE);
            editLayout.setPadding((int) bracketOffset, 0, 0, 0);
        } else {
            bracketView.setVisibility(GONE);
        }
    }

    /**
     * Reads the visibility at once, so it turns true as soon as showBracket starts but stays true
     * until an animated hide finishes.
     */
    public boolean isBracketShown() {
        return bracketView.getVisibility() == VISIBLE;
    }
}
