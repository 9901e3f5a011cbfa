/*
 * Renders a base drawable at its intrinsic size into a new ARGB_8888 bitmap and draws a second
 * drawable centred on it at its own intrinsic size.
 */
package com.calculator.online.scientific.ad.shuffle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * 把一张图居中画在另一张图上
 */
public class BitmapOverlay {

    public static Bitmap overlay(Drawable base, Drawable top) {
        // A drawable without an intrinsic size reports -1; Math.max keeps the bitmap at least 1x1,
        // since createBitmap rejects sizes below 1.
        int width = Math.max(1, base.getIntrinsicWidth());
        int height = Math.max(1, base.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        base.setBounds(0, 0, width, height);
        base.draw(canvas);
        // Example: base 100 wide and top 60 gives left 20; a top wider than the base gets a
        // negative offset and is clipped on both sides.
        int left = (width - top.getIntrinsicWidth()) / 2;
        int topY = (height - top.getIntrinsicHeight()) / 2;
        top.setBounds(left, topY, left + top.getIntrinsicWidth(), topY + top.getIntrinsicHeight());
        top.draw(canvas);
        return bitmap;
    }
}
