package com.calculator.online.scientific.ad.backdialog;

import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.calculator.ad.AdDisplayHelper;
import com.calculator.calculator.tools.ContextHolder;
import com.calculator.calculator.tools.sdk.ChannelHelper;
import com.calculator.calculator.tools.utils.LogUtils;
import com.calculator.online.scientific.core.EventTracker;
import com.calculator.online.scientific.ui.activity.MainActivity;
import com.calculator.scientific.pro.R;

/**
 * Shows an exit dialog with the cached back ad when MainActivity handles the back key.
 * requestBackAd starts loading only for channels that allow ads. showBackDialog returns false when
 * ads are not allowed, no fresh ad is cached, or exit was already chosen, and otherwise builds and
 * shows the dialog and returns true. The exit button sets exitClicked and repeats the back press,
 * so that second call returns false.
 */
public class BackExitDialog {

    private BackAdManager backAdManager;
    private AlertDialog dialog;
    /**
     * Never reset in this class, so after one exit tap every later showBackDialog on this instance
     * returns false.
     */
    private boolean exitClicked;

    public BackExitDialog() {
        backAdManager = new BackAdManager();
    }

    /**
     * 请求返回广告
     */
    public void requestBackAd() {
        if (!ChannelHelper.getBuyChannelBean().isAdAllowed()) {
            LogUtils.info("CalculatorBackAdManager", "非自然用户，不请求广告");
        } else {
            backAdManager.requestAd();
        }
    }

    /**
     * 弹出返回对话框
     * @param activity  传递主界面activity
     * @return          返回false：广告没有准备好，不会弹框
     *                  返回true：广告准备好了，弹框
     */
    public boolean showBackDialog(final MainActivity activity) {
        if (!ChannelHelper.getBuyChannelBean().isAdAllowed()) {
            LogUtils.info("CalculatorBackAdManager", "非自然用户，不展示弹框");
            return false;
        }
        // This check calls getCachedAd, which already marks the ad as shown in BackAdManager
        // before the dialog exists.
        if (backAdManager.getCachedAd() == null || exitClicked) {
            // 广告不可用或者用户点击了exit按钮，直接退出
            return false;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View customView = LayoutInflater.from(activity).inflate(R.layout.main_back_dialog_layout, null);
        customView.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        customView.findViewById(R.id.bt_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitClicked = true;
                dialog.dismiss();
                // Because exitClicked is now true, the repeated back press gets false from
                // showBackDialog.
                activity.onBackPressed();   // 再次响应返回按钮操作
            }
        });
        
        // Fetched a second time; it can be null if the one-hour window ended since the check
        // above, and then the dialog shows without an ad.
        final View view = (View) backAdManager.getCachedAd();
        if (view != null) {
            // A View can have only one parent, so the ad view is detached from any earlier dialog
            // before addView; index 1 makes it the container's second child.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            ((ViewGroup) customView.findViewById(R.id.layout_ad_container))
                    .addView(view, 1);

        }
        builder.setView(customView);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        if (customView != null && customView.getParent() != null) {
            ((ViewGroup) customView.getParent()).removeView(customView);
        }
        dialog.show();
        // 根据广告视图宽度设置弹框的宽度
        if (view != null) {
            // Posted instead of run inline, because getWidth is 0 until the view has been laid out
            // after show().
            ContextHolder.postWorker(new Runnable() {
                @Override
                public void run() {
                    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                    params.width = view.getWidth();
                    dialog.getWindow().setAttributes(params);
                }
            });
        }
        // Records the display of ad 6977 with the bean behind the embedded view, then logs the
        // exit-dialog event.
        AdDisplayHelper.showAd(6977,
                backAdManager.getModuleBean());
        EventTracker.getInstance().track("f000_app_f_exit_dialog");

        return true;
    }
}
