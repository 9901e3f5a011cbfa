/*
 * Draws one pager indicator as a rounded bar whose size and color follow an offset from 0 to 1. At
 * 0 it is a smaller bar in the unchecked color, at 1 a larger bar in the checked color, and values
 * in between are interpolated. The view is measured at a fixed 20 by 4 dp, and after inflation its
 * margins are set to 2 dp on each side.
 */
package com.calculator.online.scientific.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.calculator.calculator.tools.utils.ColorEvaluator;
import com.calculator.scientific.pro.R;

public class CalculatorIndicatorItem extends View {

    /**
     * One dp in pixels; every drawing size below is a multiple of it.
     */
    private float unitSize;
    private Paint paint;
    private RectF rect;
    /**
     * 0 means unchecked and 1 checked; values in between occur during a page scroll.
     */
    private float offset;
    private int color;
    private int checkedColor;

    public CalculatorIndicatorItem(Context context) {
        this(context, null);
    }

    public CalculatorIndicatorItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalculatorIndicatorItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                getResources().getDisplayMetrics()));
        int height = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics()));
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * Sets the offset without invalidate, so the change shows only on the next draw.
     */
    public void setChecked(boolean checked) {
        offset = checked ? 1 : 0;
    }

    private void initPaint() {
        unitSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        color = ContextCompat.getColor(getContext(), R.color.color_indicator_checked);
        checkedColor = color;
        rect = new RectF();
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(color);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Expects LinearLayout layout params from its parent.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
        params.rightMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
        params.leftMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
        setLayoutParams(params);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Offset 0 gives the unchecked color and offset 1 the checked color.
        color = (Integer) ColorEvaluator.interpolateColor(offset,
                ContextCompat.getColor(getContext(), R.color.color_indicator_unchecked), checkedColor);
        paint.setColor(color);
        // At offset 1 the bar spans 0 to 16 dp wide and 0 to 4 dp high with 2 dp corners. At
        // offset 0 it shrinks to 4–12 dp by 1–3 dp with 1 dp corners. For example, offset 0.5
        // gives 2–14 by 0.5–3.5 dp with 1.5 dp corners.
        rect.set((1 - offset) * unitSize * 4, (1 - offset) * unitSize,
                unitSize * 16 - (1 - offset) * unitSize * 4,
                unitSize * 4 - (1 - offset) * unitSize);
        canvas.drawRoundRect(rect, unitSize * 2 - (1 - offset) * unitSize,
                unitSize * 2 - (1 - offset) * unitSize, paint);
    }

    public void setOffset(float offset) {
        this.offset = offset;
        invalidate();
    }

    public float getOffset() {
        return offset;
    }

    /**
     * Takes effect at the next draw, since no invalidate is called here.
     */
    public void setCheckedColor(int checkedColor) {
        this.checkedColor = checkedColor;
    }
}
