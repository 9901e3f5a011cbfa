/*
 * An ImageView that draws an extra drawable, the dot, over its image at one corner, inset by
 * horizontal and vertical margins. The drawable, corner, margins and visibility come from XML
 * attributes, with defaults taken from the imageViewWithRedDot theme attribute, and setters can
 * change them later. On each draw, onDraw works out the corner position from the view size and the
 * drawable's bounds.
 */
package com.calculator.calculator.tools.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.calculator.calculator.tools.R;

public class ImageViewWithRedDot extends ImageView {

    // 1 = top left, 2 = bottom left, 4 = top right, 8 = bottom right
    private int dotGravity = 1;
    private int dotMarginX;
    private int dotMarginY;
    private Drawable decor;
    private boolean dotVisible = true;

    public ImageViewWithRedDot(Context context) {
        this(context, null);
    }

    public ImageViewWithRedDot(Context context, AttributeSet attrs) {
        // Passing the theme attribute as the default style lets a theme supply dot settings to
        // views built through this constructor.
        this(context, attrs, R.attr.imageViewWithRedDot);
    }

    public ImageViewWithRedDot(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.ImageViewWithRedDot,
                defStyleAttr,
                0
        );
        if (typedArray != null) {
            dotGravity = typedArray.getInteger(R.styleable.ImageViewWithRedDot_dotGravity, 1);
            dotMarginX = typedArray.getDimensionPixelSize(R.styleable.ImageViewWithRedDot_dotMarginX, 0);
            dotMarginY = typedArray.getDimensionPixelSize(R.styleable.ImageViewWithRedDot_dotMarginY, 0);
            decor = typedArray.getDrawable(R.styleable.ImageViewWithRedDot_dotIcon);
            // Bounds are set to the intrinsic size only for a BitmapDrawable; any other drawable
            // keeps the bounds it already has, and onDraw reads them for both placement and size.
            if (BitmapDrawable.class.isInstance(decor)) {
                decor.setBounds(0, 0, decor.getIntrinsicWidth(), decor.getIntrinsicHeight());
            }
            dotVisible = typedArray.getBoolean(R.styleable.ImageViewWithRedDot_dotVisible, true);
            typedArray.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (decor != null && dotVisible) {
            int left = 0;
            int top = 0;
            // Example: with gravity 8 in a 100 by 80 view, margins 4 and 6 and a 10 by 10 dot,
            // left is 100 - 4 - 10 = 86 and top is 80 - 6 - 10 = 64.
            switch (dotGravity) {
                case 1: {
                    left = dotMarginX;
                    top = dotMarginY;
                }
                break;
                case 2: {
                    left = dotMarginX;
                    top = getHeight() - dotMarginY - decor.getBounds().height();
                }
                break;
                case 4: {
                    left = getWidth() - dotMarginX - decor.getBounds().width();
                    top = dotMarginY;
                }
                break;
                case 8: {
                    left = getWidth() - dotMarginX - decor.getBounds().width();
                    top = getHeight() - dotMarginY - decor.getBounds().height();
                }
                break;
                default:
                    // Any gravity other than 1, 2, 4 or 8 fails here, at draw time, not when the
                    // value is set.
                    throw new IllegalStateException("Illegal mDotGravity: " + dotGravity);
            }
            // Saving and restoring the canvas keeps the translation from shifting anything drawn
            // after the dot.
            int save = canvas.save();
            canvas.translate(left, top);
            decor.draw(canvas);
            canvas.restoreToCount(save);
        }
    }


    public int getDotGravity() {
        return dotGravity;
    }

    public void setDotGravity(int dotGravity) {
        this.dotGravity = dotGravity;
    }

    public int getDotMarginX() {
        return dotMarginX;
    }

    public void setDotMarginX(int dotMarginX) {
        this.dotMarginX = dotMarginX;
    }

    public int getDotMarginY() {
        return dotMarginY;
    }

    public void setDotMarginY(int dotMarginY) {
        this.dotMarginY = dotMarginY;
    }

    public Drawable getDecor() {
        return decor;
    }

    /**
     * Bounds are not set here, so the drawable must already carry its own; unlike setDotVisible,
     * no redraw is requested.
     */
    public void setDecor(Drawable decor) {
        this.decor = decor;
    }

    public void setDotVisible(boolean visible) {
        dotVisible = visible;
        invalidate();
    }
}
