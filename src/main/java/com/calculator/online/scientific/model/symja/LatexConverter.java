/*
 * Rewrites Symja's plain-text output into LaTeX by repeated string surgery, and turns an
 * EvalResult's elements into Solution objects. convertToLatex and convertEquationToLatex run the
 * same pipeline. First Pi becomes \pi and a '*' before Sqrt is dropped. Then each stage loops,
 * rewriting only the first "Sqrt(", '/' or "^(" per call, until that pattern is gone. Square roots
 * go first, so the braces they produce count as brackets when findNumeratorStart and
 * findDenominatorEnd look for fraction operands. Powers go last, so any '/' inside an exponent is
 * already a fraction by then.
 */
package com.calculator.online.scientific.model.symja;

import com.calculator.online.scientific.model.symja.solution.Solution;
import com.calculator.online.scientific.model.symja.wrapper.EvalResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * An utils to convert solved equation from Symja (plain Text) to Latex format
 */
public class LatexConverter {

    /**
     * Each element's text is parsed as a rule list. An element with no "a->b" pair gives an empty
     * Solution and is dropped, so the result can be shorter than rs's element list, and it is
     * empty when rs has no elements.
     */
    public static List<Solution> toSolutions(EvalResult rs) {

        List<Solution> list = new ArrayList<>();

        for (EvalResult r : rs.getElements()) {

            Solution solution = new Solution();
            solution.parseRules(r.toString());

            if (!solution.isEmpty()) {
                list.add(solution);
            }
        }

        return list;
    }


    /**
     * Formats a string so that is is surrounded by braces and contains only x and y
     *
     * @param input A string to format
     * @return A formatted string (i.e. {x,y})
     */
    protected static String formatVariableSet(String input) {

        StringBuilder b = new StringBuilder();
        b.append("{");

        if (input.contains("x")) {
            b.append("x,");
        }

        if (input.contains("y")) {
            b.append("y,");
        }

        // Removes the trailing comma left by the last name appended. For example, "x+y" builds
        // "{x,y," and ends as "{x,y}", while "2x" gives "{x}".
        b.deleteCharAt(b.length() - 1);
        b.append("}");

        return b.toString();
    }

    /**
     * Puts '*' between an x or y and a following x, y or digit, so "2xy3" becomes "2x*y*3". A
     * digit before a variable gets nothing, so the leading "2x" stays as it is.
     */
    public static String insertMultiplication(String input) {


        StringBuilder sb = new StringBuilder();

        // Holds the previous input character. Starting at 0 sends the first character through the
        // default branch. Because it stores input characters rather than the inserted '*', "xyx"
        // still becomes "x*y*x".
        char lastHit = 0;

        for (int i = 0; i < input.length(); i++) {

            switch (lastHit) {
                case 'x':
                case 'y':

                    if (input.charAt(i) == 'x' || input.charAt(i) == 'y' || Character.isDigit(input.charAt(i))) {
                        sb.append('*');
                        sb.append(input.charAt(i));
                        lastHit = input.charAt(i);
                    } else {
                        sb.append(input.charAt(i));
                        lastHit = input.charAt(i);
                    }

                    break;

                default:
                    sb.append(input.charAt(i));
                    lastHit = input.charAt(i);
                    break;
            }
        }

        return sb.toString();
    }


    /**
     * Formats a string array so that each value is surrounded by braces and separated by comma (i.e. [a,b] -> {a,b})
     *
     * @param inputStrings A string array to format
     * @return A formatted string (i.e. {a,b})
     */
    protected static String formatMultiplicationList(String... inputStrings) {

        StringBuilder b = new StringBuilder();
        b.append("{");

        for (String item : inputStrings) {
            item = insertMultiplication(item);

            // Each converted item is also printed to standard output.
            System.out.println(item);
            b.append(item + ",");
        }

        // Drops the last comma, so ("xy", "2") yields "{x*y,2}" after each item has gone through
        // insertMultiplication.
        b.deleteCharAt(b.length() - 1);
        b.append("}");

        return b.toString();
    }

