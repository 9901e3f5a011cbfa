/*
 * Calculator display field that scales its text so the current expression fits on one line. The
 * constructor reads maximum, minimum and step sizes from styled attributes and starts at the
 * maximum. onMeasure records the width inside the padding, and both measuring and each text change
 * call fitTextSize, which steps up from the minimum until the next step would be too wide.
 * setTextSize reports real size changes to an optional listener. While attached the view also
 * listens for DotModeEvent to swap separators in its text. It suppresses the selection menu, keeps
 * the cursor at the end and trims its top and bottom padding by font metrics.
 */
package com.calculator.online.scientific.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Parcelable;
import android.text.TextPaint;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.calculator.online.scientific.ui.event.DotModeEvent;
import com.calculator.online.scientific.ui.helper.TextFormatHelper;
import com.calculator.scientific.pro.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CalculatorEditText extends EditText {
    public interface OnTextSizeChangeListener {
        void onTextSizeChanged(TextView textView, float oldSize);
    }

    /**
     * Returning false from onCreateActionMode cancels the action mode, so selecting text shows no
     * cut/copy/paste menu.
     */
    private final static ActionMode.Callback emptyActionCallback = new ActionMode.Callback() {

        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        public void onDestroyActionMode(ActionMode mode) {
        }

        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }
    };

    /**
     * Scratch paint copied from the view's paint, so measuring at trial sizes never changes the
     * size on screen.
     */
    private final Paint measurePaint = new TextPaint();
    private final Rect textBounds = new Rect();
    /**
     * Stays -1 until the first onMeasure; while negative, fitTextSize keeps the current size.
     */
    private int availableWidth = -1;

    private float maxTextSize;
    private float minTextSize;
    private float stepSize;

    private OnTextSizeChangeListener textSizeListener;

    public CalculatorEditText(final Context context) {
        this(context, null);
    }

    public CalculatorEditText(final Context context, final AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CalculatorEditText(final Context context, final AttributeSet attributeSet, final int defStyle) {
        super(context, attributeSet, defStyle);

        final TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.calculatorEditText, defStyle, 0);

        // Indices 1, 0 and 2 hold the maximum, minimum and step; each falls back to the current
        // text size. The default step splits the range in three, e.g. max 48px and min 24px give a
        // step of 8px.
        maxTextSize = a.getDimension(1, getTextSize());
        minTextSize = a.getDimension(0, getTextSize());
        stepSize = a.getDimension(2, (maxTextSize - minTextSize) / 3);

        a.recycle();

        setCustomSelectionActionModeCallback(emptyActionCallback);

        // Scrolling is attached only when the field can take focus.
        if (isFocusable()) {
            setMovementMethod(ScrollingMovementMethod.getInstance());
        }

        // Setting the maximum first makes the minimum height below use the tallest line this view
        // will show.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);

        // minimum height fits a single line of text
        setMinHeight(getLineHeight() + getCompoundPaddingBottom() + getCompoundPaddingTop());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with detach so a view off screen receives no events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onMessageEvent(DotModeEvent dotModeEvent) {
        if (null != getText()) {
            // setText triggers onTextChanged, so the swapped text also gets the cursor moved to
            // the end and its size refitted.
            setText(TextFormatHelper.swapSeparators(getText().toString()));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Cancel long press callback on release
     *
     * @param event event
     * @return result
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            cancelLongPress();
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The spec size is used rather than the measured width, so the room available is what the
        // parent offers minus horizontal padding.
        final int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        availableWidth = parentWidth - getPaddingLeft() - getPaddingRight();

        setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextSize(getText().toString()));

        // getHeight comes from the previous layout and is 0 before the first one, hence the
        // positive check. Example: height 100 with max 96 (above 85) sets max 70, min 46 and step
        // 8. The new bounds only affect the next fit, not the one just made.
        int selfHeight = getHeight();
        if (maxTextSize > selfHeight - 15 && selfHeight > 0) {
            maxTextSize = selfHeight - 30;
            minTextSize = selfHeight - 30 - 24;
            stepSize = 8;
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        super.onSaveInstanceState();
        // Returning null means the framework restores no text or selection for this view.
        return null;
    }

    @Override
    protected void onTextChanged(final CharSequence text,
                                 final int start,
                                 final int lengthBefore,
                                 final int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        // keep the cursor at the end of the text
        final int textLength = text.length();
        if (getSelectionStart() != textLength || getSelectionEnd() != textLength) {
            setSelection(textLength);
        }

        // Every edit, including programmatic setText, refits the size to the new text.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextSize(text.toString()));
    }

    @Override
    public void setTextSize(int unit, float size) {
        // The old size is read before the change so the listener receives it, and the listener is
        // only called when the size actually differs afterwards.
        final float previousSize = getTextSize();

        super.setTextSize(unit, size);

        if (textSizeListener != null && getTextSize() != previousSize) {
            textSizeListener.onTextSizeChanged(this, previousSize);
        }
    }

    public void setOnTextSizeChangeListener(final OnTextSizeChangeListener textSizeListener) {
        this.textSizeListener = textSizeListener;
    }

    public float fitTextSize(final String text) {
        // Skips fitting before the first measure, or when the range is empty or inverted.
        if (availableWidth < 0 || maxTextSize <= minTextSize) {
            return getTextSize();
        }
        // start with minimum size
        float currentTextSize = minTextSize;

        measurePaint.set(getPaint());

        // Example: min 24, max 48, step 8 tries 32, 40 and then 48. If 48 is too wide, 40 is
        // returned. If even the first step overflows, the minimum is returned and the text may
        // still exceed the width.
        while (currentTextSize < maxTextSize) {
            float nextSize = Math.min(currentTextSize + stepSize, maxTextSize);
            measurePaint.setTextSize(nextSize);

            float width = measurePaint.measureText(text);
            if (width > availableWidth) {
                // next text size would be too wide
                break;
            }
            currentTextSize = nextSize;
        }
        return currentTextSize;
    }

    @Override
    public int getCompoundPaddingTop() {
        // The bounds of "H" give the cap height. Ascent is negative, so textHeight + ascent is
        // minus the empty band above capitals. Example: ascent -40 and cap height 30 give a 10px
        // gap. The padding is reduced by the smaller of that gap and paddingTop, so it never drops
        // below the padding-free value.
        TextPaint textPaint = getPaint();
        textPaint.getTextBounds("H", 0, 1, textBounds);
        int textHeight = textBounds.height();
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        int textDrawHeight = textHeight + fontMetricsInt.ascent;
        int topOffset = -textDrawHeight;

        return super.getCompoundPaddingTop() - Math.min(getPaddingTop(), topOffset);
    }

    @Override
    public int getCompoundPaddingBottom() {
        Paint.FontMetricsInt fontMetricsInt = getPaint().getFontMetricsInt();
        int dd = fontMetricsInt.descent;

        // Same trim at the bottom, by the font descent, capped at paddingBottom.
        return super.getCompoundPaddingBottom() - Math.min(getPaddingBottom(), dd);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
