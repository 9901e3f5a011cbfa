/*
 * Converts recognized LaTeX text into a Symja command, evaluates it with ExprEvaluatorWrapper and
 * wraps the result in a view expression. convert first rewrites the input in a fixed order:
 * spaces, division and multiplication signs, \frac, trig \operatorname calls with degree marks,
 * and then thin spaces. The private predicates then classify the text as a system of equations, a
 * single equation, an indefinite or definite integral, an expression to expand, or a letter-free
 * value. All helpers are static and keep no state; logTag is used only for logging. Shapes that
 * are not handled make convert return null.
 */
package com.calculator.online.scientific.scanning.helper;

import com.calculator.calculator.tools.utils.LogUtils;
import com.calculator.online.scientific.model.symja.Method;
import com.calculator.online.scientific.model.symja.wrapper.EvalResult;
import com.calculator.online.scientific.model.symja.wrapper.ExprEvaluatorWrapper;
import com.calculator.online.scientific.scanning.helper.mathviewexpr.CommonExpr;
import com.calculator.online.scientific.scanning.helper.mathviewexpr.DefiniteIntegralExpr;
import com.calculator.online.scientific.scanning.helper.mathviewexpr.ExpandExpr;
import com.calculator.online.scientific.scanning.helper.mathviewexpr.IntegrateExpr;
import com.calculator.online.scientific.scanning.helper.mathviewexpr.SolveExpr;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LatexConverter {


    /**
     * Tag passed to LogUtils.log by every log call here.
     */
    public static String logTag = "LatexTransFerHelper";

    /**
     * True when any ASCII letter survives stripLatexCommands, that is, when variable letters
     * remain. For example, "\sqrt{4}" gives false and "2x+1" gives true.
     */
    private static boolean isSimpleExpr(String latex) {
        String xs = stripLatexCommands(latex);
        return xs.matches(".*[a-zA-Z].*");
    }

    /**
     * True when any ASCII letter remains after \pi is removed; used to reject letters in trig
     * arguments and integral limits.
     */
    private static boolean isPlainExpr(String latex) {
        String xs = latex.replace("\\pi", "");

        return xs.matches(".*[a-zA-Z].*");
    }

    private static boolean hasOperatorName(String latex) {
        if (latex.indexOf("operatorname") > -1) {
            return true;
        }

        return false;
    }

    /**
     * Removes command and function names so that only operand letters are left. \pi is removed
     * too, but only when the original text contains a trig name, so pi inside a trig argument does
     * not count as a letter.
     */
    private static String stripLatexCommands(String latex) {

        String xs = latex
                .replace("\\int", "")
                .replace("\\sqrt", "")
                .replace("\\times", "")
                .replace("\\frac", "")
                .replace("\\div", "")
                .replace("\\operatorname", "")
                .replace("sin", "")
                .replace("cos", "")
                .replace("tan", "")
                .replace("cot", "")
                .replace("ctg", "")
                .replace("csc", "")
                .replace("sec", "")
                .replace("tg", "")
                .replace("\\circ", "")
                .replace("\\left\\begin{array}{l}", "")
                .replace("\\left\\{\\begin{array}{l}", "")
                .replace("\\end{array}\\right.", "")
                .replace("\\left", "")
                .replace("\\right", "");

        if (latex.contains("sin") || latex.contains("cos") || latex.contains("tan") || latex.contains("cot") || latex.contains("sec") || latex.contains("csc") || latex.contains("tg")) {
            return xs.replace("\\pi", "");
        }

        return xs;
    }

    /**
     * Matches when some '=' has at least one character after it, so a trailing '=' as in "2+3=" is
     * not an equation.
     */
    private static boolean isEquation(String latex) {
        Pattern pattern = Pattern.compile(".*=.+");
        Matcher matcher = pattern.matcher(latex);

        return matcher.matches();
    }

    private static boolean containsIntegralPattern(String latex) {
        Pattern pattern = Pattern.compile(".*\\\\int.*");
        Matcher matcher = pattern.matcher(latex);
        return matcher.matches();
    }

    /**
     * Requires one of the two array openers at the very start and the array closer at the very
     * end.
     */
    private static boolean isSystemOfEquations(String latex) {
        if (latex.startsWith("\\left\\begin{array}{l}") || latex.startsWith("\\left\\{\\begin{array}{l}")) {
            if (latex.endsWith("\\end{array}\\right.")) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the distinct letters of the stripped text in first-appearance order. When \int is
     * present, 'd' is skipped as the differential; for example, "\intx^2dx" gives [x].
     */
    private static List<String> extractVariables(String latex) {
        List<String> list = new ArrayList<>();

        boolean hasIntegralPattern = containsIntegralPattern(latex);

        String xs = stripLatexCommands(latex);

        for (int i = 0; i < xs.length(); ++i) {
            if (Character.isLetter(xs.charAt(i))) {
                String item = String.valueOf(xs.charAt(i));
                if (!list.contains(item)) {
                    if (hasIntegralPattern && item.equals("d")) {
                        continue;
                    }
                    list.add(item);
                }
            }
        }

        return list;
    }

    // True for exactly one integral sign whose "\int...d" part starts the input and is followed by one character.
    private static boolean isSimpleIntegral(String latex) {
        boolean ret = false;

        Pattern pattern = Pattern.compile("(\\\\int)");
        Matcher matcher = pattern.matcher(latex);
        int count = 0;
        while (matcher.find()) {
            count++;
        }

        if (count > 1 || count == 0) {
            ret = false;
            return ret;
        }

        // The pattern is greedy, so the match runs to the last 'd'. For "\intx^2dx" it matches
        // "\intx^2d" (length 8) at index 0, and 8 equals 9-1, so the result is true. With no 'd'
        // after \int the method falls through and returns true.
        Pattern p = Pattern.compile("\\\\int.*d");
        Matcher m = p.matcher(latex);
        if (m.find()) {
            String f = m.group();
            if (latex.indexOf(f) == 0) {
                int index = latex.indexOf(f);
                if (index + f.length() == latex.length() - 1) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }

        return true;
    }

    private static boolean hasIntegralLimits(String latex) {
        // Whole-input match, so the "_{..}^{..}" limits must directly follow an \int that starts
        // the text.
        Pattern pattern = Pattern.compile("\\\\int\\_\\{.+\\}\\^\\{.+\\}.*");
        Matcher matcher = pattern.matcher(latex);

        return matcher.matches();
    }

    private static boolean hasIntegralSign(String latex) {
        boolean ret = false;

        Pattern pattern = Pattern.compile("(\\\\int)");
        Matcher matcher = pattern.matcher(latex);

        int count = 0;
        while (matcher.find()) {
            count++;
        }

        if (count > 0) {
            ret = true;
        }

        return ret;
    }

    // Checks for an underscore after any occurrence of text, cutting the input at each occurrence.
    public static boolean hasSubscriptAfter(String latex, String text) {
        boolean ret = false;

        int index = latex.indexOf(text);
        while (latex.indexOf(text) > -1) {
            // index+1 is the character right after the first character of text, which fits
            // single-character text such as a variable. For example, "x_1+y" with "x" gives true.
            if (latex.length() > index + 1 && latex.charAt(index + 1) == '_') {
                ret = true;
                break;
            }

            // Cuts just past the current occurrence so the next indexOf finds the following one,
            // and stops when nothing is left after it.
            if (latex.length() > latex.indexOf(text) + 1) {
                latex = latex.substring(latex.indexOf(text) + 1);
                index = latex.indexOf(text);
            } else {
                break;
            }
        }

        return ret;
    }

    /**
     * Strips the array opener and closer, splits rows on the LaTeX row break "\\", drops the outer
     * characters of each row longer than two characters, turns braces into parentheses and removes
     * backslashes. For example, "\left\{\begin{array}{l}{x+y=3}\\{x-y=1}\end{array}\right." gives
     * [x+y=3, x-y=1]. When the first opener is absent, the second is assumed.
     */
    private static List<String> parseSystemRows(String latex) {

        String inner;
        if (latex.contains("\\left\\begin{array}{l}")) {
            String prefix = "\\left\\begin{array}{l}";
            inner = latex.substring(prefix.length());
        } else {
            String prefix = "\\left\\{\\begin{array}{l}";
            inner = latex.substring(prefix.length());
        }
        String suffix = "\\end{array}\\right.";
        inner = inner.substring(0, inner.length() - suffix.length());

        String[] rows = inner.split("\\\\\\\\");

        List<String> list = new ArrayList<>();

        for (String row : rows) {
            if (row.length() > 2) {
                String noBrackets = row.substring(1, row.length() - 1);
                String xs = noBrackets.replace("{", "(").replace("}", ")").replace("\\", "");

                list.add(xs);
                LogUtils.log(logTag, "expr: " + xs);
            }

        }

        return list;
    }

    /**
     * Maps the variable, taken as the last character of the whole input, to the text between \int
     * and the last 'd', with every 'd' removed. For example, "\intx^2dx" gives {x=x^2}.
     */
    private static Map<String, String> extractIntegralMap(String latex) {
        Pattern pattern = Pattern.compile("\\\\int.*d");
        Matcher matcher = pattern.matcher(latex);

        Map<String, String> map = new HashMap<>();

        while (matcher.find()) {
            String matched = matcher.group();
            String expr = matched.replace("\\int", "").replace("d", "");
            String variable = String.valueOf(latex.charAt(latex.length() - 1));

            map.put(variable, expr);
        }

        return map;
    }

    /**
     * Collects at most the first two brace groups that hold no inner braces, braces included; for
     * "\int_{0}^{1}x^2dx" this gives ["{0}", "{1}"].
     */
    private static List<String> extractFirstTwoMatches(String latex) {
        List<String> list = new ArrayList<>();

        Pattern pattern = Pattern.compile("\\{[^{}]*\\}");
        Matcher matcher = pattern.matcher(latex);

        int count = 0;
        while (matcher.find()) {
            count++;

            list.add(matcher.group());
            if (count == 2) {
                break;
            }
        }

        return list;
    }

    /**
     * Takes the second brace group as the upper limit and drops everything through "^{upper}". It
     * then takes the last character as the variable and the rest, minus its final two characters,
     * as the integrand. For example, "\int_{0}^{1}x^2dx" leaves "x^2dx" and gives {x=x^2}.
     * list.get(1) needs two groups; convert calls this only after hasIntegralLimits matched.
     */
    private static Map<String, String> extractDefiniteIntegral(String latex) {
        LogUtils.log(logTag, latex);

        String orig = latex.replace("\\int", "");
        List<String> list = new ArrayList<String>();

        Pattern pattern = Pattern.compile("\\{[^{}]*\\}");
        Matcher matcher = pattern.matcher(orig);

        Map<String, String> map = new HashMap<>();
        int count = 0;

        while (matcher.find()) {
            count++;
            list.add(matcher.group());

            if (count == 2) {
                break;
            }
        }

        String f = "^" + list.get(1);
        int first = orig.indexOf(f);
        String sub = orig.substring(first + f.length());

        LogUtils.log(logTag, sub);

        String expr = sub.substring(0, sub.length() - 2);

        String variable = String.valueOf(sub.charAt(sub.length() - 1));

        map.put(variable, expr);

        return map;
    }

    /**
     * Builds a brace set, for example [x, y] gives "{x,y}". The trailing comma is deleted; on an
     * empty list that deletion removes the "{" instead, and the result is "}".
     */
    private static String joinAsSet(List<String> list) {
        StringBuilder sb = new StringBuilder("{");

        for (String xs : list) {
            sb.append(xs + ",");
        }

        sb.deleteCharAt(sb.length() - 1);
        sb.append("}");

        return sb.toString();
    }

    /**
     * Doubles every '=' into Symja's equality "==", for example "x+1=2" gives "x+1==2".
     */
    private static String toEqualityOperator(String latex) {
        return latex.replace("=", "==");
    }

    private static String replaceTimesWithStar(String latex) {
        return latex.replace("\\times", "*");
    }


    private static String replaceCdotWithStar(String latex) {
        return latex.replace("\\cdot", "*");
    }
    private static String replaceDivWithSlash(String latex) {
        return latex.replace("\\div", "/");
    }

    private static String replaceBracesWithParens(String latex) {
        return latex.replace("{", "(").replace("}", ")");
    }

    private static String removeSpaces(String latex) {
        return latex.replace(" ", "");
    }

    private static String formatIntegrate(String expr, String variable) {
        return String.format("Integrate(%s,%s)", expr, variable);
    }

    /**
     * Builds, for example, "solve(p==NIntegrate(x^2,{x,0,1}),{p})" from "x^2", x, 0 and 1, so the
     * numeric value comes back as a solution for p.
     */
    private static String formatNIntegrate(String expr, String variable, String start, String end) {
        return "solve(p==NIntegrate(" + expr + ",{" + variable + "," + start + "," + end + "}),{p})";
    }

    /**
     * Poses a value as a solution for p, for example "2+3" gives "solve(p==2+3,{p})".
     */
    private static String formatSolve(String expr) {
        return "solve(p==" + expr + ",{p})";
    }

    private static String formatExpand(String expr) {
        return String.format("Expand(%s)", expr);
    }

    /**
     * Drops the first and last characters, for example "{0}" gives "0".
     */
    private static String stripOuterChars(String latex) {
        return latex.substring(1, latex.length() - 1);
    }

    // Returns the index of the brace that closes the first '{' at or after start, or 0 if none closes.
    private static int findClosingBrace(String xs, int start) {
        Stack<Character> st = new Stack<>();

        int end = 0;

        // Characters before the first '{' are passed over and depth is tracked on the stack; for
        // example, "{a{b}}c" from 0 gives 5.
        for (int i = start; i < xs.length(); ++i) {
            if (xs.charAt(i) == '{') {
                st.push('{');
                continue;
            } else if (xs.charAt(i) == '}') {
                st.pop();
                if (st.empty()) {
                    end = i;
                    break;
                }
                continue;
            }
        }

        return end;
    }

    /**
     * Rewrites only the first \frac as "(num)/(den)"; a nested \frac stays in the copied text for
     * the next pass of replaceAllFracs. For "\frac12", braces are added to give "\frac{1}2" and
     * then "\frac{1}{2}"; the groups close at 7 and 10, and the result is "(1)/(2)".
     */
    private static String replaceFirstFrac(String xs) {
        String search = "\\frac";
        int searchStart = xs.indexOf("\\frac");

        int f1s = searchStart + search.length();
        // A one-character argument may go without braces (\frac12); it gets them here.
        xs = xs.charAt(f1s) == '{' ? xs : xs.substring(0, f1s) + "{" + xs.charAt(f1s) + "}" + xs.substring(f1s + 1);
        int f1e = findClosingBrace(xs, f1s);
        // The denominator must start right after the numerator's closing brace, and a lone
        // character there is braced the same way.
        int f2s = f1e + 1;
        xs = xs.charAt(f2s) == '{' ? xs : xs.substring(0, f2s) + "{" + xs.charAt(f2s) + "}" + xs.substring(f2s + 1);
        int f2e = findClosingBrace(xs, f2s);


        String sub = "(" + xs.substring(f1s + 1, f1e) + ")/" + "(" + xs.substring(f2s + 1, f2e) + ")";

        return xs.substring(0, searchStart) + sub + xs.substring(f2e + 1);
    }

    /**
     * Each pass removes one \frac, so the loop ends once none is left.
     */
    private static String replaceAllFracs(String xs) {
        while (xs.indexOf("\\frac") > -1) {
            xs = replaceFirstFrac(xs);
        }

        return xs;
    }

    /**
     * tg and ctg become tan and cot first, so only six names need rewriting. Any other
     * \operatorname stays, and convert then returns null.
     */
    private static String normalizeTrigNames(String xs) {
        String ret = xs.replace("\\operatorname{tg}", "\\operatorname{tan}").replace("\\operatorname{ctg}", "\\operatorname{cot}");

        ret = removeOperatorFunction(ret, "sin");
        ret = removeOperatorFunction(ret, "cos");
        ret = removeOperatorFunction(ret, "tan");
        ret = removeOperatorFunction(ret, "cot");
        ret = removeOperatorFunction(ret, "sec");
        ret = removeOperatorFunction(ret, "csc");

        return ret;
    }

    /**
     * Each rewriteTrigFunction call replaces the first remaining occurrence, so the loop runs
     * until none is left.
     */
    private static String removeOperatorFunction(String xs, String funcName) {
        String search = "\\operatorname{" + funcName + "}";
        int si = xs.indexOf(search);

        while (si > -1) {
            xs = rewriteTrigFunction(xs, funcName);
            si = xs.indexOf(search);
        }

        return xs;
    }

    // Turns the first "\operatorname{funcName}" and its argument into "funcName(argument)".
    private static String rewriteTrigFunction(String xs, String funcName) {
        String search = "\\operatorname{" + funcName + "}";
        int si = xs.indexOf(search);
        int exprStart = si + search.length();
        int exprEnd;

        // Degree values that, when they form the whole argument, get no extra pair of parentheses.
        String[] endTokens = {"0^{\\circ}", "30^{\\circ}", "45^{\\circ}", "60^{\\circ}", "90^{\\circ}",
                "120^{\\circ}", "135^{\\circ}", "150^{\\circ}", "180^{\\circ}",
                "270^{\\circ}"};
        Stack<String> stack = new Stack<>();

        // If no end is found, the argument runs to the end of the text.
        exprEnd = xs.length();

        boolean containsIntSign = xs.contains("\\int");

        // Scans the argument tracking only parentheses. It ends before the first top-level '+',
        // '-' or '=' (or 'd' when the text has \int), right after a degree mark when at least two
        // characters follow, or at an unmatched ')'. For example, "\operatorname{sin}x+1" gives
        // the argument "x".
        for (int i = exprStart; i < xs.length(); ++i) {
            if (xs.substring(0, i).endsWith("^{\\circ}")
                    && i + 1 < xs.length()
                    && (xs.charAt(i + 1) != '+' || xs.charAt(i + 1) != '-')
                    && stack.isEmpty()
                    || ((xs.charAt(i) == '+' || xs.charAt(i) == '-' || xs.charAt(i) == '=' || (containsIntSign && xs.charAt(i) == 'd')) && stack.isEmpty())) {

                exprEnd = i;
                break;
            }

            if (xs.charAt(i) == '(') {
                stack.push("(");
            }

            if (xs.charAt(i) == ')') {
                if (!stack.isEmpty()) {
                    stack.pop();
                } else {
                    exprEnd = i;
                    break;
                }
            }
        }

        String expr = xs.substring(si + search.length(), exprEnd);

        String extra = "";

        // A power written right after the name, as in "\operatorname{sin}^{2}x", is cut off and
        // appended after the call, which gives "sin((x))^{2}".
        if (expr.startsWith("^")) {
            int idx = findClosingBrace(expr, 1);
            extra = expr.substring(0, idx + 1);
            expr = expr.substring(idx + 1);
        }

        LogUtils.log(logTag, "三角函数内容: " + expr);

        // Letter-free arguments equal to a listed degree token stay bare, so
        // "\operatorname{sin}30^{\circ}" ends as "sin(30)". tan of 90 or 270 degrees keeps the
        // extra parentheses, and every other argument is wrapped twice.
        boolean shouldAddParen = true;

        if (!isPlainExpr(expr)) {
            for (String suffix : endTokens) {
                if (suffix.equals(expr)) {
                    shouldAddParen = false;
                }
            }
        }

        if (shouldAddParen) {
            expr = "(" + expr + ")";
        } else if ((expr.equals("90^{\\circ}") || expr.equals("270^{\\circ}"))  && funcName.equals("tan")) {
            expr = "(" + expr + ")";
        }

        expr = funcName + "(" + convertAllCircs(expr) + ")" + extra;

        // String.replace swaps every copy of the original call text, not only the one at si.
        String orig = xs.substring(si, exprEnd);

        return xs.replace(orig, expr);
    }

    private static String convertAllCircs(String xs) {
        while (xs.indexOf("^{\\circ}") > -1) {
            xs = convertCircDegree(xs);
        }

        return xs;
    }

    /**
     * Walks back from the first degree mark to the nearest '+', '-' or '(' (or the start) and
     * parses the text in between with BigDecimal. Every copy of that number with its mark becomes
     * the plain number, so "(45^{\circ})" gives "(45)". Non-numeric text makes BigDecimal throw
     * NumberFormatException.
     */
    private static String convertCircDegree(String xs) {
        String search = "^{\\circ}";
        LogUtils.log(logTag, "circItemContent: " + xs);

        int searchStart = xs.indexOf("^{\\circ}");

        int cs = searchStart - 1;
        while (cs >= 0) {
            if (xs.charAt(cs) == '+' || xs.charAt(cs) == '-' || xs.charAt(cs) == '(') {
                break;
            }
            --cs;
        }

        String search2 = xs.substring(cs + 1, searchStart + search.length());
        String deg = xs.substring(cs + 1, searchStart);

        LogUtils.log(logTag, deg);

        BigDecimal dval = new BigDecimal(deg);
        return xs.replace(search2, dval + "");
    }

    /**
     * Removes the LaTeX thin space "\,".
     */
    private static String stripNoise(String xs) {
        return xs.replace("\\,", "");
    }

    /**
     * Null-safe test for a "->" rule in the result text; convert treats its absence as no
     * solution.
     */
    private static boolean hasArrow(String solveResJaLatex) {
        return solveResJaLatex != null && solveResJaLatex.contains("->");
    }

    // Converts recognized LaTeX into an evaluated expression, or null when it cannot be handled.
    public static BaseMathViewExpr convert(String latex) {

        BaseMathViewExpr ret = null;

        // Spaces go first so that the later literal and regex matches see contiguous text.
        latex = removeSpaces(latex);
        LogUtils.log(logTag, latex);

        latex = replaceDivWithSlash(latex);
        LogUtils.log(logTag, latex);

        latex = replaceTimesWithStar(latex);
        LogUtils.log(logTag, latex);

        latex = replaceCdotWithStar(latex);
        LogUtils.log(logTag, latex);

        // Fractions are turned into parentheses before trig rewriting, because its argument scan
        // tracks parentheses but not braces.
        latex = replaceAllFracs(latex);
        LogUtils.log(logTag, latex);

        latex = normalizeTrigNames(latex);
        LogUtils.log(logTag, latex);

        latex = stripNoise(latex);
        LogUtils.log(logTag, latex);

        // An \operatorname that survives normalizeTrigNames makes the result null.
        if (hasOperatorName(latex)) {
            return ret;
        }

        // Equations are solved only when they hold letters and fewer than three distinct
        // variables; otherwise ret stays null. For example, "x+y+z=1" has three variables and
        // gives null.
        if (isEquation(latex)) {
            if (isSimpleExpr(latex)) {
                List<String> vars = extractVariables(latex);
                if (vars.size() < 3) {
                    if (isSystemOfEquations(latex)) {
                        List<String> exprs = parseSystemRows(latex);
                        String setArg0 = joinAsSet(exprs);
                        String setArg1 = joinAsSet(vars);
                        // The Solve template is filled with the row set and the variable set, then
                        // '=' is doubled so each row becomes a Symja equation.
                        String command = String.format(Method.Solve.getSymjaCode(), setArg0, setArg1);
                        command = toEqualityOperator(command);

                        // A variable followed by '_' in any row makes the whole result null; this
                        // check runs before evaluation.
                        for (String expr : exprs) {
                            for (String var : vars) {
                                if (hasSubscriptAfter(expr, var)) {
                                    return ret;
                                }
                            }
                        }

                        LogUtils.log(logTag, command);

                        EvalResult evalResult = new ExprEvaluatorWrapper().evaluate(command);

                        // Without a "->" rule in the result, there is no solution to show.
                        if (!hasArrow(evalResult.toString())) {
                            return ret;
                        }

                        ret = new SolveExpr(evalResult, exprs, vars);
                    } else {

                        // For a single equation, '=' is doubled and braces become parentheses
                        // before the subscript check and the Solve call.
                        String expr = latex;
                        expr = toEqualityOperator(expr);

                        expr = replaceBracesWithParens(expr);

                        List<String> exprs = new ArrayList<>();
                        for (String var : vars) {
                            if (hasSubscriptAfter(expr, var)) {
                                return ret;
                            }
                        }

                        exprs.add(expr);
                        // One variable is passed bare and several as a set, for example "x" or
                        // "{x,y}".
                        String setArg1 = vars.get(0);
                        if (vars.size() > 1) {
                            setArg1 = joinAsSet(vars);
                        }

                        String command = String.format(Method.Solve.getSymjaCode(), expr,
                                setArg1);

                        LogUtils.log(logTag, command);

                        EvalResult evalResult = new ExprEvaluatorWrapper().evaluate(command);
                        if (!hasArrow(evalResult.toString())) {
                            return ret;
                        }

                        ret = new SolveExpr(evalResult, exprs, vars);
                    }
                }
            }
        } else {
            // The text is not an equation, so any '=' is trailing, as in "2+3=", and is dropped.
            String expr = latex.replace("=", "");
            if (!isSimpleExpr(expr)) {
                // With no letters, the value is computed as the solution for p, for example
                // "solve(p==2+3,{p})".
                String command = "";

                expr = replaceBracesWithParens(expr);
                command = formatSolve(expr);
                LogUtils.log(logTag, command);

                EvalResult evalResult = new ExprEvaluatorWrapper().evaluate(command);

                ret = new CommonExpr(evalResult);
            } else {
                // A single integral in "\int...d<var>" form is integrated, and other integral
                // forms return null further down.
                if (isSimpleIntegral(expr)) {
                    String command = "";

                    Map<String, String> map = extractIntegralMap(expr);

                    Iterator<String> it = map.keySet().iterator();

                    // Without limits, this builds the indefinite Integrate(f,x).
                    if (!hasIntegralLimits(expr) && it.hasNext()) {
                        String variable = it.next();
                        String exprStr = map.get(variable);

                        LogUtils.log(logTag, "" + variable + ": " + exprStr);

                        command = formatIntegrate(replaceBracesWithParens(exprStr), variable);

                        EvalResult evalResult = new ExprEvaluatorWrapper().evaluate(command);

                        ret = new IntegrateExpr(evalResult);
                    } else {
                        // With limits, the first two brace groups are the lower and upper bound.
                        // With neither a map entry nor limits, nothing is built and null is
                        // returned.
                        if (hasIntegralLimits(expr)) {

                            LogUtils.log(logTag, "");

                            List<String> concats = extractFirstTwoMatches(expr);

                            for (String concat : concats) {
                                LogUtils.log(logTag, concat);

                                // A letter in either limit gives null, so only letter-free bounds
                                // reach NIntegrate.
                                if (isPlainExpr(concat)) {

                                    LogUtils.log(logTag, "");
                                    return ret;
                                }
                            }

                            // The map is rebuilt with the integrand and variable taken after the
                            // upper limit.
                            map = extractDefiniteIntegral(expr);
                            it = map.keySet().iterator();

                            if (it.hasNext()) {
                                String variable = it.next();
                                String exprStr = map.get(variable);

                                exprStr = replaceBracesWithParens(exprStr);

                                LogUtils.log(logTag, "" + variable + ": " + exprStr);
                                command = formatNIntegrate(exprStr, variable,
                                        stripOuterChars(concats.get(0)), stripOuterChars(concats.get(1)));

                                LogUtils.log(logTag, command);
                                EvalResult evalResult = new ExprEvaluatorWrapper().evaluate(command);
                                ret = new DefiniteIntegralExpr(evalResult);
                            }

                        }
                    }
                } else {
                    // An integral that is not in the simple form is not converted.
                    if (hasIntegralSign(expr)) {
                        return ret;
                    }


                    // Any other expression with letters is expanded; for example, "(x+1)^{2}"
                    // becomes "Expand((x+1)^(2))".
                    String command = formatExpand(replaceBracesWithParens(expr));
                    LogUtils.log(logTag, command);

                    EvalResult evalResult = new ExprEvaluatorWrapper().evaluate(command);
                    ret = new ExpandExpr(evalResult);
                }
            }
        }

        return ret;
    }
}
