/*
 * Material-style dialog built from a fixed layout with a title, a message, a banner frame, a close
 * button, and positive and negative buttons. Its setup, called from the base constructor, inflates
 * the layout and binds every view field, so all setters depend on it. Each button falls back to
 * dismissing the dialog when it is given no listener.
 */
package com.calculator.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calculator.R2;

/**
 * 仿google dialog
 *
 */
public class MaterialDialog extends BaseDialog {

    private FrameLayout bannerLayout;
    private View closeButton;

    public MaterialDialog(Context context) {
        super(context);
    }

    @Override
    public void setup(Context context) {
        super.setup(context);
        setContentView(R2.layout.material_dialog_default_layout);
        // contentView is reassigned here because setContentView with a layout id bypasses the View
        // overrides that record it.
        contentView = findViewById(R2.id.md_dialog_layout);
        bannerLayout = findViewById(R2.id.fl_banner);
        titleView = findViewById(R2.id.tv_title);
        messageView = findViewById(R2.id.tv_content);
        positiveButton = findViewById(R2.id.bt_positive);
        negativeButton = findViewById(R2.id.bt_negative);
        closeButton = findViewById(R2.id.btn_close);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    /**
     * 显示关闭按钮
     *
     */
    public void setCloseButtonVisible(boolean visible) {
        // closeButton is bound once setup has run, which the constructor ensures.
        closeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 标题
     *
     */
    public void setTitleText(String title) {
        // An empty or null title leaves the title view as the layout set it.
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    /**
     * 关闭dialog
     */
    public void closeDialog() {
        super.dismiss();
    }

    /**
     * 设置positive 按钮
     *
     *  按钮文案
     */
    public void setPositiveButton(String text, View.OnClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            positiveButton.setText(text);
        }
        // A supplied listener replaces dismissal, so it must close the dialog itself if needed;
        // empty text keeps the layout's label.
        if (listener != null) {
            positiveButton.setOnClickListener(listener);
        } else {
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeDialog();
                }
            });
        }
    }

    /**
     * 设置negativation
     *
     */
    public void setNegativeButton(String text, View.OnClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            negativeButton.setText(text);
        }
        // Same rules as the positive button.
        if (listener != null) {
            negativeButton.setOnClickListener(listener);
        } else {
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeDialog();
                }
            });
        }
    }

}
