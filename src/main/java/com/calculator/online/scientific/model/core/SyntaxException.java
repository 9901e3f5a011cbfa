package com.calculator.online.scientific.model.core;

/**
 * 表达式无法解析
 */
public class SyntaxException extends Exception {

    /**
     * Thrown by ExpressionParser for empty, malformed or otherwise unparsable input.
     */
    public SyntaxException(String message) {
        super(message);
    }
}
