/*
 * Converts a value, or a major and minor unit pair, to kilograms or centimetres by unit name.
 * Unknown names return the value unchanged, and valueInt is read only for the pair units.
 */
package com.calculator.online.scientific.bmi;

public class UnitConverter {
    public static double toKilograms(double value, double valueInt, String unit) {
        switch (unit) {
            case "kg":
                return value;
            case "lb":
                return 0.45360 * value;
            case "st":
                return 6.3503 * value;
            case "st+lb":
                return 6.3503 * value + 0.45360 * valueInt;
            default:
                return value;
        }
    }

    public static double toCentimeters(double value, double valueInt, String unit) {
        switch (unit) {
            case "cm":
                return value;
            case "in":
                return 2.54 * value;
            case "ft":
                return 30.48 * value;
            case "ft+in":
                // Example: 5 ft 10 in gives 152.4 + 25.4 = 177.8 cm.
                return 30.48 * value + 2.54 * valueInt;
            default:
                return value;
        }
    }
}
