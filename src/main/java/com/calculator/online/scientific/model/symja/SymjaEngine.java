/*
 * Builds a Symja Solve command from the equations and, for a numeric answer, wraps it in N. It
 * evaluates the command once the plugin class loader is available. The caller's thread blocks
 * while waiting, for up to LOAD_TIMEOUT. A timeout, an interrupt or a runtime failure during
 * evaluation returns null and writes a log line.
 */
package com.calculator.online.scientific.model.symja;

import com.calculator.calculator.tools.utils.LogUtils;
import com.calculator.online.scientific.model.symja.plugin.PluginLoader;
import com.calculator.online.scientific.model.symja.wrapper.EvalResult;
import com.calculator.online.scientific.model.symja.wrapper.ExprEvaluatorWrapper;

/**
 * 用 Symja 解方程（组）
 */
public class SymjaEngine {

    /** 等待 Symja 加载的最长时间 */
    private static final long LOAD_TIMEOUT = 10000;
    /**
     * Milliseconds slept between checks for the class loader.
     */
    private static final long LOAD_POLL = 50;

    /**
     * 解方程
     *
     * @param numeric 为 true 时给出数值解
     * @param exprs   方程，如 "2x+5==9"
     * @return 解的列表，如 {{x->2}}；失败时为 null
     */
    public EvalResult solve(boolean numeric, String[] exprs) {
        if (!waitForLoader()) {
            LogUtils.error("SymjaEngine", "symja not loaded");
            return null;
        }
        // The variable set is built from all the equations joined into one string, not from the
        // first one alone.
        StringBuilder joined = new StringBuilder();
        for (String expr : exprs) {
            joined.append(expr);
        }
        String command = String.format(Method.Solve.getSymjaCode(),
                LatexConverter.formatMultiplicationList(exprs), LatexConverter.formatVariableSet(joined.toString()));
        if (numeric) {
            // In numeric mode, Solve(...) becomes N(Solve(...)).
            command = "N(" + command + ")";
        }
        try {
            return new ExprEvaluatorWrapper().evaluate(command);
        } catch (RuntimeException e) {
            LogUtils.error("SymjaEngine", command + ": " + e);
            return null;
        }
    }

    private boolean waitForLoader() {
        long deadline = System.currentTimeMillis() + LOAD_TIMEOUT;
        while (PluginLoader.getInstance().getClassLoader() == null) {
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
            try {
                Thread.sleep(LOAD_POLL);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early and counts as not loaded.
                return false;
            }
        }
        return true;
    }
}
