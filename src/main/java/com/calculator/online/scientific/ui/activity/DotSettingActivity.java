/*
 * Lets the user pick one of the two decimal-mark modes. onCreate records that the setting was
 * visited and checks the current choice. A click on the other item saves it and rewrites the
 * NumberUtils symbols. It then refreshes the checks, posts a DotModeEvent and runs a history
 * format task whose completion sends the action_change_dot broadcast. Clicking the item already
 * chosen does nothing.
 */
package com.calculator.online.scientific.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calculator.calculator.tools.ContextHolder;
import com.calculator.calculator.tools.task.ResultCallback;
import com.calculator.online.scientific.history.task.HistoryTask;
import com.calculator.online.scientific.model.text.NumberUtils;
import com.calculator.online.scientific.settings.Settings;
import com.calculator.online.scientific.ui.event.DotModeEvent;
import com.calculator.online.scientific.ui.widget.DotSettingItem;
import com.calculator.scientific.pro.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 小数点设置："." 小数点加 "," 分组，或 "," 小数点加 "." 分组。
 * 切换后保存设置，更新数字符号，通知键盘和显示区，并重新格式化已有的历史记录。
 */
public class DotSettingActivity extends Activity implements View.OnClickListener {

    private DotSettingItem dotItem;
    private DotSettingItem commaItem;

    public static void open(Context context) {
        context.startActivity(new Intent(context, DotSettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dot_setting);
        // 进入过小数点设置后不再显示红点
        getSharedPreferences("sp_setting_red_dot", MODE_PRIVATE).edit().putBoolean("is_enter_dot_setting", true).apply();
        dotItem = (DotSettingItem) findViewById(R.id.item_dot);
        commaItem = (DotSettingItem) findViewById(R.id.item_comma);
        dotItem.setOnClickListener(this);
        commaItem.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        showChoice();
    }

    private void showChoice() {
        // Exactly one item is checked, and both are read from Settings.isDot.
        dotItem.setChecked(Settings.isDot);
        commaItem.setChecked(!Settings.isDot);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
            return;
        }
        // Any click other than back is taken as a choice: the dot item gives true and the comma
        // item false.
        boolean isDot = v.getId() == R.id.item_dot;
        // Choosing the current mode returns here, so no save, event or history reformat runs.
        if (isDot == Settings.isDot) {
            return;
        }
        // The key is the same @Pref key that Settings.isDot carries.
        Settings.save("settings_is_dot", isDot);
        refreshSymbols(isDot);
        showChoice();
        EventBus.getDefault().post(new DotModeEvent(isDot));
        // The broadcast is sent from the task's result callback, so it goes out only after the
        // format task reports back.
        HistoryTask.createFormatTask().addObserver(new ResultCallback() {
            @Override
            public void onResult(Object result) {
                ContextHolder.getContext().sendBroadcast(new Intent("action_change_dot"));
            }
        }).execute();
    }

    /**
     * Each of the four NumberUtils statics takes either its dot-mode or its comma-mode string
     * resource: the symbol and the regular string for the decimal mark, and the same pair for the
     * separator.
     */
    private void refreshSymbols(boolean isDot) {
        NumberUtils.dotSymbol = getString(isDot ? R.string.input_dot : R.string.input_dot_comma);
        NumberUtils.dotRegular = getString(isDot ? R.string.input_dot_regular : R.string.input_dot_regular_comma);
        NumberUtils.separatorSymbol = getString(isDot ? R.string.number_separator : R.string.number_separator_comma);
        NumberUtils.separatorRegular = getString(isDot ? R.string.number_separator_regular
                : R.string.number_separator_regular_comma);
    }
}
