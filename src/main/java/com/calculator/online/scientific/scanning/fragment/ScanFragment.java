/*
 * Hosts the scanning page, showing either a one-time guide or the camera view depending on a
 * stored flag. The camera view wires a CameraPreviewController to a ScanningController through an
 * ImageCropCallback. A broadcast receiver and refreshScanState keep the controller's online flag
 * and error message in step with connectivity. Lifecycle and visibility callbacks open, pause,
 * resume and release the camera; scanner and controller stay null until initScanView runs and are
 * nulled again in onDestroy. A result for request code 8 with result code 22 may open a rating
 * page, subject to stored counters.
 */
package com.calculator.online.scientific.scanning.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.calculator.ad.abtest.AbtestManager;
import com.calculator.ad.abtest.CommentConfigurationBean;
import com.calculator.calculator.tools.ContextHolder;
import com.calculator.calculator.tools.utils.LogUtils;
import com.calculator.calculator.tools.utils.NetworkUtils;
import com.calculator.calculator.tools.utils.PreferenceUtils;
import com.calculator.online.scientific.core.EventTracker;
import com.calculator.online.scientific.scanning.helper.CameraPreviewController;
import com.calculator.online.scientific.scanning.helper.ImageCropCallback;
import com.calculator.online.scientific.scanning.helper.ScanningController;
import com.calculator.online.scientific.scanning.helper.ScanningGuideHelper;
import com.calculator.online.scientific.ui.activity.MainActivity;
import com.calculator.online.scientific.ui.activity.SupportUsActivity;
import com.calculator.online.scientific.ui.manager.OrderFunctionManager;
import com.calculator.online.scientific.ui.fragment.BaseFragment;
import com.calculator.scientific.pro.R;

public class ScanFragment extends BaseFragment {

    private View scanView;
    private View trainingView;
    private FrameLayout container;
    private CameraPreviewController scanner;
    private ScanningController controller;
    private ScanningGuideHelper trainingController;

    /**
     * Set through setPendingToast. It is shown once at the next onResume and then cleared.
     */
    private boolean pendingToast;

