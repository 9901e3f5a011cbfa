/*
 * Static helpers that move numeric text between the app's locale decimal and separator symbols and
 * plain "." notation, plus a check for a first-time Mexican user who has not opened decimal
 * settings.
 */
package com.calculator.online.scientific.ui.helper;

import android.content.Context;

import com.calculator.calculator.tools.ContextHolder;
import com.calculator.calculator.tools.utils.ScreenUtils;
import com.calculator.online.scientific.model.text.NumberUtils;
import com.calculator.online.scientific.settings.Settings;

/**
 * 文本格式化助手类
 *
 */
public class TextFormatHelper {
  
  /**
   * 交换千位分隔符和小数点 "," "." 互换
   *
   * @param sSrc 源文字
   * @return 交换后的字串
   */
  public static String swapSeparators(String sSrc) {
    // The "__" placeholder keeps the second replace from undoing the first; e.g. with dotSymbol
    // "." and separatorSymbol ",", "1,234.5" becomes "1.234,5". Any "__" already in the text also
    // ends up as separatorSymbol.
    return sSrc.replace(NumberUtils.dotSymbol, "__").replace(NumberUtils.separatorSymbol, NumberUtils.dotSymbol).
        replace("__", NumberUtils.separatorSymbol);
  }
  
  public static String normalizeDecimalPoint(String str){
    return str.replace(NumberUtils.dotSymbol, ".");
  }
  
  public static String localizeDecimalPoint(String str){
    // When Settings.isDot is false, every "." becomes ",", so "3.14" becomes "3,14". Otherwise
    // the text is returned unchanged.
    return Settings.isDot ? str : str.replace(".", ",");
  }
  
  public static boolean isMexicanFirstLaunch() {
    // 墨西哥地区且尚未进入过小数点设置
    return ScreenUtils.getCountry(ContextHolder.getContext()).equalsIgnoreCase("mx") &&
        !ContextHolder.getContext().getSharedPreferences("sp_setting_red_dot", Context.MODE_PRIVATE).
            getBoolean("is_enter_dot_setting", false);
  }
}
