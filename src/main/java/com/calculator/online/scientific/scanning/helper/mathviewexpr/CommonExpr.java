/*
 * Turns a Symja solution for the value into LaTeX text, or null.
 */
package com.calculator.online.scientific.scanning.helper.mathviewexpr;

import com.calculator.online.scientific.model.symja.LatexConverter;
import com.calculator.online.scientific.model.symja.wrapper.EvalResult;
import com.calculator.online.scientific.scanning.helper.BaseMathViewExpr;
import com.calculator.online.scientific.scanning.helper.EquationSolver;

import java.util.List;

/**
 * 算式的值：Symja 解 p==算式 得到的 {{p->值}}
 */
public class CommonExpr implements BaseMathViewExpr {

    private final String expr;

    public CommonExpr(EvalResult result) {
        String text = result == null ? null : result.toString();
        // Converts only text that contains a rule arrow. A null result, or text without ->, leaves
        // expr null. Otherwise the output of extractSolution is converted to LaTeX.
        expr = text == null || !text.contains("->") ? null
                : LatexConverter.convertToLatex(EquationSolver.extractSolution(text));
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
