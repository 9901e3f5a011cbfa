/*
 * Frame holding a single time label for the history list; after inflation it reads "Yesterday"
 * until setTime replaces it with the given string.
 */
package com.calculator.online.scientific.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calculator.scientific.pro.R;

public class HistoryTimeItem extends FrameLayout {
    private TextView timeText;

    public HistoryTimeItem(Context context) {
        super(context);
    }

    public HistoryTimeItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HistoryTimeItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override protected void onFinishInflate() { super.onFinishInflate();
        findViews();
    }

    private void findViews() {
        // The label is looked up only after inflation, so setTime works once onFinishInflate has
        // run.
        timeText = findViewById(R.id.history_time);
        timeText.setText("Yesterday");
    }

    public void setTime(String time) {
        timeText.setText(time);
    }
}
