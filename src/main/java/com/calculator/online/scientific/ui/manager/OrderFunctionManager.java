/*
 * Counts how often each of four calculator functions is used and keeps the counts in the
 * main-process preferences. Once any count reaches ten, it picks one function to suggest moving to
 * the top of the drawer. addUsage bumps and saves a count and calls checkPending when the
 * threshold is met; checkPending fixes the chosen function and persists the choice.
 * showOrderDialog, called for a drawer position, shows the suggestion only when that position
 * holds the chosen function and a suggestion is pending, then stores that it was shown so
 * checkPending stops marking anything pending.
 */
package com.calculator.online.scientific.ui.manager;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.calculator.calculator.tools.ContextHolder;
import com.calculator.calculator.tools.utils.LogUtils;
import com.calculator.calculator.tools.utils.PreferenceUtils;
import com.calculator.online.scientific.core.EventTracker;
import com.calculator.online.scientific.ui.activity.MainActivity;
import com.calculator.online.scientific.ui.model.MainPagerDataBinder;
import com.calculator.online.scientific.ui.model.MainPagerRepository;
import com.calculator.scientific.pro.R;

public class OrderFunctionManager {

    /**
     * Volatile, so the double-checked locking in getInstance hands a fully built instance to other
     * threads.
     */
    private static volatile OrderFunctionManager instance;

    /**
     * Set by checkPending while the stored notified flag is unset, and cleared once the dialog is
     * shown.
     */
    private boolean pending;
    /**
     * Bean id of the function to suggest; stays -1 until checkPending sets it.
     */
    private int pendingFunction = -1;

    private int scientificCount;
    private int bmiCount;
    private int equationCount;
    private int scanningCount;

    private AlertDialog orderDialog;

    /**
     * The counts are read once here; afterwards the fields are the working values, and each
     * increment is written back.
     */
    private OrderFunctionManager() {
        scientificCount = PreferenceUtils.getInstance("sp_default_main_process").getInt("usage_count_scientific", 0);
        bmiCount = PreferenceUtils.getInstance("sp_default_main_process").getInt("usage_count_bmi", 0);
        equationCount = PreferenceUtils.getInstance("sp_default_main_process").getInt("usage_count_equation", 0);
        scanningCount = PreferenceUtils.getInstance("sp_default_main_process").getInt("usage_count_scanning", 0);
    }

    public static OrderFunctionManager getInstance() {
        if (instance == null) {
            synchronized (OrderFunctionManager.class) {
                if (instance == null) {
                    instance = new OrderFunctionManager();
                }
            }
        }
        return instance;
    }

    public void addUsage(int id) {
        String key = null;
        int count = 0;
        // An unknown id changes no count and writes nothing, but the threshold check below still
        // runs.
        switch (id) {
            case MainPagerDataBinder.BEAN_ID_SCIENTIFIC:
                count = ++scientificCount;
                key = "usage_count_scientific";
                break;
            case MainPagerDataBinder.BEAN_ID_BMI:
                count = ++bmiCount;
                key = "usage_count_bmi";
                break;
            case MainPagerDataBinder.BEAN_ID_EQUATION:
                count = ++equationCount;
                key = "usage_count_equation";
                break;
            case MainPagerDataBinder.BEAN_ID_SCANNING:
                count = ++scanningCount;
                key = "usage_count_scanning";
                break;
            default:
                break;
        }
        if (key != null) {
            PreferenceUtils.getInstance("sp_default_main_process").putInt(key, count);
        }
        // Ten uses of any function make it a candidate for the order dialog
        if (scientificCount >= 10 || bmiCount >= 10
                || equationCount >= 10 || scanningCount >= 10) {
            checkPending();
        }

        LogUtils.log("ccc", "addFrequency \n"
                + "mScientificCount : " + scientificCount + "\n"
                + "mBMICount : " + bmiCount + "\n"
                + "mEquationCount : " + equationCount + "\n"
                + "mScanningCount : " + scanningCount);
    }

    public long getTotalCount() {
        return scientificCount + bmiCount + equationCount + scanningCount;
    }

    public boolean showOrderDialog(final MainActivity activity, final int position) {
        // Only the drawer position holding the chosen function can lead to the dialog; any other
        // position returns false without touching pending.
        if (MainPagerRepository.getInstance().getPagerId(position) != pendingFunction) {
            return false;
        }
        // Retried here in case pending was not yet set in this process; it stays false once the
        // notified flag is stored.
        if (!pending) {
            checkPending();
        }
        if (!pending) {
            return false;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.OrderFunctionDialogStyle);

        View linearLayout = LayoutInflater.from(ContextHolder.getContext()).inflate(R.layout.layout_dialog_order_function, null);
        linearLayout.findViewById(R.id.bt_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the chosen item from its position to the top of the repository list and
                // reports the same move to the drawer adapter, so the list and the adapter stay in
                // step.
                MainPagerRepository.getInstance().reorder(position, 0, position);
                activity.getDrawerAdapter().notifyItemMoved(position, 0);
                closeDialog();
                EventTracker.getInstance().track("c000_side_c_dialog_yes");
            }
        });
        linearLayout.findViewById(R.id.bt_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
        builder.setView(linearLayout);
        orderDialog = builder.create();
        // Outside taps are ignored; the dialog closes only through the two buttons or back, and
        // each of these also shows the toast.
        orderDialog.setCanceledOnTouchOutside(false);
        orderDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Back is handled once, on release with no repeat, and returning true consumes it
                // after closeDialog dismisses; other keys and the key-down event return false for
                // default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    closeDialog();
                    return true;
                }
                return false;
            }

        });

        if (linearLayout != null & linearLayout.getParent() != null) {
            ((ViewGroup) linearLayout.getParent()).removeView(linearLayout);
        }
        orderDialog.show();
        // Clearing pending and storing the notified flag means checkPending won't mark anything
        // pending again, so later calls return false.
        pending = false;
        PreferenceUtils.getInstance("sp_default_main_process").putBoolean("usage_count_notified", true);
        EventTracker.getInstance().track("f000_side_f_dialog");
        return true;
    }

    private void closeDialog() {
        if (orderDialog != null) {
            orderDialog.dismiss();
        }
        Toast.makeText(ContextHolder.getContext(), R.string.order_function_dialog_toast, Toast.LENGTH_LONG).show();
    }

    private void checkPending() {
        // Does nothing once the dialog has been shown.
        boolean notified = PreferenceUtils.getInstance("sp_default_main_process").getBoolean("usage_count_notified");
        if (!notified) {
            pending = true;
            int pendingId = PreferenceUtils.getInstance("sp_default_main_process").getInt("usage_count_notified_id", -1);
            // On the first pick, the function is chosen in a fixed order (scientific, BMI,
            // equation, scanning) among those with ten or more uses and stored, so the same one is
            // kept across restarts. If none has ten, -1 is stored.
            if (pendingId == -1) {
                if (scientificCount >= 10) {
                    pendingId = MainPagerDataBinder.BEAN_ID_SCIENTIFIC;
                } else if (bmiCount >= 10) {
                    pendingId = MainPagerDataBinder.BEAN_ID_BMI;
                } else if (equationCount >= 10) {
                    pendingId = MainPagerDataBinder.BEAN_ID_EQUATION;
                } else if (scanningCount >= 10) {
                    pendingId = MainPagerDataBinder.BEAN_ID_SCANNING;
                }
                PreferenceUtils.getInstance("sp_default_main_process").putInt("usage_count_notified_id", pendingId);
            }
            pendingFunction = pendingId;
        }
    }
}
