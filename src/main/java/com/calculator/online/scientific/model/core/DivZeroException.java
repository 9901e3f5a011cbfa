/*
 * Thrown by ExpressionParser when a divisor evaluates to exactly zero.
 */
package com.calculator.online.scientific.model.core;

/**
 * 除数为零
 */
public class DivZeroException extends Exception {

    public DivZeroException() {
        super("division by zero");
    }
}
