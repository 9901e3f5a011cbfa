/*
 * Mutable half-open index range that marks superscript text in an equation. Both ends start at 0,
 * and no check keeps start at or below end.
 */
package com.calculator.online.scientific.equation.text;

/**
 * 上标文字在算式中的位置 [start, end)
 */
public class SuperscriptRange {

    private int start;
    private int end;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }
}
