/*
 * Keeps the count of scans left in preferences and offers two ways to raise it. The count defaults
 * to 10, consumeTime lowers it but never below zero, and addTimes raises it by an amount from the
 * A/B test configuration; both report the new value to the TimesListener. While two preference
 * flags are unset, showTimesDialog shows a rate dialog whose yes button opens the store and grants
 * times. Every later call shows a video ad dialog instead. The ad path shares adLoading,
 * waitingForAd and adFailed between the dialog buttons and the ad SDK callbacks.
 */
package com.calculator.online.scientific.scanning.helper;

import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.calculator.ad.abtest.AbtestManager;
import com.calculator.calculator.tools.ContextHolder;
import com.calculator.calculator.tools.sdk.ad.AdManager;
import com.calculator.calculator.tools.utils.AppInfoUtils;
import com.calculator.calculator.tools.utils.LogUtils;
import com.calculator.calculator.tools.utils.PreferenceUtils;
import com.calculator.online.scientific.core.EventTracker;
import com.calculator.online.scientific.scanning.ads.AdSourceLoadManager;
import com.calculator.online.scientific.scanning.fragment.ScanFragment;
import com.calculator.online.scientific.scanning.view.ScanningTimesOutProgressView;
import com.calculator.online.scientific.ui.CalculatorApp;
import com.calculator.scientific.pro.R;
import com.cs.bd.ad.bean.AdModuleInfoBean;
import com.cs.bd.ad.manager.AdSdkManager;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdWrapper;

public class ScanningTimesHelper implements AdSdkManager.ILoadAdvertDataListener {
    /**
     * ui components.
     */
    private AlertDialog timesDialog;
    private AlertDialog progressDialog;
    private ScanningTimesOutProgressView timesOutProgress;
    /**
     * @see ScanFragment
     */
    private ScanFragment fragment;
    /**
     * ad info.
     */
    private AdSourceLoadManager adLoader;
    private AdModuleInfoBean adInfo;
    /**
     * True from loadAd until any SDK callback arrives; keeps loadAd from starting a second load.
     */
    private boolean adLoading;
    /**
     * Set when yes is pressed before the ad has loaded; the progress dialog is then showing until
     * onAdInfoFinish or onAdFail ends the wait.
     */
    private boolean waitingForAd;
    /**
     * Set by onAdFail when no one is waiting, so the next yes press shows the failure toast
     * instead of waiting.
     */
    private boolean adFailed;
    /**
     * observer
     */
    private TimesListener listener;

    /**
     * initialize.
     * @param fragment scan fragment.
     */
    public ScanningTimesHelper(ScanFragment fragment) {
        this.fragment = fragment;
    }

    public void setTimesListener(TimesListener Listener) {
        listener = Listener;
    }

    /**
     * get scanning times.
     * @return scanning times.
     */
    public int getTimes() {
        // A missing value reads as 10, so a fresh install starts with ten scans.
        int times = PreferenceUtils.getPreferences(
                "sp_default_lock_process")
                .getInt("scanning_surplus_times", 10);
        LogUtils.log("ScanningTimesHelper", "scanning Times : " + times);
        return times;
    }

    /**
     * consume scanning times.
     */
    public void consumeTime() {
        int times = getTimes();
        // Clamping to 1 before subtracting keeps the stored count at zero or above: 5 stores 4,
        // while 0 or -2 store 0.
        times = times < 1 ? 1 : times;
        PreferenceUtils.getPreferences("sp_default_lock_process").edit()
                .putInt("scanning_surplus_times", times - 1)
                .commit();
        //update times
        if (listener != null) {
            listener.onTimesChanged(times - 1);
        }
        LogUtils.log("ScanningTimesHelper",
                "current times : " + times-- + "  times - 1 : " + times);
    }

    /**
     * add scanning times.
     */
    public void addTimes() {
        // The granted amount comes from the A/B configuration, cast to int; for example, 0 left
        // plus an amount of 3 stores 3 and sets scanning_times_added.
        int addTimes = (int) AbtestManager.getInstance().getConfiguration(
                AbtestManager.typeIdScanning396).getScanningAddTimes();
        int times = getTimes();
        PreferenceUtils.getPreferences(
                "sp_default_lock_process").edit()
                .putInt("scanning_surplus_times", times + addTimes)
                .putBoolean("scanning_times_added", true)
                .commit();
        //update times
        if (listener != null) {
            listener.onTimesChanged(times + addTimes);
        }
        LogUtils.log("ScanningTimesHelper", "current times : " + times + " add times : " + addTimes);
    }

