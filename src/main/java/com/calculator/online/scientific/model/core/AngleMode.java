/*
 * Global angle-unit switch that ExpressionParser reads for trig functions. Its starting value is
 * Settings.isRadian at class load.
 */
package com.calculator.online.scientific.model.core;

import com.calculator.online.scientific.settings.Settings;

/**
 * 三角函数的角度单位：角度（默认）或弧度
 */
public class AngleMode {

    private static boolean radian = Settings.isRadian;

    public static void setRadian(boolean isRadian) {
        radian = isRadian;
    }

    public static boolean isRadian() {
        return radian;
    }
}
