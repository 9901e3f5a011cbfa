/*
 * Drives the scan page from shutter tap to result screen: a tap takes a picture while a spinner
 * runs, startRecognition sends a bitmap to a FormulaScanPresenter, and its listener either opens
 * ScanningResultActivity or shows an error with a retry button. Two flags, scanning and
 * errorPending, record whether a recognition is in flight or a failed upload awaits retry. Back
 * press, cancelScanning and onHidden read these flags to return the page to the camera. Marking
 * the presenter busy is how a cancelled request's late answer gets ignored. ScanningTimesHelper
 * holds the remaining scan count; each shown result or empty recognition consumes one, and its
 * listener callback refreshes the count icon here.
 */
package com.calculator.online.scientific.scanning.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calculator.calculator.tools.ContextHolder;
import com.calculator.calculator.tools.utils.image.BitmapDecoder;
import com.calculator.calculator.tools.utils.LogUtils;
import com.calculator.calculator.tools.utils.PreferenceUtils;
import com.calculator.online.scientific.ad.scannedresult.ScannedResultAdManager;
import com.calculator.online.scientific.core.EventTracker;
import com.calculator.online.scientific.scanning.activity.ScanningResultActivity;
import com.calculator.online.scientific.scanning.fragment.ScanFragment;
import com.calculator.online.scientific.scanning.view.ScanningProgressView;
import com.calculator.online.scientific.ui.activity.MainActivity;
import com.calculator.online.scientific.ui.manager.OrderFunctionManager;
import com.calculator.online.scientific.ui.helper.PermissionHelper;
import com.calculator.online.scientific.ui.model.MainPagerDataBinder;
import com.calculator.scientific.pro.R;
import com.google.firebase.analytics.FirebaseAnalytics;