    /**
     * show times dialog.
     */
    public void showTimesDialog() {
        LogUtils.log("ccc", "showDialog");
        // The rate dialog is chosen only while both flags are false; once shown its flag is set
        // below, so later calls take the video ad branch.
        if (!PreferenceUtils.getPreferences("sp_default_multi_process")
                .getBoolean("scanning_rate_dialog_showed", false)
                && !PreferenceUtils.getPreferences("sp_default_multi_process")
                .getBoolean("is_grade_guide_rate_us", false)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext()
            ,R.style.OrderFunctionDialogStyle);
            View scrollView = LayoutInflater.from(ContextHolder.getContext())
                    .inflate(R.layout.layout_dialog_scanning_times_rate, null);
            scrollView.findViewById(R.id.bt_yes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (timesDialog != null) {
                        timesDialog.dismiss();
                    }
                    String packageName = CalculatorApp.getInstance().getPackageName();
                    AppInfoUtils.openMarket(CalculatorApp.getInstance(),
                            "market://details?id=" + packageName,
                            "https://play.google.com/store/apps/details?id=" + packageName);
                    fragment.setPendingToast(true);
                    // Times are granted as soon as the store is opened, without any check that a
                    // rating was left.
                    addTimes();
                    PreferenceUtils.getPreferences("sp_default_multi_process")
                            .edit()
                            .putBoolean("is_show_grade_guide", true)
                            .apply();
                    EventTracker.getInstance().track(
                            "c000_pho_c_ratedialog");
                }
            });
            scrollView.findViewById(R.id.bt_exit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (timesDialog != null) {
                        timesDialog.dismiss();
                    }
                }
            });
            builder.setView(scrollView);

            timesDialog = builder.create();
            timesDialog.setCanceledOnTouchOutside(false);
            // Detaches the inflated view from any parent before the dialog shows it.
            boolean hasParent = scrollView != null & scrollView.getParent() != null;
            if (hasParent) {
                ((ViewGroup) scrollView.getParent()).removeView(scrollView);
            }
            timesDialog.show();
            PreferenceUtils.getPreferences("sp_default_multi_process").edit()
                    .putBoolean("scanning_rate_dialog_showed", true)
                    .apply();
            EventTracker.getInstance().track("f000_pho_f_ratedialog");
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext()
            ,R.style.OrderFunctionDialogStyle);
            View scrollView = LayoutInflater.from(ContextHolder.getContext())
                    .inflate(R.layout.layout_dialog_scanning_times_video, null);
            scrollView.findViewById(R.id.bt_yes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (timesDialog != null) {
                        timesDialog.dismiss();
                    }
                    // Three outcomes: an earlier failure only shows the toast, a loaded ad is
                    // shown and reported at once, and an ad still loading is waited for behind the
                    // progress dialog.
                    if (adFailed) {
                        Toast.makeText(ContextHolder.getContext(),
                                R.string.toast_scanning_ad_load_fail, Toast.LENGTH_SHORT).show();
                    } else {
                        if (adLoader.isLoaded()) {
                            adLoader.showAd(fragment.getActivity());
                            showAd();
                        } else {
                            waitingForAd = true;
                            showProgressDialog();
                        }
                    }
                    EventTracker.getInstance().track(
                            "c000_pho_c_addialog");
                }
            });
            scrollView.findViewById(R.id.bt_exit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (timesDialog != null) {
                        timesDialog.dismiss();
                    }
                }
            });
            // The title line appears only when no scans remain.
            scrollView.findViewById(R.id.tv_title).setVisibility(getTimes() < 1 ? View.VISIBLE : View.GONE);
            builder.setView(scrollView);

            timesDialog = builder.create();
            timesDialog.setCanceledOnTouchOutside(false);
            boolean hasParent = scrollView != null & scrollView.getParent() != null;
            if (hasParent) {
                ((ViewGroup) scrollView.getParent()).removeView(scrollView);
            }
            timesDialog.show();
            EventTracker.getInstance().track("f000_pho_f_addialog");

            // loadAd starts a load unless one is running or ready; the wait and failure flags are
            // then reset for this dialog.
            loadAd();
            //init ad state.
            waitingForAd = false;
            adFailed = false;
        }
    }

    /**
     * show progress dialog.
     */
    private void showProgressDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext()
        ,R.style.OrderFunctionDialogStyle);
        View scrollView = LayoutInflater.from(ContextHolder.getContext())
                .inflate(R.layout.layout_dialog_scanning_times_progress, null);
        timesOutProgress = (ScanningTimesOutProgressView) scrollView.findViewById(R.id.progress_view);
        scrollView.findViewById(R.id.tv_title).setVisibility(getTimes() < 1 ? View.VISIBLE : View.GONE);
        builder.setView(scrollView);
        progressDialog = builder.create();
        progressDialog.setCanceledOnTouchOutside(false);
        boolean hasParent = scrollView != null & scrollView.getParent() != null;
        if (hasParent) {
            ((ViewGroup) scrollView.getParent()).removeView(scrollView);
        }
        progressDialog.show();
        // When the progress view reports its end the dialog closes and the ad is shown;
        // onAdInfoFinish can end the progress early once the ad is loaded.
        timesOutProgress.startProgress();
        timesOutProgress.setEndListener(new ScanningTimesOutProgressView.EndListener() {
            @Override
            public void onEnd() {
                progressDialog.dismiss();
                adLoader.showAd(fragment.getActivity());
                showAd();
            }
        });
    }

    @Override
    public void onAdInfoFinish(boolean isFromServer, AdModuleInfoBean adModuleInfoBean) {
        adInfo = adModuleInfoBean;
        LogUtils.log("ccc", "onAdInfoFinish");
        // Ends the waiting progress only when the user is waiting and the loader reports loaded;
        // the end listener then shows the ad.
        if (waitingForAd && adLoader.isLoaded()) {
            timesOutProgress.finishProgress();
        }
        adLoading = false;
    }
    @Override
    public void onAdImageFinish(AdModuleInfoBean adModuleInfoBean) {
        LogUtils.log("ccc", "onAdImageFinish");
        adLoading = false;
    }
    @Override
    public void onAdFail(int stateID) {
        // The toast and dialog work is posted through ContextHolder.postWorker, while adLoading is
        // cleared at once.
        ContextHolder.postWorker(new Runnable() {
            @Override
            public void run() {
                LogUtils.log("ccc", "");
                // A waiting user sees the failure now; otherwise it is remembered for the next yes
                // press.
                if (waitingForAd) {
                    Toast.makeText(ContextHolder.getContext(),
                            R.string.toast_scanning_ad_load_fail, Toast.LENGTH_SHORT).show();
                } else {
                    adFailed = true;
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
        adLoading = false;
    }
    @Override
    public void onAdShowed(Object o) {
        LogUtils.log("ccc", "onAdShowed");
        adLoading = false;
    }
    @Override
    public void onAdClicked(Object o) {
        LogUtils.log("ccc", "onAdClicked");
        // Clicking the ad is what grants the extra scans, through the same addTimes as the rate
        // dialog; the click is then reported with the first ad view in adInfo.
        addTimes();
        Toast.makeText(ContextHolder.getContext(),
                R.string.toast_scanning_add_times_success, Toast.LENGTH_SHORT).show();
        AdManager.uploadAdClick(ContextHolder.getContext(), adInfo.getModuleDataItemBean(),
                (SdkAdSourceAdWrapper) adInfo.getSdkAdSourceAdInfoBean().getAdViewList().get(0),
                String.valueOf(7696));
        adLoading = false;
    }
    @Override
    public void onAdClosed(Object o) {
        LogUtils.log("ccc", "onAdClosed");
        // After the ad closes the loader drops it; loadAd starts a new load the next time the
        // loader is idle and not loaded.
        adLoader.remove();
        adLoading = false;
    }
    /**
     * load ad.
     */
    private void loadAd() {
        // Reads as null, or idle and not loaded: a new loader starts only when none exists or the
        // last one is neither loading nor holding an ad.
        if (adLoader == null || !adLoading && !adLoader.isLoaded()) {
            adLoader = new AdSourceLoadManager();
            adLoader.loadAd(fragment.getActivity(), this);
            adLoading = true;
        }
    }
    /**
     * show ad.
     */
    private void showAd() {
        // Reports the impression with adInfo as received in onAdInfoFinish.
        AdManager.uploadAdShow(ContextHolder.getContext(), adInfo,
                7696);

    }

    /**
     * listener to update times.
     */
    public interface TimesListener {
        /**
         * Called with the new count after each consume or add.
         */
        public void onTimesChanged(int times);
    }
}
