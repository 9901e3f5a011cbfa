/*
 * Turns the floating calculator on and off. The open state is kept as a flag in the multi-process
 * preferences, and the core service is told to reread it through an intent action. Turning it on
 * or off needs the overlay permission. Without it, the auto-start settings are opened, a toast
 * explains why, and the flag is left unchanged.
 */
package com.calculator.online.scientific.floatview;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import com.calculator.calculator.tools.ContextHolder;
import com.calculator.calculator.tools.permission.PermissionHelper;
import com.calculator.calculator.tools.utils.PreferenceUtils;
import com.calculator.online.scientific.ui.service.CalculatorCoreService;
import com.calculator.scientific.pro.R;

public class FloatViewHelper {

    public static void toggleFloatView(Context context){
        // A missing flag counts as closed.
        boolean isOpen = PreferenceUtils.getPreferences("sp_default_multi_process").getBoolean("cal_float_open_state",false);
        if(!isOpen){
            boolean check = hasOverlayPermission(context);
            if(!check){
                PermissionHelper.openAutoStartSettings(context);
                Toast.makeText(ContextHolder.getContext(), R.string.float_permission_notify, Toast.LENGTH_LONG).show();
                // Only a denied open is reported to the manager; a denied close is not, and the
                // close request below is still sent.
                FloatViewManager.getInstance().onOpenDenied();
            }else {
                // commit() writes synchronously, so the flag is stored before the service is
                // started to reread it.
                PreferenceUtils.getPreferences("sp_default_multi_process").edit()
                        .putBoolean("cal_float_open_state",!isOpen)
                        .commit();

                refreshFloatService();
            }
        }else {
            boolean check = hasOverlayPermission(context);
            if(!check){
                PermissionHelper.openAutoStartSettings(context);
                Toast.makeText(ContextHolder.getContext(), R.string.float_permission_notify, Toast.LENGTH_LONG).show();
            }else {
                PreferenceUtils.getPreferences("sp_default_multi_process").edit()
                        .putBoolean("cal_float_open_state",!isOpen)
                        .commit();

                refreshFloatService();
            }
            // Runs whether or not the permission check passed, so with no permission the manager
            // hears a close request while the stored flag stays open.
            FloatViewManager.getInstance().onCloseRequested();
        }
    }

    public static boolean hasOverlayPermission(Context context){
        return PermissionHelper.hasPermission(context);
    }

    /**
     * Sets the flag to open without checking the overlay permission, unlike toggleFloatView.
     */
    public static void enableFloatView(){
        PreferenceUtils.getPreferences("sp_default_multi_process").edit()
                .putBoolean("cal_float_open_state", true)
                .commit();

        refreshFloatService();
    }

    public static void refreshFloatService(){
        Intent intent = new Intent(ContextHolder.getContext(), CalculatorCoreService.class);
        intent.setAction("action_refresh_float_calculator_state");
        // From API 26 on, a service started from the background must use startForegroundService,
        // and the service must then call startForeground soon after.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            ContextHolder.getContext().startForegroundService(intent);
        }else {
            ContextHolder.getContext().startService(intent);
        }
    }
}
