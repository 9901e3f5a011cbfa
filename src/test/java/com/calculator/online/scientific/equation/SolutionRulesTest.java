/*
 * Builds Solution objects by feeding each Symja rule string to parseRules. It then checks how
 * EquationExprUtils splits them into real and complex display rows, and how LatexConverter renders
 * fractions that sit inside brackets.
 */
package com.calculator.online.scientific.equation;

import static org.junit.Assert.assertEquals;

import com.calculator.online.scientific.equation.helper.EquationExprUtils;
import com.calculator.online.scientific.model.symja.LatexConverter;
import com.calculator.online.scientific.model.symja.solution.Solution;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** How Symja's rules become the real and complex rows of the solution screen. */
public class SolutionRulesTest {

    /**
     * Each rule string yields its own Solution, in argument order, so the list order is the order
     * the rows are expected in.
     */
    private static List<Solution> solutions(String... rules) {
        List<Solution> list = new ArrayList<>();
        for (String rule : rules) {
            Solution solution = new Solution();
            solution.parseRules(rule);
            list.add(solution);
        }
        return list;
    }

    @Test
    public void onlyTheImaginaryUnitMakesASolutionComplex() {
        // Pi/2 and Sin(1) hold no I, so they stay real even though Sin(1) is left unevaluated.
        // Only -I*2.0 lands in the complex list, rendered as -i2.0.
        List<Solution> list = solutions("{x->Pi/2}", "{x->-I*2.0}", "{x->Sin(1)}");
        assertEquals(Arrays.asList("x=\\frac{\\pi}{2}", "x=Sin(1)"), EquationExprUtils.getRealSolutions(list));
        assertEquals(Arrays.asList("x=-i2.0"), EquationExprUtils.getComplexSolutions(list));
    }

    @Test
    public void aSystemsSolutionIsOneRowInVariableOrder() {
        // The rule lists y before x, yet the row reads x=2, y=1: the variables are reordered and
        // joined with a comma into one string.
        assertEquals(Arrays.asList("x=2, y=1"), EquationExprUtils.getRealSolutions(solutions("{y->1,x->2}")));
    }

    @Test
    public void aFractionInsideBracketsKeepsThem() {
        assertEquals("2*(\\frac{(a)}{b})", LatexConverter.convertToLatex("2*((a)/b)"));
        assertEquals("(\\frac{x}{(c+d)})", LatexConverter.convertToLatex("(x/(c+d))"));
    }
}
