/*
 * Turns Symja solutions into LaTeX display rows, filtered by whether each solution has an
 * imaginary part. All public methods delegate to one filter: the get and to variants for real and
 * complex return identical rows, and toExprs returns every solution.
 */
package com.calculator.online.scientific.equation.helper;

import com.calculator.online.scientific.model.symja.LatexConverter;
import com.calculator.online.scientific.model.symja.solution.Solution;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 把 Symja 的解转成显示用的 LaTeX：每组解一行，如 "x=2" 或 "x=2, y=1"
 */
public class EquationExprUtils {

    private static final int ALL = 0;
    private static final int REAL = 1;
    private static final int COMPLEX = 2;

    public static List<String> getRealSolutions(List<? extends Solution> solutions) {
        return rows(solutions, REAL);
    }

    public static List<String> getComplexSolutions(List<? extends Solution> solutions) {
        return rows(solutions, COMPLEX);
    }

    public static List<String> toExprs(List<? extends Solution> solutions) {
        return rows(solutions, ALL);
    }

    public static List<String> toRealExprs(List<? extends Solution> solutions) {
        return rows(solutions, REAL);
    }

    public static List<String> toComplexExprs(List<? extends Solution> solutions) {
        return rows(solutions, COMPLEX);
    }

    /**
     * (kind == COMPLEX) == imaginary keeps imaginary solutions for COMPLEX and non-imaginary ones
     * for REAL, while ALL keeps everything. Input order is kept, and a null list gives an empty
     * list.
     */
    private static List<String> rows(List<? extends Solution> solutions, int kind) {
        List<String> rows = new ArrayList<>();
        if (solutions == null) {
            return rows;
        }
        for (Solution solution : solutions) {
            boolean imaginary = solution.hasImaginary();
            if (kind == ALL || (kind == COMPLEX) == imaginary) {
                rows.add(toRow(solution));
            }
        }
        return rows;
    }

    private static String toRow(Solution solution) {
        Map<String, String> variables = solution.variables;
        // Names are sorted so rows are stable: variables {y, x} give "x=..., y=...". String order
        // puts uppercase before lowercase and "x10" before "x2".
        List<String> names = new ArrayList<>(variables.keySet());
        Collections.sort(names);
        StringBuilder row = new StringBuilder();
        for (String name : names) {
            if (row.length() > 0) {
                row.append(", ");
            }
            row.append(name).append('=').append(LatexConverter.convertToLatex(variables.get(name)));
        }
        // 虚数单位写作 i，省略乘号
        return row.toString().replaceAll("\\bI\\b", "i").replace("*", "");
    }
}
