/*
 * Tree view of an expression: each node gives its child nodes and its text.
 */
package com.calculator.online.scientific.model.symja.node;

import java.util.List;

/**
 * 表达式树的节点：子节点与文本
 */
public interface ExprNode {

    List<ExprNode> getChildren();

    String getExpr();
}
