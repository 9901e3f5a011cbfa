/*
 * Seeds one history entry dated a day back, then computes three sums by clicking the basic page's
 * keys. It reads the history list's wrapped adapter back as text rows. rows() turns each
 * HistoryItem into a date header, an empty placeholder or formula=result, so the expected lists
 * show the grouping by day. delete() opens an entry's popup and picks Delete. The clear button at
 * the end empties both the list and HistoryManager's store.
 */
package com.calculator.online.scientific.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calculator.online.scientific.Screen;
import com.calculator.online.scientific.history.model.HistoryItem;
import com.calculator.online.scientific.ui.activity.MainActivity;
import com.calculator.online.scientific.ui.model.MainPagerDataBinder;
import com.calculator.scientific.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Results of the basic page go into the history panel and its table; entries are deleted one or all. */
@RunWith(RobolectricTestRunner.class)
public class HistoryPanelTest {

    /**
     * A non-null dateLabel marks a header row. A time of -1 marks the placeholder left when
     * nothing remains, which becomes an empty string. Every other row becomes formula=result, e.g.
     * 1+1=2.
     */
    private static List<String> rows(ListAdapter adapter) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            HistoryItem item = (HistoryItem) adapter.getItem(i);
            rows.add(item.dateLabel != null ? item.dateLabel : item.time == -1 ? "" : item.formula + "=" + item.result);
        }
        return rows;
    }

    /**
     * Depth-first search that returns the first ListView in a view tree, or null if there is none;
     * it is used to find the popup menu's list.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void resultsAreKeptAndDeleted() {
        HistoryItem yesterday = HistoryManager.getInstance().addEntry("5×5", "25");
        // Moving the time back 24 hours (86,400,000 ms) places the entry under the Yesterday
        // header. updateEntry stores the change before the activity loads the history.
        yesterday.time -= 24 * 60 * 60 * 1000;
        HistoryManager.getInstance().updateEntry(yesterday);
        MainActivity activity = Screen.launch();
        View page = MainPagerDataBinder.MAIN_FRAGMENT.getmFragment().getView();
        int[] keys = {R.id.input_num_1, R.id.display_op_add, R.id.input_num_1, R.id.display_eq,
                R.id.input_num_2, R.id.display_op_add, R.id.input_num_2, R.id.display_eq,
                R.id.input_num_3, R.id.display_op_add, R.id.input_num_3, R.id.display_eq};
        for (int key : keys) {
            // Each click is followed by an idle so the result and its history write finish before
            // the next key.
            page.findViewById(key).performClick();
            Screen.idle();
        }
        ListView list = (ListView) activity.findViewById(R.id.history_list);
        // The list has header views, so its adapter is a HeaderViewListAdapter; the wrapped
        // adapter's positions are the ones rows() and delete() use.
        ListAdapter history = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(Arrays.asList("Yesterday", "5×5=25", "Today", "1+1=2", "2+2=4", "3+3=6"), rows(history));

        // Position 4 is 2+2=4, counting the two headers before it.
        delete(list, history, 4);
        assertEquals(Arrays.asList("Yesterday", "5×5=25", "Today", "1+1=2", "3+3=6"), rows(history));
        // the last entry of a day takes its header with it
        delete(list, history, 1);
        assertEquals(Arrays.asList("Today", "1+1=2", "3+3=6"), rows(history));

        activity.findViewById(R.id.iv_delete).performClick();
        Screen.idle();
        assertEquals(Arrays.asList(""), rows(history));
        assertNull(HistoryManager.getInstance().getAll());
    }

    /** The entry's popup, then Delete. */
    private static void delete(ListView list, ListAdapter history, int position) {
        // Builds the row view for the position and clicks it to open the entry's popup.
        history.getView(position, null, list).performClick();
        Screen.idle();
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        // The popup is the most recently added window, so only the last window root is searched
        // for its menu list.
        ListView menu = findList(windows.get(windows.size() - 1));
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Items are matched by menu id rather than position, so Delete is found wherever the
            // popup places it.
            if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == R.id.delete) {
                menu.performItemClick(menu.getChildAt(i), i, i);
            }
        }
        Screen.idle();
    }
}
