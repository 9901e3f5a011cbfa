/*
 * Holds one grid item's settings, read from ItemView styleable attributes, and places a child view
 * on a grid of equal cells. readAttributes must run before any getter or layoutView; until then
 * the spans are 0 and the strings are null. Text falls back in a chain: subtitle and summary
 * default to the title, and description defaults to the summary.
 */
package com.calculator.online.scientific.ui.helper;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.calculator.scientific.pro.R;

public class ItemViewParams {
    private int column;
    private int row;
    private int rowSpan;
    private int columnSpan;
    private String title;
    private String subtitle;
    private String summary;
    private String description;
    private boolean visible;
    private boolean checkable;
    private int iconType;
    private int textColor;
    private boolean centered;
    private int iconRes;
    private int backgroundRes;

    public void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        // Attributes are read by index, so every index below must match the order of
        // R.styleable.ItemView.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ItemView, defStyle, 0);
        // Column and row default to 0, and both spans default to 1 cell.
        column = a.getInt(0, 0);
        row = a.getInt(1, 0);
        rowSpan = a.getInt(6, 1);
        columnSpan = a.getInt(5, 1);

        // The title attribute is required. With none set, getString receives -1 and throws
        // Resources.NotFoundException.
        title = context.getResources().getString(a.getResourceId(7, -1));

        int id;
        if ((id = a.getResourceId(8, -1)) != -1) {
            subtitle = context.getResources().getString(id);
        } else {
            subtitle = title;
        }

        if ((id = a.getResourceId(9, -1)) != -1) {
            summary = context.getResources().getString(id);
        } else {
            summary = title;
        }

        if ((id = a.getResourceId(10, -1)) != -1) {
            description = context.getResources().getString(id);
        } else {
            // The summary may itself already be the title, so an item with only a title gets it in
            // all four strings.
            description = summary;
        }

        visible = a.getBoolean(2, false);

        checkable = a.getBoolean(4, false);

        iconType = a.getInt(3, 0);

        // When the attribute is unset this is -1, which as an ARGB int is opaque white.
        textColor = a.getColor(11, -1);

        centered = a.getBoolean(12, false);

        // The icon and background stay -1 when unset.
        iconRes = a.getResourceId(13, -1);

        backgroundRes = a.getResourceId(14, -1);

        // recycle must come after every read, because the TypedArray may not be used afterwards.
        a.recycle();
    }

    /**
     * Edges are cell indexes times cell size. For example, column 2, columnSpan 1 and unitWidth
     * 100 give left 200 and right 300.
     */
    public void layoutView(View child, int unitWidth, int unitHeight) {
        final int left = column * unitWidth;
        final int top = row * unitHeight;
        int right = (column + columnSpan) * unitWidth;
        int bottom = (row + rowSpan) * unitHeight;
        child.layout(left, top, right, bottom);
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSummary() {
        return summary;
    }

    public String getDescription() {
        return description;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isCheckable() {
        return checkable;
    }

    public int getIconType() {
        return iconType;
    }

    public int getTextColor() {
        return textColor;
    }

    public boolean isCentered() {
        return centered;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }

    /**
     * Replaces the subtitle read from the attributes, including the title fallback.
     */
    public void setSubtitle(String subtitle){
        this.subtitle = subtitle;
    }
}
