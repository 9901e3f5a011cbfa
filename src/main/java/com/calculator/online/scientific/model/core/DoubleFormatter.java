/*
 * Tries three layouts in order and returns the first that fits: plain text, plain text with fewer
 * decimals, then mantissa with an E exponent, each rounded HALF_UP. The exponent is the power of
 * ten of the leading digit, taken from BigDecimal precision and scale. A minus sign uses one
 * character of the budget.
 */
package com.calculator.online.scientific.model.core;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * 把计算结果格式化为最多 maxLength 个字符的文本：小数点为 "."，不分组，必要时用 E 指数。
 * 双精度的 17 位有效数字中舍去最后 rounding 位，例如 0.1+0.2 显示为 0.3。
 */
public class DoubleFormatter {

    private static final int DOUBLE_DIGITS = 17;
    /** 小于 1E-5 的数改用指数形式，以免小数位里只剩下 0 */
    private static final int MIN_PLAIN_EXPONENT = -5;

    public static String format(double value, int maxLength, int rounding) {
        if (Double.isNaN(value)) {
            return "NaN";
        }
        if (Double.isInfinite(value)) {
            // Gives the text ExpressionParser reads back, with -Infinity going through its unary
            // minus.
            return value > 0 ? "Infinity" : "-Infinity";
        }
        // new BigDecimal(double) holds the exact binary value, so rounding to 17 - rounding
        // significant digits drops the binary tail.
        BigDecimal number = new BigDecimal(value).round(new MathContext(DOUBLE_DIGITS - rounding, RoundingMode.HALF_UP));
        if (number.signum() == 0) {
            return "0";
        }
        number = number.stripTrailingZeros();
        int sign = number.signum() < 0 ? 1 : 0;
        // 1234.5 has precision 5 and scale 1, so its exponent is 3. 0.00012 has precision 2 and
        // scale 5, so its exponent is -4.
        int exponent = number.precision() - number.scale() - 1;
        String plain = number.toPlainString();
        if (plain.length() <= maxLength && exponent >= MIN_PLAIN_EXPONENT) {
            return plain;
        }
        if (exponent >= 0 && exponent + 1 <= maxLength - sign) {
            // 整数部分放得下：缩短小数部分
            int decimals = Math.max(0, maxLength - sign - (exponent + 1) - 1);
            return strip(number.setScale(decimals, RoundingMode.HALF_UP));
        }
        if (exponent < 0 && exponent >= MIN_PLAIN_EXPONENT) {
            // Two characters go to the leading 0 and the point: with maxLength 8, 0.123456789
            // becomes 0.123457.
            int decimals = maxLength - sign - 2;
            return strip(number.setScale(decimals, RoundingMode.HALF_UP));
        }
        return scientific(number, exponent, maxLength, sign);
    }

    private static String scientific(BigDecimal number, int exponent, int maxLength, int sign) {
        BigDecimal mantissa = number.movePointLeft(exponent);
        if (mantissa.abs().compareTo(BigDecimal.TEN) >= 0) {
            mantissa = mantissa.movePointLeft(1);
            exponent++;
        }
        String suffix = "E" + exponent;
        // Subtracts the sign, the suffix, the leading digit and the point from the budget. With
        // maxLength 8, 123456789012 keeps 3 decimals and prints 1.235E11.
        int decimals = Math.max(0, maxLength - sign - suffix.length() - 2);
        BigDecimal rounded = mantissa.setScale(decimals, RoundingMode.HALF_UP);
        // Example: 9.9996E11 with 3 decimals rounds to 10.000, so the retry uses exponent 12 and
        // prints 1E12.
        if (rounded.abs().compareTo(BigDecimal.TEN) >= 0) {
            // 进位到 10.0：指数加一
            return scientific(number, exponent + 1, maxLength, sign);
        }
        return strip(rounded) + suffix;
    }

    private static String strip(BigDecimal number) {
        if (number.signum() == 0) {
            return "0";
        }
        return number.stripTrailingZeros().toPlainString();
    }
}
