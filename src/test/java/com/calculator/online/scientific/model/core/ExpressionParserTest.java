/*
 * Checks ExpressionParser.parse against known doubles within 1e-9. The cases cover precedence,
 * implicit multiplication, postfix and prefix operators, angle modes and the two exception types,
 * followed by DoubleFormatter's output strings. AngleMode is global state, so the @After method
 * puts it back to degrees after every test.
 */
package com.calculator.online.scientific.model.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExpressionParserTest {

    private static double parse(String text) throws Exception {
        return new ExpressionParser().parse(text);
    }

    /**
     * The text is passed as the assertion message so that a failure names the expression.
     */
    private static void assertValue(double expected, String text) throws Exception {
        assertEquals(text, expected, parse(text), 1e-9);
    }

    @After
    public void degrees() {
        AngleMode.setRadian(false);
    }

    @Test
    public void operatorsBindAsInMathematics() throws Exception {
        assertValue(14, "2+3*4");
        // -2^2 is -4, so unary minus binds looser than ^. 2^3^2 is 2^9 = 512, so ^ groups from the
        // right.
        assertValue(-4, "-2^2");
        assertValue(512, "2^3^2");
        assertValue(0.5, "2^-1");
        assertValue(2, "8/2/2");
    }

    @Test
    public void implicitMultiplicationAndUnclosedBrackets() throws Exception {
        assertValue(2 * Math.PI, "2π");
        assertValue(9, "(1+2)(3)");
        // A missing closing bracket is accepted: 2sin(30 reads as 2 × sin 30° = 2 × 0.5 = 1 in the
        // default degree mode.
        assertValue(1, "2sin(30");
        assertValue(3, "cbrt(27");
        assertValue(2 * Math.E, "2e");
    }

    @Test
    public void postfixAndPrefixOperators() throws Exception {
        assertValue(120, "5!");
        // The factorial of a non-integer is NaN, and 171! exceeds the double range, giving
        // infinity.
        assertTrue(Double.isNaN(parse("3.5!")));
        assertTrue(Double.isInfinite(parse("171!")));
        assertValue(0.5, "50%");
        assertValue(6, "√16+2");
    }

    @Test
    public void numbersAsResultsAreWrittenBack() throws Exception {
        assertValue(3e-7, "1.5E-7*2");
        assertTrue(Double.isInfinite(parse("Infinity*2")));
    }

    @Test
    public void degreesAreExactAtTheAxesAndRadiansFollowTheMode() throws Exception {
        // In degrees, sin 180 and cos 90 come out exactly 0 rather than a tiny rounding residue,
        // and tan 90 is NaN.
        assertValue(0, "sin(180)");
        assertValue(0, "cos(90)");
        assertTrue(Double.isNaN(parse("tan(90)")));
        assertValue(90, "asin(1)");
        AngleMode.setRadian(true);
        assertValue(Math.PI / 2, "asin(1)");
        // log is base 10 and ln is base e, so this is 2 + 1 - 1 = 2.
        assertValue(2, "log(100)+ln(e)-1");
    }

    @Test(expected = DivZeroException.class)
    public void divisionByZeroIsItsOwnError() throws Exception {
        parse("1/(2-2)");
    }

    @Test
    public void unreadableTextIsASyntaxError() throws Exception {
        for (String text : new String[]{"", "2+", ")", "2..3", "2)", "sin"}) {
            try {
                parse(text);
                fail(text);
            } catch (SyntaxException expected) {
                // the message the page shows
            }
        }
    }

    @Test
    public void resultsAreShortAndRounded() {
        // 0.1+0.2 rounds to 0.3. Both third-strings below are 12 characters, so the minus sign
        // costs -1/3 one digit. 123456789012.5 rounds up to 12 digits, while 1e15 switches to E
        // notation.
        assertEquals("0.3", DoubleFormatter.format(0.1 + 0.2, 12, 5));
        assertEquals("0.3333333333", DoubleFormatter.format(1.0 / 3, 12, 5));
        assertEquals("-0.333333333", DoubleFormatter.format(-1.0 / 3, 12, 5));
        assertEquals("123456789013", DoubleFormatter.format(123456789012.5, 12, 5));
        assertEquals("1E15", DoubleFormatter.format(1e15, 12, 5));
        assertEquals("1.5E-7", DoubleFormatter.format(1.5e-7, 12, 5));
        assertEquals("2", DoubleFormatter.format(2.0, 12, 5));
        assertEquals("-Infinity", DoubleFormatter.format(Double.NEGATIVE_INFINITY, 12, 5));
    }
}
