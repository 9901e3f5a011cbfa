/*
 * A settings row that shows a title, a subtitle and a radio button, inflated from
 * layout_dot_setting_item into this FrameLayout. The text and the initial checked state come from
 * XML attributes, and setChecked updates both the stored flag and the radio button.
 */
package com.calculator.online.scientific.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calculator.scientific.pro.R;

public class DotSettingItem extends FrameLayout {

    private String title;
    private String subTitle;
    private boolean checked;

    private TextView titleView;
    private TextView subTitleView;
    private AppCompatRadioButton radioButton;

    public DotSettingItem(Context context) {
        this(context, null);
    }

    public DotSettingItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotSettingItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr, 0);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DotSettingItem, defStyleAttr, defStyleRes);
        if (a != null) {
            // Styleable indices 0, 1 and 2 hold title, subtitle and checked; checked defaults to
            // false, and a missing title or subtitle reaches setText as null.
            title = a.getString(0);
            subTitle = a.getString(1);
            checked = a.getBoolean(2, false);
            a.recycle();
        }
        // Attaching to this view is what lets the findViewById calls below find the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.layout_dot_setting_item, this, true);
        titleView = (TextView)findViewById(R.id.tv_title);
        subTitleView = (TextView)findViewById(R.id.tv_sub_title);
        radioButton = (AppCompatRadioButton)findViewById(R.id.radio_bt);
        titleView.setText(title);
        subTitleView.setText(subTitle);
        radioButton.setChecked(checked);
        setBackgroundResource(R.drawable.history_item_selector);
    }

    /**
     * Returns the stored flag, not a value read back from the radio button.
     */
    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        radioButton.setChecked(checked);
    }

}
