package com.calculator.online.scientific;

import com.calculator.scientific.pro.R;

/**
 * 自定义控件的属性数组，按下标读取（顺序见 res/values/attrs.xml）
 */
public class AttrStyleables {

    public static class Styleable {
        public static final int[] ItemView = R.styleable.ItemView;
        public static final int[] calculatorEditText = R.styleable.calculatorEditText;
        public static final int[] CellLayout = R.styleable.CellLayout;
        public static final int[] DotSettingItem = R.styleable.DotSettingItem;
        public static final int[] SettingItem = R.styleable.SettingItem;
        public static final int[] RoundLinearLayout = R.styleable.RoundLinearLayout;
    }
}
