/*
 * Feeds recognised LaTeX strings to the scanning LatexConverter.convert and checks which
 * BaseMathViewExpr subclass comes back and what it carries. Equations and systems become
 * SolveExpr, and plain arithmetic becomes CommonExpr. A squared bracket becomes ExpandExpr, and
 * integrals become IntegrateExpr or DefiniteIntegralExpr. A null result means the input was not
 * accepted.
 */
package com.calculator.online.scientific.scanning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calculator.online.scientific.model.symja.plugin.PluginLoader;
import com.calculator.online.scientific.scanning.helper.BaseMathViewExpr;
import com.calculator.online.scientific.scanning.helper.LatexConverter;
import com.calculator.online.scientific.scanning.helper.mathviewexpr.CommonExpr;
import com.calculator.online.scientific.scanning.helper.mathviewexpr.DefiniteIntegralExpr;
import com.calculator.online.scientific.scanning.helper.mathviewexpr.ExpandExpr;
import com.calculator.online.scientific.scanning.helper.mathviewexpr.IntegrateExpr;
import com.calculator.online.scientific.scanning.helper.mathviewexpr.SolveExpr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Recognised LaTeX of each shape becomes the right Symja job. */
@RunWith(RobolectricTestRunner.class)
public class LatexConverterTest {

    @Test
    public void eachShapeOfLatexReachesItsSolver() throws Exception {
        // PluginLoader's class loader only becomes non-null some time after startup, so the test
        // polls every 100 ms and converts nothing until it is set.
        while (PluginLoader.getInstance().getClassLoader() == null) {
            Thread.sleep(100);
        }
        BaseMathViewExpr solved = LatexConverter.convert("2x+5=9");
        assertTrue(solved instanceof SolveExpr);
        assertEquals(Arrays.asList("x=2"), solved.getExprs());
        // x²−5x+6 factors as (x−2)(x−3), giving two rows in ascending order.
        assertEquals(Arrays.asList("x=2", "x=3"), LatexConverter.convert("x^{2}-5x+6=0").getExprs());
        // A left-braced array holding two equations is one system and still yields a SolveExpr.
        BaseMathViewExpr system = LatexConverter.convert("\\left\\{\\begin{array}{l}{x+y=3}\\\\{x-y=1}\\end{array}\\right.");
        assertTrue(system instanceof SolveExpr);

        BaseMathViewExpr number = LatexConverter.convert("\\frac{1}{2}+3");
        assertTrue(number instanceof CommonExpr);
        // 1/2 + 3 = 7/2, returned as an exact LaTeX fraction rather than 3.5.
        assertEquals("\\frac{7}{2}", number.getExpr());
        assertTrue(LatexConverter.convert("(x+1)^{2}") instanceof ExpandExpr);
        assertTrue(LatexConverter.convert("\\int x d x") instanceof IntegrateExpr);
        // Bounds on the integral sign switch the result from IntegrateExpr to
        // DefiniteIntegralExpr.
        assertTrue(LatexConverter.convert("\\int_{0}^{1} x d x") instanceof DefiniteIntegralExpr);
        // a degree sign is taken in, not looped over
        assertTrue(LatexConverter.convert("\\operatorname{sin}30^{\\circ}") instanceof CommonExpr);
        assertTrue(LatexConverter.convert("\\operatorname{sin}30.5^{\\circ}") instanceof CommonExpr);
        // one-character fraction arguments may go without braces
        assertEquals("\\frac{7}{2}", LatexConverter.convert("\\frac12+3").getExpr());
        // a subscripted unknown is not solved
        assertNull(LatexConverter.convert("x_{1}+2=5"));
    }
}
