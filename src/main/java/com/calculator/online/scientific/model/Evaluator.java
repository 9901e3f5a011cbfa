/*
 * Evaluates a parser-syntax expression and reports the outcome through Callback: either a
 * formatted result or a string resource id for the error. Trailing operators are dropped first.
 * Input that is then empty, or already a plain number, produces neither a result nor an error.
 * Otherwise ExpressionParser computes a double, which is formatted, given the locale decimal
 * symbol and grouped by NumberFormatter.
 */
package com.calculator.online.scientific.model;

import com.calculator.calculator.tools.utils.LogUtils;
import com.calculator.online.scientific.model.core.DivZeroException;
import com.calculator.online.scientific.model.core.DoubleFormatter;
import com.calculator.online.scientific.model.core.ExpressionParser;
import com.calculator.online.scientific.model.core.SyntaxException;
import com.calculator.online.scientific.model.text.NumberFormatter;
import com.calculator.online.scientific.model.text.NumberUtils;
import com.calculator.scientific.pro.R;

/**
 * 运算核心，通过onResult回调给Callback
 */
public class Evaluator {

    //精度值
    private static final int PRECISION = Math.max(5, 0);
    private final ExpressionParser parser = new ExpressionParser();

    /**
     * 运算，并且将相关结果回传给Callback
     */
    public void evaluate(String expr, String text, Callback cb) {
        LogUtils.log("evaluate : " + expr + ", " + text);
        // Strips any run of trailing + - / * so that an unfinished entry like 3+4* is evaluated as
        // 3+4.
        while (text.length() > 0 && "+-/*".indexOf(text.charAt(text.length() - 1)) != -1) {
            text = text.substring(0, text.length() - 1);
        }

        try {
            // Double.valueOf either returns a value or throws, so this branch runs exactly when
            // the text is empty or parses as a Java double. The callback then gets a null result
            // with -1, meaning nothing to show and no error.
            if(text.length()==0 ||Double.valueOf(text)!=null){
                cb.onResult(expr, null, -1);
                return;
            }
        } catch (NumberFormatException e) {
           //不是纯数字，继续按表达式计算
        }

        try {
            double res = parser.parse(text);
            // A NaN result is reported as a syntax error rather than shown.
            if (Double.isNaN(res)) {
                cb.onResult(expr, null, R.string.error_syntax);
            } else {
                // The "." from DoubleFormatter is swapped for the locale decimal symbol before
                // grouping, because NumberFormatter.formatNumber splits on that symbol.
                text = NumberFormatter.formatNumber(DoubleFormatter.format(res, 12, PRECISION).replaceAll("\\.", NumberUtils.dotSymbol));
                cb.onResult(expr, text, -1);
            }
        } catch (SyntaxException e) {
            cb.onResult(expr, null, R.string.error_syntax);

        } catch (DivZeroException e) {
            cb.onResult(expr, null, R.string.error_not_div_zero);
        }
    }

    /**
     * 回调结果
     */
    public interface Callback {

        /**
         * result is null whenever there is nothing to show; errorResourceId is -1 when there is no
         * error, otherwise a string resource id.
         */
        void onResult(String expr, String result, int errorResourceId);
    }
}
