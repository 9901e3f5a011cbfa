/*
 * Horizontally scrollable history row holding one formula TextView, with its own press and click
 * handling. A press sets the pressed state and the ripple hotspot, and dragging moves the hotspot.
 * On release a click fires only if the finger stayed within 10 pixels of the press on both axes,
 * so a scroll is not taken as a tap. Every event is still passed to the scroll view.
 */
package com.calculator.online.scientific.ui.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.calculator.scientific.pro.R;

public class HistoryFormulaItem extends HorizontalScrollView {
    private TextView formulaText;
    private float touchDownX;
    private float touchDownY;

    public HistoryFormulaItem(Context context) {
        super(context);
    }

    public HistoryFormulaItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HistoryFormulaItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
    }

    private void findViews() {
        formulaText = findViewById(R.id.formula);
        // The text reads "3 * 9 = 27" until setContent replaces it.
        formulaText.setText("3 * 9 = 27");
    }

    public void setContent(String content) {
        formulaText.setText(content);
    }

    @Override public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = ev.getX();
            touchDownY = ev.getY();
            // Hotspot calls need API 21; older versions only get the pressed state.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                refreshDrawableState();
                drawableHotspotChanged(touchDownX, touchDownY);
            }
            setPressed(true);
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            // E.g. press at (100, 40) and release at (108, 45): both differences are under 10, so
            // the click fires; a release at (130, 45) does not.
            if (Math.abs(ev.getX() - touchDownX) < 10 &&
                Math.abs(ev.getY() - touchDownY) < 10) {
                performClick();
            }
            setPressed(false);
            refreshDrawableState();
        } else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
            setPressed(false);
            refreshDrawableState();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawableHotspotChanged(ev.getX(), ev.getY());
            }
        }

        return super.onTouchEvent(ev);
    }

}
