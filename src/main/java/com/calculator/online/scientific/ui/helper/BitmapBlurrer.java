/*
 * Produces a blurred, one-eighth-size copy of a bitmap. The source is drawn scaled down onto one
 * reusable scratch bitmap, and that bitmap is passed to BlurUtils with a radius chosen by SDK
 * level.
 */
package com.calculator.online.scientific.ui.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.calculator.calculator.tools.utils.ScreenUtils;
import com.calculator.calculator.tools.utils.image.BlurUtils;

public class BitmapBlurrer {
    private Bitmap scratchBitmap;
    private Canvas canvas;
    private Paint paint;
    private Bitmap blurBitmap;

    public BitmapBlurrer(int width, int height){
        // Each dimension is divided by 8 and truncated, so 1080x1920 gives 135x240. A width or
        // height under 8 gives 0, which createBitmap rejects.
        scratchBitmap = Bitmap.createBitmap((int)(width / 8f), (int)(height / 8f), Bitmap.Config.ARGB_4444);
        canvas = new Canvas(scratchBitmap);
        paint = new Paint();

        //缩放时启用位图过滤
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);

        blurBitmap = Bitmap.createBitmap((int)(width / 8f), (int)(height / 8f), Bitmap.Config.ARGB_4444);
    }

    public Bitmap blur(Context context, Bitmap origBitmap){
        // Stays null when the source is null or has a zero dimension.
        Bitmap bitmap = null;
        if(null != origBitmap && origBitmap.getWidth() > 0 && origBitmap.getHeight() > 0){
            canvas.save();
            // The 1/8 scale lets the full-size source fill the scratch bitmap. save/restore keeps
            // the scale from building up across calls.
            canvas.scale(1f / 8f, 1f / 8f);
            canvas.drawBitmap(origBitmap, 0, 0, paint);
            canvas.restore();

            // The radius is 5 above SDK level 17 and 2 otherwise.
            if(ScreenUtils.SDK_VERSION > 17){
                bitmap = BlurUtils.blur(scratchBitmap, 5, true);
            }else{
                bitmap = BlurUtils.blur(scratchBitmap, 2, true);
            }
        }
        return bitmap;
    }
}
