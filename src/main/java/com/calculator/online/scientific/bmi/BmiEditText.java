/*
 * An EditText for height and weight that never opens the soft keyboard on focus and parses its
 * text into a Double.
 */
package com.calculator.online.scientific.bmi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.calculator.online.scientific.model.text.NumberFormatter;
import com.calculator.online.scientific.model.text.NumberUtils;

/**
 * 身高、体重的输入框：用页面上的键盘输入，不弹出系统键盘
 */
public class BmiEditText extends EditText {

    public BmiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Input has to come from the page's own keys.
        setShowSoftInputOnFocus(false);
    }

    /** 输入的数值（去掉分组符，小数点可以是逗号）；无法识别时为 0 */
    public Double getNumber() {
        String text = NumberFormatter.stripSeparators(getText().toString());
        try {
            // Example: if NumberUtils.dotSymbol is a comma, "1,5" becomes "1.5" and returns 1.5.
            // Empty or partial text such as "" or "." throws and returns 0.0.
            return Double.valueOf(text.replace(NumberUtils.dotSymbol, "."));
        } catch (NumberFormatException e) {
            return 0.0d;
        }
    }
}
