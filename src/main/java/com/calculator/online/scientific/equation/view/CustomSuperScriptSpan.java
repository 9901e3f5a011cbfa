/*
 * Span that shrinks exponent text to 60% and raises its baseline. It applies the same change when
 * text is measured and when it is drawn.
 */
package com.calculator.online.scientific.equation.view;

import android.text.TextPaint;
import android.text.style.SuperscriptSpan;

/**
 * 指数的上标：字号缩小，基线上移
 */
public class CustomSuperScriptSpan extends SuperscriptSpan {

    private static final float SCALE = 0.6f;

    @Override
    public void updateDrawState(TextPaint paint) {
        // Ascent is negative and is read before the size shrinks, so the text rises by half the
        // full-size ascent.
        paint.baselineShift += (int) (paint.ascent() / 2);
        paint.setTextSize(paint.getTextSize() * SCALE);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.baselineShift += (int) (paint.ascent() / 2);
        paint.setTextSize(paint.getTextSize() * SCALE);
    }
}
