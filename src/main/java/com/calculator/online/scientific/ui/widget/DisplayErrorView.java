/*
 * Reveals the error_display_bg gradient through an animated circle. The gradient is drawn once
 * into a mask bitmap. Each frame, onDraw draws a white circle centred on the view's bottom-right
 * corner into an offscreen layer bitmap, and that circle clips the mask. showError fades the
 * circle in at three screen widths, large enough to cover the whole area, then shrinks it to zero.
 * onSizeChanged must run before onDraw, because it creates the layer bitmap and its canvas.
 */
package com.calculator.online.scientific.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.calculator.calculator.tools.utils.ScreenUtils;
import com.calculator.scientific.pro.R;

public class DisplayErrorView extends View {

    private Bitmap backgroundBitmap;
    private Bitmap layerBitmap;
    private Bitmap maskBitmap;
    private Canvas layerCanvas;
    private float radius = 0.0f;
    private Paint paint;
    private Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    private int viewWidth;
    private int viewHeight;
    private int alpha;

    public DisplayErrorView(Context context) {
        this(context, null);
    }

    public DisplayErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DisplayErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBitmaps(context);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    private void initBitmaps(Context context) {
        Drawable drawable = context.getResources().getDrawable(R.drawable.error_display_bg);
        GradientDrawable gradientDrawable = ((GradientDrawable) drawable);
        // The bounds are screen width by screen height minus keypad height, the same height
        // onMeasure forces, so the mask lines up with the view at 0,0.
        gradientDrawable.setBounds(0, 0, ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context) - (int) (ScreenUtils.getKeypadHeight(getContext())));
        Bitmap.Config config;
        // A drawable that isn't opaque needs an alpha channel; an opaque one is stored as RGB_565,
        // which uses half the memory of ARGB_8888.
        if (drawable.getOpacity() != PixelFormat.OPAQUE)
            config = Bitmap.Config.ARGB_8888;
        else
            config = Bitmap.Config.RGB_565;
        maskBitmap = Bitmap.createBitmap(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context) - (int) (ScreenUtils.getKeypadHeight(getContext())), config);
        Canvas canvasNew = new Canvas(maskBitmap);
        gradientDrawable.draw(canvasNew);

        backgroundBitmap = Bitmap.createBitmap(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context) - (int) (ScreenUtils.getKeypadHeight(getContext())), config);
        gradientDrawable.draw(new Canvas(backgroundBitmap));

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // The layer is rebuilt at each new size so the circle always fits the view.
        layerBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        layerCanvas = new Canvas(layerBitmap);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenHeight(getContext()) - (int) (ScreenUtils.getKeypadHeight(getContext())), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Clears the previous frame's circle to fully transparent before the new one is drawn.
        layerBitmap.eraseColor(Color.parseColor("#00000000"));
        paint.setAlpha(alpha);

        // The centre sits at the bottom-right corner, so only a quarter of the circle is visible,
        // and shrinking pulls it into that corner.
        layerCanvas.drawCircle(getWidth(), getHeight(), radius, paint);


        // Inside the saved layer, the circle is drawn first as the destination. The mask is then
        // drawn with SRC_IN, which keeps mask pixels only where the circle is, scaled by the
        // circle's alpha. The paint's current alpha also applies to the layer and to both bitmap
        // draws.
        canvas.saveLayer(0, 0, viewWidth, viewHeight, paint, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(layerBitmap, 0, 0, paint);
        paint.setXfermode(xfermode);
        canvas.drawBitmap(maskBitmap, 0, 0, paint);
        // Resetting the xfermode keeps the next frame's circle and layer draws in normal mode.
        paint.setXfermode(null);
        canvas.restore();
    }

    public void showError() {
        ValueAnimator alphaAnimator = ValueAnimator.ofInt(0, 255);
        if (alphaAnimator != null) {
            alphaAnimator.setDuration(300);
            alphaAnimator.setInterpolator(new LinearInterpolator());
            // This is set before the shrink animator below is built, so it also fixes that
            // animator's start value at three screen widths.
            radius = ScreenUtils.getScreenWidth(getContext()) * 3.0f;
            alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    alpha = (int) animation.getAnimatedValue();
                    invalidate();
                }
            });
            alphaAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    radius = ScreenUtils.getScreenWidth(getContext()) * 1.3f;
                }
            });
            alphaAnimator.start();
        }
        setVisibility(View.VISIBLE);
        // Starts after the 300ms fade and takes the radius from its current value down to 0 over
        // 300ms, redrawing on each update.
        ValueAnimator animator = ValueAnimator.ofFloat(radius, 0);
        animator.setDuration(300);
        animator.setStartDelay(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                radius = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

}
