/*
 * Popup strip holding copy, edit and paste buttons, looked up by id once the layout has inflated.
 * All three start hidden, and callers reveal the combination they need through the show methods,
 * then attach handlers with setClickListeners. None of the show methods hides a button, so
 * visibility only accumulates on a given instance.
 */
package com.calculator.online.scientific.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calculator.scientific.pro.R;

public class CalculatorDisplayPopupView extends RelativeLayout {
    private TextView copyButton;
    private TextView editButton;
    private TextView pasteButton;

    public CalculatorDisplayPopupView(Context context) {
        super(context);
    }

    public CalculatorDisplayPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CalculatorDisplayPopupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The buttons are null until this runs, so the show methods and setClickListeners must
        // only be called after inflation.
        initViews();
    }

    private void initViews() {
        copyButton = findViewById(R.id.item_copy);
        editButton = findViewById(R.id.item_edit);
        pasteButton = findViewById(R.id.item_paste);

        // Hidden by default so that only the buttons a caller explicitly shows appear.
        copyButton.setVisibility(GONE);
        editButton.setVisibility(GONE);
        pasteButton.setVisibility(GONE);
    }

    /**
     * A null argument leaves that button's existing listener in place, so callers can replace just
     * one or two handlers.
     */
    public void setClickListeners(View.OnClickListener copyClick, View.OnClickListener editClick, View.OnClickListener pasteClick) {
        if (copyClick != null) {
            copyButton.setOnClickListener(copyClick);
        }

        if (editClick != null) {
            editButton.setOnClickListener(editClick);
        }

        if (pasteClick != null) {
            pasteButton.setOnClickListener(pasteClick);
        }
    }

    public void showCopyButton() {
        copyButton.setVisibility(VISIBLE);
    }

    /**
     * Paste stays as it was, hidden unless shown earlier.
     */
    public void showCopyAndEditButtons() {
        editButton.setVisibility(VISIBLE);
        copyButton.setVisibility(VISIBLE);
    }

    public void showAllButtons() {
        editButton.setVisibility(VISIBLE);
        copyButton.setVisibility(VISIBLE);
        pasteButton.setVisibility(VISIBLE);
    }

    public void showPasteButton() {
        pasteButton.setVisibility(VISIBLE);
    }
}
