/*
 * Shows a five-star rating screen: on start all stars fade in one after another, then the fifth
 * star keeps blinking until the user taps a star. A star tap fills the stars up to that one, stops
 * the blinking and reports the rating. Five stars reveal a rate button beside the feedback button
 * and lock the rating. The nested handler runs each animation step as a message and holds the
 * activity only weakly; each animation end posts the next step while animationsEnabled stays true.
 * Button taps open the store listing or the feedback screen and record events.
 */
package com.calculator.online.scientific.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;

import com.calculator.calculator.tools.utils.AppInfoUtils;
import com.calculator.calculator.tools.utils.LogUtils;
import com.calculator.calculator.tools.utils.PreferenceUtils;
import com.calculator.online.scientific.core.EventTracker;
import com.calculator.scientific.pro.R;

import java.lang.ref.WeakReference;

public class SupportUsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds the five star views in screen order and is filled by initViews; index 4 is the only
     * star the blink loop animates.
     */
    private ImageView[] starViews = new ImageView[5];
    private Button feedbackButton;
    private Button rateButton;
    /**
     * Cleared after a five-star tap, after which setRating returns early, so the rating can no
     * longer change.
     */
    private boolean rateEnabled;
    /**
     * Read when each star animation ends; once false, the blink loop stops posting its next step.
     * setRating clears it on any star tap, even when the rating is locked.
     */
    private boolean animationsEnabled;
    /**
     * The handler refers back to this activity only through a weak reference, so its queued
     * messages hold no strong reference to the activity.
     */
    private StarHandler handler = new StarHandler(this);

    public static void start(Context context) {
        // NEW_TASK lets callers start this screen from a non-activity context such as the
        // application context.
        context.startActivity(new Intent(context, SupportUsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_us);
        initViews();
        rateEnabled = true;
        animationsEnabled = true;
        // Message 0 starts the staggered fade-in of all stars, which leads into the blinking of
        // the fifth star; it must come after initViews has filled starViews.
        handler.sendEmptyMessage(0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on stop means that leaving this screen, for example for the store or the
        // feedback screen, closes it instead of keeping it on the back stack.
        finish();
    }

    private void initViews() {
        starViews[0] = (ImageView) findViewById(R.id.iv_start1);
        starViews[1] = (ImageView) findViewById(R.id.iv_start2);
        starViews[2] = (ImageView) findViewById(R.id.iv_start3);
        starViews[3] = (ImageView) findViewById(R.id.iv_start4);
        starViews[4] = (ImageView) findViewById(R.id.iv_start5);
        feedbackButton = (Button) findViewById(R.id.bt_feedback);
        rateButton = (Button) findViewById(R.id.bt_rate);
        // Every star shares this activity as click listener, and onClick tells them apart by view
        // id.
        for (ImageView star : starViews) {
            star.setOnClickListener(this);
        }
        feedbackButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_start1:
                // Star taps pass a zero-based index, so the first star is rating 0 and the fifth
                // is rating 4. Each one- to four-star tap sets is_show_grade_guide; the five-star
                // tap does not.
                setRating(0);
                PreferenceUtils.getPreferences("sp_default_multi_process").edit()
                        .putBoolean("is_show_grade_guide", true)
                        .apply();
                break;
            case R.id.iv_start2:
                setRating(1);
                PreferenceUtils.getPreferences("sp_default_multi_process").edit()
                        .putBoolean("is_show_grade_guide", true)
                        .apply();

                break;
            case R.id.iv_start3:
                setRating(2);
                PreferenceUtils.getPreferences("sp_default_multi_process").edit()
                        .putBoolean("is_show_grade_guide", true)
                        .apply();
                break;
            case R.id.iv_start4:
                setRating(3);
                PreferenceUtils.getPreferences("sp_default_multi_process").edit()
                        .putBoolean("is_show_grade_guide", true)
                        .apply();
                break;
            case R.id.iv_start5:
                setRating(4);
                // The lock is set after setRating so the five-star result itself is still drawn;
                // later star taps only clear animationsEnabled and return.
                rateEnabled = false;
                break;
            case R.id.bt_rate:
                // Builds a store-app URI and a web URL for the same package and hands both to
                // openMarket.
                String url = "market://details?id=" + getPackageName();
                String backupUrl = "https://play.google.com/store/apps/details?id=" + getPackageName();
                AppInfoUtils.openMarket(SupportUsActivity.this, url, backupUrl);
                EventTracker.getInstance().track("c000_set_c_support_rate");
                PreferenceUtils.getPreferences("sp_default_multi_process").edit()
                        .putBoolean("is_grade_guide_rate_us", true)
                        .apply();
                break;
            case R.id.bt_feedback:
                startActivity(FeedBackActivity.createIntent(SupportUsActivity.this));
                EventTracker.getInstance().track("c000_set_c_support_fdbk");
                break;
            default:
                break;
        }
    }

    private void setRating(int rating) {
        // Cleared before the lock check, so any tap stops the blink loop, but message 5, which
        // clears running animations, is sent only while rating is still allowed.
        animationsEnabled = false;
        if (!rateEnabled) {
            return;
        }
        handler.sendEmptyMessage(5);
        // Stars with an index up to rating turn on and the rest turn off; for rating 2, the first
        // three are on and the last two off.
        for (int i = 0; i < starViews.length; i++) {
            starViews[i].setImageResource(i <= rating ? R.drawable.support_us_star_on : R.drawable.support_us_star_off);
        }

        // The rate button appears only for a five-star rating and only when it is not already
        // visible, so repeated taps don't restart its animation.
        if (rating == 4 && rateButton.getVisibility() != View.VISIBLE) {
            rateButton.setVisibility(View.VISIBLE);
            rateButton.setAlpha(0f);
            rateButton.animate().alpha(1f).setDuration(500).start();
            // Posted so the slide runs after layout, when the newly visible rate button has a
            // width; the feedback button then moves left by exactly that width.
            feedbackButton.post(new Runnable() {
                @Override
                public void run() {
                    feedbackButton.animate().translationX(-rateButton.getWidth()).setDuration(500).start();
                }
            });
        } else if (rating != 4 && rateButton.getVisibility() == View.VISIBLE) {
            rateButton.animate().alpha(0f).setDuration(500).start();
            feedbackButton.animate().translationX(0f).setDuration(500).start();
            // GONE is set only after the 500 ms fade, so the button stays laid out while it fades
            // and the feedback button slides back to its start.
            rateButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rateButton.setVisibility(View.GONE);
                }
            }, 500);
        }

        // Four or five stars (rating 3 or 4) are reported as "1", and one to three stars as "0".
        EventTracker.getInstance().track("c000_set_c_ratestats", "", "",
                rating > 2 ? "1" : "0");
    }

    /**
     * Each message code is one animation step: 0 fades in all stars, 1 to 4 fade the fifth star in
     * or out, and 5 clears the animation on every star.
     */
    private static class StarHandler extends Handler {

        private final WeakReference<SupportUsActivity> activityRef;

        public StarHandler(SupportUsActivity activity) {
            activityRef = new WeakReference<SupportUsActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LogUtils.log("ccc", "handleMessage what : " + msg.what);
            // Messages that arrive after the activity has been collected are dropped.
            if (activityRef.get() != null) {
                switch (msg.what) {
                    case 0:
                        // Starts animations on all stars
                        for (int i = 0; i < 5; i++) {
                            // Star i fades in after a delay of i times 500 ms, so the five stars
                            // light up in turn and the last one finishes at 2.5 s.
                            AlphaAnimation alphaAnimation = createFadeAnimation(i, 0);
                            activityRef.get().starViews[i].startAnimation(alphaAnimation);
                            activityRef.get().starViews[i].setImageResource(R.drawable.support_us_star_on);
                        }
                        break;
                    case 1:
                        // Starts animation for last star : fade_in
                        activityRef.get().starViews[4].startAnimation(createFadeAnimation(0, msg.what));
                        break;
                    case 2:
                        // Starts animation for last star : fade_out
                        activityRef.get().starViews[4].startAnimation(createFadeAnimation(0, msg.what));
                        break;
                    case 3:
                        // Starts animation for last star : fade_in
                        activityRef.get().starViews[4].startAnimation(createFadeAnimation(0, msg.what));
                        break;
                    case 4:
                        // Starts animation for last star : fade_out
                        activityRef.get().starViews[4].startAnimation(createFadeAnimation(0, msg.what));
                        break;
                    case 5:
                        // Stops animations
                        for (int i = 0; i < 5; i++) {
                            activityRef.get().starViews[i].clearAnimation();
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         * Builds a 500 ms linear fade whose listener posts the next blink step. After the fifth
         * star's first fade-in, or after a type 1 fade-in, come 2 (fade out), 3 (fade in) and 4
         * (fade out), then 1 again, looping until animationsEnabled turns false.
         */
        private AlphaAnimation createFadeAnimation(final int starIndex, final int type) {
            AlphaAnimation alphaAnimation;
            // Types 0, 1 and 3 fade from transparent to opaque, and types 2 and 4 fade the other
            // way.
            if (type == 0 || type == 1 || type == 3) {
                // fade in type
                alphaAnimation = new AlphaAnimation(0f, 1f);
            } else {
                // fade out type
                alphaAnimation = new AlphaAnimation(1f, 0f);
            }
            // Fill-after keeps the final alpha, so a star stays hidden or shown between steps.
            alphaAnimation.setFillAfter(true);
            alphaAnimation.setDuration(500);
            alphaAnimation.setStartOffset(starIndex * 500);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Chaining animation
                    if (activityRef.get().animationsEnabled) {
                        // For type 0, only the fifth star's end matches here, so the loop starts
                        // once, after all five fade-ins; the ends of the other four type-0
                        // animations match none of the branches.
                        if (starIndex == 4 && type == 0 || type == 1) {
                            activityRef.get().starViews[4].setImageResource(R.drawable.support_us_star_on);
                            activityRef.get().handler.sendEmptyMessage(2);
                        } else if (type == 2) {
                            // Each step also resets the image: ends of type 2 and 3 leave the star
                            // off, and ends of type 1 and 4 leave it on, so the blink switches the
                            // drawable as well as the alpha.
                            activityRef.get().starViews[4].setImageResource(R.drawable.support_us_star_off);
                            activityRef.get().handler.sendEmptyMessage(3);
                        } else if (type == 3) {
                            activityRef.get().starViews[4].setImageResource(R.drawable.support_us_star_off);
                            activityRef.get().handler.sendEmptyMessage(4);
                        } else if (type == 4) {
                            activityRef.get().starViews[4].setImageResource(R.drawable.support_us_star_on);
                            activityRef.get().handler.sendEmptyMessage(1);
                        }
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            alphaAnimation.setInterpolator(new LinearInterpolator());
            return alphaAnimation;
        }

    }
}
