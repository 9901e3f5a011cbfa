/*
 * Uses the same conversion as CommonExpr, and the separate type only marks the result as a
 * definite integral.
 */
package com.calculator.online.scientific.scanning.helper.mathviewexpr;

import com.calculator.online.scientific.model.symja.wrapper.EvalResult;

/**
 * 定积分的值：Symja 解 p==NIntegrate(...) 得到的 {{p->值}}
 */
public class DefiniteIntegralExpr extends CommonExpr {

    public DefiniteIntegralExpr(EvalResult result) {
        super(result);
    }
}
