package com.calculator.online.scientific.scanning.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.calculator.calculator.tools.ContextHolder;
import com.calculator.calculator.tools.mathpix.MathPixPresenter;
import com.calculator.online.scientific.core.EventTracker;
import com.calculator.online.scientific.scanning.bean.DetectionResult;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Handles presentation logic for formula recognition results.
 * <p>
 * Sends bitmaps to the formula recognizer, parses its responses,
 * and passes the outcome back to the UI layer.
 */
class FormulaScanPresenter  implements MathPixPresenter.ResultCallback {
    private MathPixPresenter recognizer;
    private FormulaResultListener callback;
    private long startTime;
    private boolean busy;

    /**
     * Base type of a formula recognition result
     */
    static class FormulaResult {
    }

    /**
     * Successful result containing LaTeX code
     */
    private static class LatexResult extends FormulaResult {
        String latex;

        LatexResult(String latex) {
            this.latex = latex;
        }
    }

    /**
     * Error result with message
     */
    private static class ErrorResult extends FormulaResult {
        String errorMessage;

        ErrorResult(String message) {
            this.errorMessage = message;
        }
    }

    /**
     * Interface for receiving recognition results
     */
    interface FormulaResultListener {
        void onLatexReady(String latex);
        void onError(String errorMessage);
    }

    /**
     * Creates a new formula scan presenter
     *
     * @param context Context used by the recognizer
     * @param listener Result callback
     */
    FormulaScanPresenter(final Context context, final FormulaResultListener listener) {
        this.callback = listener;
        this.recognizer = new MathPixPresenter(context, this);
        // Elapsed times tracked in showResult are measured from here, so every result of one
        // presenter counts from its construction, not from its recognize call.
        this.startTime = System.currentTimeMillis();
    }

    /**
     * Sends a bitmap for formula recognition
     *
     * @param bitmap Image containing formula
     */
    public void recognize(final Bitmap bitmap) {
        recognizer.recognize(bitmap);
    }

    @Override
    public void onResult(String responseText, Bitmap bitmap) {
        FormulaResult result;

        // Gson returns null for a null or empty response, and a body that is not JSON (an error
        // page) is taken as null too; both fall through to the "Math not found" branch.
        DetectionResult mathResult;
        try {
            mathResult = new Gson().fromJson(responseText, DetectionResult.class);
        } catch (JsonSyntaxException e) {
            mathResult = null;
        }

        // LaTeX wins when the response carries both latex and error.
        if (mathResult != null && mathResult.latex != null) {
            result = new LatexResult(mathResult.latex);

            // Logged for any parsed answer, LaTeX or server error, but not when nothing could be
            // parsed.
            logContentSelected();
        } else if (mathResult != null && mathResult.error != null) {
            result = new ErrorResult(mathResult.error);

            logContentSelected();
        } else {
            result = new ErrorResult("Math not found");
        }

        showResult(result);
    }

    @Override
    public void onError(String error, Bitmap bitmap) {
        // The transport error text is dropped; the user always sees this fixed message.
        showResult(new ErrorResult("Failed to send to server. Check your connection and try again"));
    }

    /**
     * Drops the result listener
     */
    public void release() {
        if (callback != null) {
            callback = null;
        }
    }

    /**
     * Processes and delivers result to callback
     */
    private void showResult(final FormulaResult result) {
        if (result instanceof LatexResult) {
            LatexResult latexResult = (LatexResult) result;

            // The listener is null after release(); the result is then not delivered but is still
            // tracked.
            if (callback != null) {
                callback.onLatexReady(latexResult.latex);
            }

            EventTracker.getInstance().track("t000_pho_t_req", null, null, null, null,
                    String.valueOf(System.currentTimeMillis() - startTime));

        } else if (result instanceof ErrorResult) {
            ErrorResult errorResult = (ErrorResult) result;
            if (callback != null) {
                callback.onError(errorResult.errorMessage);
            }

            EventTracker.getInstance().track("t000_pho_t_req", null, null, null, null,
                    String.valueOf(System.currentTimeMillis() - startTime));

            // Tracked for every error, including unparsable responses and connection failures, not
            // only time-outs.
            EventTracker.getInstance().track("u000_pho_u_timeout");
        }
    }

    private void logContentSelected() {
        EventTracker.getInstance().track("a000_pho_a_get");
        Bundle selectBundle = new Bundle();
        selectBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "a000_pho_a_get");
        selectBundle.putString(FirebaseAnalytics.Param.VALUE, "1");
        FirebaseAnalytics.getInstance(ContextHolder.getContext()).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, selectBundle);
    }

    /**
     * Only stored here; nothing in this class reads it, so callers set and check it themselves.
     */
    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }
}
