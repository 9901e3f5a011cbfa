/*
 * Refuses empty input or a null field, and refuses the decimal symbol when the text after the last
 * decimal symbol is only digits, including when that text is empty.
 */
package com.calculator.online.scientific.model.text;

import android.text.Editable;
import android.text.TextUtils;

/**
 * 查询相同的点，即是否已经存在小数点，用于检查是否输入重复的点。
 */
public class DuplicateDotChecker {
    public boolean isDuplicateDot(Editable editable, String insert) {
        if (TextUtils.isEmpty(insert) || editable == null) {
            return true;
        }

        if (insert.equals(NumberUtils.dotSymbol)) {
            String s = editable.toString();
            int pos = s.lastIndexOf(NumberUtils.dotSymbol);
            // An operator after the last dot, as in 1.5+2, ends that number and allows a new dot.
            if (pos != -1 && TextUtils.isDigitsOnly(s.substring(pos + 1, s.length()))) {
                return true;
            }
        }

        return false;
    }
}
