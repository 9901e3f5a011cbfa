/*
 * Reflective wrapper around a Symja IExpr that exposes list arguments as child nodes.
 */
package com.calculator.online.scientific.model.symja.wrapper;

import com.calculator.online.scientific.model.symja.node.ExprNode;
import com.calculator.online.scientific.model.symja.plugin.ReflectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Symja 的计算结果（IExpr）。列表 {a,b} 的元素是它的第 1 到 size-1 个参数。
 */
public class EvalResult extends ReflectiveWrapper implements ExprNode {

    public EvalResult(Object target) {
        super(target, "org.matheclipse.core.interfaces.IExpr");
    }

    public List<EvalResult> getElements() {
        List<EvalResult> elements = new ArrayList<>();
        // If size does not return an Integer, the list stays empty. Null arguments are skipped, so
        // positions in the list can shift.
        Object size = callMethod("size");
        if (size instanceof Integer) {
            // Index 0 is skipped: for {a,b}, size is 3 and i runs over 1 and 2.
            for (int i = 1; i < (Integer) size; i++) {
                Object element = ReflectionUtils.invokeMethod(target,
                        ReflectionUtils.findMethod(targetClass, "getAt", int.class), i);
                if (element != null) {
                    elements.add(new EvalResult(element));
                }
            }
        }
        return elements;
    }

    @Override
    public List<ExprNode> getChildren() {
        // Copies the list because a List<EvalResult> is not a List<ExprNode> in Java generics.
        return new ArrayList<ExprNode>(getElements());
    }

    @Override
    public String getExpr() {
        return toString();
    }
}
