/*
 * Interpolates each ARGB channel linearly between two packed colors and returns the result boxed
 * as an Integer.
 */
package com.calculator.calculator.tools.utils;

/**
 * ARGB 颜色插值
 */
public class ColorEvaluator {

    public static Object interpolateColor(float fraction, int startColor, int endColor) {
        // Each channel is start plus the truncated difference times fraction: at 0.5 from 0x00 to
        // 0xFF, 0 + (int) 127.5 gives 127.
        int a = (startColor >>> 24) + (int) (((endColor >>> 24) - (startColor >>> 24)) * fraction);
        int r = ((startColor >> 16) & 0xff) + (int) ((((endColor >> 16) & 0xff) - ((startColor >> 16) & 0xff)) * fraction);
        int g = ((startColor >> 8) & 0xff) + (int) ((((endColor >> 8) & 0xff) - ((startColor >> 8) & 0xff)) * fraction);
        int b = (startColor & 0xff) + (int) (((endColor & 0xff) - (startColor & 0xff)) * fraction);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
