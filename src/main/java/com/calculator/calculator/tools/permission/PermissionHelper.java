/*
 * Static entry points for a permission check chosen by Android version and for opening a screen
 * where the user can allow auto start, plus the activity-start helper that the vendor actions use.
 * openAutoStartSettings tries the generic screen first on Android M and later, then picks a vendor
 * action from the ScreenUtils ROM checks.
 */
package com.calculator.calculator.tools.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.calculator.calculator.tools.utils.ScreenUtils;

/**
 * 权限申请工具类
 */
public class PermissionHelper {

    /**
     * 是否具备权限
     *
     * @return true表示已授权，否则未授权
     */
    public static boolean hasPermission(Context context) {
        PermissionChecker checker = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checker = new MarshmallowPermissionChecker();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            checker = new KitKatPermissionChecker();
        }
        if (checker == null) {
            // Below KitKat no checker exists, and the permission counts as granted.
            return true;
        } else {
            return checker.checkPermission(context);
        }
    }

    /**
     * 跳转权限设置界面, 系统界面打开失败时按厂商系统选择
     */
    public static void openAutoStartSettings(Context context) {
        AutoStartAction action = null;
        boolean isActionOk = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            action = new MarshmallowAutoStart();
            isActionOk = ((MarshmallowAutoStart) action).tryOpenSettings(context);
        }
        // On versions below M, a ROM matching none of the three checks leaves action null and
        // nothing is opened.
        if (!isActionOk) {
            if (ScreenUtils.isMiui()) {
                action = new XiaomiAutoStart();
            } else if (ScreenUtils.isFlyme()) {
                action = new MeizuAutoStart();
            } else if (ScreenUtils.isEmui()) {
                action = new HuaweiAutoStart();
            }
        }
        if (action != null) {
            action.openSettings(context);
        }
    }

    public static void startActivitySafely(Context context, Intent intent) {
        if (Activity.class.isInstance(context)) {
            Activity activity = (Activity) context;
            // From an Activity the screen starts for a result with request code 3, so that
            // activity's onActivityResult sees the return; other contexts use startActivity.
            // Exceptions are not caught here; the callers catch them.
            activity.startActivityForResult(intent, 0x03);
        } else {
            context.startActivity(intent);
        }
    }

    public interface PermissionChecker {
        boolean checkPermission(Context context);
    }

    public interface AutoStartAction {
        void openSettings(Context context);
    }

}
