/*
 * Recursive descent over one shared cursor: pos indexes the next unread character of input. Each
 * parse method consumes what it recognizes and leaves pos at the first character it cannot use.
 * Precedence runs from loosest to tightest as sum, product (with implicit multiplication), unary
 * sign, power, postfix, primary. Because input and pos are fields, one instance cannot run two
 * parses at the same time.
 */
package com.calculator.online.scientific.model.core;

/**
 * 解析并计算 DisplayFormatter.toExpression 得到的表达式。
 * 支持：小数（可带 E 指数）、Infinity、+ - * / ^、后缀 ! 与 %、前缀 √、
 * 函数 sin cos tan asin acos atan log ln cbrt、常数 π 与 e、隐含乘法（如 2π、2sin(30)、(1+2)(3)），
 * 末尾未闭合的括号自动闭合。三角函数按 AngleMode 使用角度或弧度。
 * 除以零抛出 DivZeroException，无法解析时抛出 SyntaxException。
 */
public class ExpressionParser {

    /**
     * parsePrimary and startsOperand both match these names as prefixes at pos, in this order.
     */
    private static final String[] FUNCTIONS = {"asin", "acos", "atan", "sin", "cos", "tan", "log", "ln", "cbrt"};
    /**
     * 171! exceeds the largest double, so larger arguments return Infinity directly.
     */
    private static final int MAX_FACTORIAL = 170;

    private String input;
    private int pos;

    public double parse(String expression) throws SyntaxException, DivZeroException {
        if (expression == null) {
            throw new SyntaxException("no expression");
        }
        // Spaces are removed first, so "2 + 3" parses like "2+3", and a string of only spaces
        // counts as empty.
        input = expression.replace(" ", "");
        pos = 0;
        if (input.isEmpty()) {
            throw new SyntaxException("empty expression");
        }
        try {
            double value = parseSum();
            // Leftover text is an error: in "2)3", parseSum stops at ')' and this check reports
            // it.
            if (pos != input.length()) {
                throw new SyntaxException("unexpected '" + input.charAt(pos) + "' at " + pos);
            }
            return value;
        } catch (RuntimeException e) {
            // Any runtime failure during parsing is reported as a SyntaxException that carries the
            // exception text.
            throw new SyntaxException(String.valueOf(e));
        }
    }

    /**
     * Left-associative: 5-2-1 is (5-2)-1 = 2.
     */
    private double parseSum() throws SyntaxException, DivZeroException {
        double value = parseProduct();
        while (pos < input.length()) {
            char c = input.charAt(pos);
            if (c == '+') {
                pos++;
                value += parseProduct();
            } else if (c == '-') {
                pos++;
                value -= parseProduct();
            } else {
                break;
            }
        }
        return value;
    }

    /**
     * An operand that directly follows a factor multiplies at this level, left to right: 6/2(3) is
     * (6/2)·3 = 9. parsePower reads that operand, so 2π^2 is 2·π².
     */
    private double parseProduct() throws SyntaxException, DivZeroException {
        double value = parseUnary();
        while (pos < input.length()) {
            char c = input.charAt(pos);
            if (c == '*') {
                pos++;
                value *= parseUnary();
            } else if (c == '/') {
                pos++;
                double divisor = parseUnary();
                // Only an exact zero divisor throws, and -0 counts as zero. A tiny nonzero divisor
                // gives a huge or infinite value.
                if (divisor == 0) {
                    throw new DivZeroException();
                }
                value /= divisor;
            } else if (startsOperand()) {
                // 隐含乘法
                value *= parsePower();
            } else {
                break;
            }
        }
        return value;
    }

    /**
     * Signs stack, so --3 = 3. They sit outside the power, so -2^2 is -(2^2) = -4.
     */
    private double parseUnary() throws SyntaxException, DivZeroException {
        if (pos < input.length()) {
            char c = input.charAt(pos);
            if (c == '-') {
                pos++;
                return -parseUnary();
            }
            if (c == '+') {
                pos++;
                return parseUnary();
            }
        }
        return parsePower();
    }

    private double parsePower() throws SyntaxException, DivZeroException {
        double base = parsePostfix();
        // The exponent is read by parseUnary, which calls parsePower again: 2^3^2 is 2^9 = 512.
        if (pos < input.length() && input.charAt(pos) == '^') {
            pos++;
            // 右结合，指数可带符号：2^-1
            return Math.pow(base, parseUnary());
        }
        return base;
    }

    /**
     * Postfix operators repeat left to right: 3!! = 720, and 50% = 0.5.
     */
    private double parsePostfix() throws SyntaxException, DivZeroException {
        double value = parsePrimary();
        while (pos < input.length()) {
            char c = input.charAt(pos);
            if (c == '!') {
                pos++;
                value = factorial(value);
            } else if (c == '%') {
                pos++;
                value /= 100;
            } else {
                break;
            }
        }
        return value;
    }

    private double parsePrimary() throws SyntaxException, DivZeroException {
        if (pos >= input.length()) {
            throw new SyntaxException("operand expected at the end");
        }
        char c = input.charAt(pos);
        if (c == '(') {
            pos++;
            return parseGroup();
        }
        // A number may start with a point, so .5 reads as 0.5.
        if (Character.isDigit(c) || c == '.') {
            return parseNumber();
        }
        if (c == '√') {
            pos++;
            // Takes one primary together with its postfix: √4! is √24, and √2π becomes √2·π
            // through implicit multiplication.
            return Math.sqrt(parsePostfixOperand());
        }
        if (c == '∛') {
            pos++;
            return Math.cbrt(parsePostfixOperand());
        }
        if (c == 'π') {
            pos++;
            return Math.PI;
        }
        // Matches the Infinity text that DoubleFormatter prints.
        if (input.startsWith("Infinity", pos)) {
            pos += "Infinity".length();
            return Double.POSITIVE_INFINITY;
        }
        for (String function : FUNCTIONS) {
            if (input.startsWith(function, pos)) {
                pos += function.length();
                return applyFunction(function, parseArgument());
            }
        }
        // Lowercase e is Euler's number. Uppercase E appears only as a number's exponent.
        if (c == 'e') {
            pos++;
            return Math.E;
        }
        throw new SyntaxException("unexpected '" + c + "' at " + pos);
    }

