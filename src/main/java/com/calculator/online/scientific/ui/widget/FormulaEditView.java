/*
 * Edit screen that shows each formula as a single-line EditText in a horizontal row and uses an
 * EditNavigationView below as its scroll control. The row's HorizontalScrollView ignores touches.
 * Drags of the navigation window or its background text arrive in onTranslate, which moves the row
 * in proportion, and the end callbacks record the row's new edges. Touching a formula makes it
 * current: it is restyled and given the text watcher, so each edit rebuilds the navigation text
 * from getResult. setData supplies the formulas; at inflation the field is null unless assigned
 * earlier, so setupFormulas adds nothing then.
 */
package com.calculator.online.scientific.ui.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.calculator.calculator.tools.utils.DisplayUtils;
import com.calculator.calculator.tools.utils.LogUtils;
import com.calculator.calculator.tools.utils.PreferenceUtils;
import com.calculator.calculator.tools.utils.ScreenUtils;
import com.calculator.online.scientific.core.EventTracker;
import com.calculator.online.scientific.ui.helper.FormulaEditController;
import com.calculator.scientific.pro.R;

import java.lang.reflect.Method;
import java.util.List;

public class FormulaEditView extends RelativeLayout
    implements EditNavigationItem.TranslationListener, EditNavigationView.BgTranslationListener {
    List<String> formulas;
    private LinearLayout formulaContainer;
    private EditNavigationView navigationView;
    /**
     * Set once any drag ends; from then on onLayout keeps the row at leftEdge instead of its
     * laid-out position.
     */
    private boolean translating;
    /**
     * leftEdge and rightEdge are the row bounds captured by getLeftAndRight, the base that
     * onTranslate offsets from.
     */
    private int leftEdge;
    private int contentWidth;
    private int rightEdge;
    private ImageView backButton;
    private ImageView saveButton;
    private FormulaEditController copyHelper;
    private Method setShowSoftInputMethod;
    private EditText currentEditText;
    private HorizontalScrollView scrollParent;
    private RelativeLayout editLayout;
    /**
     * Attached only to the current EditText, so only its edits refresh the navigation text.
     */
    private TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            navigationView.setContent(getResult());
        }
    };

    public FormulaEditView(Context context) {
        super(context);
    }

    public FormulaEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FormulaEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
    }

    private void findViews() {
        backButton = (ImageView) findViewById(R.id.edit_back);
        saveButton = findViewById(R.id.edit_save);

        editLayout = findViewById(R.id.edit_layout);
        // The listener makes the layout clickable, so taps on it are consumed instead of reaching
        // views behind it.
        editLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        if (!ScreenUtils.isCompact) {
            // 将顶部外边距设置为0
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) editLayout.getLayoutParams();
            params.topMargin = 0;
            editLayout.setLayoutParams(params);
        }

        navigationView = findViewById(R.id.edit_navigation);
        formulaContainer = findViewById(R.id.formula_container);
        scrollParent = findViewById(R.id.formula_container_parent);
        /*拦截算术编辑显示区的触摸事件*/
        scrollParent.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        navigationView.setTranslationCallback(this);
        navigationView.setBgTranslationCallback(this);

        // A detached EditText, so the first touch on a real formula finds a non-null current one
        // to restore.
        currentEditText = new EditText(getContext());
        setupFormulas(formulas);
        EventTracker.getInstance().track("f000_edt_f_main");
    }

    private void setupFormulas(List<String> formulas) {
        if (formulas == null || formulas.isEmpty()) {
            LogUtils.log("没有表达式");
            return;
        }

        LinearLayout.LayoutParams params =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 16 by 16 pixel spacer follows each formula; getResult skips it because it is not an
        // EditText.
        LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(16, 16);
        for (String formula : formulas) {
            EditText edit = createFormulaEditText(formula);

            // 占位View
            View spaceView = new View(getContext());
            formulaContainer.addView(edit, params);
            formulaContainer.addView(spaceView, spaceParams);
        }

        // After layout, the row's edges and width are recorded, then the listener removes itself
        // so this runs once.
        formulaContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getLeftAndRight();
                contentWidth = formulaContainer.getWidth();
                if (Build.VERSION.SDK_INT >= 16) {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });

        // Formulas are joined without separators, the same form getResult builds, so the
        // navigation text matches before and after edits.
        String formulaStr = joinFormulas(formulas);
        navigationView.setContent(formulaStr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Row moves use setLeft/setRight outside layout, so without this a later layout pass would
        // put the row back.
        if (translating) {
            formulaContainer.setRight(leftEdge + formulaContainer.getWidth());
            formulaContainer.setLeft(leftEdge);
        }
    }

    @Override
    public void onTranslateStart() {
        // Each bar drag measures dx from its own press, so the row's current edges become the
        // base; background drags have no start call and reuse the edges recorded at the previous
        // end.
        getLeftAndRight();
    }

    /**
     * @param excessLength 导航条文字宽度与滑块宽度之差
     * @param dx 手势移动的距离
     */
    @Override
    public void onTranslate(float excessLength, float dx) {
        // No movement when the text fits inside the window or the row is narrower than the screen.
        if (excessLength <= 0) {
            LogUtils.log("导航条文字比滑块短，不移动");
        } else if (formulaContainer.getWidth() < ScreenUtils.getScreenWidth(getContext())){
            LogUtils.log("算术编辑显示区文字比屏幕短，不移动");
        } else {
            // Maps window travel to row travel: a row 2080px wide on a 1080px screen with
            // excessLength 200 and dx 50 gives 1000 / 200 * 50 = 250, so the row sits 250px left
            // of its base edges.
            float translateValue = (formulaContainer.getWidth() - ScreenUtils.getScreenWidth(getContext()))
                / excessLength * dx;
            formulaContainer.setRight((int) -translateValue + rightEdge);
            formulaContainer.setLeft((int) -translateValue + leftEdge);
        }
    }

    @Override
    public void onTranslateEnd() {
        // Recording the edges makes them the base for the next drag and lets onLayout hold the row
        // in place.
        translating = true;
        getLeftAndRight();
    }

    @Override
    public void onBgTranslateEnd() {
        translating = true;
        getLeftAndRight();
    }

    public String getResult() {
        StringBuffer result = new StringBuffer();
        int count = formulaContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = formulaContainer.getChildAt(i);
            // Spacers are skipped; the EditText texts are concatenated in row order.
            if (child instanceof EditText) {
                result.append(((EditText) child).getText().toString());
            }
        }

        return result.toString();
    }

    public void setSaveButtonListener(OnClickListener listener) {
        saveButton.setOnClickListener(listener);
    }

    public void setBackButtonListener(OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    private void getLeftAndRight() {
        leftEdge = formulaContainer.getLeft();
        rightEdge = formulaContainer.getRight();
    }

    private EditText createFormulaEditText(String formula) {
        final EditText editText = new LastInputEditText(getContext());
        int padding = (int) DisplayUtils.dpToPx(getContext(), 8);
        editText.setText(formula);
        editText.setTextColor(Color.parseColor("#ff5e35"));
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
        editText.setTypeface(Typeface.createFromFile("/system/fonts//Roboto-Regular.ttf"));
        editText.setBackgroundResource(R.drawable.formula_normal_bg);
        editText.setPadding(padding, 0, padding, 0);
        editText.setMaxLines(1);
        // Keeps the soft keyboard from opening when this formula gets focus.
        hideSoftInput(editText);

        /*触摸时切换选中的输入框*/
        editText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a touch on a different EditText switches selection: the old one is restored
                // and loses the watcher, the new one is highlighted and gains it.
                if (currentEditText == null ||
                        v.hashCode() != currentEditText.hashCode()) {
                    if (currentEditText != null) {
                        setEditTextSelected(currentEditText,true);
                    }
                    currentEditText = (EditText) v;
                    setEditTextSelected(currentEditText,false);
                    editText.requestFocus();
                    EventTracker.getInstance().track("c000_edt_c_revise");
                }
                // False lets the EditText handle the touch as usual, such as placing the cursor.
                return false;
            }
        });

        /*长按显示复制popup window*/
        editText.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                copyHelper= new FormulaEditController(currentEditText);
                // The copy popup appears only when the controller reports a keyboard type other
                // than 1.
                if (1 != copyHelper.getKeyboardType()) {
                    LayoutInflater inflater = LayoutInflater.from(getContext());
                    View copyPopupView = inflater.inflate(R.layout.copy_popup_layout, null);
                    ((CalculatorDisplayPopupView) copyPopupView).showPasteButton();
                    PopupWindow copyPopup = new PopupWindow(copyPopupView,
                            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
                    // Anchored top right, 60dp in from the right edge and twice the status bar
                    // height down.
                    copyPopup.showAtLocation(FormulaEditView.this,
                            Gravity.RIGHT|Gravity.TOP,
                            DisplayUtils.dpToPx(getContext(),60),
                            ScreenUtils.getStatusBarHeight(getContext()) * 2);
                    copyHelper.showPopup(copyPopupView, 9, copyPopup);
                    if (ScreenUtils.isPortrait(getContext())){
                        // The two tracked events differ only in the orientation argument: "0" in
                        // portrait, "1" otherwise.
                        EventTracker.getInstance().track("f000_op_f_main",
                                "","0","3");
                    } else {
                        EventTracker.getInstance().track("f000_op_f_main",
                                "","1","3");
                    }
                }
                // Consuming the long press stops the EditText's default long-press handling from
                // running.
                return true;
            }
        });

        return editText;
    }

    /*焦点获取和失去焦点时设定文字颜色和背景*/
    private void setEditTextSelected(EditText editText, boolean isRecovery) {
        // isRecovery true restores the normal look and detaches the watcher; false attaches it and
        // highlights. Callers pass currentEditText, so the watcher moves with the selection.
        if (isRecovery) {
            editText.setTextColor(Color.parseColor("#ff5e35"));
            editText.setBackgroundResource(R.drawable.formula_normal_bg);
            currentEditText.removeTextChangedListener(contentWatcher);
        } else {
            currentEditText.addTextChangedListener(contentWatcher);
            editText.setTextColor(Color.parseColor("#ffffff"));
            editText.setBackgroundResource(R.drawable.formula_select_bg);
        }
    }

    public void setData(List<String> formulas) {
        this.formulas = formulas;
        setupFormulas(this.formulas);
    }

    public EditText getCurrentEditText() {
        return currentEditText;
    }

    private String joinFormulas(List<String> formulas) {
        StringBuffer result = new StringBuffer();
        for (String formula : formulas) {
            result.append(formula);
        }

        return result.toString();
    }



    /*获取焦点时不弹出软键盘*/
    private void hideSoftInput(EditText editText) {
        try {
            if (setShowSoftInputMethod == null) {
                // The reflective lookup runs once and is cached; any failure is printed and
                // ignored, leaving keyboard behaviour unchanged.
                setShowSoftInputMethod = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                setShowSoftInputMethod.setAccessible(true);
            }

            setShowSoftInputMethod.invoke(editText, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示操作引导，只显示1次
     */
    public void showGuide() {
        SharedPreferences preferences =
            PreferenceUtils.getPreferences("sp_default_multi_process");
        // Shown only while the flag is false, and the flag is set right after, so the guide
        // appears once per preference store.
        boolean isShowGuide = preferences.getBoolean("is_show_guide", false);
        if (!isShowGuide) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);

            // The guide is sized to the full screen height and added to the parent, which must be
            // a FrameLayout.
            params.height = ScreenUtils.getScreenHeight(getContext());
            CalculatorGuideView guideView = (CalculatorGuideView)
                    LayoutInflater.from(getContext()).inflate(R.layout.guide_widget, null);
            ((FrameLayout) getParent()).addView(guideView, params);
            guideView.setData(formulas);
            preferences.edit().putBoolean("is_show_guide", true).apply();
        }
    }

    /*
     * 设置算术编辑页面的文字颜色
     * @param color 将要设置的颜色值
     * */
    public void setTextColor(int color) {
        // Recolours the navigation's windowed text and every formula EditText; a later selection
        // change resets a formula's color in setEditTextSelected.
        navigationView.setTextColor(color);
        /*修改所有EditText的颜色*/
        for (int i = 0; i < formulaContainer.getChildCount(); i++) {
            if (formulaContainer.getChildAt(i) instanceof EditText) {
                ((EditText) formulaContainer.getChildAt(i)).setTextColor(color);
            }
        }
    }
}
