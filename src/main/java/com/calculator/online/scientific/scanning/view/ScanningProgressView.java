/*
 * Draws a circular loading indicator on a white disc. start runs an endless 1333 ms animator whose
 * update listener moves the two ends of an arc while rotating it. finish and finishWithCheck only
 * set flags and store a listener. The next frame of the spin sees them, stops the spinner and runs
 * a second animator that stretches the arc to a full circle; onArcFinished follows. With the check
 * variant, a 500 ms stroke then draws a tick, and onCheckFinished fires at its end. So start must
 * run first, and one of the finish methods must be given a listener, for either callback to
 * arrive. The angle fields are shared by the animators and onDraw.
 */
package com.calculator.online.scientific.scanning.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.calculator.calculator.tools.utils.LogUtils;
import com.calculator.calculator.tools.utils.ScreenUtils;

public class ScanningProgressView extends View {
    private static final Interpolator interpolator = new FastOutSlowInInterpolator();

    /**
     * Counts completed spin loops modulo 5, and each count adds a fixed step to the rotation.
     */
    private float cycle;
    private float rotation;
    private float sweepEnd;
    private float sweepStart;
    private float sweepAngle;
    private float lastSweepEnd;
    private float lastSweepStart;
    private boolean finishing;
    private boolean finishStarted;
    private boolean showCheckmark;
    private Paint fillPaint;
    private Paint arcPaint;
    private RectF arcBounds;
    private Paint checkPaint;
    private Path checkPath;
    private PathMeasure checkMeasure = new PathMeasure();
    private Path checkSegment = new Path();
    private float checkLength;
    private ValueAnimator animator;
    private ProgressListener listener;

