/*
 * A settings row that inflates layout_setting_item into itself and fills the icon, title and
 * subtitle from XML attributes. The icon and subtitle views are made visible only when a value is
 * given. setSubTitle sets and shows the subtitle at runtime. Every constructor chains to the
 * three-argument one, which reads attributes with no default style resource.
 */
package com.calculator.online.scientific.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calculator.scientific.pro.R;

public class SettingItem extends FrameLayout {

    private ImageView iconView;
    private TextView titleView;
    private TextView subTitleView;

    public SettingItem(Context context) {
        this(context, null);
    }

    public SettingItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs,
                                int defStyleAttr, int defStyleRes){
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingItem
                , defStyleAttr, defStyleRes);
        String title = null;
        String subTitle = null;
        Drawable icon = null;
        if(a != null){
            // Indices follow the order of R.styleable.SettingItem: 0 is title, 1 is
            // icon, 2 is subtitle.
            title = a.getString(0);
            subTitle = a.getString(2);
            icon = a.getDrawable(1);
            a.recycle();
        }

        // Attaching to this view adds the inflated views as its children; this must happen before
        // the findViewById calls.
        LayoutInflater.from(context).inflate(R.layout.layout_setting_item, this, true);
        iconView = (ImageView) findViewById(R.id.iv_icon);
        titleView = (TextView) findViewById(R.id.tv_title);
        subTitleView = (TextView) findViewById(R.id.tv_sub_title);

        // With no icon, visibility is left as the inflated layout defines it.
        if(icon != null){
            iconView.setVisibility(VISIBLE);
            iconView.setImageDrawable(icon);
        }

        // A missing or empty title keeps the layout's own text.
        if(!TextUtils.isEmpty(title)){
            titleView.setText(title);
        }

        if(!TextUtils.isEmpty(subTitle)){
            subTitleView.setVisibility(VISIBLE);
            subTitleView.setText(subTitle);
        }
    }

    /**
     * Always makes the subtitle visible, even for a null or empty string.
     */
    public void setSubTitle(String subTitle) {
        subTitleView.setVisibility(VISIBLE);
        subTitleView.setText(subTitle);
    }
}
