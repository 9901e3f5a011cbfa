/*
 * Converts the whole Symja result text to LaTeX, without the rule check that CommonExpr applies.
 */
package com.calculator.online.scientific.scanning.helper.mathviewexpr;

import com.calculator.online.scientific.model.symja.LatexConverter;
import com.calculator.online.scientific.model.symja.wrapper.EvalResult;
import com.calculator.online.scientific.scanning.helper.BaseMathViewExpr;

import java.util.List;

/**
 * 展开的结果：Symja 返回的表达式本身
 */
public class ExpandExpr implements BaseMathViewExpr {

    private final String expr;

    public ExpandExpr(EvalResult result) {
        // A null result gives a null expr. The conversion runs once, here in the constructor.
        expr = result == null ? null : LatexConverter.convertToLatex(result.toString());
    }

    @Override
    public String getExpr() {
        return expr;
    }

    @Override
    public List<String> getExprs() {
        return null;
    }
}
