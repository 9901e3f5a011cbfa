/*
 * EventBus message carrying the newly chosen decimal-mark mode.
 */
package com.calculator.online.scientific.ui.event;

/**
 * 小数点设置改变：true 为 "."，false 为 ","
 */
public class DotModeEvent {

    public boolean isDot;

    public DotModeEvent(boolean isDot) {
        this.isDot = isDot;
    }
}
