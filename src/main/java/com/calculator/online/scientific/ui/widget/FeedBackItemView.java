/*
 * One row of a feedback list showing a single label whose text color switches between a selected
 * and a normal color.
 */
package com.calculator.online.scientific.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calculator.scientific.pro.R;

public class FeedBackItemView extends LinearLayout {
    private TextView itemName;

    public FeedBackItemView(Context context) {
        super(context);
    }

    public FeedBackItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedBackItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
    }

    private void findViews() {
        itemName = findViewById(R.id.item_name);
    }


    public void setContent(String content) {
        itemName.setText(content);
    }

    /**
     * 设置是否为选中状态
     */
    public void setItemSelected(boolean isSelected) {
        // Only the text color changes, so deselecting a row needs its own call with false; no
        // other row is touched.
        if (isSelected) {
            itemName.setTextColor(Color.parseColor("#fcb223"));
        } else {
            itemName.setTextColor(Color.parseColor("#ffffff"));
        }
    }
}
