/*
 * Base dialog that, when built, sizes its window to fill the screen below the visible frame's top,
 * records the content view it is given, and can swallow key events. Subclasses fill the title,
 * message and button fields, usually from setup, which the constructor calls.
 */
package com.calculator.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.calculator.R2;

/**
 * 基dialog
 */
public class BaseDialog extends Dialog {

    protected View contentView;
    protected TextView titleView, messageView;
    protected Button positiveButton, negativeButton;

    private boolean keyEventBlocked = false;

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        // setup runs in this constructor before any subclass field initializers, so fields a
        // subclass sets in setup must have no initializers or they are reset afterwards.
        setup(context);
    }

    public BaseDialog(Context context) {
        this(context, R2.style.scoring_dialog_fullscreen);
    }


    /**
     * setup
     */
    public void setup(Context context) {
        sizeToScreen(context);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        contentView = view;
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        contentView = view;
    }

    @Override
    public void setTitle(int title) {
        if (titleView != null && title > 0) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    /**
     * 适配屏幕大小
     *
     * @param context context
     */
    protected void sizeToScreen(Context context) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        DisplayMetrics outMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        layoutParams.height = outMetrics.heightPixels - rect.top;
        layoutParams.width = outMetrics.widthPixels;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return keyEventBlocked ? false : super.dispatchKeyEvent(event);
    }

}
