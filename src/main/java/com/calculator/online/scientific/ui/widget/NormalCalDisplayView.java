/*
 * Backs the calculator display: a formula field and a result field, looked up by id once the
 * layout is inflated. A long press on either field opens a copy/paste popup above it, and each
 * field's own FormulaEditController takes it over. animateFormulaToResult scales and slides the
 * result into the formula's place, then writes the result into the formula field. Mostly vertical
 * drags are taken from the children, and a downward drag longer than 100px reports both texts to
 * the HistoryListener. initViews runs from onFinishInflate, so the fields and helpers stay null
 * until inflation finishes.
 */
package com.calculator.online.scientific.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.calculator.calculator.tools.utils.LogUtils;
import com.calculator.calculator.tools.utils.ScreenUtils;
import com.calculator.online.scientific.core.EventTracker;
import com.calculator.online.scientific.model.OperatorEditable;
import com.calculator.online.scientific.ui.helper.CalculatorInputHandler;
import com.calculator.online.scientific.ui.helper.FormulaEditController;
import com.calculator.scientific.pro.R;
import com.cs.statistic.utiltool.DrawUtils;

public class NormalCalDisplayView extends LinearLayout {

    private CalculatorEditText formulaEdit;
    private CalculatorEditText resultEdit;
    private FormulaEditController formulaHelper;
    private FormulaEditController resultHelper;

    /**
     * Set to the running formula-to-result set when it starts, and cleared again in its end
     * callback.
     */
    private Animator currentAnimator;
    /**
     * Duration in milliseconds of each shake animator in shakeDisplays.
     */
    private int animDuration = 300;

    private HistoryListener historyListener;

    /**
     * Position of the last ACTION_DOWN seen by onInterceptTouchEvent; onTouchEvent measures drag
     * distance from here.
     */
    private float downX;
    private float downY;

