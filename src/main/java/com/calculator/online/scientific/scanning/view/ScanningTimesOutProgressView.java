/*
 * A horizontal progress bar that fills from its current value to 100 over ten seconds after
 * startProgress, or over 300 ms after finishProgress, then calls the EndListener. Each call
 * replaces the running animator, so a finishProgress in mid-run speeds up the same fill from
 * wherever the bar stands. The ended flag is reset only by startProgress, so the listener is
 * called at most once per start.
 */
package com.calculator.online.scientific.scanning.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 等待奖励视频的进度条：到时间走完，或 finishProgress 后很快走完，走完时通知 EndListener
 */
public class ScanningTimesOutProgressView extends ProgressBar {

    public interface EndListener {
        void onEnd();
    }

    private static final int MAX = 100;
    private static final long TIMEOUT = 10000;
    private static final long FINISH_DURATION = 300;

    private ValueAnimator animator;
    private EndListener endListener;
    private boolean ended;

    public ScanningTimesOutProgressView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(MAX);
    }

    public void setEndListener(EndListener listener) {
        endListener = listener;
    }

    public void startProgress() {
        ended = false;
        animateTo(TIMEOUT);
    }

    public void finishProgress() {
        animateTo(FINISH_DURATION);
    }

    private void animateTo(long duration) {
        // Listeners are removed before cancel because cancel still fires onAnimationEnd, which
        // would otherwise report the end of the run being replaced.
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        // Starting from getProgress() keeps the bar from jumping back: at 60, finishProgress
        // animates 60 to 100 in 300 ms.
        animator = ValueAnimator.ofInt(getProgress(), MAX);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setProgress((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // After a run has ended, a finishProgress without a new startProgress animates 100
                // to 100 and ends again, but this check keeps the listener from being called a
                // second time.
                if (!ended && endListener != null) {
                    ended = true;
                    endListener.onEnd();
                }
            }
        });
        animator.start();
    }
}
