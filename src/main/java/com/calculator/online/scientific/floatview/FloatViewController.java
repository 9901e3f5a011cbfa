/*
 * Puts a small calculator window over other apps while the cal_float_open_state preference is on
 * and overlay permission is granted, and removes it otherwise. The constructor registers with the
 * FloatViewManager singleton, reads the state and then applies it. refreshState must run before
 * updateVisibility, because updateVisibility acts only on the stored flag. Key presses edit the
 * formula buffer through CalculatorPresenter, and every buffer change triggers presenter.evaluate,
 * whose callback writes into resultView. floatView is non-null exactly while the window is added.
 */
package com.calculator.online.scientific.floatview;

import android.app.Service;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.calculator.calculator.tools.permission.PermissionHelper;
import com.calculator.calculator.tools.utils.PreferenceUtils;
import com.calculator.online.scientific.model.CalculatorPresenter;
import com.calculator.online.scientific.model.Evaluator;
import com.calculator.online.scientific.model.OperatorEditable;
import com.calculator.online.scientific.ui.widget.CellLayout;
import com.calculator.online.scientific.ui.widget.ItemView;
import com.calculator.scientific.pro.R;

/**
 * 悬浮计算器：cal_float_open_state 打开且有悬浮窗权限时，在其他应用之上显示一个小计算器窗口，否则移除。
 * 按键与主界面相同（ItemView），通过 CalculatorPresenter 计算。
 */
public class FloatViewController implements CellLayout.OnItemClickListener, CellLayout.OnItemLongClickListener,
        TextWatcher, Evaluator.Callback {

    private final Service service;
    private final WindowManager windowManager;
    private final CalculatorPresenter presenter = new CalculatorPresenter();
    private View floatView;
    private TextView formulaView;
    private TextView resultView;
    private boolean floatEnabled;

    public FloatViewController(Service service) {
        this.service = service;
        windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        // Registers before the window is added, so FloatViewManager can hide the window from then
        // on.
        FloatViewManager.getInstance().setController(this);
        refreshState();
        updateVisibility();
    }

    /** 读取开关和权限 */
    public void refreshState() {
        // Both the preference and the permission must hold, otherwise the flag is false. The
        // window itself does not change until updateVisibility runs.
        floatEnabled = PreferenceUtils.getPreferences("sp_default_multi_process").getBoolean("cal_float_open_state", false)
                && PermissionHelper.hasPermission(service);
    }

    public boolean isFloatEnabled() {
        return floatEnabled;
    }

    /** 按状态添加或移除窗口 */
    public void updateVisibility() {
        // Acts only on the two mismatched states, so repeated calls never add a second window and
        // never remove one twice.
        if (floatEnabled && floatView == null) {
            floatView = createView();
            windowManager.addView(floatView, createLayoutParams());
        } else if (!floatEnabled && floatView != null) {
            windowManager.removeView(floatView);
            floatView = null;
        }
    }

    public View getFloatView() {
        return floatView;
    }

    private View createView() {
        View view = LayoutInflater.from(service).inflate(R.layout.float_calculator, null);
        formulaView = (TextView) view.findViewById(R.id.formula);
        resultView = (TextView) view.findViewById(R.id.result);
        // Set before setText with BufferType.EDITABLE, so the buffer is an OperatorEditable that
        // getInput can cast to Editable.
        formulaView.setEditableFactory(new Editable.Factory() {
            @Override
            public Editable newEditable(CharSequence source) {
                return new OperatorEditable(source);
            }
        });
        formulaView.setText("", TextView.BufferType.EDITABLE);
        // Attached after the initial empty text is set, so setting that text does not trigger an
        // evaluation.
        formulaView.addTextChangedListener(this);
        CellLayout keys = (CellLayout) view.findViewById(R.id.float_input_layout);
        keys.setOnItemClickListener(this);
        // Long press is wired only to the backspace key, where onItemLongClick clears the whole
        // input.
        keys.setOnItemLongClickListener(R.id.input_back, this);
        return view;
    }

    private WindowManager.LayoutParams createLayoutParams() {
        // From Android O, overlay windows must use TYPE_APPLICATION_OVERLAY. TYPE_PHONE serves
        // older versions.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        // Converts 260 dp to pixels: at density 3 the window is 780 px wide. The height follows
        // the content.
        int size = (int) (260 * service.getResources().getDisplayMetrics().density);
        // FLAG_NOT_FOCUSABLE leaves input focus with the app underneath, so its keyboard and back
        // key keep working.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(size, WindowManager.LayoutParams.WRAP_CONTENT,
                type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        // below the app's top bar, whose menu hides the window again
        params.y = (int) (64 * service.getResources().getDisplayMetrics().density);
        return params;
    }

    private Editable getInput() {
        return (Editable) formulaView.getText();
    }

    @Override
    public void onItemClick(ItemView view) {
        FloatKeyTracker.trackKeyClick(view);
        if (view.getId() == R.id.input_back) {
            presenter.backspace(getInput());
        } else if (view.getId() == R.id.display_eq) {
            // the result is read first: clearing the input empties resultView
            String result = resultView.getText().toString();
            // An empty result leaves the formula unchanged. Otherwise the result text replaces the
            // formula, so the next keys continue from it.
            if (result.length() > 0) {
                presenter.clear(getInput());
                presenter.input(getInput(), result);
            }
        } else {
            presenter.input(getInput(), view.getValue());
        }
    }

    @Override
    public void onItemLongClick(ItemView view) {
        presenter.clear(getInput());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs on every edit, including clears and the inserted result, so resultView is refreshed
        // after each change.
        presenter.evaluate(s, this);
    }

    @Override
    public void onResult(String expr, String result, int errorResourceId) {
        // Shows only the result text, and a null result becomes an empty display.
        resultView.setText(result == null ? "" : result);
    }
}
