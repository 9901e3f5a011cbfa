/*
 * The calculator's display states; exactly one holds at a time.
 */
package com.calculator.online.scientific.ui.helper;

/**
 * 计算器状态：输入中、求值中、显示结果、显示错误
 */
public enum CalculatorState {
    INPUT, EVALUATE, RESULT, ERROR
}