    /**
     * Fractions go through convertEquationDivision, which takes a numerator only from text after
     * the first '='. With no '=' that index is -1, so the whole string is searched. Example:
     * "x=1/2^(3)" becomes "x=\frac{1}{2^(3)}" after the division pass, then "x=\frac{1}{2^{3}}"
     * after the power pass.
     */
    public static String convertToLatex(final String regExp) {
        System.out.println("solveBeantoMathViewBean: " + regExp);
        String latexCode = regExp;
        //Insert Pi
        latexCode = latexCode.replace("Pi", "\\pi");
        //Insert SQRT
        latexCode = latexCode.replaceAll("\\*Sqrt", "Sqrt");
        // Because the '*' before Sqrt was dropped, "2*Sqrt(3)" ends as "2\sqrt{3}".
        while (latexCode.indexOf("Sqrt(") > -1) {
            latexCode = replaceSqrtWithLatex(latexCode);
        }
        // Each pass replaces the first '/' with a "\frac" group, which contains no '/', so every
        // pass removes one and the loop ends.
        while (latexCode.indexOf("/") > -1) {
            latexCode = convertEquationDivision(latexCode);
        }
        while (latexCode.indexOf("^(") > -1) {
            latexCode = convertPowerToLatex(latexCode);
        }

        return latexCode;
    }

    /**
     * Unlike convertToLatex, this splits at the first '=' and converts the divisions on each side
     * separately with convertSimpleDivision, so a numerator never reaches across '='. For example,
     * "y/2=x/3" becomes "\frac{y}{2}=\frac{x}{3}". Text after a second '=' stays inside the
     * right-hand part.
     */
    public static String convertEquationToLatex(final String regExp) {

        String latexCode = regExp;
        //Insert Pi
        latexCode = latexCode.replace("Pi", "\\pi");
        //Insert SQRT
        latexCode = latexCode.replaceAll("\\*Sqrt", "Sqrt");
        while (latexCode.indexOf("Sqrt(") > -1) {
            latexCode = replaceSqrtWithLatex(latexCode);
        }
//       Insert fraction
        int equalPosition = latexCode.indexOf("=");
        if (equalPosition == -1) {
            while (latexCode.indexOf("/") > -1) {
                latexCode = convertSimpleDivision(latexCode);
            }
        } else {
            String part1 = latexCode.substring(0, equalPosition);
            String part2 = latexCode.substring(equalPosition + 1, latexCode.length());
            while (part1.indexOf("/") > -1) {
                part1 = convertSimpleDivision(part1);
            }
            while (part2.indexOf("/") > -1) {
                part2 = convertSimpleDivision(part2);
            }
            // Rejoins the sides with the one '=' that the substrings left out.
            latexCode = part1 + "=" + part2;
        }
        while (latexCode.indexOf("^(") > -1) {
            latexCode = convertPowerToLatex(latexCode);
        }
        return latexCode;
    }

    /**
     * Rewrites only the first "Sqrt(" and its balanced argument, so "Sqrt(2)+1" becomes
     * "\sqrt{2}+1". Nested roots take one call per level, outer first: "Sqrt(Sqrt(2))" becomes
     * "\sqrt{Sqrt(2)}" and then "\sqrt{\sqrt{2}}".
     */
    public static String replaceSqrtWithLatex(String regExp) {
        System.out.println("solveSqrtToMathViewItem: " + regExp);
        String latexCode = regExp;
        //1.Find Sqrt position
        int sqrtPosition = latexCode.indexOf("Sqrt(");
        //2.Insert square root
        if (sqrtPosition > -1) {
            // sqrtPosition + 4 is the '(' of "Sqrt(", where findMatchingParen must begin counting
            // depth. The argument starts one character later.
            int lastPosition = findMatchingParen(latexCode, sqrtPosition + 4);
            String one = latexCode.substring(sqrtPosition + 5, lastPosition);
            String part1 = latexCode.substring(0, sqrtPosition);
            String part3 = latexCode.substring(lastPosition + 1);
            latexCode = part1 + "\\sqrt{" + one + "}" + part3;
        }
        return latexCode;
    }

