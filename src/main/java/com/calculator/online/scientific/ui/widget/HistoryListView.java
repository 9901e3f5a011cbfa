/*
 * A ListView subclass with only the XML constructor, so it can be inflated from layouts but not
 * built in code.
 */
package com.calculator.online.scientific.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 历史记录列表
 */
public class HistoryListView extends ListView {

    public HistoryListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