public class ScanningController implements View.OnClickListener, ScanningTimesHelper.TimesListener {
    /**
     * CameraPreviewController.
     */
    private CameraPreviewController callback;
    /**
     * ScanFragment and root view.
     */
    private ScanFragment fragment;
    private View rootView;
    private Context context;
    /**
     * ScanningTimesHelper.
     */
    private ScanningTimesHelper timesHelper;
    /**
     * ads helper.
     */
    private ScannedResultAdManager adHelper;
    /**
     * formula recognizer.
     */
    private FormulaScanPresenter recognizer;
    /**
     * controlling boolean values.
     */
    private boolean scanning;
    /**
     * True after an upload error until back press, cancelScanning, onHidden or a later recognition
     * answer clears it; handleBackPress checks it first so back returns to the camera instead of
     * cancelling.
     */
    private boolean errorPending;
    /**
     * UI components.
     */
    private ImageView takeButton;
    private ImageView retryButton;
    private ImageView disconnectIcon;
    private ImageView timesIcon;
    private TextView errorText;
    private ScanningProgressView progressView;
    /**
     * the callback interface for recognition.
     */
    private FormulaScanPresenter.FormulaResultListener recognizeCallback;
    /**
     * Picture of the last failed upload, kept so the retry button can resend it; set in
     * onUploadError and cleared when a result is shown.
     */
    private Bitmap lastBitmap;
    /**
     * Initialize.
     * @param scanFragment root fragment.
     * @param rootview root view.
     * @param cameraController the callback for camera.
     */
    public ScanningController(ScanFragment scanFragment, View rootview, CameraPreviewController cameraController) {
        // The hosting activity serves as the context for the permission check and for each
        // presenter.
        context = scanFragment.getActivity();
        timesHelper = new ScanningTimesHelper(scanFragment);
        // Registering here makes every consumeTime and addTimes call refresh the count icon
        // through onTimesChanged.
        timesHelper.setTimesListener(this);
        this.fragment = scanFragment;
        rootView = rootview;
        this.callback = cameraController;
        takeButton = (ImageView) rootView.findViewById(R.id.iv_take);
        retryButton = (ImageView) rootView.findViewById(R.id.iv_retry);
        timesIcon = (ImageView) rootView.findViewById(R.id.iv_scanning_times);
        disconnectIcon = (ImageView) rootView.findViewById(R.id.iv_disconnect);
        progressView = (ScanningProgressView) rootView.findViewById(R.id.progress_scanning);
        errorText = (TextView) rootView.findViewById(R.id.tv_error_message);
        adHelper = new ScannedResultAdManager();
        takeButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        timesIcon.setOnClickListener(this);
        // Shows the stored count at once, before any change is reported.
        updateTimes(timesHelper.getTimes());
    }
    /**
     * update times.
     * @param times the times.
     */
    private void updateTimes(int times) {
        // The icon appears only when three or fewer scans remain; for example 5 hides it, 2 shows
        // the two-left image, and zero or any negative count uses the zero image.
        timesIcon.setVisibility(times <= 3 ? View.VISIBLE : View.GONE);
        if (times == 3) {
            timesIcon.setImageResource(R.drawable.scanning_times_icon_3);
        } else if (times == 2) {
            timesIcon.setImageResource(R.drawable.scanning_times_icon_2);
        } else if (times == 1) {
            timesIcon.setImageResource(R.drawable.scanning_times_icon_1);
        } else if (times <= 0) {
            timesIcon.setImageResource(R.drawable.scanning_times_icon_0);
        }

        // Only counts from 1 to 3 send the less-time event; counts above 3 send nothing.
        if (times == 0) {
            EventTracker.getInstance().track("");
        } else if (times > 0 && times <= 3) {
            EventTracker.getInstance().track("f000_pho_f_lesstime");
        }

    }
    /**
     * handle back press in scanning fragment.
     * @return handle back press or not.
     */
    public boolean handleBackPress() {
        // Returns true when the press was consumed: a pending error is dismissed back to the
        // camera, otherwise cancelScanning decides, and it returns false when nothing is scanning
        // so the caller can handle back itself.
        boolean ret = true;
        if (errorPending) {
            errorPending = false;
            callback.openCamera();
            takeButton.setVisibility(View.VISIBLE);
            fadeOut(progressView);
            retryButton.setVisibility(View.GONE);
            setErrorMessage(0);
        } else {
            ret = cancelScanning();
        }
        return ret;
    }
    /**
     * set network status.
     * @param online online or not.
     */
    public void setOnline(boolean online) {
        // Offline hides the shutter and shows the disconnect icon, so no picture can be taken
        // while disconnected.
        if (online) {
            takeButton.setVisibility(View.VISIBLE);
            disconnectIcon.setVisibility(View.GONE);
        } else {
            takeButton.setVisibility(View.GONE);
            disconnectIcon.setVisibility(View.VISIBLE);
        }
    }
    /**
     * set error message.
     * @param error error message.
     */
    public void setErrorMessage(int error) {
        // Zero means no error and leaves a single space; any other value is used as a string
        // resource id.
        if (error == 0) {
            errorText.setText(" ");
        } else {
            errorText.setText(error);
        }
    }
    /**
     * is scanning or not.
     * @return scanning or not.
     */
    public boolean isScanning() {
        return scanning;
    }
    /**
     * error pending or not.
     * @return error pending or nor.
     */
    public boolean isErrorPending() {
        return errorPending;
    }
    /**
     * cancel scanning.
     * @return cancel success or not.
     */
    public boolean cancelScanning() {
        boolean ret = true;
        // Only an in-flight scan is cancelled; an idle page returns false and changes nothing.
        if (scanning) {
            scanning = false;
            errorPending = false;

            // The camera is reopened so the user can shoot again straight away.
            callback.openCamera();

            takeButton.setVisibility(View.VISIBLE);
            fadeOut(progressView);
            // Stops the spinner animation as well as fading the view out.
            progressView.finishSpin();
            retryButton.setVisibility(View.GONE);
            setErrorMessage(0);
            // Marking the presenter busy makes onLatexReady and onUploadError drop its later
            // answer.
            if (recognizer != null) {
                recognizer.setBusy(true);
            }
        } else {
            ret = false;
        }
        return ret;
    }
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            /**
             * Take picture.
             */
            case R.id.iv_take: {
                // When the permission is missing and the host is MainActivity, the tap only
                // triggers the permission prompt.
                if (!PermissionHelper.hasCameraPermission(context) && MainActivity.class.isInstance(context)) {
                    ((MainActivity) context).promptCameraPermission();
                    break;
                }
                // checkNoTimesLeft opens the times dialog itself when the count is zero or less,
                // so nothing else happens on that tap.
                if (!checkNoTimesLeft()) {
                    EventTracker.getInstance().track("");
                    // Bumps the stored request count by one; with no stored value the default of 1
                    // makes the first write 2.
                    long count = PreferenceUtils.getPreferences(
                            "sp_default_multi_process")
                            .getLong("scanned_request_count", 1);
                    PreferenceUtils
                            .getPreferences("sp_default_multi_process")
                            .edit().putLong("scanned_request_count",
                            count + 1)
                            .commit();     //record the number of taking photo
                    adHelper.requestAd();
                    callback.takePicture();
                    takeButton.setVisibility(View.GONE);
                    progressView.setVisibility(View.VISIBLE);
                    // Restores full alpha and scale in case a fadeOut left the spinner shrunk.
                    resetViewAnim(progressView);
                    progressView.start();
                    // From here back press and onHidden treat the page as scanning and cancel
                    // instead of leaving.
                    scanning = true;
                    OrderFunctionManager.getInstance().addUsage(MainPagerDataBinder.BEAN_ID_SCANNING);
                }
                break;
            }
            /**
             * retry recognition.
             */
            case R.id.iv_retry: {
                // Retry resends lastBitmap, the picture kept by onUploadError, without taking a
                // new photo; it is gated and counted like a new scan.
                if (!checkNoTimesLeft()) {
                    EventTracker.getInstance().track("");
                    long count = PreferenceUtils.getPreferences(
                            "sp_default_multi_process")
                            .getLong("scanned_request_count", 1);
                    PreferenceUtils
                            .getPreferences("sp_default_multi_process")
                            .edit().putLong("scanned_request_count",
                            count + 1)
                            .commit();
                    adHelper.requestAd();
                    progressView.setVisibility(View.VISIBLE);
                    resetViewAnim(progressView);
                    retryButton.setVisibility(View.GONE);
                    progressView.start();
                    startRecognition(lastBitmap);
                    scanning = true;
                }
                break;
            }
            /**
             * Show times dialog.
             */
            case R.id.iv_scanning_times: {
                // The dialog opens whatever the count; only the tracked event depends on it.
                timesHelper.showTimesDialog();
                int times = timesHelper.getTimes();
                if (times == 0) {
                    EventTracker.getInstance().track("");
                } else if (times > 0 && times <= 3) {
                    EventTracker.getInstance().track("c000_pho_c_lesstime");
                }
                break;
            }
            default: {
                break;
            }
        }
    }
    /**
     * check ScanningTimesHelper.
     * @return has times left or not.
     */
    private boolean checkNoTimesLeft() {
        // Returns true, not false, when scans are used up, after opening the times dialog so the
        // user can earn more.
        boolean isNoTimesLeft = false;
        if (timesHelper.getTimes() <= 0) {
            timesHelper.showTimesDialog();
            isNoTimesLeft = true;
        }
        return isNoTimesLeft;
    }
    /**
     * Each call builds a new presenter and listener and stores them in the fields, so isBusy
     * checks and stopRecognition act on the latest request. The listener captures this bitmap, so
     * errors and results use the picture that was sent.
     */
    public void startRecognition(final Bitmap bitmap) {
        recognizeCallback = new FormulaScanPresenter.FormulaResultListener() {
            @Override
            public void onError(String error) {
                onUploadError(error, bitmap);
            }

            @Override
            public void onLatexReady(final String latex) {
                EventTracker.getInstance().track("");
                scanning = false;
                errorPending = false;
                // A presenter marked busy by cancelScanning or onHidden has been abandoned, so its
                // answer is dropped, although the two flags above were already cleared.
                if (!recognizer.isBusy()) {
                    // An empty answer takes the failure path through onRecognizeResult with null.
                    if (TextUtils.isEmpty(latex)) {
                        onRecognizeResult(null, bitmap);
                    } else {
                        // Wraps the stripped latex in \( and \) delimiters for display; for
                        // example, if stripping leaves x+1 the text becomes \(x+1\).
                        final StringBuilder latexMathTxt = new StringBuilder();
                        latexMathTxt.append("\\(")
                                .append(OperatorNameStripper.stripOperatorName(latex))
                                .append("\\)");
                        // Falls back to the plain latex result if conversion takes too long.
                        final Runnable noRespondRunnable = new Runnable() {
                            @Override
                            public void run() {
                                // Acts only while the spinner is still visible; a finished or
                                // cancelled scan hides it.
                                if (fragment != null) {
                                    if (progressView.getVisibility() == View.VISIBLE) {
                                        onRecognizeResult(OperatorNameStripper.stripOperatorName(latex), bitmap);
                                        EventTracker.getInstance().track("");
                                    }
                                }
                            }
                        };
                        // Conversion runs on its own thread, racing the fallback below: whichever
                        // fires first while the spinner is visible decides the screen, and a
                        // finished conversion removes the pending fallback before showing its own
                        // result.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (fragment != null) {
                                    BaseMathViewExpr result = null;
                                    // Any conversion exception leaves result null, which falls
                                    // back to showing the plain latex.
                                    try {
                                        result = LatexConverter.convert(latex);
                                    } catch (Exception e) {
                                        //ignore
                                    }
                                    if (progressView.getVisibility() == View.VISIBLE) {
                                        ContextHolder.removeWorker(noRespondRunnable);
                                        if (result == null) {
                                            onRecognizeResult(OperatorNameStripper.stripOperatorName(latex), bitmap);
                                            EventTracker.getInstance().track("");
                                            LogUtils.log("", "");
                                        } else if (result.getExpr() != null) {
                                            LogUtils.log("",
                                                    "" + result.getExpr());

                                            showSolveResult(latexMathTxt.toString(), result, bitmap);

                                        } else if (result.getExprs() != null) {
                                            LogUtils.log("",
                                                    "" + result.getExprs());

                                            showSolveResult(latexMathTxt.toString(), result, bitmap);
                                        }
                                    }
                                }
                            }
                        }).start();
                        // Arms the fallback that shows plain latex after 5000 ms if the conversion
                        // has not reported by then.
                        ContextHolder.postWorkerDelayed(noRespondRunnable, 5000L);

                    }
                }
            }
        };
        // The new presenter replaces any previous one in the field.
        recognizer = new FormulaScanPresenter(context, recognizeCallback);
        recognizer.recognize(bitmap);
        EventTracker.getInstance().track("");
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "");
        bundle.putString(FirebaseAnalytics.Param.VALUE, "1");
        FirebaseAnalytics.getInstance(ContextHolder.getContext()).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }
    /**
     * The result UI is posted through ContextHolder.postWorker, and a null fragment ends it
     * without changes.
     */
    public void onRecognizeResult(final String latex, final Bitmap bitmap) {
        ContextHolder.postWorker(new Runnable() {
            @Override
            public void run() {
                if (fragment == null) {
                    return;
                }
                // Null or empty latex: once the arc animation ends the camera reopens, the
                // identify error shows and a scan is still consumed.
                if (TextUtils.isEmpty(latex)) {
                    EventTracker.getInstance().track("");
                    progressView.finish(new ScanningProgressView.EmptyProgressListener() {
                        @Override
                        public void onArcFinished() {
                            callback.openCamera();
                            takeButton.setVisibility(View.VISIBLE);
                            retryButton.setVisibility(View.GONE);
                            progressView.setVisibility(View.GONE);
                            fadeOut(progressView);
                            setErrorMessage(R.string.scanning_cal_identify_error);
                            timesHelper.consumeTime();
                        }
                    });
                } else {
                    // Wraps the raw latex in \( and \) and, once the check animation ends, opens
                    // the result page with no converted expression and consumes a scan.
                    final String s =  new StringBuilder().append("\\(").append(latex).append("\\)").toString();
                    // Clear the bitmap kept for retry.
                    lastBitmap = null;
                    progressView.finishWithCheck(new ScanningProgressView.EmptyProgressListener() {
                        @Override
                        public void onCheckFinished() {
                            progressView.setVisibility(View.GONE);

                            ScanningResultActivity.start(fragment, s,
                                    BitmapDecoder.toBytes(bitmap), null);
                            timesHelper.consumeTime();

                        }
                    });
                }
            }
        });
    }
    /**
     * Works like the success branch of onRecognizeResult, but latex arrives already delimited and
     * the converted expression is passed on to the result page.
     */
    public void showSolveResult(final String latex, final BaseMathViewExpr result, final Bitmap bitmap) {
        ContextHolder.postWorker(new Runnable() {
            @Override
            public void run() {
                if (fragment == null) {
                    return;
                }
                // Clear the bitmap kept for retry.
                lastBitmap = null;
                progressView.finishWithCheck(new ScanningProgressView.EmptyProgressListener() {
                    @Override
                    public void onCheckFinished() {
                        fadeOut(progressView);

                        ScanningResultActivity.start(fragment, latex,
                                BitmapDecoder.toBytes(bitmap), result);
                        timesHelper.consumeTime();
                    }
                });
            }
        });
    }
    /**
     * Shrinks and fades the view over 300 ms, then after the same delay restores alpha and scale
     * to 1 and hides it, so the next time it is made visible it appears at full size.
     */
    private void fadeOut(final View view) {
        view.animate()
                .alpha(0)
                .scaleX(0)
                .scaleY(0)
                .setDuration(300)
                .start();
        ContextHolder.postWorkerDelayed(new Runnable() {
            @Override
            public void run() {
                view.setAlpha(1);
                view.setScaleX(1);
                view.setScaleY(1);
                view.setVisibility(View.GONE);
            }
        }, 300);

    }
    private void resetViewAnim(View view) {
        view.setAlpha(1);
        view.setScaleX(1);
        view.setScaleY(1);
    }
    /**
     * Sets errorPending so back press returns to the camera; the kept bitmap and retry UI are set
     * up only if the presenter was not abandoned. No scan is consumed on an upload error.
     */
    private void onUploadError(String message, final Bitmap bitmap) {
        errorPending = true;
        scanning = false;
        if (recognizer != null && !recognizer.isBusy()) {
            LogUtils.log("ccc", "onError message :" + message);
            lastBitmap = bitmap;

            progressView.finish(new ScanningProgressView.EmptyProgressListener() {
                @Override
                public void onArcFinished() {
                    retryButton.setVisibility(View.VISIBLE);
                    fadeOut(progressView);
                    setErrorMessage(R.string.scanning_cal_upload_error);
                }
            });
        }
    }
    /**
     * The page was hidden and its camera closed: a recognition under way is dropped (its answer is
     * ignored) and the page is back at taking a photo, without reopening the camera.
     */
    public void onHidden() {
        if (scanning) {
            scanning = false;
            errorPending = false;
            if (recognizer != null) {
                recognizer.setBusy(true);
            }
            takeButton.setVisibility(View.VISIBLE);
            progressView.finishSpin();
            progressView.setVisibility(View.GONE);
            retryButton.setVisibility(View.GONE);
            setErrorMessage(0);
        }
    }

    /**
     * Releases the presenter only if startRecognition has run at least once.
     */
    public void stopRecognition() {
        if (recognizeCallback != null && recognizer != null) {
            recognizer.release();
        }
    }

    /**
     * update times when times has changed.
     * @param times current times.
     */
    @Override
    public void onTimesChanged(int times) {
        updateTimes(times);
    }
}
