/*
 * Feeds a ListView of calculation history from one shared list that mixes date header rows,
 * formula rows and zero-height placeholder rows, telling them apart by their dateLabel and time
 * fields. getView builds or reuses a view for each row. Each formula row carries its position as a
 * tag and shares one click listener, which opens a popup to copy the formula or the result or to
 * delete the entry. A deletion runs through HistoryTask, and its callback trims the list, drops a
 * date header left with no entries, may call OnEmptyListener, and refreshes the list.
 */
package com.calculator.online.scientific.ui.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.calculator.calculator.tools.ContextHolder;
import com.calculator.calculator.tools.task.ResultCallback;
import com.calculator.calculator.tools.utils.ScreenUtils;
import com.calculator.online.scientific.core.EventTracker;
import com.calculator.online.scientific.history.model.HistoryItem;
import com.calculator.online.scientific.history.task.HistoryTask;
import com.calculator.online.scientific.ui.widget.HistoryFormulaItem;
import com.calculator.online.scientific.ui.widget.HistoryTimeItem;
import com.calculator.scientific.pro.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HistoryAdapter extends BaseAdapter {
    private Context context;
    private List<HistoryItem> records;
    /**
     * Starts false in the constructor; while false, header and formula rows are laid out but drawn
     * INVISIBLE, so they keep their space.
     */
    private boolean itemsVisible;
    private OnEmptyListener emptyListener;
    /**
     * Row whose popup is showing, or -1 when none is. Taps are ignored while it is set, so only
     * one popup opens at a time, and the popup's dismiss listener puts it back to -1.
     */
    private int openMenuPosition = -1;
    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            if (openMenuPosition == -1) {
                // The row index comes from the tag getView puts on each formula view, and the copy
                // and delete actions reuse it.
                final int position = (Integer) view.getTag();
                PopupMenu menu = new PopupMenu(context, view, Gravity.BOTTOM | Gravity.RIGHT);
                menu.getMenuInflater().inflate(R.menu.history_popup_memu, menu.getMenu());
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.copy_formula: {
                                ClipboardManager clipboardManager =
                                        (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData clip = ClipData.newPlainText(null, records.get(position).formula);
                                clipboardManager.setPrimaryClip(clip);
                                EventTracker.getInstance().track("c000_hst_c_copy_squ");
                            }
                            break;
                            case R.id.copy_result: {
                                ClipboardManager clipboardManager =
                                        (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData clip = ClipData.newPlainText(null, records.get(position).result);
                                clipboardManager.setPrimaryClip(clip);
                                EventTracker.getInstance().track("c000_hst_c_copy_ans");
                            }
                            break;
                            case R.id.delete: {
                                // The delete task gets a one-element list. Its callback copies the
                                // items it receives, so the orphaned header can be added without
                                // touching the task's list.
                                List<HistoryItem> recordsToDel = new ArrayList<>();
                                recordsToDel.add(records.get(position));
                                HistoryTask
                                        .createDeleteTask(recordsToDel)
                                        .addObserver(new ResultCallback() {
                                            @Override
                                            public void onResult(Object result) {
                                                removeItems((List<HistoryItem>) result);
                                            }

                                            public void removeItems(List<HistoryItem> result) {
                                                List<HistoryItem> toDel = new ArrayList<>();
                                                toDel.addAll(result);
                                                // Also drop the date header above when it no longer heads any entry:
                                                // the deleted entry was its last one (the last record, or a header follows)
                                                if (position > 0 && getItemViewType(position - 1) == 0) {
                                                    // Example: with records [header, entry], deleting
                                                    // the entry at position 1 gives size 2 == 1 + 1, so
                                                    // it is the last record and the header at 0 goes
                                                    // too. Otherwise, the next row must be a header for
                                                    // this header to be dropped.
                                                    boolean lastRecord = records.size() == position + 1;
                                                    if (lastRecord || getItemViewType(position + 1) == 0) {
                                                        toDel.add(records.get(position - 1));
                                                        // onEmpty fires when the removal covers every
                                                        // record, as with a lone header and entry, or when
                                                        // the deleted entry was the final row. It runs
                                                        // before the list is trimmed.
                                                        if (emptyListener != null && (toDel.size() == records.size()
                                                                || lastRecord)) {
                                                            emptyListener.onEmpty();
                                                        }
                                                    }
                                                }

                                                // The entry and, when added, its header are removed
                                                // from the caller's list. The refresh then rebinds
                                                // rows, which also renews the position tags.
                                                records.removeAll(toDel);
                                                notifyDataSetChanged();
                                                EventTracker.getInstance().track("c000_hst_c_delete");

                                            }
                                        })
                                        .execute();

                                break;
                            }
                        }
                        return true;
                    }
                });

                menu.setOnDismissListener(new PopupMenu.OnDismissListener() {
                    @Override
                    public void onDismiss(PopupMenu menu) {
                        openMenuPosition = -1;
                    }
                });
                menu.show();
                // The third argument reports orientation: 0 for portrait, 1 for landscape.
                if (ScreenUtils.isPortrait(context)) {
                    EventTracker.getInstance().track("f000_op_f_main", "", "0", "4");
                } else {
                    EventTracker.getInstance().track("f000_op_f_main", "", "1", "4");
                }

                // The record time and the current time are both formatted as month, day and year
                // in the US locale, and matching strings mean "today". An entry from earlier on
                // the same calendar day therefore counts as today.
                SimpleDateFormat format = new SimpleDateFormat("MMM.dd.yyyy", Locale.US);
                String time = format.format(records.get(position).time).equals(format.format(System.currentTimeMillis()))
                        ? "today" : "past";
                EventTracker.getInstance().track("c000_hst_c_item", time);
                // Set only after show(), once the dismiss listener that clears it has been
                // attached.
                openMenuPosition = position;
            }
        }
    };

    public HistoryAdapter(Context context, List<HistoryItem> records, OnEmptyListener listener) {
        this.context = context;
        // The list is kept as given, not copied, so deletions here also change the caller's list.
        this.records = records;
        this.emptyListener = listener;
        itemsVisible = false;
    }

    public void setItemsVisible(boolean visible) {
        itemsVisible = visible;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // 0: date header, 1: formula entry, 2: empty placeholder row
    @Override
    public int getItemViewType(int position) {
        // An empty dateLabel with time -1 is a placeholder, and an empty dateLabel with any other
        // time is an entry. Any non-empty dateLabel is a header, whatever its time.
        return TextUtils.isEmpty(records.get(position).dateLabel) && records.get(position).time == -1 ? 2 :
                TextUtils.isEmpty(records.get(position).dateLabel) ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 2) {
            // getViewTypeCount is not overridden, so BaseAdapter reports a single type and the
            // list may offer any recycled row here. Only a plain zero-height view is reused;
            // anything else is replaced by a new full-width view of height 0.
            if (convertView == null || convertView instanceof HistoryTimeItem || convertView instanceof HistoryFormulaItem
                    || convertView.getHeight() != 0) {
                convertView = new View(context);
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
            }
        } else {
            // Only a recycled HistoryTimeItem is reused for a header; any other view is dropped
            // and a new one is inflated.
            HistoryTimeItem timeView =
                    convertView == null || !(convertView instanceof HistoryTimeItem) ? null :
                            (HistoryTimeItem) convertView;
            if (getItemViewType(position) == 0) {
                if (timeView == null) {
                    timeView = (HistoryTimeItem) LayoutInflater.from(context).inflate(R.layout.history_time_item_layout, null);
                    convertView = timeView;
                }
                timeView.setTime(records.get(position).dateLabel);
            } else {
                HistoryFormulaItem formulaView = convertView == null || !(convertView instanceof HistoryFormulaItem) ? null :
                        (HistoryFormulaItem) convertView;
                if (formulaView == null) {
                    formulaView = (HistoryFormulaItem) LayoutInflater.from(context).inflate(R.layout.history_formula_item_layout, null);
                    convertView = formulaView;
                } else {
                    formulaView.requestLayout();
                }

                HistoryItem item = records.get(position);
                formulaView.setContent(item.formula + "=" + item.result);
                final HistoryFormulaItem finalFormulaView = formulaView;
                // Posted rather than run now, because a freshly inflated view has not been laid
                // out and its first child would report width 0. Scrolling by that child's width
                // moves the line toward its right end, where the result sits.
                ContextHolder.postWorker(new Runnable() {
                    @Override
                    public void run() {
                        finalFormulaView.scrollTo(finalFormulaView.getChildAt(0).getWidth(), 0);

                    }
                });

                // Refreshed on every bind, so the popup acts on the row's current index after
                // recycling or deletions.
                formulaView.setTag(position);
                formulaView.setOnClickListener(menuClickListener);
            }

            convertView.setVisibility(itemsVisible ? View.VISIBLE : View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Called from the delete callback when a deletion removes every record or the final row.
     */
    public interface OnEmptyListener {
        void onEmpty();
    }
}
