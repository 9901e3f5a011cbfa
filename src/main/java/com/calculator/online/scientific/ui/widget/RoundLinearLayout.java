/*
 * Clips this LinearLayout's drawing to rounded corners. The layout and its children draw into an
 * offscreen layer, then a white rounded-rect mask bitmap is drawn over it with DST_IN. The mask is
 * rebuilt on every size change. If the bitmap cannot be created, drawing falls back to unclipped.
 */
package com.calculator.online.scientific.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.calculator.scientific.pro.R;

public class RoundLinearLayout extends LinearLayout {
    /**
     * DST_IN keeps already-drawn pixels only where the mask is opaque, so the corners outside the
     * rounded rect turn transparent.
     */
    private Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    private int cornerRadius;

    //作为mask
    private Paint maskPaint;
    private final Paint layerPaint = new Paint();

    private Bitmap maskBitmap;

    public RoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundLinearLayout);
        // Index 0 of the styleable array is the radius; the default of 8 is already in pixels.
        cornerRadius = a.getDimensionPixelSize(0, 8);
        a.recycle();
    }

    private void initPaint() {
        // Clears the ViewGroup's skip-drawing flag so this layout takes part in drawing.
        setWillNotDraw(false);
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setFilterBitmap(true);
        maskPaint.setColor(Color.WHITE);
    }

    private void buildMask() {
        // The old mask is recycled before a new one is made, so only one bitmap is held.
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            maskBitmap.recycle();
            maskBitmap = null;
        }
        // createBitmap throws for a zero width or height, or when memory runs out. The empty catch
        // leaves maskBitmap null, and draw then skips masking.
        try {
            maskBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        } catch (Throwable e) {

        }

        if (maskBitmap != null) {
            // getDimensionPixelSize already gave pixels.
            float radiusInPx = cornerRadius;

            Canvas canvas = new Canvas(maskBitmap);
            canvas.drawRoundRect(new RectF(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight()), radiusInPx, radiusInPx, maskPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        buildMask();
    }

    @Override
    public void draw(Canvas canvas) {
        if (maskBitmap != null) {
            // The offscreen layer confines DST_IN to this view's own pixels instead of whatever
            // lies behind it.
            int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), layerPaint, Canvas.ALL_SAVE_FLAG);
            super.draw(canvas);
            // The transfer mode is set only for the mask draw and cleared afterwards, because
            // buildMask draws the rounded rect with this same paint in normal mode.
            maskPaint.setXfermode(xfermode);
            canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
            maskPaint.setXfermode(null);
            canvas.restoreToCount(layer);
        } else {
            super.draw(canvas);
        }
    }
}
