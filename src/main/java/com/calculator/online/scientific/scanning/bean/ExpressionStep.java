/*
 * Holds one step of a worked solution: a numeric type, a title looked up from string resources by
 * that type, the step's expression text and a display rank that starts at 1. formatExpression
 * turns the expression into LaTeX, and an expression holding commas is treated as a list whose
 * parts are converted one by one.
 */
package com.calculator.online.scientific.scanning.bean;

import com.calculator.calculator.tools.ContextHolder;
import com.calculator.online.scientific.model.symja.LatexConverter;
import com.calculator.scientific.pro.R;

public class ExpressionStep {
    /**
     * step类型
     */
    private int type;
    /**
     * step标题
     */
    private String title;
    /**
     * step表达式
     */
    private String expression;

    /**
     * step排序
     */
    private int rank = 1;

    /**
     * Only types 2 to 5 get a title here. Any other type leaves the title null until setTitle is
     * called, as the subclass does for its own types.
     */
    public ExpressionStep(int type, String step) {
        this.type = type;
        switch (this.type) {
            case 2: {
                //归纳同类项
                this.title = ContextHolder.getContext().getString(R.string.collect);
                break;
            }
            case 3: {
                //分解因式
                this.title = ContextHolder.getContext().getString(R.string.factor);
                break;
            }
            case 4: {
                //配方
                this.title = ContextHolder.getContext().getString(R.string.completing_square);
                break;
            }
            case 5: {
                //最后结果
                this.title = ContextHolder.getContext().getString(R.string.process_result);
                break;
            }
        }
        this.expression = step;
    }

    /**
     * 通过类型格式化
     */
    public String formatExpression() {
        System.out.println(expression);
        // Each comma-separated part is converted and followed by ", ", and then the two trailing
        // characters are deleted. For example, "x=1,y=2" builds "L1, L2, " and ends as "L1, L2".
        if (expression.contains(",")) {
            String[] ss = expression.split(",");
            StringBuilder result = new StringBuilder();
            for (String s : ss) {
                result.append(LatexConverter.convertEquationToLatex(s)).append(", ");
            }
            result.deleteCharAt(result.length() - 1).deleteCharAt(result.length() - 1);
            return result.toString();
        }
        return LatexConverter.convertEquationToLatex(expression);
    }

    /**
     * @return 获取表达式
     */
    public String getExpression() {
        return expression;
    }

    /**
     * @return 获取排序
     */
    public String getRankText() {
        // The rank is returned as text, so the default rank 1 gives "1".
        return rank + "";
    }


    public void setRank(int rank) {
        this.rank = rank;
    }

    /**
     * @return step标题
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return step类型
     */
    public int getType() {
        return type;
    }
}
