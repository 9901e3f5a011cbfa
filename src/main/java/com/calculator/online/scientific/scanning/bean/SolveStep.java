/*
 * Adds two kinds of system-solving step, type 7 elimination and type 8 substitution. Their titles
 * are set after the base constructor has run, and formatting is replaced by a localized template
 * filled with LaTeX made from the comma-separated parts of the expression.
 */
package com.calculator.online.scientific.scanning.bean;

import com.calculator.calculator.tools.ContextHolder;
import com.calculator.online.scientific.model.symja.LatexConverter;
import com.calculator.scientific.pro.R;

public class SolveStep extends ExpressionStep {


    public SolveStep(int type, String step) {
        // The base constructor runs first, and its switch has no case for 7 or 8. The titles for
        // these types are therefore assigned only here.
        super(type, step);

        switch (type) {
            case 7: {
                // Elimination
                setTitle(ContextHolder.getContext().getString(R.string.elimination));
                break;
            }
            case 8: {
                // Substitution
                setTitle(ContextHolder.getContext().getString(R.string.substitute));
                break;
            }
        }
    }

    @Override
    public String formatExpression() {
        String resultLatex = "";
        // Any type other than 7 or 8 returns an empty string rather than falling back to the base
        // formatting.
        switch (getType()) {
            case 7: {
                // Type 7 needs at least two comma parts. For example, "x+y=3,x-y=1" gives two
                // LaTeX equations, which go into the elimination template in that order.
                String[] substitutions = getExpression().split(",");
                String firstSubstitute = LatexConverter.convertEquationToLatex(substitutions[0]);
                String secondSubstitute = LatexConverter.convertEquationToLatex(substitutions[1]);
                resultLatex = String.format(ContextHolder.getContext().getString(R.string.elimination_expr),
                        firstSubstitute, secondSubstitute);
                break;
            }
            case 8: {
                // Type 8 needs three parts. The first two are converted to LaTeX, and the third is
                // inserted into the template as plain text.
                String[] substitutions = getExpression().split(",");
                String firstSubstitute = LatexConverter.convertEquationToLatex(substitutions[0]);
                String secondSubstitute = LatexConverter.convertEquationToLatex(substitutions[1]);
                resultLatex = String.format(ContextHolder.getContext().getString(R.string.substitute_expr),
                        firstSubstitute, secondSubstitute, substitutions[2]);
                break;
            }
        }

        return resultLatex;
    }
}
