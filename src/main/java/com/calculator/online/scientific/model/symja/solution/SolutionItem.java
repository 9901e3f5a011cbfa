/*
 * setExpr passes the rule text straight to the inherited parseRules.
 */
package com.calculator.online.scientific.model.symja.solution;

/**
 * 由 Symja 规则文本（如 {x->2,y->1}）得到的一组解
 */
public class SolutionItem extends Solution {

    public void setExpr(String expr) {
        parseRules(expr);
    }
}
