/*
 * Draws a white filled circle centred near the bottom-right corner, with a radius driven from
 * outside through setValue to make a growing ripple. The centre inset is worked out on the first
 * draw, then reused.
 */
package com.calculator.online.scientific.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.calculator.calculator.tools.utils.DisplayUtils;

public class RippleView extends View {

    private Paint paint;

    /**
     * Radius in pixels; 0 draws nothing visible.
     */
    private Float rippleRadius = 0f;

    /**
     * Zero means the inset has not been worked out yet.
     */
    private float inset;

    public RippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public RippleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (inset == 0) {
            // Example at density 3 with a width of 1080: (1080 - 120) / 8 + 60 = 180, so the
            // circle centre is 180px in from the right and bottom. If the first draw happens at
            // zero width, the result is still nonzero and stays cached.
            inset = (getWidth() - DisplayUtils.dpToPx(getContext(), 40)) / 8 + DisplayUtils.dpToPx(getContext(), 20);
        }
        canvas.drawCircle(getWidth() - inset, getHeight() - inset, rippleRadius, paint);
    }


    public void setValue(float ripple) {
        // Example: a width of 1080 and ripple = 1 give a radius of 1404; ripple = 0 hides the
        // circle. invalidate triggers the redraw.
        rippleRadius = getWidth() * ripple * 1.3f;

        invalidate();

    }

}