    /**
     * Does nothing while the result is empty, yet it always returns true, so the long press is
     * consumed either way. Otherwise it shows a popup with only the copy button, hands it to
     * resultHelper with code 8, and sends tracking events whose third field is "0" in portrait and
     * "1" in landscape.
     */
    private View.OnLongClickListener copyResultListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (resultEdit.getText().length() > 0) {
                int[] pos = new int[]{0, 0};
                resultEdit.getLocationOnScreen(pos);
                final View contentView = LayoutInflater.from(getContext()).inflate(R.layout.copy_popup_layout, null);
                ((CalculatorDisplayPopupView) contentView).showCopyButton();
                PopupWindow popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
                // Gives the focusable popup a non-null background so a touch outside it can
                // dismiss it.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                // Puts the popup 20dp from the right edge and 48dp above the result's top on
                // screen; unlike showPopupMenu, no status bar height is added.
                popupWindow.showAtLocation((ViewGroup)getParent(), Gravity.TOP| Gravity.RIGHT, DrawUtils.dip2px(20), pos[1] - DrawUtils.dip2px(48));
                resultHelper.showPopup(contentView, 8, popupWindow);

                if(ScreenUtils.isPortrait(getContext())){
                    EventTracker.getInstance().track("f000_op_f_main","", "0", "2");
                }else{
                    EventTracker.getInstance().track("f000_op_f_main","", "1", "2");
                }

                EventTracker.getInstance().track("c000_scr_c_longact","","","2");
            }
            return true;
        }
    };

    /**
     * When checkInputState returns 1, no popup is shown and false is returned, so default
     * long-click handling runs. Any other value shows the popup and consumes the press.
     */
    private View.OnLongClickListener formulaLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            boolean shouldResetState = false;
            final int checkResult = formulaHelper.checkInputState();
            if (1 != checkResult) {
                showPopupMenu(checkResult);
                shouldResetState = true;

                if(ScreenUtils.isPortrait(getContext())){
                    EventTracker.getInstance().track("f000_op_f_main","", "0", "1");
                }else{
                    EventTracker.getInstance().track("f000_op_f_main","", "1", "1");
                }


                EventTracker.getInstance().track("c000_scr_c_longact","","","1");
            }
            return shouldResetState;
        }
    };

    public NormalCalDisplayView(Context context) {
        super(context);
    }

    public NormalCalDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NormalCalDisplayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Picks the buttons from checkResult: 2 copy only, 3 paste only, 4 copy and edit, 5 all. Any
     * other value leaves the popup as inflated.
     */
    private void showPopupMenu(int checkResult){
        int[] pos = new int[]{0, 0};
        formulaEdit.getLocationOnScreen(pos);
        final View contentView = LayoutInflater.from(getContext()).inflate(R.layout.copy_popup_layout, null);
        switch (checkResult) {
            case 2:
                ((CalculatorDisplayPopupView) contentView).showCopyButton();
                break;
            case 3:
                ((CalculatorDisplayPopupView) contentView).showPasteButton();
                break;
            case 4:
                ((CalculatorDisplayPopupView) contentView).showCopyAndEditButtons();
                break;
            case 5:
                ((CalculatorDisplayPopupView) contentView).showAllButtons();

                break;
        }
        PopupWindow popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Example at density 3 (48dp = 144px) with the formula top at 500px: full screen gives
        // 356, and with a 72px status bar it gives 428.
        int height = ScreenUtils.isFullScreen ? pos[1] - DrawUtils.dip2px(48) : pos[1] - DrawUtils.dip2px(48) + ScreenUtils.getStatusBarHeight(getContext());

        popupWindow.showAtLocation((ViewGroup)getParent(), Gravity.TOP| Gravity.RIGHT, DrawUtils.dip2px(20), height);
        // Passes 7, where the result popup passes 8.
        formulaHelper.showPopup(contentView, 7, popupWindow);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        // The fields must be looked up after inflation because findViewById needs the children in
        // place.
        formulaEdit = (CalculatorEditText) findViewById(R.id.formula);
        formulaEdit.setOnLongClickListener(formulaLongClickListener);
        // Each setText on the formula field then builds an OperatorEditable instead of the default
        // Editable, and that includes setFormula and the copy at the end of the animation.
        formulaEdit.setEditableFactory(new Editable.Factory() {
            @Override
            public Editable newEditable(CharSequence source) {
                return new OperatorEditable(source);
            }
        });

        resultEdit = (CalculatorEditText) findViewById(R.id.result);
        resultEdit.setOnLongClickListener(copyResultListener);
        formulaHelper = new FormulaEditController(formulaEdit);
        resultHelper = new FormulaEditController(resultEdit);
    }

    public void setFormula(String activityString) {
        formulaEdit.setText(activityString);
    }

    public EditText getResultView() {
        return resultEdit;
    }

    /**
     * After 400ms, both fields shake through +50/-50px and then +25/-25px over animDuration (300ms).
     */
    public void shakeDisplays() {
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(formulaEdit, "translationX",
                new float[]{
                        50, 0, -50, 0, 25, 0, -25, 0
                }).setDuration(animDuration);

        oa1.setStartDelay(400);
        oa1.start();
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(resultEdit, "translationX",
                new float[]{
                        50, 0, -50, 0, 25, 0, -25, 0
                }).setDuration(animDuration);
        oa2.setStartDelay(400);
        oa2.start();
    }

    /**
     * While the formula editor is showing, input has to reach its current field rather than the
     * main formula field.
     */
    public EditText getFormulaView() {
        return formulaHelper.isFormulaEditShowing() ?
                formulaHelper.getFormulaEditView().getCurrentEditText() :
                formulaEdit;
    }

    public boolean isEditingFormula() {
        return formulaHelper.isFormulaEditShowing();
    }

    public void resetFormulaEditor() {
        formulaHelper.closeFormulaEdit();
    }

    /**
     * Saves through the helper; resetFormulaEditor closes without going through saveFormula.
     */
    public void dismissFormulaEditor() {
        formulaHelper.saveFormula();
    }

    public void addFormulaTextWatcher(TextWatcher watcher) {
        formulaEdit.addTextChangedListener(watcher);

    }

    public void setCalculatorViewHelper(CalculatorInputHandler handler) {
        formulaHelper.setInputHandler(handler);
    }

    /**
     * Worked example: the formula fits the result at 60px and the result text is 30px, so scale =
     * 2. With a width of 1000 and right padding 20, translationX = (1 - 2) * 480 = -480. Scaling
     * about the centre moves the right content edge out by 480, and this shift pulls it back to
     * where it was.
     */
    public void animateFormulaToResult(final String result, final AnimatorListenerAdapter listener) {
        final float scale = formulaEdit.fitTextSize(result) / resultEdit.getTextSize();

        final float translationX = (1.0f - scale) *
                (resultEdit.getWidth() / 2.0f - resultEdit.getPaddingRight());

        // Each sum is halved with integer division before conversion, so an odd sum loses half a
        // pixel. Example: formula 0..200 (centre 100) and result 200..300 (centre 250) give -150,
        // which moves the result up onto the formula's centre.
        final float translationY = (formulaEdit.getTop() + formulaEdit.getBottom()) / 2 * 1.0f -

                (resultEdit.getTop() + resultEdit.getBottom()) / 2 * 1.0f;
        // Moves the formula field up by the full value of its bottom, so it slides up and out as
        // the result takes its place.
        final float negTranslationY = -formulaEdit.getBottom();

        final int resultColor = resultEdit.getCurrentTextColor();

        final int fromColor = formulaEdit.getCurrentTextColor();

        // Runs from the result's colour to the formula's colour, so the result ends up looking
        // like formula text.
        ValueAnimator colorAnim = ValueAnimator.ofObject(new ArgbEvaluator(), resultColor, fromColor);

        colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                resultEdit.setTextColor((Integer) animation.getAnimatedValue());
            }
        });


        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                colorAnim,
                ObjectAnimator.ofFloat(resultEdit, View.SCALE_X, scale),
                ObjectAnimator.ofFloat(resultEdit, View.SCALE_Y, scale),
                ObjectAnimator.ofFloat(resultEdit, View.TRANSLATION_X, translationX),
                ObjectAnimator.ofFloat(resultEdit, View.TRANSLATION_Y, translationY),
                ObjectAnimator.ofFloat(formulaEdit, View.TRANSLATION_Y, negTranslationY)
        );
        animatorSet.setDuration(getResources().getInteger(android.R.integer.config_longAnimTime));
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        // The start callback writes the new text so the moving view shows it. The end callback
        // puts the colour and every transform back, copies the result into the now unmoved formula
        // field, and passes only the end event to listener, which must not be null. Because
        // AnimatorSet also calls onAnimationEnd after a cancel, the reset happens in that case
        // too.
        final AnimatorListenerAdapter adapter = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                resultEdit.setText(result);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                resultEdit.setTextColor(resultColor);
                resultEdit.setScaleX(1.0f);
                resultEdit.setScaleY(1.0f);
                resultEdit.setTranslationX(0.0f);
                resultEdit.setTranslationY(0.0f);

                formulaEdit.setTranslationY(0.0f);

                formulaEdit.setText(result);

                listener.onAnimationEnd(animation);
                currentAnimator = null;
            }
        };
        animatorSet.addListener(adapter);
        currentAnimator = animatorSet;
        animatorSet.start();
    }

    public void setOnFormulaEditViewListener(FormulaEditController.EditStateListener listener) {
        formulaHelper.setListener(listener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // ACTION_DOWN is never intercepted, so the children still receive taps and long presses.
        // ACTION_UP returns false.
        boolean intercepted = false;
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Vertical drags are taken over; anything else goes to the default handling
                if (Math.abs(ev.getY() - downY) > Math.abs(ev.getX() - downX)) {
                    intercepted = true;
                } else {
                    intercepted = super.onInterceptTouchEvent(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                intercepted = super.onInterceptTouchEvent(ev);
                break;
        }

        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_MOVE:

                // Runs on every MOVE event once its conditions hold, so one drag can call the
                // listener many times. Example: down at y=100 and a move to y=250 with 20px of
                // horizontal travel gives 150 > 20 and 150 > 100, so it fires. Upward drags never
                // fire.
                if(Math.abs(event.getY() - downY) > Math.abs(event.getX() - downX) && event.getY() - downY > 100 && historyListener != null){
                    historyListener.onHistoryRequested(formulaEdit.getText().toString(), resultEdit.getText().toString());
                }
                LogUtils.log("ccc", "onTouchEvent event.getY() : " + event.getY() + "  event.getY() - mDownY : " + (event.getY() - downY));
                break;
            case MotionEvent.ACTION_UP:
                break;
        }


        return super.onTouchEvent(event);
    }

    public void setHistoryListener(HistoryListener historyListener){
        this.historyListener = historyListener;
    }

    /**
     * Receives the current formula and result text when a downward drag is detected.
     */
    public interface HistoryListener{
        void onHistoryRequested(String formula,String result);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The height spec from the parent is replaced with an exact display height from
        // ScreenUtils; only the width keeps the parent's constraint.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int)ScreenUtils.getDisplayHeight(getContext()), MeasureSpec.EXACTLY));

    }
}
