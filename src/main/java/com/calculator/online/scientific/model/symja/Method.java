/*
 * Each constant holds a String.format template. Solve takes the equation list and the variable set
 * that SymjaEngine fills in.
 */
package com.calculator.online.scientific.model.symja;

/**
 * 发给 Symja 的命令模板
 */
public enum Method {
    Solve("Solve(%s,%s)");

    private final String symjaCode;

    Method(String symjaCode) {
        this.symjaCode = symjaCode;
    }

    public String getSymjaCode() {
        return symjaCode;
    }
}