    /** 前缀根号的运算对象：一个带后缀的基本项，可带负号 */
    private double parsePostfixOperand() throws SyntaxException, DivZeroException {
        // Allows a leading minus after √ or a function name: √-4 is NaN, and ∛-8 is -2.
        if (pos < input.length() && input.charAt(pos) == '-') {
            pos++;
            return -parsePostfixOperand();
        }
        return parsePostfix();
    }

    /** 函数参数：括号内的表达式，或紧跟的一个基本项 */
    private double parseArgument() throws SyntaxException, DivZeroException {
        // Without parentheses, only the next term is the argument: sin30+1 is sin(30)+1.
        if (pos < input.length() && input.charAt(pos) == '(') {
            pos++;
            return parseGroup();
        }
        return parsePostfixOperand();
    }

    /** 左括号之后：表达式和右括号，右括号在末尾可以省略 */
    private double parseGroup() throws SyntaxException, DivZeroException {
        // A missing ')' is accepted only at the end of input, so "2(3+4" is 14. Any other
        // character here is an error.
        double value = parseSum();
        if (pos < input.length()) {
            if (input.charAt(pos) != ')') {
                throw new SyntaxException("')' expected at " + pos);
            }
            pos++;
        }
        return value;
    }

    /**
     * Digits and points are taken greedily, so "1.2.3" reaches parseDouble and fails as a
     * SyntaxException.
     */
    private double parseNumber() throws SyntaxException {
        int start = pos;
        while (pos < input.length() && (Character.isDigit(input.charAt(pos)) || input.charAt(pos) == '.')) {
            pos++;
        }
        // E belongs to the number only when digits follow it, with an optional sign between: 2E-3
        // is 0.002.
        if (pos < input.length() && input.charAt(pos) == 'E') {
            int mark = pos;
            pos++;
            if (pos < input.length() && (input.charAt(pos) == '-' || input.charAt(pos) == '+')) {
                pos++;
            }
            if (pos < input.length() && Character.isDigit(input.charAt(pos))) {
                while (pos < input.length() && Character.isDigit(input.charAt(pos))) {
                    pos++;
                }
            } else {
                // Rewinds so that in "2E" the E stays unread, and the trailing-text check then
                // rejects it.
                pos = mark;
            }
        }
        String text = input.substring(start, pos);
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            throw new SyntaxException("bad number " + text);
        }
    }

    /**
     * Must accept the same starting tokens as parsePrimary. Signs are left out, so 2-3 stays a
     * subtraction instead of 2·(-3).
     */
    private boolean startsOperand() {
        char c = input.charAt(pos);
        if (Character.isDigit(c) || c == '.' || c == '(' || c == 'π' || c == 'e' || c == '√' || c == '∛') {
            return true;
        }
        if (input.startsWith("Infinity", pos)) {
            return true;
        }
        for (String function : FUNCTIONS) {
            if (input.startsWith(function, pos)) {
                return true;
            }
        }
        return false;
    }

    private static double applyFunction(String name, double x) {
        boolean radian = AngleMode.isRadian();
        switch (name) {
            case "sin":
                // Degree mode returns an exact zero where Math.sin(Math.toRadians(180)) would give
                // about 1.2E-16.
                if (!radian && x % 180 == 0) {
                    return 0;
                }
                return Math.sin(radian ? x : Math.toRadians(x));
            case "cos":
                // Covers 90, -90 and 270, since 270 % 180 is 90.
                if (!radian && x % 180 == 90 || !radian && x % 180 == -90) {
                    return 0;
                }
                return Math.cos(radian ? x : Math.toRadians(x));
            case "tan":
                if (!radian && x % 180 == 0) {
                    return 0;
                }
                // Odd multiples of 90 degrees give NaN: tan(90) and tan(-270).
                if (!radian && Math.abs(x % 180) == 90) {
                    return Double.NaN;
                }
                return Math.tan(radian ? x : Math.toRadians(x));
            case "asin":
                // Inverse results are in degrees unless radian mode is on: asin(1) is 90.
                return toAngle(Math.asin(x), radian);
            case "acos":
                return toAngle(Math.acos(x), radian);
            case "atan":
                return toAngle(Math.atan(x), radian);
            case "log":
                return Math.log10(x);
            case "ln":
                return Math.log(x);
            // Reached only for cbrt, the one name not listed above.
            default:
                return Math.cbrt(x);
        }
    }

    private static double toAngle(double radians, boolean radian) {
        return radian ? radians : Math.toDegrees(radians);
    }

    private static double factorial(double n) {
        // Negative or fractional arguments give NaN, for example 2.5!. 0! and 1! skip the loop and
        // give 1.
        if (n < 0 || n != Math.floor(n)) {
            return Double.NaN;
        }
        if (n > MAX_FACTORIAL) {
            return Double.POSITIVE_INFINITY;
        }
        double result = 1;
        for (int i = 2; i <= n; i++) {
            result *= i;
        }
        return result;
    }
}
