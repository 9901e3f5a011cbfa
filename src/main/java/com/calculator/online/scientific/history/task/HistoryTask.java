/*
 * Background job whose type code selects an action on HistoryManager when run. Results go out
 * through the observable callbacks: a HistoryItem per success, the Integer -1 per failure, and a
 * final notifyCancel that carries the loaded or deleted list, or null. Each static factory sets a
 * type code and the fields its case in run reads.
 */
package com.calculator.online.scientific.history.task;

import com.calculator.calculator.tools.task.ObservableTask;
import com.calculator.online.scientific.history.HistoryManager;
import com.calculator.online.scientific.history.model.HistoryItem;
import com.calculator.online.scientific.ui.helper.TextFormatHelper;

import java.util.List;

public class HistoryTask extends ObservableTask<HistoryItem, Integer, List<HistoryItem>> {
    private HistoryItem item;
    private List<HistoryItem> items;
    private String expression;
    private String note;
    private int taskType;
    /**
     * Leaves items, expression and note unset, so it suits types 3 and 5, whose cases read none of
     * them.
     */
    public HistoryTask(int taskType) {
        this.taskType = taskType;
    }

    private HistoryTask(int taskType, List<HistoryItem> list) {
        this.taskType = taskType;
        this.items = list;
    }

    private HistoryTask(int taskType, String expression, String note) {
        this.taskType = taskType;
        this.expression = expression;
        this.note = note;
    }

    public static HistoryTask createLoadTask() {
        return new HistoryTask(3);
    }

    public static HistoryTask createDeleteTask(List<HistoryItem> list) {
        return new HistoryTask(2, list);
    }

    public static HistoryTask createFormatTask() {
        return new HistoryTask(5);
    }

    public static HistoryTask createInsertTask(String expression, String note) {
        return new HistoryTask(1, expression, note);
    }

    @Override
    public void run() {
        HistoryManager instance;
        switch (this.taskType) {
            case 1:
                // addEntry takes the note before the expression.
                HistoryItem addedItem = HistoryManager.getInstance().addEntry(this.note, this.expression);
                if (addedItem != null) {
                    notifySuccess(addedItem);
                } else {
                    notifyFailure(Integer.valueOf(-1));
                }
                // notifyCancel ends each case; here it carries null, since the single item already
                // went through notifySuccess.
                notifyCancel(null);
                return;
            case 2:
                // On success every deleted item is reported on its own; on failure one -1 is sent,
                // and the original list goes to notifyCancel either way.
                if (HistoryManager.getInstance().deleteEntries(this.items)) {
                    for (HistoryItem deletedItem : this.items) {
                        notifySuccess(deletedItem);
                    }
                } else {
                    notifyFailure(Integer.valueOf(-1));
                }
                notifyCancel(this.items);
                return;
            case 3:
                // The loaded list, null when empty or on failure, is delivered only through
                // notifyCancel.
                notifyCancel(HistoryManager.getInstance().getAll());
                return;
            case 4:
                if (HistoryManager.getInstance().updateEntry(this.item)) {
                    notifySuccess(this.item);
                } else {
                    notifyFailure(-1);
                }
                notifyCancel(null);
                return;
            case 5:
                // Re-saves every entry with its text reformatted.
                instance = HistoryManager.getInstance();
                List<HistoryItem> all = instance.getAll();
                if (all != null) {
                    for (HistoryItem historyItem : all) {
                        if (historyItem != null) {
                            // Only note and result are rewritten. Each item is updated separately,
                            // so one failed update sends -1 and the loop goes on.
                            historyItem.note = TextFormatHelper.swapSeparators(historyItem.note);
                            historyItem.result = TextFormatHelper.swapSeparators(historyItem.result);
                            instance = HistoryManager.getInstance();
                            if (instance.updateEntry(historyItem)) {
                                notifySuccess(historyItem);
                            } else {
                                notifyFailure(-1);
                            }
                        }
                    }
                }
                notifyCancel(null);
                return;
            // Unknown type codes return without any callback.
            default:
                return;
        }
    }
}
