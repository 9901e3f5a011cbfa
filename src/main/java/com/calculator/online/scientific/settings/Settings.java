/*
 * Static settings fields, each tied to a stored value by its @Pref key, whose initializers give
 * the first-run defaults. load and save pass this class and the file name sp_file_setting to
 * PrefUtil, which works on the fields by those keys.
 */
package com.calculator.online.scientific.settings;

import com.calculator.calculator.tools.ContextHolder;
import com.calculator.calculator.tools.utils.ScreenUtils;
import com.calculator.online.scientific.settings.PrefUtil.Pref;

public class Settings {
    // 角度or弧度
    @Pref(key = "settings_is_radian")
    public static boolean isRadian = false;
    // 小数点还是逗号
    @Pref(key = "settings_is_dot")
    public static boolean isDot = !ScreenUtils.isCommaLocale();
    // 单位等设置
    @Pref(key = "unit_of_height")
    public static String heightUnit = ScreenUtils.getCountry(ContextHolder.getContext()).equalsIgnoreCase("us") ? "ft+in" : "cm";
    @Pref(key= "unit_of_weight")
    public static String weightUnit = ScreenUtils.getCountry(ContextHolder.getContext()).equalsIgnoreCase("us") ? "lb" : "kg";

    public static void load() {
        PrefUtil.loadAll(Settings.class, "sp_file_setting");
    }

    /**
     * Returns false when no field carries this key.
     */
    public static boolean save(String key, Object fieldValue) {
        return PrefUtil.saveByKey(Settings.class, "sp_file_setting", key, fieldValue);
    }

}
