/*
 * Shows the calculation history as a panel that slides down from above the screen and hides again
 * on an upward swipe or a dismiss call. History loaded by a HistoryTask, or added later through
 * addHistoryItem, is copied into the historyItems list that the HistoryAdapter reads, with a date
 * header row inserted before each new day. lastDateLabel carries the last day seen between calls
 * and is cleared whenever the list is rebuilt or emptied. While the view is attached, a broadcast
 * receiver reloads the list on two actions, and the delete button passes a copy of the list to a
 * delete task. The list, the adapter and the footer holding the formula and result fields exist
 * only after onFinishInflate, so showEditor and the touch logic depend on inflation having
 * happened.
 */
package com.calculator.online.scientific.ui.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.calculator.calculator.tools.task.TaskCallback;
import com.calculator.calculator.tools.utils.LogUtils;
import com.calculator.calculator.tools.utils.ScreenUtils;
import com.calculator.online.scientific.history.model.HistoryItem;
import com.calculator.online.scientific.history.task.HistoryTask;
import com.calculator.online.scientific.core.EventTracker;
import com.calculator.online.scientific.ui.adapter.HistoryAdapter;
import com.calculator.online.scientific.ui.model.MainPagerDataBinder;
import com.calculator.online.scientific.ui.model.MainPagerRepository;
import com.calculator.scientific.pro.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CalculatorHistoryView extends FrameLayout implements View.OnClickListener {

    /**
     * Footer row inflated from widget_display_edit and placed below the history rows. It holds
     * formulaView and resultView; showEditor resizes it and isListAtBottom compares its bottom
     * edge.
     */
    private View footerView;
    private CalculatorEditText formulaView;
    private CalculatorEditText resultView;

    private HistoryListView historyList;
    private HistoryAdapter historyAdapter;
    /**
     * Formatted day (MMM.dd.yyyy, US locale) of the last item that received a header. When it is
     * null or empty, the next added item gets a header.
     */
    private String lastDateLabel;
    /**
     * Backing list handed to the adapter in onFinishInflate. It is cleared and refilled in place
     * rather than replaced, and each change is followed by notifyDataSetChanged.
     */
    private List<HistoryItem> historyItems = new ArrayList<>();
    /**
     * Top and bottom colors of the background gradient; setGradientColors writes into this array.
     */
    private int[] gradientColors;
    private GradientDrawable gradientDrawable;
    /**
     * Set by showEditor and cleared by dismiss, so a second showEditor call before dismiss does
     * nothing.
     */
    private boolean busy;
    /**
     * When the adapter reports it is empty, the date label is cleared so the next added item
     * starts with a fresh header.
     */
    private HistoryAdapter.OnEmptyListener adapterCallback = new HistoryAdapter.OnEmptyListener() {
        @Override
        public void onEmpty() {
            lastDateLabel = null;
        }
    };

    /**
     * Position of the last ACTION_DOWN, recorded in onInterceptTouchEvent and used by both touch
     * methods to measure upward drags.
     */
    private float touchDownX;
    private float touchDownY;
    private HistoryCallback historyCallBack;


    /**
     * Receives the result of the first load, started in onFinishInflate; only onComplete acts on
     * it.
     */
    private TaskCallback<HistoryItem, Integer, List<HistoryItem>> dataCallback = new TaskCallback<HistoryItem, Integer, List<HistoryItem>>() {

        @Override
        public void onSuccess(HistoryItem values) {

        }

        @Override
        public void onFail(Integer aBoolean) {

        }

        @Override
        public void onComplete(List<HistoryItem> historyItems) {
            // Clearing both the list and lastDateLabel first makes a reload replace the rows
            // instead of appending to them.
            CalculatorHistoryView.this.historyItems.clear();
            lastDateLabel = null;
            // A null load result still leaves one row: a single item with time -1.
            if(historyItems == null){
                HistoryItem item = new HistoryItem();
                item.time = -1;
                CalculatorHistoryView.this.historyItems.add(item);
                historyAdapter.notifyDataSetChanged();
            }else{
                // The pattern gives one string per calendar day (month abbreviation, day, year),
                // so two items from the same day format equal.
                SimpleDateFormat sdf = new SimpleDateFormat("MMM.dd.yyyy", Locale.US);
                for (int i = 0; i < historyItems.size(); i++) {
                    addItemWithDate(sdf, historyItems.get(i));
                }
                historyAdapter.notifyDataSetChanged();
                // Scrolls to the last adapter row so the end of the loaded history sits next to
                // the footer.
                historyList.setSelection(historyAdapter.getCount() - 1);
            }
        }
    };


    /**
     * Reloads history on the refresh_history_view or action_change_dot broadcast. Unlike the first
     * load, a null result leaves the current rows untouched, and there is no scroll.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null && (intent.getAction().equals("refresh_history_view")
                    || intent.getAction().equals("action_change_dot")) ) {
                HistoryTask.createLoadTask().addObserver(new TaskCallback<HistoryItem, Integer, List<HistoryItem>>() {

                    @Override
                    public void onSuccess(HistoryItem values) {
                        LogUtils.log("ccc", "onSuccess");
                    }

                    @Override
                    public void onFail(Integer aBoolean) {
                        LogUtils.log("ccc", "onFail");
                    }

                    @Override
                    public void onComplete(List<HistoryItem> historyItems) {
                        LogUtils.log("ccc","onComplete size : " + (historyItems == null ? "0" : historyItems.size()));
                        // historyAdapter is null until onFinishInflate, so a result that arrives
                        // before then is ignored.
                        if(historyItems != null && historyAdapter != null) {
                            CalculatorHistoryView.this.historyItems.clear();
                            lastDateLabel = null;
                            SimpleDateFormat sdf = new SimpleDateFormat("MMM.dd.yyyy", Locale.US);
                            for (int i = 0; i < historyItems.size(); i++) {
                                addItemWithDate(sdf, historyItems.get(i));
                            }
                            historyAdapter.notifyDataSetChanged();
                        }
                    }
                }).execute();
            }
        }
    };

    public CalculatorHistoryView(Context context) {
        this(context, null);
    }

    public CalculatorHistoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalculatorHistoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Gradient colors are taken from the main pager entry at construction time.
        initGradient();
    }

    private void initGradient() {
        gradientColors = new int[]{
                MainPagerDataBinder.MAIN_FRAGMENT.getmColorTop(),
                MainPagerDataBinder.MAIN_FRAGMENT.getmColorBottom()};
        // Below Jelly Bean the drawable is not created here; setGradientColors builds it in that
        // case.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            gradientDrawable = new GradientDrawable(
                    GradientDrawable.Orientation.TL_BR, gradientColors);
            gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to the window lifetime and paired with the unregister in
        // onDetachedFromWindow.
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("refresh_history_view");
            filter.addAction("action_change_dot");
            getContext().registerReceiver(refreshReceiver, filter);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            // unregisterReceiver throws when the receiver is not registered, for example if
            // registration failed; the catch keeps detaching from failing.
            getContext().unregisterReceiver(refreshReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViewById(R.id.iv_delete).setOnClickListener(this);
        historyList = (HistoryListView) findViewById(R.id.history_list);
        historyAdapter = new HistoryAdapter(getContext(), historyItems, adapterCallback);
        historyAdapter.setItemsVisible(true);
        // Inflated with the list as parent but not attached, so it receives AbsListView layout
        // params, which showEditor casts to.
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.widget_display_edit, historyList, false);
        formulaView = (CalculatorEditText) footerView.findViewById(R.id.formula);
        resultView = (CalculatorEditText) footerView.findViewById(R.id.result);
        // The footer is added before setAdapter, as older ListView versions require.
        historyList.addFooterView(footerView);
        historyList.setAdapter(historyAdapter);
        HistoryTask.createLoadTask().addObserver(dataCallback).execute();
        post(new Runnable() {

            @Override
            public void run() {
                // Posted so that getHeight is known after layout. Moving the view up by its own
                // height hides it above its top edge, which isShowing reports as not showing.
                setY(-getHeight());
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_delete) {
            // The task receives a copy, so later changes to historyItems do not alter the rows it
            // was given.
            HistoryTask.createDeleteTask(new ArrayList<>(historyItems)).addObserver(new TaskCallback<HistoryItem, Integer, List<HistoryItem>>() {

                @Override
                public void onSuccess(HistoryItem values) {
                }

                @Override
                public void onFail(Integer aBoolean) {
                }

                @Override
                public void onComplete(List<HistoryItem> historyItems) {
                    // Header rows were passed to the delete task along with the items. Afterwards
                    // the list is reset to the time -1 placeholder. lastDateLabel is cleared
                    // so the next added item starts with a header.
                    CalculatorHistoryView.this.historyItems.clear();
                    HistoryItem item = new HistoryItem();
                    item.time = -1;
                    CalculatorHistoryView.this.historyItems.add(item);
                    historyAdapter.notifyDataSetChanged();
                    lastDateLabel = null;
                    EventTracker.getInstance().track("c000_hst_c_clear");
                }
            }).execute();
        }
    }

    // Inserts a date header row before the first item of each day.
    private void addItemWithDate(SimpleDateFormat sdf, HistoryItem item) {
        // A header is added when no day is recorded yet or the item's day differs from the last
        // one. For example, two items from the same day share one header, and an item from the
        // next day gets a new one.
        if (TextUtils.isEmpty(lastDateLabel) || !sdf.format(item.time).equals(lastDateLabel)) {
            String dateLabel = sdf.format(item.time);
            lastDateLabel = dateLabel;
            Date date = new Date();
            String today = sdf.format(date);
            // Only the displayed label is swapped for the today or yesterday string; lastDateLabel
            // keeps the formatted date, so later comparisons still match.
            if (dateLabel.equals(today)) {
                dateLabel = getContext().getString(R.string.history_day_today);
            } else {
                // Yesterday is found by subtracting 86,400,000 ms (24 hours) from the current time
                // and formatting that day.
                date.setTime(date.getTime() - 24 * 60 * 60 * 1000);
                if (dateLabel.equals(sdf.format(date))) {
                    dateLabel = getContext().getString(R.string.history_day_yesterday);
                }
            }
            // Header rows are HistoryItem objects that carry only dateLabel.
            HistoryItem item2 = new HistoryItem();
            item2.dateLabel = dateLabel;
            historyItems.add(item2);
        }
        historyItems.add(item);
    }

    /**
     * Takes over a move only when the list is at its bottom and the finger has moved further up
     * than sideways since the down. For example, 40 px up and 10 px right is intercepted, while 10
     * px up and 40 px right is left to the list. After interception, onTouchEvent receives the
     * following moves.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        boolean result = false;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = ev.getX();
                touchDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (isListAtBottom() && touchDownY - ev.getY() > Math.abs(ev.getX() - touchDownX)) {
                    result = true;
                } else {
                    result = super.onInterceptTouchEvent(ev);
                }
                break;
            default:
                result = super.onInterceptTouchEvent(ev);
                break;
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // Dismisses with animation once the finger is more than 100 px above the down
                // point.
                if (touchDownY - ev.getY() > 100) {
                    dismiss(true);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * True in three cases: only footer views are laid out as children; or the footer is the last
     * visible row and its bottom reaches the list's height; or, with no footer, the last adapter
     * row is last visible and its bottom reaches the list's height. When a footer exists, its
     * position equals getCount(), one past the last item.
     */
    private boolean isListAtBottom() {
        LogUtils.log("ccc", " mHistory.getLastVisiblePosition() : " + historyList.getLastVisiblePosition() + "\n" +
                " mAdapter.getCount() : " + historyAdapter.getCount() + "\n" +
                " mHistory.getFooterViewsCount() : " + historyList.getFooterViewsCount() + "\n" +
                " mFootView.getBottom() : " + footerView.getBottom() + "\n" +
                " mHistory.getBottom() - mHistory.getTop() : " + (historyList.getBottom() - historyList.getTop()) + "\n" +
                " mHistory.getChildAt(mHistory.getLastVisiblePosition()).getBottom() : " + historyList.getChildAt(historyList.getChildCount() - 1).getBottom()
        );
        return historyList.getChildCount() == historyList.getFooterViewsCount() ||
                (historyList.getLastVisiblePosition() == historyAdapter.getCount()
                        && historyList.getFooterViewsCount() > 0 && footerView.getBottom() == historyList.getBottom() - historyList.getTop())
                || (historyList.getLastVisiblePosition() == historyAdapter.getCount() - 1
                && historyList.getFooterViewsCount() == 0
                && historyList.getChildAt(historyList.getChildCount() - 1).getBottom() == historyList.getBottom() - historyList.getTop());
    }

    /**
     * Appends one item after the current rows and adds a date header if its day differs from the
     * last one. Before onFinishInflate, the item is only stored.
     */
    public void addHistoryItem(HistoryItem item) {
        SimpleDateFormat sdf = new SimpleDateFormat("MMM.dd.yyyy", Locale.US);
        addItemWithDate(sdf, item);
        if (historyAdapter != null) {
            historyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Overwrites the shared color array, reuses the drawable where the API level allows it, and
     * then sets the drawable as the background.
     */
    public void setGradientColors(int topColor, int bottomColor) {
        gradientColors[0] = topColor;
        gradientColors[1] = bottomColor;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            gradientDrawable.setColors(gradientColors);
        } else {
            gradientDrawable = new GradientDrawable(
                    GradientDrawable.Orientation.TL_BR, gradientColors);
            gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        }
        this.setBackgroundDrawable(gradientDrawable);
    }

    /**
     * Ignored while busy. Sets the footer to 36 dp, plus the status bar height when a formula or
     * result is given. The selection jumps only when that height changes. The panel then slides to
     * translation 0 over 300 ms.
     */
    public void showEditor(int pageIndex, String formula, String result) {
        if (!busy) {
            busy = true;
            MainPagerDataBinder pagerItem = MainPagerRepository.getInstance().getPagers().get(pageIndex);
            setGradientColors(-15789255, -12839031);
            formulaView.setText(formula);
            resultView.setText(result);
            int footHeight = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics()));
            if (!TextUtils.isEmpty(formula) || !TextUtils.isEmpty(result)) {
                footHeight += ScreenUtils.getStatusBarHeight(getContext());
            }
            AbsListView.LayoutParams params = (AbsListView.LayoutParams) footerView.getLayoutParams();
            if (params.height != footHeight) {
                params.height = footHeight;
                footerView.setLayoutParams(params);
                historyList.setSelection(historyAdapter.getCount() + 1);
            }
            animate().translationY(0).setDuration(300).start();
            EventTracker.getInstance().track("f000_hst_f_main");
        }
    }

    /**
     * Hides the panel either by an animated slide up by its own height or by an immediate jump to
     * minus the screen height. The callback is notified and busy is cleared right away, not when
     * the animation ends.
     */
    public void dismiss(boolean anim) {
        if (anim) {
            animate().translationY(-getHeight()).setDuration(300).start();
        } else {
            setY(-ScreenUtils.getScreenHeight(getContext()));
        }
        if (historyCallBack != null) {
            historyCallBack.onHidden();
        }
        busy = false;
    }
    
    public boolean isShowing(){
        LogUtils.log("ccc", "isShowing getY() \uff1a " + getY());
        // Counts as showing only at exactly y 0, the position showEditor animates to.
        return getY() == 0;
    }

    public void setHistoryCallBack(HistoryCallback historyCallBack) {
        this.historyCallBack = historyCallBack;
    }

    public interface HistoryCallback {
        void onHidden();
    }

}
