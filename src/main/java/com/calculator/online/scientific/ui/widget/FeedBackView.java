/*
 * Builds a vertical list of FeedBackItemView rows from a string array and reports taps as the
 * tapped row's index. setItems stores the array and inflates one row per entry, highlighting the
 * entry at selectedIndex. Each row's tag holds its index, which onClick reads back and passes to
 * the ItemClickListener.
 */
package com.calculator.online.scientific.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.calculator.calculator.tools.utils.DisplayUtils;
import com.calculator.scientific.pro.R;

public class FeedBackView extends LinearLayout implements View.OnClickListener {
    private float dimAlpha = 0.5f;
    private float highlightAlpha = 0.6f;
    private int animDuration = 250;
    private LinearLayout itemContainer;
    private String[] items;
    private ItemClickListener itemClickListener;

    public FeedBackView(Context context) {
        super(context);
    }

    public FeedBackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedBackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
    }

    private void findViews() {
        itemContainer = findViewById(R.id.item_container);
    }

    public void setItems(String[] items, int selectedIndex) {
        this.items = items;
        // Rows are added after whatever the container already holds; nothing is removed first.
        populateItems(selectedIndex);
    }

    private void populateItems(int selectedIndex) {
        int length = items.length;
        for (int i = 0; i < length; i++) {
            // Each row is full width and 48dp tall, converted to pixels for this display.
            LayoutParams layoutParams =
                new LayoutParams(LayoutParams.MATCH_PARENT,
                                 (int) DisplayUtils.dpToPx(getContext(), 48));
            FeedBackItemView itemView = (FeedBackItemView)
                LayoutInflater.from(getContext()).inflate(R.layout.feedback_popup_item, null);

            // An index outside 0..length-1, such as -1, leaves every row unselected.
            if (i == selectedIndex) {
                itemView.setItemSelected(true);
            } else {
                itemView.setItemSelected(false);
            }

            itemView.setOnClickListener(this);
            itemView.setContent(items[i]);
            // onClick casts this boxed index back, so the tag must stay an Integer.
            itemView.setTag(i);
            itemContainer.addView(itemView, layoutParams);
        }
    }

    @Override
    public void onClick(View v) {
        int index = (Integer) v.getTag();
        // With no listener set, taps are ignored.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(index);
        }
    }

    public interface ItemClickListener {
        void onItemClick(int index);
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }
}
