/*
 * Builds the top action bar: a fixed-height row with a navigation button, drawn as a white
 * drawer-arrow icon, and two titles exposed to callers. Taps on the button go to the
 * NavigationListener set through setListener. setPosition lets a caller morph the icon between its
 * two shapes as a drawer slides. A red dot on the button is set once when the view is inflated and
 * can be changed later.
 */
package com.calculator.online.scientific.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calculator.calculator.tools.utils.PreferenceUtils;
import com.calculator.calculator.tools.utils.ScreenUtils;
import com.calculator.calculator.tools.widget.ImageViewWithRedDot;
import com.calculator.online.scientific.ui.model.MainPagerRepository;
import com.calculator.scientific.pro.R;

public class MainActionBarFore extends LinearLayout {
    private DrawerArrowDrawable drawerArrow;
    private ImageViewWithRedDot navigationIcon;
    private NavigationListener listener;
    private TextView foreTitle;
    private TextView belowTitle;

    public MainActionBarFore(Context context) {
        this(context, null);
    }

    public MainActionBarFore(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainActionBarFore(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        if (ScreenUtils.translucentStatusBar) {
            setPadding(0, ScreenUtils.getStatusBarHeight(getContext()), 0, 0);
        }
        drawerArrow = new DrawerArrowDrawable(getContext());
        drawerArrow.setColor(Color.WHITE);
    }

    @Override
    protected void onFinishInflate() {
        navigationIcon = (ImageViewWithRedDot) findViewById(R.id.iv_navigation);
        navigationIcon.setImageDrawable(drawerArrow);

        // The dot shows only when the scanning page is offered and the multi-process preference
        // flag is_enter_scanning_cal is still false, which is also its value when the flag is
        // absent.
        if (MainPagerRepository.getInstance().isScanningShown() && !PreferenceUtils.getPreferences("sp_default_multi_process").getBoolean("is_enter_scanning_cal", false)) {
            navigationIcon.setDotVisible(true);
        } else {
            navigationIcon.setDotVisible(false);
        }
        foreTitle = (TextView) findViewById(R.id.tv_drawer_title);
        belowTitle = (TextView) findViewById(R.id.tv_main_title);
        findViewById(R.id.iv_navigation).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that come before setListener is called are ignored.
                if (listener != null) {
                    listener.onNavigationClick();
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Same sizing as the lower bar: exactly 56dp, plus the status bar height when translucent,
        // at the full offered width.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getContext().getResources().getDisplayMetrics());
        if (ScreenUtils.translucentStatusBar) {
            height += ScreenUtils.getStatusBarHeight(getContext());
        }
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setPosition(float position) {
        // Mirroring changes only at the ends, so during a slide it keeps the value from the last
        // end reached. Going from 0 towards 1 the icon stays unmirrored until it reaches 1, and
        // going back it stays mirrored until it reaches 0.
        if (position == 1) {
            drawerArrow.setVerticalMirror(true);
        } else if (position == 0) {
            drawerArrow.setVerticalMirror(false);
        }
        drawerArrow.setProgress(position);
    }

    public TextView getBelowTitle() {
        return belowTitle;
    }

    public TextView getForeTitle() {
        return foreTitle;
    }

    public interface NavigationListener {
        void onNavigationClick();
    }

    public void setListener(NavigationListener listener) {
        this.listener = listener;
    }

    public void setNavigationIconRedDotVisible(boolean visible) {
        navigationIcon.setDotVisible(visible);
    }
}
