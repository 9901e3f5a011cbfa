/*
 * Runs a main-screen check for users from a paid channel on Android 5.0 and later: it counts each
 * qualifying entry and resets the stored cancel time once that time is more than 48 hours old.
 */
package com.calculator.online.scientific.ui.manager;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.calculator.calculator.tools.ContextHolder;
import com.calculator.calculator.tools.sdk.ChannelHelper;
import com.calculator.calculator.tools.utils.LogUtils;
import com.calculator.calculator.tools.utils.PreferenceUtils;
import com.calculator.calculator.tools.utils.ScreenUtils;

public class TopStackDialogManager {

    public void maybeShowDialog(final AppCompatActivity context) {
        // Older versions and non-buy users return before anything is counted.
        if (!ScreenUtils.IS_LOLLIPOP) {
            LogUtils.log("TopStackDialogManager", "版本低于5.0不需要弹出引导框");
            return;
        }

        if (!ChannelHelper.getBuyChannelBean().isBuyUser()) {
            LogUtils.log("TopStackDialogManager", "非买量用户，不弹出对话框");
            return;
        }

        int enterCount = ContextHolder.getContext().getSharedPreferences("sp_file_dialog_count", Context.MODE_PRIVATE).getInt("buy_user_enter_main_count", 0);
        // The count is saved with commit, which writes synchronously; the logged value is the
        // count before this entry.
        ContextHolder.getContext().getSharedPreferences("sp_file_dialog_count", Context.MODE_PRIVATE).edit().putInt("buy_user_enter_main_count", enterCount + 1).commit();
        LogUtils.log("TopStackDialogManager", "enterCount : " + enterCount);

        long lastCancelMills = PreferenceUtils.getInstance("sp_file_dialog_count").getLong("top_stack_last_cancel_mills", 0L);
        // 48 hours since the last cancel
        if (lastCancelMills > 0L && System.currentTimeMillis() - lastCancelMills > 172800000L) {
            LogUtils.log("TopStackDialogManager", "第二次展示, 距离上次展示毫秒数 ：" + (System.currentTimeMillis() - lastCancelMills));
            PreferenceUtils.getInstance("sp_file_dialog_count").putLong("top_stack_last_cancel_mills", -1L);
        }
    }
}
