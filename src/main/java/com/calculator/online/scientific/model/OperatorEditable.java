/*
 * Filters single characters appended to the end of a SpannableStringBuilder, which is how append
 * reaches replace, so an expression field built on it keeps its operators and decimal points tidy.
 * Edits elsewhere in the text and multi-character inserts pass through unchanged. A rejected
 * character becomes an empty replacement. An operator typed after another operator replaces it,
 * because start is moved back over the earlier one.
 */
package com.calculator.online.scientific.model;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

/**
 * 运算符可编辑文本，在末尾追加单个字符时对运算符和小数点做处理。
 * <p>
 * <p>表达式开头输入的 +、/、× 会被忽略。
 * <p>
 * <p>当前数字已包含小数点时，再次输入的小数点会被忽略。
 */
public class OperatorEditable extends SpannableStringBuilder {
    public OperatorEditable(CharSequence source) {
        super(source);
    }

    @Override
    public SpannableStringBuilder replace(int start, int end, CharSequence cs, int s, int e) {
        // 仅处理在末尾追加的情况
        if (start != length() || end != length()) {
            return super.replace(start, end, cs, s, e);
        }
        // 获得插入的字符串
        String source = cs.subSequence(s, e).toString();
        // 输入的字符串长度不为1，跳过该方法
        if (source.length() != 1) {
            return super.replace(start, end, source, 0, source.length());
        }

        String string = toString();
        // 处理输入符号的字符编码
        switch (source.charAt(0)) {
            case '.':
                int pos = string.lastIndexOf('.');
                // 如果文本中有包含.，则对.处理
                if (pos != -1 && TextUtils.isDigitsOnly(string.substring(pos + 1, start))) {
                    source = "";
                }
                break;
            case '+':
            case '/':
            case '×':
                // Moves back over trailing operators so they are replaced, then over one minus
                // sign before them: 5× then + gives 5+, and 5− then + gives 5+.
                if (start == 0) {
                    source = "";
                } else {
                    while (start > 0 && "+×÷/".indexOf(string.charAt(start - 1)) != -1) {
                        start--;
                    }
                    if (start > 0 && "\u2212".indexOf(string.charAt(start - 1)) != -1) {
                        start--;
                    }
                }
                break;
            case '\u2212':
                // A minus replaces a preceding + or minus, so 5+ then − gives 5−. There is no
                // start check here, so a minus may begin the expression.
                if (start > 0 && "+\u2212".indexOf(string.charAt(start - 1)) != -1) {
                    start--;
                }
                break;
            default:
        }

        return super.replace(start, end, source, 0, source.length());
    }
}
