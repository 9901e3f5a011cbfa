/*
 * Shows one calculator key as a TextView in a thin Roboto face, either as a text label or, in
 * centered mode, as a single image. Its look and values come from an ItemViewParams that the
 * constructor reads from the style attributes. setChecked then switches between two states,
 * changing the icon, or the text and its boldness, and getValue returns the value that matches the
 * current state. When the params mark the key visible, a shadowed filled circle is painted behind
 * the content, and a press briefly shrinks the key.
 */
package com.calculator.online.scientific.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.calculator.calculator.tools.ContextHolder;
import com.calculator.calculator.tools.utils.DisplayUtils;
import com.calculator.online.scientific.ui.helper.ItemViewParams;
import com.calculator.scientific.pro.R;

public class ItemView extends TextView {
    private ItemViewParams helper = new ItemViewParams();
    /**
     * Starts false, so a first setChecked(false) changes nothing and the text set by the
     * constructor stays.
     */
    private boolean checked;

    public ItemView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.itemStyle);
    }

    public ItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        helper.readAttributes(context, attrs, defStyle);
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Thin.ttf"));
        if (!helper.isCentered()) {
            setText(helper.getTitle());
        } else {
            Drawable drawable = getResources().getDrawable(helper.getIconRes());
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            ImageSpan span = new ImageSpan(drawable);
            // The seven-character placeholder is fully covered by the ImageSpan (0 to 7), so only
            // the drawable shows, at its intrinsic size.
            SpannableString ss = new SpannableString("replace");
            ss.setSpan(span, 0, 7, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            setText(ss);
        }
    }

    /**
     * Does nothing when the state is unchanged. Centered keys show the background resource when
     * checked and the icon otherwise; text keys show the summary when checked and the title
     * otherwise.
     */
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            if (helper.isCentered()) {
                Drawable drawable;
                if (checked) {
                    drawable = getResources().getDrawable(helper.getBackgroundRes());
                } else {
                    drawable = getResources().getDrawable(helper.getIconRes());
                }

                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                ImageSpan span = new ImageSpan(drawable);
                SpannableString ss = new SpannableString("replace");
                ss.setSpan(span, 0, 7, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                setText(ss);
            } else {
                // Bold only when the key is both checked and checkable, so a non-checkable key
                // keeps normal weight while it shows its summary.
                getPaint().setFakeBoldText(checked && helper.isCheckable());
                setText(checked ? helper.getSummary() : helper.getTitle());
            }
        }
    }

    public boolean toggle() {
        setChecked(!isChecked());
        return isChecked();
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Pairs with setChecked: the description goes with the checked state and the subtitle with the
     * unchecked one.
     */
    public String getValue() {
        return checked ? helper.getDescription() : helper.getSubtitle();
    }

    public void applyStyle(int width, int height) {
        helper.layoutView(this, width, height);
    }

    public void setDisplayText(int resId) {
        setText(resId);
        // Keeps the subtitle in step with the shown string, so getValue in the unchecked state
        // returns the same text the key displays.
        helper.setSubtitle(ContextHolder.getContext().getString(resId));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (helper.isVisible()) {
            // setShadowLayer on shapes other than text renders only on a software layer on older
            // hardware-accelerated devices. Set once: setting it again here would redraw forever.
            if (getLayerType() != LAYER_TYPE_SOFTWARE) {
                setLayerType(LAYER_TYPE_SOFTWARE, null);
            }
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setShadowLayer(5, 3, 3, Color.GRAY);
            paint.setColor(helper.getTextColor());
            // Drawn before super.onDraw so the text or icon paints over the circle. The circle is
            // centred in the measured size, and its radius is helper.getIconType() taken as dp and
            // converted to pixels.
            canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, DisplayUtils.dpToPx(getContext(), helper.getIconType()), paint);

        }
        super.onDraw(canvas);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down shrinks the key to 90%, and up or cancel restores it; other actions leave the scale
        // alone. The result still comes from super, so click handling is unchanged.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setScaleX(0.9F);
            setScaleY(0.9F);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            setScaleX(1.0F);
            setScaleY(1.0F);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            setScaleX(1F);
            setScaleY(1F);
        }
        return super.onTouchEvent(event);
    }
}
