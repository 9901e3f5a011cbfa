/*
 * Wraps Symja's ExprEvaluator, created reflectively from the plugin class loader. evaluate looks
 * up evaluate(String) on each call and wraps a non-null result in an EvalResult. It returns null
 * when the plugin is not loaded, the method is missing or evaluation throws.
 */
package com.calculator.online.scientific.model.symja.wrapper;

import com.calculator.online.scientific.model.symja.plugin.ReflectionUtils;

public class ExprEvaluatorWrapper extends ReflectiveWrapper {

    public ExprEvaluatorWrapper() {
        super("org.matheclipse.core.eval.ExprEvaluator");
    }

    public EvalResult evaluate(String expression) {

        Object rr = ReflectionUtils.invokeMethod(target,
                ReflectionUtils.findMethod(targetClass, "evaluate", String.class), expression);

        return rr == null ? null : new EvalResult(rr);
    }
}
