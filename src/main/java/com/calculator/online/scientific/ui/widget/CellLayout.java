/*
 * Lays out a calculator keypad as an even grid of rows by columns, taken from XML attributes.
 * onMeasure picks the total height from sizeMode and splits it into cells. onLayout passes each
 * ItemView child its cell size through applyStyle and stretches any other child over the padded
 * area. Taps on ItemView children go to one click listener. The dot key's label follows
 * Settings.isDot at inflation and at attachment, and follows DotModeEvent posts while attached.
 */
package com.calculator.online.scientific.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.calculator.calculator.tools.utils.ScreenUtils;
import com.calculator.online.scientific.settings.Settings;
import com.calculator.online.scientific.ui.event.DotModeEvent;
import com.calculator.scientific.pro.R;
import com.cs.statistic.utiltool.DrawUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CellLayout extends ViewGroup implements View.OnClickListener, View.OnLongClickListener {

    private int rows;

    private int columns;

    /**
     * 0 means keypad height minus 20dp, 1 means one third of that, and 2 means the height the
     * parent offers; any other value measures to height 0.
     */
    private int sizeMode;

    private CellLayout.OnItemClickListener itemClickListener;

    private CellLayout.OnItemLongClickListener itemLongClickListener;

    public CellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CellLayout);
        // Styleable indices 0, 1 and 2 hold rows (default 5), columns (default 4) and sizeMode
        // (default 0); rows and columns are integer divisors in onMeasure and onLayout, so neither
        // may be 0.
        rows = a.getInt(0, 5);
        columns = a.getInt(1, 4);
        sizeMode = a.getInt(2, 0);
        a.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration lasts only while attached. A DotModeEvent posted while detached is missed,
        // so the dot label is re-read from Settings here.
        EventBus.getDefault().register(this);
        ItemView dotView = (ItemView) findViewById(R.id.input_dot);
        if (dotView != null) {
            dotView.setDisplayText(Settings.isDot ? R.string.input_dot : R.string.input_dot_comma);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this when the dot mode changes; it relabels the dot key from the event rather
     * than from Settings.
     */
    @Subscribe
    public void onMessageEvent(DotModeEvent event) {
        ItemView dotView = (ItemView) findViewById(R.id.input_dot);
        if (dotView != null) {
            dotView.setDisplayText(event.isDot ? R.string.input_dot : R.string.input_dot_comma);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only direct ItemView children get this click listener, so every view reaching onClick
        // through it is an ItemView.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (ItemView.class.isInstance(view)) {
                view.setOnClickListener(this);
            }
        }
        ItemView dotView = (ItemView) findViewById(R.id.input_dot);
        if (dotView != null) {
            dotView.setDisplayText(Settings.isDot ? R.string.input_dot : R.string.input_dot_comma);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = 0;
        if (sizeMode == 1) {
            // One third of the full keypad height: a 1000px keypad with 20dp = 60px gives (2 *
            // 940) / 6 = 313px.
            heightSize = (int) (2 * (ScreenUtils.getKeypadHeight(getContext()) - DrawUtils.dip2px(20)) / 6f);
        } else if (sizeMode == 0) {
            heightSize = (int) (ScreenUtils.getKeypadHeight(getContext())) - DrawUtils.dip2px(20);
        } else if (sizeMode == 2) {
            heightSize = MeasureSpec.getSize(heightMeasureSpec);
        }
        // Integer division drops the remainder, and cells ignore padding: 1080px over 4 columns
        // gives 270px cells, and 940px over 5 rows gives 188px.
        int width = widthSize / columns;
        int height = heightSize / rows;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (ItemView.class.isInstance(view)) {
                view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            } else {
                // onLayout stretches it over the padded area, so it is measured at that size.
                view.measure(MeasureSpec.makeMeasureSpec(widthSize - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(heightSize - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int count = getChildCount();
        int width = getMeasuredWidth() / columns;
        int height = getMeasuredHeight() / rows;

        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            // ItemView children get no layout call here; they receive only the cell size through
            // applyStyle.
            if (ItemView.class.isInstance(view)) {
                ((ItemView) view).applyStyle(width, height);
            } else {
                // 对于非ItemView的特殊处理，暂不考虑多个
                view.layout(getPaddingLeft(), getPaddingTop(),
                        right - left - getPaddingRight(), bottom - top - getPaddingBottom());
            }
        }
    }

    /**
     * Only direct children are scanned, and every ItemView among them with a matching id is
     * updated.
     */
    public void setItemChecked(int id, boolean checked) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (id == view.getId() && ItemView.class.isInstance(view)) {
                ((ItemView) view).setChecked(checked);
            }
        }
    }

    public void setOnItemClickListener(CellLayout.OnItemClickListener l) {
        itemClickListener = l;
    }

    /**
     * Searches the whole subtree for the id. The listener is one shared field, so each call
     * replaces it for every id registered earlier. An id that isn't found leaves the old listener
     * in place.
     */
    public void setOnItemLongClickListener(final int id, CellLayout.OnItemLongClickListener l) {
        try {
            if (findViewById(id) != null) {
                findViewById(id).setOnLongClickListener(this);
                itemLongClickListener = l;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick((ItemView) v);
        }
    }

    /**
     * Returning true consumes the long press, so the view doesn't also deliver a click on release.
     */
    @Override
    public boolean onLongClick(View v) {
        if (itemLongClickListener != null) {
            itemLongClickListener.onItemLongClick((ItemView) v);
        }
        return true;
    }

    public interface OnItemClickListener {

        void onItemClick(ItemView itemView);
    }

    public interface OnItemLongClickListener {

        void onItemLongClick(ItemView itemView);
    }
}
