/*
 * Fills the solution-steps layout for a solved expression. showSolution picks a path by variable
 * count: one variable solves the first original expression for it, two solve the first two
 * expressions as a system, and any other count hides the layout. Solved steps go to the layout
 * together with the expression's result list, while a null step list from EquationSolver hides the
 * layout instead.
 */
package com.calculator.online.scientific.scanning.helper;

import android.view.View;

import com.calculator.online.scientific.scanning.bean.ExpressionStep;
import com.calculator.online.scientific.scanning.helper.mathviewexpr.SolveExpr;
import com.calculator.online.scientific.scanning.view.SolutionProcessLayout;

import java.util.List;

public class SolutionProcessHelper {
    private SolutionProcessLayout processLayout;
    private SolveExpr solveExpr;
    public SolutionProcessHelper(SolutionProcessLayout processLayout) {
        this.processLayout = processLayout;
    }
    public void showSolution(SolveExpr solveExpr) {
        this.solveExpr = solveExpr;
        // Expects getOriginalExprs to hold at least as many entries as there are variables, since
        // each path reads them by index.
        if (this.solveExpr.getVariables().size() == 1) {
            showSingleVariable();
        } else if (this.solveExpr.getVariables().size() == 2) {
            showDoubleVariable();
        } else {
            setVisibility(View.GONE);
        }
    }
    private void showSingleVariable() {
        List<ExpressionStep> expressionSteps = EquationSolver.solveEquation(
                this.solveExpr.getOriginalExprs().get(0), this.solveExpr.getVariables().get(0)
        );
        if (expressionSteps != null) {
            processLayout.setProcessList(expressionSteps);
            processLayout.setResultList(this.solveExpr.getExprs());
        } else {
            setVisibility(View.GONE);
        }
    }
    private void showDoubleVariable() {
        List<ExpressionStep> expressionSteps = EquationSolver.solveSystem(
                this.solveExpr.getOriginalExprs().get(0), this.solveExpr.getOriginalExprs().get(1),
                this.solveExpr.getVariables().get(0), this.solveExpr.getVariables().get(1)
        );
        // A null list means the system could not be solved into steps, so nothing partial is
        // shown.
        if (expressionSteps != null) {
            processLayout.setProcessList(expressionSteps);
            processLayout.setResultList(this.solveExpr.getExprs());
        } else {
            setVisibility(View.GONE);
        }
    }
    public void setVisibility(int visibility) {
        processLayout.setVisibility(visibility);
    }
}
