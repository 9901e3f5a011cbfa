/*
 * A process-wide singleton that logs each behaviour event and uploads it through
 * BehaviorStatisticBean with the context from ContextHolder.
 */
package com.calculator.online.scientific.core;

import com.calculator.calculator.tools.ContextHolder;
import com.calculator.calculator.tools.statistics.bean.BehaviorStatisticBean;
import com.calculator.calculator.tools.utils.LogUtils;

import java.util.Arrays;

/**
 * 用户行为统计：事件码和参数（统计对象、标签类别、入口、关联对象、备注）交给 BehaviorStatisticBean
 */
public class EventTracker {

    private static final EventTracker INSTANCE = new EventTracker();

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public void track(String code, String... params) {
        LogUtils.log("EventTracker", code + " " + Arrays.toString(params));
        // An explicit null array, as in track(code, (String[]) null), is replaced by an empty
        // array.
        BehaviorStatisticBean.upload(ContextHolder.getContext(), false, code, params == null ? new String[0] : params);
    }
}