    /**
     * 监听网络状态
     */
    private BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver is registered for three actions but acts only on the two checked below,
            // so a WIFI_STATE_CHANGED_ACTION broadcast passes without effect.
            String action = intent.getAction();
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action) || ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // Broadcasts that do not carry the network-info extra are ignored.
                if (parcelableExtra != null) {
                    // Network changes update the status only while no scan is running and no error
                    // is pending, so neither an in-flight scan nor a shown error gets overwritten.
                    // The device's active network decides, so wifi going down while mobile data
                    // stays up keeps the page online.
                    if (!controller.isScanning() && !controller.isErrorPending()){
                        if (NetworkUtils.isNetworkAvailable(context)) {
                            controller.setOnline(true);
                            // Zero means no message; without an active network the
                            // disconnect text is set instead.
                            controller.setErrorMessage(0);
                        }else{
                            controller.setOnline(false);
                            controller.setErrorMessage(R.string.scanning_cal_disconnect);
                        }
                    }
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //容器
        this.container = new FrameLayout(getContext());
        //判断是否完成过引导，展示不同界面
        boolean isTrained = PreferenceUtils.getPreferences("sp_default_main_process")
                .getBoolean("is_trained_scanning", false);
        // The flag is read from "sp_default_main_process" and defaults to false, so the guide
        // appears until something stores true.
        if (isTrained) {
            initScanView();
        } else {
            initTrainingView();
        }

        return this.container;
    }

    /**
     * 初始化引导界面
     */
    private void initTrainingView() {
        // The container is cleared before inflating, and initScanView does the same. Switching
        // from the guide to the camera view therefore replaces the content rather than stacking
        // it.
        container.removeAllViews();
        //加载布局
        trainingView = this.getLayoutInflater().inflate(R.layout.training_scanning_layout, this.container, true);
        //加载控制器
        trainingController = new ScanningGuideHelper(this, trainingView);
    }

    /**
     * 初始化拍摄界面
     */
    public void initScanView() {
        container.removeAllViews();
        //加载布局
        scanView = this.getLayoutInflater().inflate(R.layout.fragment_scanning_layout, this.container, true);
        //加载拍照类
        ImageCropCallback callback = new ImageCropCallback();
        // The order matters because the scanner needs the callback and the controller needs the
        // scanner. The callback's listener can only be set once the controller exists.
        scanner = new CameraPreviewController(scanView, callback);
        //加载控制器
        controller = new ScanningController(this, scanView, scanner);
        callback.setListener(controller);

        //监听网络
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // The receiver is registered only on this path, so it exists only while the camera view
        // has been set up.
        getContext().registerReceiver(wifiReceiver, filter);
    }

    @Override
    public boolean consumeBackPress() {
        // This returns false while the camera view has never been built, which lets the back press
        // go on to default handling.
        return controller != null && controller.handleBackPress();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 8 always refreshes the camera state, and only result code 22 goes on to
        // weigh the rating prompt.
        if (requestCode == 8) {
            //刷新界面
            refreshScanState();
            if (resultCode == 22) {
                //好评引导
                boolean isShown = PreferenceUtils.getPreferences("sp_default_multi_process")
                        .getBoolean("is_show_grade_guide", false) ||
                        PreferenceUtils.getPreferences("sp_default_multi_process")
                                .getBoolean("is_grade_guide_rate_us", false);
                //引导次数
                int time = PreferenceUtils.getPreferences("sp_default_multi_process")
                        .getInt("show_grade_guide_time", 0);
                //上次引导的时间
                Long lastTime = PreferenceUtils.getPreferences("sp_default_multi_process")
                        .getLong("last_show_grade_guide_time", 0);
                //时间间隔
                Long period = System.currentTimeMillis() - lastTime;
                //是否好评用户
                boolean isGood = PreferenceUtils.getPreferences("sp_default_multi_process")
                        .getBoolean("is_good_reputation_user", false);
                // 1.没有被引导过;
                // 2.不是好评引导点击的“rate us”进入商店的;
                // 3.引导次数小于2次;
                // 4.时间间隔大于1天
                // 5.
                // a.好评用户
                // b.主界面功能进入的次数超过配置
                // 6.配置开启了商店评论引导
                if (!isShown && time < 2
                        && period > 24 * 60 * 60 * 1000
                        && (isGood || OrderFunctionManager.getInstance().getTotalCount() > ((CommentConfigurationBean) AbtestManager.getInstance().getConfiguration(AbtestManager.typeId301)).getmEnterOtherTimes())
                        && AbtestManager.getInstance().getConfiguration(AbtestManager.typeId301).getIsStoreCommentShow() != 0) {

                    // After the page opens, the count goes up and the time is stored. For example,
                    // a count of 0 becomes 1; since the check needs a count below 2, at most two
                    // prompts appear, each more than 86,400,000 ms after the last.
                    SupportUsActivity.start(ContextHolder.getContext());
                    PreferenceUtils.getPreferences("sp_default_multi_process").edit()
                            .putInt("show_grade_guide_time", ++time)
                            .putLong("last_show_grade_guide_time", System.currentTimeMillis())
                            .apply();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The refresh is skipped while a scan runs, so the camera is not reopened underneath it.
        if (controller != null && !controller.isScanning()) {
            refreshScanState();
        }
        //清除小红点
        if (getUserVisibleHint()) {
            // The red dot is cleared and the flag stored only the first time. setUserVisibleHint
            // sets the same flag too.
            boolean isEntered = PreferenceUtils.getPreferences("sp_default_multi_process")
                    .getBoolean("is_enter_scanning_cal", false);
            if (!isEntered) {
                PreferenceUtils.getPreferences("sp_default_multi_process").edit()
                        .putBoolean("is_enter_scanning_cal", true)
                        .apply();
                ((MainActivity) getActivity()).setNavigationRedDot(false);
            }
        }
        //提示增加次数成功
        if (pendingToast) {
            // The toast is shown once and the flag is reset, so later resumes stay silent.
            Toast.makeText(getContext(), R.string.toast_scanning_add_times_success, Toast.LENGTH_SHORT).show();
            pendingToast = false;
        }
    }

    @Override
    public void onPanelHidden() {
        //恢复，并且该张图片已经解析完了
        if (scanner != null && !controller.isScanning()) {
            scanner.resumePreview();
        }
    }

    @Override
    public void onPanelReset() {
        //隐藏
        if (scanner != null) {
            scanner.pausePreview();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        //停止并关闭相机
        if (scanner != null) {
            // The camera is released and the preview detached. The next openCamera then finds no
            // camera and builds a fresh preview.
            scanner.stopCamera(true);
            scanner.removePreview();
        }
        LogUtils.log("ccc", "onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The controller is null when only the guide was shown, so the cancel call happens only
        // after the camera view was built.
        if (controller != null) {
            //取消拍摄
            controller.cancelScanning();
        }
        scanner = null;
        controller = null;
        scanView = null;
        //取消广播
        try {
            // When only the guide was shown the receiver was never registered, and
            // unregisterReceiver throws for an unregistered receiver. That exception is swallowed
            // here.
            getContext().unregisterReceiver(wifiReceiver);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.log("ccc", "setUserVisibleHint : " + isVisibleToUser);
        if (isVisibleToUser) {
            // The refresh is posted instead of run inline, and refreshScanState does nothing until
            // the camera view exists.
            ContextHolder.postWorker(new Runnable() {
                @Override
                public void run() {
                    refreshScanState();
                }
            });
            //拍摄首页点击
            EventTracker.getInstance().track("f000_pho_f_main", new String[]{});
            //清除
            ContextHolder.postWorker(new Runnable() {
                @Override
                public void run() {
                    // The activity may be gone by the time the posted task runs, so both the flag
                    // write and the red-dot update are skipped then.
                    if (getActivity() != null) {
                        PreferenceUtils.getPreferences("sp_default_multi_process").edit()
                                .putBoolean("is_enter_scanning_cal", true).apply();
                        ((MainActivity) getActivity()).setNavigationRedDot(false);
                    }
                }
            });
        } else {
            // Hiding the page releases the camera and detaches the preview, and the controller is
            // told. The camera stays untouched when the camera view was never built.
            if (scanner != null) {
                scanner.stopCamera(true);
                scanner.removePreview();
                controller.onHidden();
            }
        }
    }

    /**
     * 刷新状态
     */
    public void refreshScanState() {
        // Nothing happens before initScanView. Otherwise the camera is opened or restarted,
        // autofocus is posted, and the status follows the same rule as the receiver.
        if (scanner != null) {
            scanner.openCamera();

            ContextHolder.postWorker(new Runnable() {
                @Override
                public void run() {
                    if (scanner != null) {
                        scanner.capturePreview();
                    }
                }
            });

            // The online state and message change only when no scan runs and no error is pending,
            // so neither is overwritten. Zero clears the message.
            if (!controller.isScanning() && !controller.isErrorPending()) {
                if (!NetworkUtils.isNetworkAvailable(ContextHolder.getContext())) {
                    controller.setOnline(false);
                    controller.setErrorMessage(R.string.scanning_cal_disconnect);
                } else {
                    controller.setOnline(true);
                    controller.setErrorMessage(0);
                }
            }
        }
    }


    public void setPendingToast(boolean pendingToast) {
        this.pendingToast = pendingToast;
    }

}
