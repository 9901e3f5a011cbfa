/*
 * Turns the children of a solved equation node into display strings. Each child's expression is
 * wrapped in a SolutionItem, empty items are dropped, and EquationExprUtils converts the remaining
 * items into three lists: all expressions, real ones and complex ones. The caller's input
 * expressions and variable names are stored alongside them. Every list is built or stored once in
 * the constructor, and the getters return the held lists.
 */
package com.calculator.online.scientific.scanning.helper.mathviewexpr;

import com.calculator.online.scientific.equation.helper.EquationExprUtils;
import com.calculator.online.scientific.model.symja.node.ExprNode;
import com.calculator.online.scientific.model.symja.solution.SolutionItem;
import com.calculator.online.scientific.scanning.helper.BaseMathViewExpr;

import java.util.ArrayList;
import java.util.List;

public class SolveExpr implements BaseMathViewExpr {

    private List<String> exprs;
    private List<String> realExprs;
    private List<String> complexExprs;

    private List<String> originalExprs;
    private List<String> variables;

    /**
     * The three lists are derived from the same filtered item list, so they describe the same set
     * of solutions. result's children are read directly, so a null result throws here.
     */
    public SolveExpr(ExprNode result,List<String> originalExprs, List<String> variables) {
        List<SolutionItem> resultList = collectItems(result);
        exprs = EquationExprUtils.toExprs(resultList);
        realExprs = EquationExprUtils.toRealExprs(resultList);
        complexExprs = EquationExprUtils.toComplexExprs(resultList);
        this.originalExprs = originalExprs;
        this.variables = variables;
        System.out.println(exprs);
    }

    /**
     * Always returns null for this type. ScannedResultLayout reads a SolveExpr through its
     * dedicated branch and its list getters rather than through this method.
     */
    @Override
    public String getExpr() {
        return null;
    }

    @Override
    public List<String> getExprs() {
        return exprs;
    }

    /**
     * Children keep their order, and any whose item reports itself empty are skipped. A node with
     * no children yields an empty list, not null.
     */
    private List<SolutionItem> collectItems(ExprNode equation) {
        List<SolutionItem> items = new ArrayList<SolutionItem>();
        List<ExprNode> equations = equation.getChildren();
        for (ExprNode equationItem : equations) {
            SolutionItem item = new SolutionItem();
            item.setExpr(equationItem.getExpr());
            if (!item.isEmpty()) {
                items.add(item);
            }
        }
        return items;
    }

    public List<String> getRealExprs() {
        return realExprs;
    }

    public List<String> getComplexExprs() {
        return complexExprs;
    }

    public List<String> getOriginalExprs() {
        return originalExprs;
    }

    public List<String> getVariables() {
        return variables;
    }
}
