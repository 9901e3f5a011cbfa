/*
 * Removes every \operatorname command from a formula string.
 */
package com.calculator.online.scientific.scanning.helper;

public class OperatorNameStripper {

  public static String stripOperatorName(String formula) {
    return formula.replace("\\operatorname", "");
  }
}
