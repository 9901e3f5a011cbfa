/*
 * Converts the entered height and weight to centimetres and kilograms using the units stored in
 * Settings. From those it derives the BMI and the weight range that gives a BMI of 18.5 to 25,
 * each rounded half-up to one decimal.
 */
package com.calculator.online.scientific.bmi;

import java.math.BigDecimal;

import com.calculator.online.scientific.settings.Settings;

public class BmiCalculator {

    public static double calculateBmi(double weight, double weightInt, double height, double heightInt) {
        double weightKg = UnitConverter.toKilograms(weight, weightInt, Settings.weightUnit);
        double heightCm = UnitConverter.toCentimeters(height, heightInt, Settings.heightUnit);
        // Example: 70 kg at 175 cm gives 70 / 1.75 / 1.75 = 22.857, which rounds to 22.9. A zero
        // height yields Infinity or NaN, which the BigDecimal constructor rejects with
        // NumberFormatException.
        BigDecimal result = new BigDecimal(weightKg / (heightCm / 100) / (heightCm / 100));
        return result.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double minHealthyWeight(double height, double heightInt) {
        double heightCm = UnitConverter.toCentimeters(height, heightInt, Settings.heightUnit);
        BigDecimal result = new BigDecimal((heightCm * 18.5 * heightCm) / 10000);
        return result.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double maxHealthyWeight(double height, double heightInt) {
        double heightCm = UnitConverter.toCentimeters(height, heightInt, Settings.heightUnit);
        BigDecimal result =  new BigDecimal((heightCm * 25 * heightCm) / 10000);
        return result.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
