/*
 * Builds display steps for equations with the Symja evaluator wrapper; it does not produce final
 * answers. solveEquation and solveSystem first find the degree with getEquationDegree or
 * getSystemDegree and reject trigonometric input. They then pass the equation to solveLinear,
 * solveByCompletingSquare or solveLinearPair. Any other case, and any exception, gives null. The
 * step builders share one pipeline: transposeTerms moves everything to the left, collectLikeTerms
 * and factorExpression rewrite it through Symja, and getCoefficient feeds
 * describeCompletingSquare. Each Symja call builds its query as a string and parses the printed
 * result.
 */
package com.calculator.online.scientific.scanning.helper;

import com.calculator.calculator.tools.utils.LogUtils;
import com.calculator.online.scientific.model.symja.wrapper.EvalResult;
import com.calculator.online.scientific.model.symja.wrapper.ExprEvaluatorWrapper;
import com.calculator.online.scientific.scanning.bean.ExpressionStep;
import com.calculator.online.scientific.scanning.bean.SolveStep;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class EquationSolver {

  /**
   * 一元一次方程和一元二次方程
   */
  public static List<ExpressionStep> solveEquation(String equation, String variable) {
    try {
      // Returns -1 for exponents the steps cannot handle, and 0 when the variable never occurs, so
      // 0 also ends in the default null branch.
      int degree = getEquationDegree(equation, variable);
      if (degree != -1) {
        LogUtils.log("EquationProcessHelper", "方程次数: " + degree);
        //判断是否含有三角函数
        if (containsTrigFunction(equation)) {
          LogUtils.log("EquationProcessHelper", "包含三角函数不显示计算过程");
          return null;
        }
        switch (degree) {
          case 1:
            LogUtils.log("EquationProcessHelper", "一元一次方程");
            return solveLinear(equation, variable);
          case 2:
            LogUtils.log("EquationProcessHelper", "一元二次方程");
            // An equation containing sqrt falls through into default and yields null, so only
            // sqrt-free quadratics get completed-square steps.
            if (!containsSqrt(equation)) {
              return solveByCompletingSquare(equation, variable);
            }
          default:
            return null;
        }
      } else {
        LogUtils.log("EquationProcessHelper", "方程的次数不符合展示过程的要求");
      }
    } catch (Exception e) {
      return null;
    }
    return null;
  }


  /**
   * 二元一次方程和二元二次方程
   */
  public static List<ExpressionStep> solveSystem(
          String equation1, String equation2, String variable1, String variable2) {
    try {
      int degree = getSystemDegree(equation1, equation2, variable1, variable2);
      // The trig check runs after the degree scan here, but both must pass before any steps are
      // built.
      if (containsTrigFunction(equation1) || containsTrigFunction(equation2)) {
        LogUtils.log("EquationProcessHelper", "包含三角函数不显示计算过程");
        return null;
      }
      if (degree != -1) {
        switch (degree) {
          case 1:
            LogUtils.log("EquationProcessHelper", "二元一次方程");
            return solveLinearPair(equation1, equation2, variable1, variable2);
          // Second-degree systems are recognised but have no step builder, so they leave the
          // switch and return null.
          case 2:
            LogUtils.log("EquationProcessHelper", "二元二次方程");
            break;
        }
      } else {
        LogUtils.log("EquationProcessHelper", "方程的次数不符合展示过程的要求");
      }
    } catch (Exception e) {
      return null;
    }
    return null;
  }

  /**
   * 二元一次方程组求解
   */
  public static List<ExpressionStep> solveLinearPair(
          String equation1, String equation2, String variable1, String variable2) {
    LogUtils.log("EquationProcessHelper", "方程1: " + equation1);
    LogUtils.log("EquationProcessHelper", "方程2: " + equation2);
    LogUtils.log("EquationProcessHelper", "变量1: " + variable1);
    LogUtils.log("EquationProcessHelper", "变量2: " + variable2);
    List<ExpressionStep> solutionSteps = new ArrayList<>();
    String tempResult;
    // Solves equation1 for variable2 when it mentions variable2, otherwise equation2. The chosen
    // equation is substituted into the other to get variable1, and variable1 is then put back into
    // the chosen one to get variable2.
    if (equation1.contains(variable2)) {
      tempResult = solveFor(equation1, variable2);
      LogUtils.log("EquationProcessHelper", "将" + tempResult + "代入" + equation2 + "解出变量" + variable1 + "为...");
      // Step 7 carries the source equation and its rearranged form. Each step 8 carries the
      // comma-joined expression, the target equation and the variable to solve for. These
      // equations use a single '=' because solveFor doubles it.
      solutionSteps.add(new SolveStep(7, equation1 + "," + tempResult));
      solutionSteps.add(new SolveStep(8, tempResult + "," + equation2 + "," + variable1));
      LogUtils.log("EquationProcessHelper", "将" + variable1 + "的值代入方程" + equation1);
      solutionSteps.add(new SolveStep(8, variable1 + "," + equation1 + "," + variable2));
      LogUtils.log("EquationProcessHelper", "解出变量" + variable2);
    } else {
      tempResult = solveFor(equation2, variable2);
      solutionSteps.add(new SolveStep(7, equation2 + "," + tempResult));
      LogUtils.log("EquationProcessHelper", "将" + tempResult + "代入" + equation1 + "解出变量" + variable1 + "为...");
      solutionSteps.add(new SolveStep(8, tempResult + "," + equation1 + "," + variable1));
      LogUtils.log("EquationProcessHelper", "将" + variable1 + "的值代入方程" + equation2);
      solutionSteps.add(new SolveStep(8, variable1 + "," + equation2 + "," + variable2));
      LogUtils.log("EquationProcessHelper", "解出变量" + variable2);
    }
    return solutionSteps;
  }

  /**
   * 一元一次方程求解
   */
  public static List<ExpressionStep> solveLinear(String equation, String variable) {
    //步骤列表
    List<ExpressionStep> solutionSteps = new ArrayList<>();
    //移项
    String tempResult = transposeTerms(equation);
    //合并同类项
    tempResult = collectLikeTerms(tempResult, variable);
    // Only the collected form is emitted, as step 2; no solving step follows it.
    solutionSteps.add(new ExpressionStep(2, tempResult + "=0"));
    LogUtils.log("EquationProcessHelper", "步骤写到这还想要结果就过分了");
    return solutionSteps;
  }

  /**
   * 一元二次方程求解
   */
  public static List<ExpressionStep> solveByCompletingSquare(String equation, String variable) {
    //步骤List
    List<ExpressionStep> solutionSteps = new ArrayList<>();
    //移项
    String tempResult = transposeTerms(equation);
    //合并同类项
    tempResult = collectLikeTerms(tempResult, variable);
    solutionSteps.add(new ExpressionStep(2, tempResult + "=0"));
    //因式分解
    String factored = factorExpression(tempResult);
    solutionSteps.add(new ExpressionStep(3, factored + "=0"));
    //配方法，系数取自合并同类项后的式子
    double a = getCoefficient(tempResult, variable, 2);
    double b = getCoefficient(tempResult, variable, 1);
    double c = getCoefficient(tempResult, variable, 0);
    tempResult = describeCompletingSquare(a, b, c, variable);
    LogUtils.log("EquationProcessHelper", "配方法结果: " + tempResult);
    solutionSteps.add(new ExpressionStep(4, tempResult));
    LogUtils.log("EquationProcessHelper", "步骤写到这还想要结果就过分了");
    return solutionSteps;
  }

  /* ----------------------- 解方程 ------------------------------------- */

  /**
   * 移项
   */
  public static String transposeTerms(String equation) {
    LogUtils.log("EquationProcessHelper", "开始操作.........");
    // Expects '==' with one right side; input without '==' throws ArrayIndexOutOfBoundsException.
    // For example "2*x+3==5" becomes "2*x+3-(5)", and a right side of exactly "0" leaves the left
    // side unchanged. The parentheses keep the signs of a multi-term right side correct.
    String[] sides = equation.split("==");
    String leftSide = sides[0];
    if (!sides[1].equals("0")) {
      leftSide += "-(" + sides[1] + ")";
    }
    LogUtils.log("EquationProcessHelper", "移项的结果: " + leftSide + "==" + "0");
    return leftSide;
  }

  /**
   * 合并同类项
   */
  public static String collectLikeTerms(String expression, String variable) {
    ExprEvaluatorWrapper exprEvaluatorWrapper = new ExprEvaluatorWrapper();
    // Symja's collect groups the terms by powers of the variable; the printed form becomes the new
    // expression text.
    EvalResult result = exprEvaluatorWrapper.evaluate("collect(" + expression + "," + variable + ")");
    LogUtils.log("EquationProcessHelper", "合并同类项的结果: " + result.toString() + "==" + "0");
    return result.toString();
  }

  /**
   * 因式分解
   */
  public static String factorExpression(String expression) {
    ExprEvaluatorWrapper exprEvaluatorWrapper = new ExprEvaluatorWrapper();
    EvalResult result = exprEvaluatorWrapper.evaluate("factor(" + expression + ")");
    LogUtils.log("EquationProcessHelper", "因式分解的结果: " + result.toString() + "==" + "0");
    return result.toString();
  }

  /**
   * 将方程转变为变量为主元的表达式
   */
  public static String solveFor(String equation, String variable) {
    // Callers pass single-'=' equations, which Symja's solve needs written as '=='.
    String newEquation = equation.replace("=", "==");
    ExprEvaluatorWrapper exprEvaluatorWrapper = new ExprEvaluatorWrapper();
    EvalResult result = exprEvaluatorWrapper.evaluate("solve(" + newEquation + "," + variable + ")");
    LogUtils.log("EquationProcessHelper", "消元结果: " + result.toString().replace("->", "==").replace("{", "").replace("}", ""));
    // Solve prints rules such as {{y->3-x}}; turning '->' into '=' and dropping the braces gives
    // text like y=3-x.
    return result.toString().replace("->", "=").replace("{", "").replace("}", "");
  }

  /**
   * 原式配方
   */
  public static String describeCompletingSquare(double a, double b, double c, String variable) {
    //SYMJA解一元方程的函数
    ExprEvaluatorWrapper exprEvaluatorWrapper = new ExprEvaluatorWrapper();
    //格式化配方法的式子 (mx+n)²=p
    String expressionM = "sqrt(" + a + ")";
    String expressionN = b + "/2/sqrt(" + a + ")";
    String expressionP = b + "*" + b + "/4/" + a + "-" + c;
    // A negative c is written as "+" plus its magnitude so the string holds no "--"; for example
    // c=-3.0 appends "+3.0".
    if (c < 0) {
      expressionP = b + "*" + b + "/4/" + a + "+" + -c;
    }
    LogUtils.log("EquationProcessHelper", "p: " + expressionP);
    //解得m n p
    String m = exprEvaluatorWrapper.evaluate(buildSolveQuery(expressionM)).toString();
    m = extractSolution(m);
    String n = exprEvaluatorWrapper.evaluate(buildSolveQuery(expressionN)).toString();
    n = extractSolution(n);
    String p = exprEvaluatorWrapper.evaluate(buildSolveQuery(expressionP)).toString();
    p = extractSolution(p);
    LogUtils.log("EquationProcessHelper", "m=" + m);
    LogUtils.log("EquationProcessHelper", "n=" + n);
    LogUtils.log("EquationProcessHelper", "p=" + p);
    LogUtils.log("EquationProcessHelper", "--------------------------------------");
    //格式化展示的n
    String shownM = "Sqrt(" + a + ")";
    // b/(2a) times Sqrt(a) equals n; this gives the radical form used when n's numeric text is
    // long.
    String coefficientN = exprEvaluatorWrapper.evaluate(buildSolveQuery(b + "/2/" + a)).toString();
    coefficientN = extractSolution(coefficientN);
    if (coefficientN.contains(".")) {
      // Decimals with more than four places are rounded half-up, e.g. 0.333333 becomes 0.3333.
      if (coefficientN.split("\\.")[1].length() > 4) {
        BigDecimal bigDecimal = new BigDecimal(coefficientN);
        bigDecimal = bigDecimal.setScale(4, BigDecimal.ROUND_HALF_UP);
        coefficientN = bigDecimal.toString();
      }
    }

    //n替换为根号样式
    String shownN = coefficientN + shownM;

    //较短的数值结果优先于根号样式
    if (m.length() <= 5) {
      shownM = m;
    }
    if (n.length() <= 5) {
      shownN = n;
    }
    //最终展示的式子
    String show = "(" + shownM + variable + "+" + shownN + ")^2" + "=" + p;
    // A negative n already carries its sign, so the '+' is dropped to avoid "+-".
    if (shownN.startsWith("-")) {
      return "(" + shownM + variable + shownN + ")^2=" + p;
    }
    return show;
  }

  /**
   * 求出方程的次数
   */


  public static int getEquationDegree(String equation, String variable) {
    int maxPower = 0;
    //把有变量的项放入数组 以变量来分割的
    if (equation.contains(variable)) {
      // split treats the variable as a regex. The piece after each occurrence starts with that
      // term's exponent, e.g. "x^2+3x-4" splits into "", "^2+3" and "-4", giving powers 2 and 1.
      String[] terms = equation.split(variable);
      int length = terms.length;
      // Fewer than two pieces means the only occurrence ends the string, as in "3x", because split
      // drops trailing empty pieces; this counts as degree 1.
      if (length > 1) {
        String[] powerOfTerm = new String[length - 1];
        //取得次数
        for (int i = 1; i < length; i++) {
          if (terms[i].startsWith("^")) {
            if (terms[i].startsWith("^1") || terms[i].startsWith("^2")
                    || terms[i].startsWith("^3") || terms[i].startsWith("^4")) {
              // A digit or dot right after the single exponent digit, as in x^12 or x^2.5, yields
              // -1.
              if (terms[i].length() > 2
                      && (Character.isDigit(terms[i].charAt(2)) || terms[i].charAt(2) == '.')) {
                return -1;
              } else {
                powerOfTerm[i - 1] = terms[i].substring(1, 2);
              }
            } else if (terms[i].startsWith("^(1)") || terms[i].startsWith("^(2)")
                    || terms[i].startsWith("^(3)") || terms[i].startsWith("^(4)")) {
              powerOfTerm[i - 1] = terms[i].substring(2, 3);
            } else {
              // Any other exponent, e.g. x^5 or x^n, yields -1.
              return -1;
            }
          } else {
            // No '^' after the variable counts as power 1.
            powerOfTerm[i - 1] = "1";
          }
        }
        //获取最大次数
        for (String power : powerOfTerm) {
          int thisDegree = Integer.valueOf(power);
          maxPower = (thisDegree > maxPower ? thisDegree : maxPower);
        }
      } else {
        maxPower = 1;
      }
    }
    return maxPower;
  }

  /**
   * 求出方程组的次数
   */

  public static int getSystemDegree(
          String equation1, String equation2, String variable1, String variable2) {
    //对于变量1的次数
    int powerOfVariable1 = 0;
    //对于变量2的次数
    int powerOfVariable2 = 0;
    // Each variable's degree is the larger value over both equations, and any -1 or any value
    // above 2 makes the whole system -1. The result is the larger of the two variables' degrees,
    // e.g. x^2+y=3 with x-y=1 gives 2.
    int degreeOfEquation1 = getEquationDegree(equation1, variable1);
    int degreeOfEquation2 = getEquationDegree(equation2, variable1);
    if (degreeOfEquation1 == -1 || degreeOfEquation2 == -1 ||
            degreeOfEquation1 > 2 || degreeOfEquation2 > 2) {
      return -1;
    } else {
      powerOfVariable1 = degreeOfEquation1 > degreeOfEquation2 ? degreeOfEquation1 : degreeOfEquation2;
    }
    degreeOfEquation1 = getEquationDegree(equation1, variable2);
    degreeOfEquation2 = getEquationDegree(equation2, variable2);
    if (degreeOfEquation1 == -1 || degreeOfEquation2 == -1 ||
            degreeOfEquation1 > 2 || degreeOfEquation2 > 2) {
      return -1;
    } else {
      powerOfVariable2 = degreeOfEquation1 > degreeOfEquation2 ? degreeOfEquation1 : degreeOfEquation2;
    }
    return (powerOfVariable1 > powerOfVariable2 ? powerOfVariable1 : powerOfVariable2);
  }

  //获得多项式中的某项系数
  public static double getCoefficient(String expression, String variable, int power) {
    ExprEvaluatorWrapper exprEvaluatorWrapper = new ExprEvaluatorWrapper();
    EvalResult result = exprEvaluatorWrapper.evaluate("coefficient("
            + expression + "," + variable + "," + power + ")");
    if (power != 0) {
      LogUtils.log("EquationProcessHelper", power + "次项系数: " + result.toString());
    } else {
      LogUtils.log("EquationProcessHelper", "常数项系数: " + result.toString());
    }
    String s = result.toString();
    // N() turns exact results such as 1/2 into decimals so Double.valueOf can parse them;
    // non-numeric text throws NumberFormatException.
    result = exprEvaluatorWrapper.evaluate("N(" + s + ")");
    s = result.toString();
    LogUtils.log("EquationProcessHelper", s);
    return Double.valueOf(s);
  }

  /* -------------- 工具方法 --------------- */

  public static String extractSolution(String input) {
    // Returns the text between the first "->" and the first "}", e.g. "{{p->2}}" gives "2"; it
    // expects "->" to come before "}".
    int startIndex = input.indexOf("->") + 2;
    int endIndex = input.indexOf("}");
    return input.substring(startIndex, endIndex);
  }

  private static String buildSolveQuery(String expression) {
    // Wraps the expression as solve(p==expr,{p}) so that Symja reduces it to a single rule for p.
    return "solve(p==" + expression + ",{p})";
  }

  private static boolean containsTrigFunction(String equation) {
    // These are case-insensitive substring checks, so any longer name containing these letters
    // also matches.
    equation = equation.toLowerCase();
    return equation.contains("sin") || equation.contains("cos") ||
            equation.contains("tan") || equation.contains("tg") || equation.contains("cot") ||
            equation.contains("ctg") || equation.contains("sec") || equation.contains("csc");
  }

  private static boolean containsSqrt(String equation) {
    equation = equation.toLowerCase();
    return equation.contains("sqrt");
  }
}
