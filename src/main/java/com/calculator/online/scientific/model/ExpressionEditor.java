/*
 * Edits the expression held in an Editable in response to key presses. insert appends input and
 * regroups the number being typed. backspace removes a whole function name or one character, then
 * regroups the remaining number. clear empties the field. The function names come from a
 * string-array resource, are loaded once in the constructor and are shared with TokenSplitter
 * through getFunctionNames.
 */
package com.calculator.online.scientific.model;

import android.text.Editable;
import android.text.TextUtils;

import com.calculator.calculator.tools.ContextHolder;
import com.calculator.online.scientific.model.text.DuplicateDotChecker;
import com.calculator.online.scientific.model.text.NumberFormatter;
import com.calculator.online.scientific.model.text.NumberUtils;
import com.calculator.scientific.pro.R;

/**
 * 表达式编辑器，用于编辑输入的表达式
 */
public class ExpressionEditor {
    /**
     * 函数名称数组
     */
    private String[] functionNames;
    private DuplicateDotChecker dotChecker;

    public ExpressionEditor() {
        functionNames = ContextHolder.getContext().getResources().getStringArray(R.array.function_arrays);

        dotChecker = new DuplicateDotChecker();
    }

    /**
     * 插入
     * 核心方法，用户点击的输入的数字全在该方法处理
     */
    public void insert(Editable editable, String insert) {
        // Rejects empty input, a null field and a second decimal symbol in the current number.
        if (dotChecker.isDuplicateDot(editable, insert)) {
            return;
        }

        String s = editable.toString();
        int pos;
        // 这里处理数字，比如原本为 (10
        // 点下0，则应对(10添加0，返回(100
        // 点下3，就应该(1003
        if (NumberUtils.isNumberChar(insert) && !TextUtils.isEmpty(s) && (pos = NumberUtils.findNumberStart(s)) != s.length()) {
            editable.clear();
            editable.append(s.substring(0, pos))
                    .append(NumberFormatter.formatNumber(NumberFormatter.stripSeparators(s.substring(pos, s.length())) + insert));
        } else {
            // Operators, function names and a number character typed after a non-number character
            // go straight to the end.
            editable.append(insert);
        }
    }

    /**
     * 删除
     */
    public void backspace(Editable editable) {
        String s = editable.toString();
        if (editable == null || TextUtils.isEmpty(s)) {
            return;
        }

        int len = s.length();
        // Names are tried in array order, and the first one that ends the text is removed whole.
        for (String f : functionNames) {
            int fLen = f.length();
            if (len - fLen >= 0 && f.equals(s.substring(len - fLen, len))) {
                editable.delete(len - fLen, len);
                return;
            }
        }

        int pos = NumberUtils.findNumberStart(s);
        // The text does not end in a number character, so only its last character is removed.
        if (pos == len) {
            editable.delete(NumberUtils.findSeparatorStart(s), len);
        } else {
            // The text is rebuilt: the prefix before the number is kept, and the number loses its
            // last character (two if that is a trailing separator) and is regrouped. For example,
            // 12, separator, 345 becomes 1234 and then 1, separator, 234.
            editable.clear();
            if (pos > 0) {
                editable.append(s.substring(0, pos));
            }

            int startPos = NumberUtils.findSeparatorStart(s);
            editable.append(NumberFormatter.formatNumber(NumberFormatter.stripSeparators(s.substring(pos, startPos))));
        }
    }

    /**
     * 清除
     */
    public void clear(Editable editable) {
        if (editable != null) {
            editable.clear();
        }
    }

    /**
     * 获取函数table
     */
    public String[] getFunctionNames() {
        return this.functionNames;
    }
}
