/*
 * Converts the calculator's display text into the plain syntax the parser reads. toExpression
 * first puts a multiplication symbol after the e constant when a number character follows it. It
 * then applies the symbol table in insertion order, removes group separators and turns the locale
 * decimal symbol into ".". Finally ExpressionFixer closes the cbrt( calls that the table
 * introduced. The e and multiplication symbols are read from resources once, when the class is
 * initialized.
 */
package com.calculator.online.scientific.model;

import android.content.Context;

import com.calculator.calculator.tools.ContextHolder;
import com.calculator.online.scientific.model.text.ExpressionFixer;
import com.calculator.online.scientific.model.text.NumberUtils;
import com.calculator.online.scientific.settings.Settings;
import com.calculator.scientific.pro.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 展示格式化，主要是替换对应特定符号
 */
public class DisplayFormatter {
    private static final String constE = ContextHolder.getContext().getString(R.string.input_const_e);
    private static final String mulSymbol = ContextHolder.getContext().getString(R.string.input_op_mul);  //乘号

    //key是需要被替换的值，value是替换
    private final Map<String, String> replacements;

    public DisplayFormatter(Context context) {
        // A LinkedHashMap keeps the put order, and that is the order in which toExpression applies
        // the replacements.
        replacements = new LinkedHashMap<String, String>();
        replacements.put(context.getString(R.string.input_cube_root), "cbrt("); // ∛
        replacements.put(context.getString(R.string.display_sqr), "^2");
        replacements.put(context.getString(R.string.display_cube), "^3");
        replacements.put(context.getString(R.string.input_inf), "Infinity");
        replacements.put(mulSymbol, "*"); //乘号
        replacements.put(context.getString(R.string.input_op_div), "/"); //除号
        replacements.put(context.getString(R.string.input_op_sub), "-");
    }

    /**
     * 根据表达式替换对应值字段
     * 如果找不到key或者key是空，则不处理
     */
    public String toExpression(String orig) {

        // Must run before the table, because the table then turns the multiplication symbol
        // inserted here into "*".
        orig = insertMulBeforeE(orig);

        for (Map.Entry<String, String> entry : replacements.entrySet()) {
            orig = orig.replace(entry.getKey(), entry.getValue());
        }

        // Separators are removed before the decimal symbol is rewritten, so a "." produced by that
        // rewrite is never stripped as a separator.
        orig = orig.replace(Settings.isDot ?
                ContextHolder.getContext().getString(R.string.number_separator)
                : ContextHolder.getContext().getString(R.string.number_separator_comma), "");
        orig = orig.replace(Settings.isDot ?
                ContextHolder.getContext().getString(R.string.input_dot)
                : ContextHolder.getContext().getString(R.string.input_dot_comma), ".");
        // Runs last because it searches for the literal "cbrt(" that the table produced from the
        // cube-root symbol.
        orig = ExpressionFixer.insertImplicitMarkers(orig);
        return orig;
    }

    /**
     * 常数e后面紧跟数字时，在两者之间插入乘号
     */
    public static String insertMulBeforeE(String expression) {
        int start = 0;
        int index;
        // Treats the constant as one character and tests the character after it with
        // NumberUtils.isNumberChar. A digit, E, decimal or separator symbol after it gets the
        // multiplication symbol inserted, so e followed by 2 becomes e, multiplication symbol, 2.
        // Moving start by two skips the constant and the character after it, whether inserted or
        // original. When the constant is the last character, the loop stops.
        while ((index = expression.indexOf(constE, start)) != -1) {
            start = index;
            if (start + 2 <= expression.length()) {
                String temp = expression.substring(start + 1, start + 2);
                if (NumberUtils.isNumberChar(temp)) {
                    expression = expression.substring(0, start + 1) + mulSymbol + expression.substring(start + 1, expression.length());
                }
                start += 2;
            } else
                break;
        }
        return expression;
    }
}