    private ValueAnimator.AnimatorUpdateListener updateListener
            = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float value = (float) animation.getAnimatedValue();
            if (!finishing) {
                if (value <= 0.5f) {
                    // In the first half of a loop only the start angle advances, eased, by up to
                    // 288°. In the second half only the end angle does.
                    sweepStart = lastSweepStart + interpolator.getInterpolation(value / 0.5f) * 288f;
                }
                if (value > 0.5f) {
                    sweepEnd = lastSweepEnd + interpolator.getInterpolation((value - 0.5f) / 0.5f) * 288f;
                }

                // When start and end coincide, the previous sweepAngle is kept rather than set to
                // 0.
                if (Math.abs(sweepEnd - sweepStart) > 0) {
                    sweepAngle = sweepEnd - sweepStart;
                }

                // cycle adds 216° (1080/5) per loop, and value adds up to 216° within the loop.
                // For example, cycle 2 at value 0.5 gives 432 + 108 = 540°. 1080° is exactly three
                // turns, so wrapping from cycle 4 back to 0 causes no visible jump.
                rotation = (cycle / 5) * 1080 + value * 216;
                invalidate();
            } else {
                // 收到 finish 后进入收敛阶段
                if (!finishStarted) {
                    // Makes sure the finish sequence is built only once.
                    finishStarted = true;
                    // 收敛
                    finishSpin();

                    // 继续动画，把弧长拉满
                    ValueAnimator finishAnimator =
                            ValueAnimator.ofFloat(
                                    (Math.abs(sweepEnd - sweepStart)),
                                    360f
                            );

                    // The fraction of the circle the arc already covers sets the remaining time. A
                    // 90° arc gives 0.25, so the fill takes 375 ms; a nearly full arc takes close
                    // to 0 ms.
                    float percentage = (Math.abs(sweepEnd - sweepStart) / 360f);

                    // 剩余的百分比去填补加载条
                    finishAnimator.setDuration((long) ((1 - percentage) * 500f));
                    finishAnimator.setInterpolator(interpolator);
                    finishAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            sweepAngle = (float) animation.getAnimatedValue();
                            invalidate();

                            // 等圆环绘制完毕后再播放打勾动画
                            // The curve is already at 1 for the last 0.5 % of the time, so later
                            // frames are not listened to and the ring is reported full once.
                            if (sweepAngle == 360f) {
                                animation.removeUpdateListener(this);
                                if (showCheckmark) {
                                    startCheckAnimation();
                                }
                                // The listener is the one passed to finish or finishWithCheck.
                                // With the check variant, this call comes right after the tick
                                // animation starts, not after it ends.
                                listener.onArcFinished();
                            }
                        }
                    });
                    finishAnimator.start();
                }
            }
        }
    };

    public ScanningProgressView(Context context) {
        this(context, null);
    }

    public ScanningProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanningProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        // A 5dp stroke. The arc bounds are inset 6dp, so the round-capped stroke stays inside the
        // view.
        arcPaint.setStrokeWidth(ScreenUtils.dpToPx(getContext(), 5));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(0xFF6F748A);

        checkPaint = new Paint();
        checkPaint.setAntiAlias(true);
        checkPaint.setStrokeWidth(ScreenUtils.dpToPx(getContext(), 5));
        checkPaint.setStyle(Paint.Style.STROKE);
        checkPaint.setStrokeJoin(Paint.Join.ROUND);
        checkPaint.setStrokeCap(Paint.Cap.ROUND);
        checkPaint.setColor(0xFF7FDF46);

        resetAngles();
        if (!ScreenUtils.isHardwareLayerSupported) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both dimensions are forced to exactly 100dp, whatever the layout params say. The tick
        // coordinates in startCheckAnimation assume this 100dp square.
        heightMeasureSpec = widthMeasureSpec =
                MeasureSpec.makeMeasureSpec(
                        (int)ScreenUtils.dpToPx(getContext(), 100),
                        MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The disc's radius is half the width minus 6dp, the same inset as the arc bounds, so the
        // arc runs along the disc's rim.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2,
                getWidth() / 2 - ScreenUtils.dpToPx(getContext(), 6), fillPaint);
        ensureArcBounds();
        int count = canvas.save();
        // Only the arc is rotated. The tick is drawn after the restore, so it stays upright.
        canvas.rotate(rotation, getWidth() / 2, getHeight() / 2);
        if (sweepAngle != 0) {
            canvas.drawArc(arcBounds, sweepStart, sweepAngle, false, arcPaint);
        }
        canvas.restoreToCount(count);
        if (showCheckmark) {
            canvas.drawPath(checkSegment, checkPaint);
        }
    }

    /**
     * Computed once, on the first draw, because getWidth is still zero before layout. The fixed
     * measured size keeps the bounds valid afterwards.
     */
    private void ensureArcBounds() {
        if (arcBounds == null) {
            arcBounds = new RectF();
            arcBounds.set(ScreenUtils.dpToPx(getContext(), 6),
                    ScreenUtils.dpToPx(getContext(), 6),
                    getWidth() - ScreenUtils.dpToPx(getContext(), 6),
                    getHeight() - ScreenUtils.dpToPx(getContext(), 6));
        }
    }

    private void resetAngles() {
        lastSweepEnd = 0;
        lastSweepStart = 0;
        sweepEnd = 0;
        sweepStart = 0;
    }

    public void start() {
        // 正常模式开始播放
        finishing = false;
        finishStarted = false;
        showCheckmark = false;
        // A second start replaces the spin under way rather than running beside it.
        if (animator != null) {
            animator.cancel();
        }
        // Runs linearly from 0 to 1 on every loop; the easing is applied inside the update
        // listener instead.
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setDuration(1333);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(animatorListener);

        // Zeroed before starting, so a restart begins from a collapsed arc.
        resetAngles();
        animator.removeAllUpdateListeners();
        animator.addUpdateListener(updateListener);
        animator.start();
    }

    /**
     * Three points, given in dp inside the 100dp box, form the tick. PathMeasure lets each frame
     * take a prefix of its length, so the tick appears to be drawn stroke by stroke.
     */
    private void startCheckAnimation() {
        // 对号 Path
        checkPath = new Path();
        checkPath.moveTo(ScreenUtils.dpToPx(getContext(), 22), ScreenUtils.dpToPx(getContext(), 45));
        checkPath.lineTo(ScreenUtils.dpToPx(getContext(), 44), ScreenUtils.dpToPx(getContext(), 68));
        checkPath.lineTo(ScreenUtils.dpToPx(getContext(), 74), ScreenUtils.dpToPx(getContext(), 40));

        checkMeasure.setPath(checkPath, false);
        checkLength = checkMeasure.getLength();
        checkSegment.reset();

        ValueAnimator checkAnim = ValueAnimator.ofFloat(0, 1);
        checkAnim.setDuration(500);
        checkAnim.setInterpolator(new LinearInterpolator());

        checkAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                LogUtils.log("ccc", "onAnimationUpdate nike value : " + value);
                checkSegment.reset();
                // Takes the first value × length of the path. At 0.5 the stroke ends partway
                // along; at 1 the tick is complete.
                checkMeasure.getSegment(0, checkLength * value, checkSegment, true);
                invalidate();

                // This test depends on the linear animator's last frame delivering exactly 1.
                if (value == 1) {
                    listener.onCheckFinished();
                }
            }
        });

        checkAnim.start();
    }

    /**
     * Listeners are detached before end(), so the final frame that end() reports does not re-enter
     * the spin logic. With repeat count 0, end() stops the animator instead of looping.
     */
    public void finishSpin() {
        animator.removeUpdateListener(updateListener);
        animator.removeAllUpdateListeners();
        animator.setRepeatCount(0);
        animator.setDuration(0);
        animator.end();
    }

    /**
     * Only sets flags. Nothing visible changes until the next frame of a running spin, and a later
     * start clears these flags again.
     */
    public void finish(ProgressListener listener) {
        finishing = true;
        showCheckmark = false;
        this.listener = listener;
    }

    public void finishWithCheck(ProgressListener listener) {
        finishing = true;
        showCheckmark = true;
        this.listener = listener;
    }

    /**
     * At each repeat it aligns the start angle and both saved angles with the current end, so
     * every loop begins from a collapsed arc. It also advances cycle.
     */
    private final Animator.AnimatorListener animatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationRepeat(Animator animation) {
            super.onAnimationRepeat(animation);
            lastSweepEnd = sweepEnd;
            lastSweepStart = sweepEnd;
            sweepStart = sweepEnd;
            cycle = (cycle + 1) % 5;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            // Each call to start begins the rotation again from cycle 0.
            cycle = 0f;
        }
    };

    /**
     * A do-nothing listener for callers that want the finish sequence without reacting to it. Both
     * callbacks are invoked without a null check, so a null listener would throw when they fire.
     */
    public static class EmptyProgressListener implements ProgressListener {
        @Override
        public void onCheckFinished() {}

        @Override
        public void onArcFinished() {}
    }

    public interface ProgressListener {
        // 圆环绘制完毕后的回调
        void onArcFinished();

        // 打勾动画结束后的回调
        void onCheckFinished();
    }
}
