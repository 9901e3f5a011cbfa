/*
 * Shows the full formula text behind an EditNavigationItem and lets a drag not captured by the
 * item slide that background text. Each move shifts the background text and the item's text by the
 * same dx from their press positions. The item then passes that dx on to its TranslationListener.
 * Release notifies the BgTranslationListener.
 */
package com.calculator.online.scientific.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calculator.scientific.pro.R;

public class EditNavigationView extends RelativeLayout {
    private EditNavigationItem navigationItem;
    private int startLeft;
    private int startRight;
    private TextView bgText;
    private float downX;
    private BgTranslationListener bgTranslationListener;

    public EditNavigationView(Context context) {
        super(context);
    }

    public EditNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
    }

    private void findViews() {
        navigationItem = findViewById(R.id.navigation);
        bgText = findViewById(R.id.bg_content);
    }

    public void setContent(String content) {
        bgText.setText(content);
        // Both receive the same string so the windowed copy matches the background text.
        navigationItem.setContent(content);
    }

    public void setTranslationCallback(EditNavigationItem.TranslationListener listener) {
        navigationItem.setTranslationCallback(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                downX = ev.getX();
                startLeft = bgText.getLeft();
                startRight = bgText.getRight();
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                float currentX = ev.getX();
                // dx is taken from the press point and applied to the edges saved at press, so
                // each move places the text absolutely rather than adding increments.
                float dx = currentX - downX;

                bgText.setLeft(startLeft + (int) dx);
                bgText.setRight(startRight + (int) dx);

                navigationItem.updateTextPosition(startLeft + (int) dx, startRight + (int) dx, dx);
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                if (bgTranslationListener != null)
                    bgTranslationListener.onBgTranslateEnd();
                break;
            }
        }

        // Always true, so this view claims the gesture from its first press and receives its moves
        // and release.
        return true;
    }

    public void setBgTranslationCallback(BgTranslationListener listener) {
        bgTranslationListener = listener;
    }

    public interface BgTranslationListener {
        void onBgTranslateEnd();
    }

    public void setTextColor(int color) {
        // Only the windowed copy is recoloured; the background text keeps its color.
        navigationItem.getText().setTextColor(color);
    }
}
