/*
 * All flags are compile-time constants that javac inlines into callers, so changing one requires
 * recompiling every class that reads it.
 */
package com.calculator.calculator.tools.test.debug;

/**
 * 调试开关，发布版本全部关闭
 */
public class DebugConfig {

    public static final boolean DEBUG = false;

    /** 使用测试广告位 */
    public static final boolean sIsDebugTestAd = false;

    public static final int sTest_Ad_ID = 0;

    /** 使用 AB 测试服务器的测试入口 */
    public static final boolean sServerAbEntranceTest = false;
}
