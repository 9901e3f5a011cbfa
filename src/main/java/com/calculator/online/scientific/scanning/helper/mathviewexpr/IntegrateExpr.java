/*
 * Appends +C to the converted antiderivative. A null expr stays null instead of becoming text that
 * ends in +C.
 */
package com.calculator.online.scientific.scanning.helper.mathviewexpr;

import com.calculator.online.scientific.model.symja.wrapper.EvalResult;

/**
 * 不定积分的结果：原函数加积分常数 C
 */
public class IntegrateExpr extends ExpandExpr {

    public IntegrateExpr(EvalResult result) {
        super(result);
    }

    @Override
    public String getExpr() {
        return super.getExpr() == null ? null : super.getExpr() + "+C";
    }
}
