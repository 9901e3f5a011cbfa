/*
 * Edit text for equations that keeps the system soft keyboard from opening on focus. It forwards
 * each selection change, as its start index, to a single listener.
 */
package com.calculator.online.scientific.equation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 方程输入框：使用页面内的键盘（不弹出系统键盘），光标移动时通知监听者
 */
public class EquationEditText extends EditText {

    /**
     * Receives only the selection start, so a range selection is reported as its start index.
     */
    public interface OnSelectionMoveListener {
        void onSelectionMove(EditText editText, int selStart);
    }

    private OnSelectionMoveListener selectionMoveListener;

    public EquationEditText(Context context) {
        this(context, null);
    }

    public EquationEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public EquationEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setShowSoftInputOnFocus(false);
    }

    /**
     * Holds one listener at a time: a new one replaces the old, and null stops notifications.
     */
    public void setOnSelectionMoveListener(OnSelectionMoveListener listener) {
        selectionMoveListener = listener;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // 父类构造时也会调用，此时监听者还没有设置
        if (selectionMoveListener != null) {
            selectionMoveListener.onSelectionMove(this, selStart);
        }
    }
}
