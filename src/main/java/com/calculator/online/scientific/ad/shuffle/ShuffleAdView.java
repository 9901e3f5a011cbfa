/*
 * Shows an ad as a card that slides into this full-size layout over a dimming background, while a
 * balloon image flies along a curve and lands near the top. setup supplies the callback, the
 * resume task, the drawables and the flight area, and must run before bindAdvert or
 * bindFacebookAd; both build the card through createDialog and start animateDialog. When the
 * slide-in starts, the balloon flight begins. On landing, a gesture hint may play until it has
 * played once, and then the balloon becomes draggable. Releasing the dragged balloon sends it up
 * off screen, slides the card out to the right, fades the color lines, then notifies the callback
 * and starts the resume task on a new thread.
 */
package com.calculator.online.scientific.ad.shuffle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calculator.calculator.tools.commerce.AdObjectExtractor;
import com.calculator.calculator.tools.sdk.ad.AdManager;
import com.calculator.calculator.tools.utils.PreferenceUtils;
import com.calculator.calculator.tools.utils.image.ImageLoader;
import com.calculator.online.scientific.ad.equationresult.EquationResultAdLoader;
import com.calculator.online.scientific.ui.CalculatorApp;
import com.calculator.scientific.pro.R;
import com.cs.bd.ad.AdSdkApi;
import com.cs.bd.ad.bean.AdInfoBean;
import com.cs.bd.ad.bean.AdModuleInfoBean;
import com.cs.bd.utils.DrawUtils;
import com.facebook.ads.NativeAd;

/**
 * A RelativeLayout that adds and removes its own children: the ad card, the balloon views, the
 * hint image and the color lines. Its own background carries the dim.
 */
public class ShuffleAdView extends RelativeLayout {

    /**
     * True between onAttachedToWindow and onDetachedFromWindow; both bind methods do nothing while
     * it is false.
     */
    private boolean attached;
    /**
     * Horizontal entry offset: the flying balloon starts at x = -startX.
     */
    private int startX;
    /**
     * When true, the color lines fade in with the card and fade out when the balloon is released.
     */
    private boolean showHints;
    /**
     * Size of the flight area. The landing point is at two thirds of viewWidth and the launch
     * height at half of viewHeight, and a dragged balloon cannot be moved lower than viewHeight /
     * 6.
     */
    private int viewWidth;
    private int viewHeight;

    /**
     * Created lazily by showColorLines and set to null by hideColorLines once faded, so the next
     * show creates new views.
     */
    private ImageView topLine;
    private ImageView bottomLine;

    /**
     * Only index 3 is read, as the balloon image, so the array needs at least four entries;
     * showBalloon skips the whole flight if that entry is null.
     */
    private Drawable[] drawables;

    /**
     * Receives onDismiss when the card is closed by a click or by the final close mode, and
     * onBalloonReleased after the slide-out. It is used without a null check, so setup must run
     * first.
     */
    private ShuffleCallback callback;

    /**
     * Started on a fresh Thread after the balloon leaves, so it runs off the UI thread and must
     * not touch views directly.
     */
    private Runnable resumeTask;

    /**
     * Set by setAnimating and cleared only when the balloon slide-out ends.
     */
    private boolean animating;

    /**
     * An absent key reads as true, so the gesture hint keeps showing until showGestureHint stores
     * false through setTipShow.
     */
    private boolean getTipShow() {
        return PreferenceUtils.getInstance("sp_default_main_process")
                .getBoolean("shuffle_show_tip", true);
    }

    private void setTipShow(boolean show) {
        PreferenceUtils.getInstance("sp_default_main_process")
                .putBoolean("shuffle_show_tip", show);
    }

    public void setAnimating() {
        animating = true;
    }

    /**
     * Defers the removal to the view's message queue, so the child is dropped after the animation
     * callback that asked for it has returned.
     */
    private void removeViewDelayed(final View target) {
        post(new Runnable() {
            @Override
            public void run() {
                removeView(target);
            }
        });
    }

