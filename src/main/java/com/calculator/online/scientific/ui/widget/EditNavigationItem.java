/*
 * Draws a draggable window, the navigation bar, over a copy of the formula text, and clips its
 * children's drawing to the bar so only the text under it shows. A press inside the bar is
 * intercepted, and the moves that follow shift the bar sideways. Each shift is reported to a
 * TranslationListener along with how much wider the text is than the bar. EditNavigationView moves
 * the text itself through updateTextPosition, which reports the move with the opposite sign. After
 * the first drag ends, layouts keep the bar where it was left.
 */
package com.calculator.online.scientific.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calculator.calculator.tools.utils.ScreenUtils;
import com.calculator.online.scientific.core.EventTracker;
import com.calculator.scientific.pro.R;

public class EditNavigationItem extends RelativeLayout {
    private HorizontalScrollView parentScroll;
    private View navigationBar;
    private TextView contentText;
    private float downX;
    private int startLeft;
    private int startRight;
    private int initialOffset;
    private float lastX;
    private float lastY;
    private float downY;
    private int measuredTextWidth;
    private Rect hitRect = new Rect();
    /**
     * Bar rectangle in this view's coordinates, refreshed on each draw and at drag end; used for
     * clipping, for hit-testing and as the window width when computing excess length.
     */
    private RectF clipBounds = new RectF();
    /**
     * 按下点位于导航条内时为true，抬起或取消时清除
     */
    private boolean touching = false;
    /**
     * False until the first drag ends; from then on every layout puts the bar back at clipBounds
     * instead of its laid-out position.
     */
    private boolean needsLayout;
    private boolean touchMoved;
    private TranslationListener translationListener;

    public EditNavigationItem(Context context) {
        super(context);
    }

    public EditNavigationItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditNavigationItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
    }

    private void findViews() {
        navigationBar = findViewById(R.id.navigation_bar);
        contentText = findViewById(R.id.fg_content);
        parentScroll = findViewById(R.id.formula_container_parent);
        initialOffset = 8;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Otherwise a relayout, such as one caused by new text, would snap the bar back to its
        // layout position.
        if (needsLayout) {
            navigationBar.setLeft((int) clipBounds.left);
            navigationBar.setRight((int) clipBounds.right);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredTextWidth = contentText.getMeasuredWidth();
    }

    @Override protected void dispatchDraw(Canvas canvas) {
        // Refreshing first keeps the clip in step with the bar, which onTouchEvent moves with
        // setLeft/setRight without any layout pass.
        getClipRect();
        canvas.clipRect(clipBounds);
        super.dispatchDraw(canvas);
    }

    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                float x = ev.getX();
                float y = ev.getY();
                downX = lastX = ev.getX();
                downY = lastY = ev.getY();

                touchMoved = false;
                // Bounds are exclusive, so a press exactly on the bar's edge is not captured and
                // goes on to the children.
                if (x < clipBounds.right && x > clipBounds.left
                    && y < clipBounds.bottom && y > clipBounds.top) {
                    touching = true;
                } else {
                    touching = false;
                }

                break;
            }

            case MotionEvent.ACTION_MOVE: {
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touching = false;
                break;
        }

        // True hands the rest of the gesture to onTouchEvent; a press outside the bar returns
        // false and is not stolen.
        return touching;
    }

    @Override public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {

                downX = lastX = ev.getX();
                downY = lastY = ev.getY();

                startLeft = navigationBar.getLeft();
                startRight = navigationBar.getRight();

                translationListener.onTranslateStart();

                break;
            }

            case MotionEvent.ACTION_MOVE: {
                float currentX = ev.getX();
                // dx is measured from the press point and added to the edges saved at press, so
                // rounding does not accumulate over moves.
                float dx = currentX - downX;

                // A move applies only if the bar stays strictly between 0 and the screen width;
                // e.g. startLeft 100, startRight 300, screen 1080, dx -120 gives left -20, so the
                // bar stays at its last accepted place.
                if (startLeft + dx > 0 && startRight + dx < ScreenUtils.getScreenWidth(
                    getContext())) {
                    navigationBar.setLeft(startLeft + (int) dx);
                    navigationBar.setRight(startRight + (int) dx);

                    // First argument is the text width minus the window width; FormulaEditView
                    // uses it to scale dx.
                    translationListener.onTranslate(contentText.getWidth() - clipBounds.width(), dx);
                }

                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (ev.getX() != lastX) {
                    EventTracker.getInstance().track("c000_edt_c_navigation");
                }

                // Records the bar's final place, which onLayout reuses now that needsLayout is
                // set.
                getClipRect();
                touching = false;
                needsLayout = true;

                if (translationListener != null) {
                    translationListener.onTranslateEnd();
                }
                break;
        }

        return touching;
    }

    public void getClipRect() {
        navigationBar.getHitRect(hitRect);
        clipBounds.set(hitRect.left, hitRect.top, hitRect.right, hitRect.bottom);
    }

    public void setContent(String content) {
        contentText.setText(content);
    }

    public void updateTextPosition(int left, int right, float offset) {
        contentText.setLeft(left);
        contentText.setRight(right);

        notifyTranslation(offset);
    }

    public void notifyTranslation(float offset) {
        if (translationListener != null) {
            // Negated because moving the text right by dx looks like moving the window left by dx,
            // so the formula row shifts the same way as for a bar drag.
            translationListener.onTranslate(contentText.getWidth() - clipBounds.width(), -offset);
        }
    }

    public void setTranslationCallback(TranslationListener listener) {
        translationListener = listener;
    }

    public interface TranslationListener {
        void onTranslateStart();

        void onTranslate(float excessLength, float offset);

        void onTranslateEnd();
    }

    public TextView getText() {
        return contentText;
    }
}
