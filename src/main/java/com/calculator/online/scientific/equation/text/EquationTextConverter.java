package com.calculator.online.scientific.equation.text;

import com.calculator.calculator.tools.ContextHolder;
import com.calculator.online.scientific.model.text.NumberUtils;
import com.calculator.scientific.pro.R;

public class EquationTextConverter {
    public static final String eqSymbol = ContextHolder.getContext().getString(R.string.input_eq);
    public static final String mulSymbol = ContextHolder.getContext().getString(R.string.input_op_mul);
    public static final String divSymbol = ContextHolder.getContext().getString(R.string.input_op_div);
    public static final String subSymbol = ContextHolder.getContext().getString(R.string.input_op_sub);
    public static final String doubleEqSymbol = eqSymbol + eqSymbol;

    // 把方程式专用的字符串 转换成普通表达式字符
    public String convert (String src) {
        // A single equals sign becomes the doubled form, as in the sample "2x+5==9". Multiply,
        // divide, minus and dot symbols become *, /, - and ".".
        return src.replace(eqSymbol, doubleEqSymbol)
                .replace(mulSymbol, "*")
                .replace(divSymbol, "/")
                .replace(subSymbol, "-")
                .replace(NumberUtils.dotSymbol, ".");
    }
}