    /**
     * Scans the children and returns the first ShuffleIconDialog, or null when none is present,
     * for example after a close animation's posted removal has run.
     */
    private ShuffleIconDialog findShuffleDialog() {
        ShuffleIconDialog dialog = null;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            if (view instanceof ShuffleIconDialog) {
                dialog = (ShuffleIconDialog) view;
                break;
            }
        }
        return dialog;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    /**
     * Shows the card for an AdInfoBean, with a fixed five-star score, text from the bean and the
     * button label from resources. A button click reports the click through AdSdkApi and only
     * calls onDismiss; hiding the card is left to the callback.
     */
    public void bindAdvert(final AdModuleInfoBean moduleInfo, final AdInfoBean adInfo) {
        if (attached) {
            String imageUrl = adInfo.getBanner();
            String iconUrl = adInfo.getIcon();
            String title = adInfo.getName();
            String content = adInfo.getRemdMsg();
            String buttonText = getResources().getString(R.string.search_ad_button_text);
            final ShuffleIconDialog dialog = createDialog(5, title, content, iconUrl, imageUrl);
            Button button = dialog.getButton();
            button.setText(buttonText);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdSdkApi.clickAdvertWithDialog(getContext(), adInfo, "5170",
                            "", true);
                    callback.onDismiss();
                }
            });
            // The card is added centered at its wrap size; the slide animation then moves it
            // horizontally from that spot.
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(dialog, params);
            animateDialog(DIALOG_ANIM_PLAY, dialog);
            // Called after the slide-in has been scheduled, with the same 5170 value that the
            // click passes as a string.
            AdSdkApi.showAdvert(getContext(), adInfo, String.valueOf(5170), "");
        }
    }

    /**
     * Same card for a NativeAd. Missing cover or icon images become empty URLs, a missing star
     * rating becomes 5, and an empty call to action leaves the button blank.
     */
    public void bindFacebookAd(final AdModuleInfoBean moduleInfo, final NativeAd nativeAd) {
        if (attached) {
            String imageUrl = nativeAd.getAdCoverImage() == null ? "" : nativeAd.getAdCoverImage().getUrl();
            String iconUrl = nativeAd.getAdIcon() == null ? "" : nativeAd.getAdIcon().getUrl();
            String title = nativeAd.getAdTitle();
            float score = nativeAd.getAdStarRating() == null ? 5
                    : (float) nativeAd.getAdStarRating().getValue();
            String content = nativeAd.getAdBody();
            String buttonText = nativeAd.getAdCallToAction();
            final ShuffleIconDialog dialog = createDialog(score, title, content, iconUrl, imageUrl);
            // The cast fails unless the inflated layout's button is a ShuffleButton.
            ShuffleButton button = (ShuffleButton) dialog.getButton();
            if (!TextUtils.isEmpty(buttonText)) {
                button.setText(buttonText);
            } else {
                button.setText("");
            }
            // Click order: dismiss through the callback, destroy the native ad, then report the
            // click with the module's data item and its first ad view wrapper.
            button.setOnClickButton(new ShuffleButton.ClickListener() {
                @Override
                public void onButtonClick() {
                    callback.onDismiss();
                    nativeAd.destroy();
                    AdManager.uploadAdClick(CalculatorApp.getInstance(), moduleInfo.getModuleDataItemBean(),
                            AdObjectExtractor.getFirstAdViewWrapper(moduleInfo), "5170");
                }
            });
            // Close only notifies the callback; no close animation is started here.
            dialog.getCloseButton().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onDismiss();
                }
            });
            // Opens the ad choices page in a viewer activity. Below API 21 the flag clears that
            // activity when its task is reset; from 21 on it opens as its own document.
            dialog.getAdChoice().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent =
                            new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.facebook.com/ads/ad_choices"));
                    if (Build.VERSION.SDK_INT < 21) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    } else {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    }
                    getContext().startActivity(intent);
                }
            });
            // Only the button, not the whole card, is registered with the native ad for its
            // interaction handling.
            nativeAd.registerViewForInteraction(button);
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(dialog, params);
            animateDialog(DIALOG_ANIM_PLAY, dialog);
            // Display is reported with the module bean and 5170 after the slide-in is scheduled.
            AdManager.uploadAdShow(CalculatorApp.getInstance(), moduleInfo, 5170);
        }
    }

    /**
     * Inflates the card without attaching it (attachToRoot false), so the caller adds it with its
     * own params. An empty title or content hides that view instead of showing blank text.
     */
    private ShuffleIconDialog createDialog(float score, String title, String content,
            String iconUrl, String imageUrl) {
        final ShuffleIconDialog dialog =
                (ShuffleIconDialog) LayoutInflater.from(getContext())
                        .inflate(R.layout.shuffle_icon_dialog, this, false);
        dialog.getStarView().setScore(score);
        if (!TextUtils.isEmpty(title)) {
            dialog.getTitleView().setText(title);
        } else {
            dialog.getTitleView().setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(content)) {
            dialog.getContentTextView().setText(content);
        } else {
            dialog.getContentTextView().setVisibility(GONE);
        }
        // A bitmap can arrive as the return value or through the callback, and both paths are
        // handled. A null from the callback hides the whole card, while a null return only leaves
        // the icon unset.
        Bitmap bitmap =
                EquationResultAdLoader.loadBitmap(iconUrl, new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onImageLoaded(Bitmap bitmap, String url) {
                        if (bitmap != null) {
                            dialog.getIconView().setImageBitmap(bitmap);
                        } else {
                            dialog.setVisibility(GONE);
                        }
                    }
                });
        if (bitmap != null) {
            dialog.getIconView().setImageBitmap(bitmap);
        }
        final ImageView backgroundView = dialog.getBackgroundView();
        Bitmap backgroundBitmap =
                EquationResultAdLoader.loadBitmap(imageUrl, new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onImageLoaded(Bitmap bitmap, String url) {
                        if (bitmap != null) {
                            // Scales the banner to the card width and keeps its aspect ratio: a
                            // 300 px width and a 600x400 bitmap give height = 300 / 600 * 400 =
                            // 200. These are LinearLayout params, so the background view's parent
                            // must be a LinearLayout.
                            int width = (int) getResources().getDimensionPixelSize(R.dimen.shuffle_dialog_width);
                            int height = (int) (((float) width / bitmap.getWidth()) * bitmap.getHeight());
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                            backgroundView.setLayoutParams(params);
                            backgroundView.setScaleType(ImageView.ScaleType.FIT_XY);
                            backgroundView.setImageBitmap(bitmap);
                        }
                    }
                });
        // Same sizing for a bitmap returned directly.
        if (backgroundBitmap != null) {
            int width = (int) getResources().getDimensionPixelSize(R.dimen.shuffle_dialog_width);
            int height = (int) (((float) width / backgroundBitmap.getWidth()) * backgroundBitmap.getHeight());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            backgroundView.setLayoutParams(params);
            backgroundView.setScaleType(ImageView.ScaleType.FIT_XY);
            backgroundView.setImageBitmap(backgroundBitmap);;
        }
        return dialog;
    }

    /**
     * Modes for animateDialog. PLAY slides the card in; CLOSE slides it out and posts its removal;
     * CLOSE_FINAL also calls onDismiss.
     */
    private static final int DIALOG_ANIM_PLAY = 0;
    private static final int DIALOG_ANIM_CLOSE = 1;
    private static final int DIALOG_ANIM_CLOSE_FINAL = 2;

    /**
     * Slides the card horizontally while this view's black background fades between alpha 0 and
     * 153 of 255. PLAY runs 500 ms after a 500 ms start offset, and both close modes run 300 ms
     * with no offset. fillAfter keeps the card at its end position, off to the right after a
     * close, until the posted removal runs.
     */
    private void animateDialog(final int mode, final ShuffleIconDialog dialog) {
        // Slides in from the left of the parent, slides out to the right of the parent.
        int duration = 500;
        // Entry starts one parent width to the left (-1 relative to parent) and ends at the
        // laid-out spot (0 relative to self). Close swaps the types and goes from 0 to one parent
        // width right.
        int fromXType = TranslateAnimation.RELATIVE_TO_PARENT;
        int toXType = TranslateAnimation.RELATIVE_TO_SELF;
        float fromX = -1;
        float toX = 0;
        if (mode == DIALOG_ANIM_CLOSE || mode == DIALOG_ANIM_CLOSE_FINAL) {
            duration = 300;
            fromXType = TranslateAnimation.RELATIVE_TO_SELF;
            toXType = TranslateAnimation.RELATIVE_TO_PARENT;
            fromX = 0;
            toX = 1;
        }
        // One ColorDrawable is shared by every frame; only its alpha changes.
        final ColorDrawable background = new ColorDrawable(Color.BLACK);
        TranslateAnimation translateAnimation =
                new TranslateAnimation(fromXType, fromX, toXType, toX,
                        TranslateAnimation.RELATIVE_TO_SELF, 0,
                        TranslateAnimation.RELATIVE_TO_SELF, 0) {
                    @Override
                    protected void applyTransformation(float interpolatedTime,
                            Transformation transformation) {
                        super.applyTransformation(interpolatedTime, transformation);
                        int alpha;
                        if (mode == DIALOG_ANIM_CLOSE || mode == DIALOG_ANIM_CLOSE_FINAL) {
                            // Dim follows interpolated time. Halfway through a play the alpha is
                            // (int)(0.5 * 153) = 76, and it reaches 153 at the end; a close falls
                            // from 153 to 0.
                            alpha = (int) ((1 - interpolatedTime) * 153);
                        } else {
                            alpha = (int) ((interpolatedTime) * 153);
                        }
                        background.setAlpha(alpha);
                        setBackgroundDrawable(background);
                    }
                };
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The balloon flight and the color lines start with the slide-in, not when the
                // card is added.
                if (mode == DIALOG_ANIM_PLAY) {
                    showBalloon();
                    if (showHints) {
                        showColorLines();
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // CLOSE_FINAL calls onDismiss right away, before the posted removal has run.
                if (mode == DIALOG_ANIM_CLOSE_FINAL) {
                    removeViewDelayed(dialog);
                    callback.onDismiss();
                } else if (mode == DIALOG_ANIM_CLOSE) {
                    removeViewDelayed(dialog);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        if (mode == DIALOG_ANIM_PLAY) {
            translateAnimation.setStartOffset(500L);
        }
        translateAnimation.setFillAfter(true);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        translateAnimation.setDuration(duration);
        dialog.startAnimation(translateAnimation);
    }

    /**
     * Skips the flight when the balloon drawable is null. The landing point is two thirds across
     * and a third of the balloon's height above the top: viewWidth 900 and height 120 give (600,
     * -40). The left margin of -viewWidth/2 only places the view before the animator sets its x
     * and y.
     */
    private void showBalloon() {
        if (drawables[3] != null) {
            Drawable balloonDrawable = drawables[3];
            final ImageView view = createBalloonView();
            LayoutParams params = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            int y = -balloonDrawable.getIntrinsicHeight() / 3;

            int twoThird = viewWidth * 2 / 3;
            int x = -viewWidth / 2;
            params.leftMargin = x;
            addView(view, params);
            animateBalloon(view, twoThird, y);
        }
    }

    /**
     * Flies the balloon for one second from (-startX, viewHeight/2) to (toX, toY). tranY = -2 *
     * (startY - toY) makes 0.5 * tranY * t * t land exactly on toY at t = 1. With viewHeight 1600
     * and toY -40: tranLen = 840, tranY = -1680, y(1) = 800 - 840 = -40, and y(0.5) = 800 - 210 =
     * 590.
     */
    private void animateBalloon(final View view, int toX, int toY) {
        final int fromX = -startX;
        final int startY = viewHeight / 2;

        final int tranX = toX - fromX;
        final int tranLen = viewHeight / 2 - toY;
        final int tranY = -2 * tranLen;

        final long duration = 1000L;
        ValueAnimator animator = new ValueAnimator();
        animator.setDuration(duration);

        // The single PointF is never used for the path: the evaluator ignores start and end and
        // computes each point from the captured values.
        animator.setObjectValues(new PointF(fromX, startY));
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setEvaluator(new TypeEvaluator() {
            @Override
            public Object evaluate(float fraction, Object startValue, Object endValue) {
                return evaluatePoint(fraction, (PointF) startValue, (PointF) endValue);
            }

            // Parabolic path: linear in x, quadratic in y.
            public PointF evaluatePoint(float fraction, PointF startPoint, PointF endPoint) {
                PointF point = new PointF();
                // fraction is already shaped by the accelerate-decelerate interpolator;
                // multiplying and dividing by duration leaves it unchanged.
                float time = ((float) fraction * duration) / duration;
                point.x = fromX + tranX * time;
                point.y = startY + 0 * (time) + 0.5f * tranY * time * time;
                return point;
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // On landing, the flying view is replaced by a new balloon whose margins equal the
                // landing point, and those margins become the base for the drag math.
                removeViewDelayed(view);
                ImageView balloon = createBalloonView();
                Drawable balloonDrawable = drawables[3];
                RelativeLayout.LayoutParams params =
                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                int top = -balloonDrawable.getIntrinsicHeight() / 3;
                int left = viewWidth * 2 / 3;

                params.setMargins(left, top, 0, 0);
                addView(balloon, params);

                // lineY sits just above the balloon's bottom edge: with height 120, top -40 and
                // dip2px(3) returning 9, lineY = 120 - 40 - 9 = 71, where the hint image goes.
                int heightOffset = DrawUtils.dip2px(3);
                int lineY = balloonDrawable.getIntrinsicHeight() + top - heightOffset;
                // Dragging is enabled here only when the hint has already played; otherwise
                // showGestureHint enables it when the hint ends.
                if (getTipShow()) {
                    showGestureHint(left, top, lineY, balloon);
                } else {
                    balloon.setOnTouchListener(new DragTouchListener(left, top));
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
        // Each frame moves the view with setX and setY, which change its translation, not its
        // layout margins.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF point = (PointF) animation.getAnimatedValue();
                view.setX(point.x);
                view.setY(point.y);
            }
        });
    }


    /**
     * Plays a hand image of dip2px(36) square just below the balloon. It fades in while sliding
     * down 1.5 times its own height, over 1500 ms after a 300 ms offset. At the end the image is
     * removed, the preference is cleared so later flights skip the hint, and dragging starts from
     * the landed position.
     */
    private void showGestureHint(final int left, final int top, int lineY, final ImageView balloon) {

        final ImageView imageView = new ImageView(getContext());
        Drawable drawable = getResources().getDrawable(R.drawable.shuffle_balloon_gesture_slide);
        imageView.setBackgroundDrawable(drawable);

        int size = DrawUtils.dip2px(36);
        LayoutParams params = new LayoutParams(size, size);
        params.setMargins(left, lineY, 0, 0);
        addView(imageView, params);

        // true makes the fade and the slide share the set's interpolator.
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translateAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1.5f);
        AlphaAnimation alphaAnim = new AlphaAnimation(0f, 1f);
        translateAnim.setRepeatCount(1);
        alphaAnim.setRepeatCount(1);
        animationSet.addAnimation(alphaAnim);
        animationSet.addAnimation(translateAnim);
        animationSet.setStartOffset(300);
        animationSet.setDuration(1500);

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                removeViewDelayed(imageView);
                setTipShow(false);
                balloon.setOnTouchListener(new DragTouchListener(left, top));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        imageView.startAnimation(animationSet);
    }

    /**
     * Each call builds a new ImageView from BitmapOverlay.overlay of the balloon drawable and a
     * star drawable. The flying, landed and released balloons are separate views made this way.
     */
    private ImageView createBalloonView() {
        Drawable balloonDrawable = drawables[3];
        final ImageView imageView = new ImageView(getContext());
        Drawable starDrawable = getResources().getDrawable(R.drawable.shuffle_shuffle_star);
        imageView.setImageBitmap(BitmapOverlay.overlay(balloonDrawable, starDrawable));
        return imageView;
    }

    /**
     * Reuses existing line views if present, resets them to transparent, adds them at the parent's
     * top and bottom edges and fades them in over one second.
     */
    private void showColorLines() {
        if (topLine == null) {
            topLine = new ImageView(getContext());
        }
        topLine.setImageResource(R.drawable.shuffle_color_line_top);
        topLine.setAlpha(0f);
        if (bottomLine == null) {
            bottomLine = new ImageView(getContext());
        }
        bottomLine.setImageResource(R.drawable.shuffle_color_line_button);
        bottomLine.setAlpha(0f);
        LayoutParams topParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        LayoutParams botParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        topParams.addRule(ALIGN_PARENT_TOP);
        this.addView(topLine, topParams);
        botParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.addView(bottomLine, botParams);

        topLine.animate().alpha(1f).setDuration(1000L).start();
        bottomLine.animate().alpha(1f).setDuration(1000L).start();
    }

    /**
     * clearAnimation stops any view animation before a 500 ms fade-out. Whether the fade ends or
     * is cancelled, the line is removed and its field set to null, so showColorLines builds a new
     * one.
     */
    private void hideColorLines() {
        if (topLine != null) {
            topLine.clearAnimation();
            topLine.animate().alpha(0).setDuration(500).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    removeView(topLine);
                    topLine = null;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    removeView(topLine);
                    topLine = null;
                }
            }).start();
        }
        if (bottomLine != null) {
            bottomLine.clearAnimation();
            bottomLine.animate().alpha(0).setDuration(500).setListener(
                    new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationCancel(Animator animation) {
                            super.onAnimationCancel(animation);
                            removeView(bottomLine);
                            bottomLine = null;
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            removeView(bottomLine);
                            bottomLine = null;
                        }
                    }).start();
        }
    }

    /**
     * Takes only a context. setup must run before any bind method, because callback and drawables
     * are used without null checks.
     */
    public ShuffleAdView(Context context) {
        super(context);
    }

    /**
     * Sets what the balloon shows and where it flies: drawables[3] is the balloon, the sizes are
     * those of the area it flies over, startX where it enters; the callback hears the dialog close
     * and the balloon's release, after which resumeTask runs on its own thread.
     */
    public void setup(ShuffleCallback callback, Runnable resumeTask, Drawable[] drawables, int viewWidth,
                      int viewHeight, int startX, boolean showHints) {
        // Only stores references; nothing is shown until a bind method runs while the view is
        // attached.
        this.callback = callback;
        this.resumeTask = resumeTask;
        this.drawables = drawables;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.startX = startX;
        this.showHints = showHints;
    }

    /**
     * Touch handler for the landed balloon. It moves the balloon while the finger stays near its
     * down point, then hands off to slideOut on release. baseX and baseY are the landed margins,
     * and each position is that base plus the raw finger offset.
     */
    private class DragTouchListener implements OnTouchListener {

        private float downX;

        private float downY;

        private int baseX;

        private int baseY;

        private boolean dragging;

        private int threshold;

        public DragTouchListener(int initialX, int initialY) {
            baseX = initialX;
            baseY = initialY;
            // Half-width of the horizontal band around the down point inside which x follows the
            // finger.
            threshold = DrawUtils.dip2px(30);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // While dragging is set during the slide-out, events are ignored, yet the return below
            // still consumes every event.
            if (v instanceof ImageView && !dragging) {
                final ImageView imageView = (ImageView) v;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        downY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float curX = event.getRawX();
                        float curY = event.getRawY();
                        // Example: base (600, -40), down (650, 100), finger (670, 60) and a
                        // threshold of 90 give move (620, -80). x moves because 670 lies within
                        // 650 ± 90; y moves because -80 is below 1600 / 6 = 266 and -40 + 60 > 0.
                        float moveX = curX - downX + baseX;
                        float moveY = curY - downY + baseY;
                        if (curX > downX - threshold && curX < downX + threshold) {
                            imageView.setX(moveX);
                        }
                        // viewHeight / 6 is integer division. The raw finger Y must also exceed
                        // -baseY for y to change.
                        if (moveY < viewHeight / 6 && baseY + curY > 0) {
                            imageView.setY(moveY);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Release replaces the dragged view with a new balloon whose margins hold
                        // the dragged position (getX and getY include the translation). It then
                        // removes the original and slides the new one out.
                        final ImageView dup = createBalloonView();
                        LayoutParams params = new RelativeLayout.LayoutParams(
                                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        params.leftMargin = (int) imageView.getX();
                        params.topMargin = (int) imageView.getY();
                        addView(dup, params);
                        removeView(imageView);
                        slideOut(dup);
                        break;
                    default:
                        break;
                }
            }
            return true;
        }

        /**
         * Moves the balloon up by one parent height over one second, accelerating. At its start
         * the card slides out with CLOSE and the lines fade; at its end the callback and the
         * resume task run.
         */
        private void slideOut(final ImageView target) {
            TranslateAnimation animation =
                    new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0,
                            Animation.RELATIVE_TO_SELF, 0,
                            Animation.RELATIVE_TO_SELF, 0,
                            Animation.RELATIVE_TO_PARENT, -1);
            animation.setDuration(1000L);
            animation.setFillAfter(true);
            animation.setInterpolator(new AccelerateInterpolator());
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Stops this listener from handling touches until the slide ends.
                    dragging = true;
                    ShuffleIconDialog dialog = findShuffleDialog();
                    if (dialog != null) {
                        animateDialog(DIALOG_ANIM_CLOSE, dialog);
                    }
                    if (showHints) {
                        hideColorLines();
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // animating is cleared only here. onBalloonReleased runs on the UI thread
                    // before resumeTask starts on its new thread.
                    dragging = false;
                    animating = false;
                    removeViewDelayed(target);
                    callback.onBalloonReleased();
                    new Thread(resumeTask).start();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            target.startAnimation(animation);
        }
    }

}
