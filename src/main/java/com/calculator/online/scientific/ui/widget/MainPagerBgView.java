/*
 * Paints the main pager's background as a linear gradient from top-left to bottom-right, starting
 * from the main fragment's two colors. As pages change, updateGradient blends both colors and an
 * offset between two pages, while updateForPage snaps the offset to a page's keyboard height from
 * MainPagerRepository. The background drawable does the painting, and onDraw adds nothing.
 */
package com.calculator.online.scientific.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.calculator.calculator.tools.utils.ColorEvaluator;
import com.calculator.calculator.tools.utils.ScreenUtils;
import com.calculator.online.scientific.ui.model.MainPagerDataBinder;
import com.calculator.online.scientific.ui.model.MainPagerRepository;

public class MainPagerBgView extends View {
    private Paint paint;
    private int[] colors;
    private GradientDrawable gradientDrawable;
    private float currentOffset;

    public MainPagerBgView(Context context) {
        this(context, null);
    }

    public MainPagerBgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainPagerBgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        colors = new int[2];
        colors[0] = MainPagerDataBinder.MAIN_FRAGMENT.getmColorTop();
        colors[1] = MainPagerDataBinder.MAIN_FRAGMENT.getmColorBottom();
        gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);

        updateForPage(0, false);

    }

    @Override
    protected void onDraw(Canvas canvas) {
    }

    public void updateGradient(float progress, int startColor1, int startColor2, int endColor1, int endColor2, float currentHeight, float targetHeight) {
        colors[0] = (Integer) ColorEvaluator.interpolateColor(progress, startColor1, endColor1);
        colors[1] = (Integer) ColorEvaluator.interpolateColor(progress, startColor2, endColor2);
        // The offset moves linearly between the two resolved heights; for example, progress 0.25
        // from 800 to 400 px gives 800 + (400 - 800) × 0.25 = 700.
        currentOffset = resolveHeight(currentHeight) + (resolveHeight(targetHeight) - resolveHeight(currentHeight)) * progress;
        // From API 16 the existing drawable's colors are replaced in place; older versions get a
        // new drawable built from the blended colors.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            gradientDrawable.setColors(colors);
        } else {
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);
            gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        }
        setBackgroundDrawable(gradientDrawable);
        invalidate();
    }

    public void updateForPage(int page, boolean animated) {
        // Page indexes at or beyond the repository's page count are ignored, and the view is
        // invalidated only when animated.
        if (page < MainPagerRepository.getInstance().getPagers().size()) {
            currentOffset = resolveHeight(MainPagerRepository.getInstance().getPagers().get(page).getmKeyboardHeight());
            if (animated) {
                invalidate();
            }
        }
    }

    private float resolveHeight(float expectedPercent) {
        // A value of -1 means the keypad height. Any other value is a fraction of the screen
        // height minus the status bar, for example 0.6 × (2000 - 80) = 1152.
        if (expectedPercent == -1) {
            return ScreenUtils.getKeypadHeight(getContext());
        } else {
            return (ScreenUtils.getScreenHeight(getContext()) - ScreenUtils.getStatusBarHeight(getContext())) * expectedPercent;
        }
    }
}