    /**
     * startKurung must point at an opening '('. Depth rises on each '(' and falls on each ')', and
     * the index where it returns to zero is the match: "f((a)b)" searched from 1 returns 6. Braces
     * are not counted. If the depth never returns to zero, 0 is returned.
     */
    public static int findMatchingParen(String input, int startKurung) {

        Stack<Character> stack = new Stack<>();
        for (int i = startKurung; i < input.length(); i++) {
            if (input.charAt(i) == '(') {
                stack.push('(');
            } else if (input.charAt(i) == ')') {
                stack.pop();
                if (stack.empty()) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Works like convertSimpleDivision, except the numerator search only sees text between the
     * first '=' and the first '/', so the '/' must come after that '='. Positions found in that
     * piece are shifted by equalPosition + 1. With "x=1/2" the numerator starts at 2 and the
     * denominator ends at 5, giving "x=\frac{1}{2}".
     */
    public static String convertEquationDivision(String regExp) {
        int dashPosition = regExp.indexOf("/");
        int equalPosition = regExp.indexOf("=");
        String partOne = regExp.substring(equalPosition + 1, dashPosition);
        String partTwo = regExp.substring(dashPosition + 1);
        int startPosition = equalPosition + findNumeratorStart(partOne) + 1;
        // findDenominatorEnd answers relative to the text after '/', so adding dashPosition + 1
        // maps that answer back to an index in regExp.
        int closePosition = findDenominatorEnd(partTwo) + dashPosition + 1;
        String part1 = regExp.substring(0, startPosition);
        String part2 = "\\frac{" + regExp.substring(startPosition, dashPosition) + "}" + "{" + regExp.substring(dashPosition + 1, closePosition) + "}";
        String part3 = regExp.substring(closePosition);
        return part1 + part2 + part3;
    }

    /**
     * For "1+a/b*2" the numerator scan stops after '+' and the denominator stops before '*',
     * giving "1+\frac{a}{b}*2". Operands keep their own brackets, so "(a+b)/2" gives
     * "\frac{(a+b)}{2}".
     */
    public static String convertSimpleDivision(String regExp) {
        int dashPosition = regExp.indexOf("/");
        String partOne = regExp.substring(0, dashPosition);
        String partTwo = regExp.substring(dashPosition + 1);
        int startPosition = findNumeratorStart(partOne);
        int closePosition = findDenominatorEnd(partTwo) + dashPosition + 1;
        String part1 = regExp.substring(0, startPosition);
        String part2 = "\\frac{" + regExp.substring(startPosition, dashPosition) + "}" + "{" + regExp.substring(dashPosition + 1, closePosition) + "}";
        String part3 = regExp.substring(closePosition);
        return part1 + part2 + part3;
    }

    /**
     * Returns the exclusive end of the denominator within the text after '/'. The position of each
     * absent character is set to 9999 so it loses every Math.min.
     */
    private static int findDenominatorEnd(String regExp) {
        int closePosition = 0;
        int prioritySquareBraces = Math.min((regExp.indexOf("(") == -1) ? 9999 : regExp.indexOf("("),
                (regExp.indexOf("{") == -1) ? 9999 : regExp.indexOf("{"));
        int sum = (regExp.indexOf("+") == -1) ? 9999 : regExp.indexOf("+");
        int sub = (regExp.indexOf("-") == -1) ? 9999 : regExp.indexOf("-");
        int multi = (regExp.indexOf("*") == -1) ? 9999 : regExp.indexOf("*");
        int div = (regExp.indexOf("/") == -1) ? 9999 : regExp.indexOf("/");
        int endSquareBraces = Math.min((regExp.indexOf(")") == -1) ? 9999 : regExp.indexOf(")"), (regExp.indexOf("}") == -1) ? 9999 : regExp.indexOf("}"));
        //1. An opening brace comes before any operator: skip the bracketed group
        if (prioritySquareBraces < Math.min(Math.min(Math.min(sum, multi), Math.min(sub, endSquareBraces)), div)) {
            // Walks from the opening bracket to the first operator outside any bracket. A closer
            // with nothing open belongs to an outer bracket and ends the denominator. A closer of
            // the other kind does not pop.
            Stack<String> stack = new Stack<>();
            // For "(x+1)+2" the scan starts at the '(' at 0, passes the inner '+' while the
            // bracket is open and breaks at the '+' at 5, so the denominator is "(x+1)". Text
            // before the bracket stays in: "2^(3)" starts scanning at 2 and runs to its end, 5.
            for (int i = prioritySquareBraces; i < regExp.length(); i++) {
                if (regExp.charAt(i) == '(' || regExp.charAt(i) == '{') {
                    if (regExp.charAt(i) == '(') {
                        stack.push("(");
                    } else {
                        stack.push("{");
                    }
                }
                if (regExp.charAt(i) == ')' || regExp.charAt(i) == '}') {
                    if (stack.empty()) {
                        closePosition = i;
                        break;
                    }
                    if (regExp.charAt(i) == ')' && stack.peek() == "(") {
                        stack.pop();
                    } else if (regExp.charAt(i) == '}' && stack.peek() == "{") {
                        stack.pop();
                    }
                }
                if ((stack.empty() && (regExp.charAt(i) == '+' || regExp.charAt(i) == '-' || regExp.charAt(i) == '*' || regExp.charAt(i) == '/'))) {
                    closePosition = i;
                    break;
                } else {
                    // Each character that does not break resets the end to the full length, so a
                    // scan that never breaks takes the whole remaining text.
                    closePosition = regExp.length();
                }
            }
        } else {
            //2. Get the end of the denominator
            closePosition = Math.min(Math.min(Math.min(sum, multi), Math.min(sub, endSquareBraces)), div);
            // With no operator or bracket at all, the whole text is the denominator. Otherwise it
            // stops at the first one: "b*2" ends at 1, and "2)+1" ends at the outer ')' at 1.
            if (closePosition == 9999) {
                closePosition = regExp.length();
            }
        }
        return closePosition;
    }

    /**
     * Returns where the numerator starts in the text before '/'. Only '+', '-' and opening
     * brackets bound it, so products stay inside: "2*x/3" becomes "\frac{2*x}{3}". lastIndexOf
     * gives -1 for an absent character, so with none present the start is -1 + 1 = 0.
     */
    private static int findNumeratorStart(String regExp) {
        int startPosition = 0;
        //1. Get the last closing brace and the last operator positions
        int prioritySquareBraces = Math.max(regExp.lastIndexOf(")"), regExp.lastIndexOf("}"));
        int sum = regExp.lastIndexOf("+");
        int sub = regExp.lastIndexOf("-");
        int openSquareBraces = Math.max(regExp.lastIndexOf("("), regExp.lastIndexOf("{"));
        //2. Get the start of the numerator
        if (prioritySquareBraces > Math.max(sum, Math.max(sub, openSquareBraces))) {
            Stack<String> stack = new Stack<>();
            // For "1+(a+b)" the last ')' at 6 lies after every operator and opener. The walk back
            // skips the bracketed '+', pops at the '(' at 2 and stops at the '+' at 1, so the
            // numerator starts at 2. Index 0 is never examined, and if no boundary is found the
            // start stays 0, taking the whole text.
            for (int i = prioritySquareBraces; i > 0; i--) {
                if (regExp.charAt(i) == ')' || regExp.charAt(i) == '}') {
                    if (regExp.charAt(i) == ')') {
                        stack.push(")");
                    } else {
                        stack.push("}");
                    }
                }
                if (regExp.charAt(i) == '(' || regExp.charAt(i) == '{') {
                    // An opener with nothing closed after it is an outer bracket: the numerator
                    // starts inside it.
                    if (stack.empty()) {
                        startPosition = i + 1;
                        break;
                    }
                    if (regExp.charAt(i) == '(' && stack.peek() == ")") {
                        stack.pop();
                    } else if (regExp.charAt(i) == '{' && stack.peek() == "}") {
                        stack.pop();
                    }
                }
                if ((stack.empty() && (regExp.charAt(i) == '+' || regExp.charAt(i) == '-'))) {
                    startPosition = i + 1;
                    break;
                }
            }
        } else {
            //3. Start right after the last operator or opening brace
            //If the expression is a simple as a/b then the startPosition is 0
            startPosition = Math.max(sum, Math.max(sub, openSquareBraces)) + 1;
        }
        return startPosition;
    }

    /**
     * Rewrites only the first "^(", keeping '^' and replacing its balanced parentheses with
     * braces, so "x^(2)+1" becomes "x^{2}+1". powerOfPosition + 1 is the '(' that
     * findMatchingParen needs as its start.
     */
    private static String convertPowerToLatex(String regExp) {
        String latexCode = regExp;
        int powerOfPosition = latexCode.indexOf("^(");
        if (powerOfPosition != -1) {
            int closingPowerPosition = LatexConverter.findMatchingParen(latexCode, powerOfPosition + 1);
            String one = latexCode.substring(0, powerOfPosition+1);
            String two = "{" + latexCode.substring(powerOfPosition+2, closingPowerPosition) + "}";
            String three = latexCode.substring(closingPowerPosition + 1);
            latexCode = one+two+three;
        }
        return latexCode;
    }
}
