/*
 * Turns raw touches on a RecyclerView into item taps and long presses: every event is fed to a
 * gesture detector, whose handler finds the child view under the touch point and passes that
 * child's ViewHolder to the abstract onItemClick or onItemLongPress. Children are looked up in the
 * RecyclerView given to the constructor, so the listener belongs on that same view.
 */
package com.calculator.calculator.tools.recycler;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public abstract class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private RecyclerView recyclerView;
    private GestureDetectorCompat gestureDetector;

    public RecyclerItemClickListener(RecyclerView view) {
        this.recyclerView = view;

        // 创建点击手势监听器
        this.gestureDetector = new GestureDetectorCompat(this.recyclerView.getContext(), new GestureHandler());
    }

    /**
     * 记录Item被点击后的手势执行逻辑
     */
    private class GestureHandler extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {

            // A tap between or outside items finds no child and reports nothing.
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (child != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
                RecyclerItemClickListener.this.onItemClick(holder);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {

            // Same lookup as onSingleTapUp, for a press held past the long-press timeout.
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (child != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
                RecyclerItemClickListener.this.onItemLongPress(holder);
            }
        }
    }

    /**
     * 点击事件截获回调
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        this.gestureDetector.onTouchEvent(e);
        // Returning false leaves the touch stream with the RecyclerView and its children, so
        // scrolling and child clicks keep working while the detector only watches.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        this.gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /**
     * 单击事件监听回调函数
     *
     * @param holder 被点击的Item对应的ViewHolder
     */
    public abstract void onItemClick(RecyclerView.ViewHolder holder);

    /**
     * 长按事件监听回调函数
     *
     * @param holder 被点击的Item对应的ViewHolder
     */
    public abstract void onItemLongPress(RecyclerView.ViewHolder holder);
}
