/*
 * The implementations shown fill getExpr and return null from getExprs.
 */
package com.calculator.online.scientific.scanning.helper;

import java.io.Serializable;
import java.util.List;

/**
 * 识别出的算式的计算结果，用 LaTeX 表示：单个结果（getExpr）或多行结果（getExprs）
 */
public interface BaseMathViewExpr extends Serializable {

    String getExpr();

    List<String> getExprs();
}
