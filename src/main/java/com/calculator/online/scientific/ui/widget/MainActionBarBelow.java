/*
 * Builds the lower action bar: a fixed-height row holding an overflow button and a row of icon
 * buttons supplied at runtime. Tapping the overflow button opens a popup menu, and the same
 * listener handles the popup's float and settings items. The float item can raise a pending flag;
 * onResume acts on it after a delay by enabling the floating view if overlay permission is
 * granted. Red-dot badges on the overflow button and the settings item follow
 * TextFormatHelper.isMexicanFirstLaunch(). Callers add icons with addMenuIcons before binding
 * listeners with setMenuListeners, and clearMenus resets both.
 */
package com.calculator.online.scientific.ui.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.calculator.calculator.tools.ContextHolder;
import com.calculator.calculator.tools.utils.ScreenUtils;
import com.calculator.calculator.tools.widget.ImageViewWithRedDot;
import com.calculator.online.scientific.core.EventTracker;
import com.calculator.online.scientific.floatview.FloatViewHelper;
import com.calculator.online.scientific.ui.activity.SettingActivity;
import com.calculator.online.scientific.ui.helper.PermissionHelper;
import com.calculator.online.scientific.ui.helper.TextFormatHelper;
import com.calculator.scientific.pro.R;

import java.util.ArrayList;

public class MainActionBarBelow extends LinearLayout {

    private ImageViewWithRedDot menuView;
    private PopupWindow popupWindow;
    private View menuContentView;
    private boolean floatPending;
    private LinearLayout menusLayout;

    /**
     * One listener serves the overflow button and both popup items; the button is matched by
     * identity and the items by id.
     */
    private OnClickListener menuClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == menuView) {
                EventTracker.getInstance().track("c000_scr_c_3dot");
                // The popup content is inflated once and reused, while each tap creates a fresh
                // PopupWindow around it.
                if (menuContentView == null) {
                    menuContentView = LayoutInflater.from(getContext()).inflate(R.layout.main_menu_setting, null);
                    updateRedDot();
                }

                menuContentView.findViewById(R.id.menu_float).setOnClickListener(menuClickListener);
                menuContentView.findViewById(R.id.menu_setting).setOnClickListener(menuClickListener);
                popupWindow = new PopupWindow(menuContentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                ContextHolder.postWorker(new Runnable() {
                    @Override
                    public void run() {
                        // shift the popup left by its own width (167dp before it has been measured)
                        int width;
                        // A width of 0 means the content has not been measured yet, so the 167dp
                        // fallback is used; for example, a measured width of 400 px gives an x
                        // offset of -400.
                        if (menuContentView.getWidth() == 0) {
                            width = (int) -TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 167, getResources().getDisplayMetrics());
                        } else {
                            width = -menuContentView.getWidth();
                        }
                        // The reused content view may still be attached to an earlier popup's
                        // container, and a view that has a parent cannot be added to the new
                        // popup.
                        if (menuContentView != null && menuContentView.getParent() != null) {
                            ((ViewGroup) menuContentView.getParent()).removeView(menuContentView);
                        }
                        popupWindow.showAsDropDown(findViewById(R.id.view_anchor), width, 0);
                    }
                });
            } else if (v.getId() == R.id.menu_float) {
                popupWindow.dismiss();
                FloatViewHelper.toggleFloatView(getContext());
                // The flag is raised only when the camera check fails; onResume consumes it.
                if (!PermissionHelper.isCameraSupported(getContext())) {
                    floatPending = true;
                }
            } else if (v.getId() == R.id.menu_setting) {
                popupWindow.dismiss();
                SettingActivity.open(getContext());
                EventTracker.getInstance().track("c000_scr_c_setting");
            }

        }
    };

    public MainActionBarBelow(Context context) {
        this(context, null);
    }

    public MainActionBarBelow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainActionBarBelow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        if (ScreenUtils.translucentStatusBar) {
            // Top padding equal to the status bar height keeps the contents below a translucent
            // status bar.
            setPadding(0, ScreenUtils.getStatusBarHeight(getContext()), 0, 0);
        }
        floatPending = false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        menuView = (ImageViewWithRedDot) findViewById(R.id.iv_menu);
        menuView.setOnClickListener(menuClickListener);
        menusLayout = (LinearLayout) findViewById(R.id.menus_layout);
        updateRedDot();
    }

    public void updateRedDot() {
        // isFirstLaunch is true when isMexicanFirstLaunch() returns false. In that case the
        // overflow dot is hidden and, once the popup exists, so is the settings item's dot.
        boolean isFirstLaunch = !TextFormatHelper.isMexicanFirstLaunch();
        menuView.setDotVisible(!isFirstLaunch);
        if (menuContentView != null && isFirstLaunch) {
            menuContentView.findViewById(R.id.iv_dot_setting).setVisibility(GONE);
        }
    }

    public void onResume() {
        updateRedDot();
        // The flag is cleared before posting, so repeated resumes schedule the check only once.
        // The check runs 2000 ms later and enables the floating view only if overlay permission
        // was granted.
        if (floatPending) {
            floatPending = false;
            ContextHolder.postMainDelayed(new Runnable() {
                @Override
                public void run() {
                    if (FloatViewHelper.hasOverlayPermission(getContext())) {
                        FloatViewHelper.enableFloatView();

                    }
                }
            }, 2000);

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is exactly 56dp, plus the status bar height when the bar is translucent, to match
        // the top padding; width is forced to exactly the size offered.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getContext().getResources().getDisplayMetrics());
        if (ScreenUtils.translucentStatusBar) {
            height += ScreenUtils.getStatusBarHeight(getContext());
        }
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private ArrayList<ImageView> menuIcons = new ArrayList<>();
    private ArrayList<OnClickListener> menuClickListeners = new ArrayList<>();

    /**
     * Each icon is appended to menusLayout and menuIcons in array order, 56dp wide and full height
     * with a 5dp right margin. A null array adds nothing.
     */
    public void addMenuIcons(int[] res) {
        if (res != null) {
            for (int icon : res) {
                ImageView iv = new ImageView(getContext());
                LayoutParams lp = new LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics()), ViewGroup.LayoutParams.MATCH_PARENT);
                lp.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
                iv.setImageResource(icon);
                iv.setBackgroundResource(R.drawable.history_item_selector);
                iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                menusLayout.addView(iv, lp);
                menuIcons.add(iv);
            }
        }
    }

    public void clearMenus() {
        menusLayout.removeAllViews();
        menuIcons.clear();
        menuClickListeners.clear();
    }

    /**
     * Listener i goes to icon i, so icons must be added first. Null entries and listeners beyond
     * the icon count are skipped, and menuClickListeners only records the bound listeners.
     */
    public void setMenuListeners(OnClickListener[] listeners) {
        if (listeners != null) {
            for (int i = 0; i < listeners.length; i++) {
                if (listeners[i] != null && menuIcons != null && menuIcons.size() > i) {
                    menuIcons.get(i).setOnClickListener(listeners[i]);
                    menuClickListeners.add(listeners[i]);
                }

            }
        }
    }
}
