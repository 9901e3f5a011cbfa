/*
 * Drives the long-press menu of the calculator display and the full-screen formula editor.
 * showPopup stores the anchor, a click type and the PopupWindow, and wires copy, edit and paste
 * buttons; each button does its work and then dismisses the popup. Edit inflates a
 * FormulaEditView, fills it with tokens from the CalculatorInputHandler and lays it over the
 * calculator layout; saving writes the formatted result back into the target EditText. A non-null
 * formulaEditView marks the editor as open, and EditStateListener hears false on open and true on
 * close.
 */
package com.calculator.online.scientific.ui.helper;

import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.calculator.calculator.tools.ContextHolder;
import com.calculator.calculator.tools.utils.ScreenUtils;
import com.calculator.online.scientific.core.EventTracker;
import com.calculator.online.scientific.model.text.NumberFormatter;
import com.calculator.online.scientific.ui.widget.CalculatorDisplayPopupView;
import com.calculator.online.scientific.ui.widget.FormulaEditView;
import com.calculator.online.scientific.ui.widget.NormalCalLayout;
import com.calculator.online.scientific.ui.widget.ScientificCalLayout;
import com.calculator.scientific.pro.R;

/**
 * 公式编辑控制器
 * 管理编辑弹窗、剪贴板操作、公式编辑视图等功能。
 *
 */
public class FormulaEditController {
    /**
     * Cast to EditText wherever its text is read or written, so it must be one.
     */
    private View targetView;
    private PopupWindow popupWindow;
    private FormulaEditView formulaEditView;
    private CalculatorInputHandler inputHandler;
    /**
     * Only used as a tracking label: copy sends "2" for 8 and "1" for 7, paste sends "3" for 9 and
     * "1" for 7; other values send no event.
     */
    private int clickedType;
    private View popupAnchor;
    private Runnable pendingAction;
    private EditStateListener listener;

    public interface EditStateListener {
        void onEditStateChanged(boolean isFinish);
    }

    public FormulaEditController(View targetView) {
        this.targetView = targetView;
    }

    /**
     * 显示弹窗
     *
     * @param anchor      锚点视图
     * @param clickedType 点击类型
     * @param popupWindow 弹窗对象
     */
    public void showPopup(View anchor, int clickedType, PopupWindow popupWindow) {
        this.popupAnchor = anchor;
        this.clickedType = clickedType;
        this.popupWindow = popupWindow;
        // Any other anchor gets no listeners, so the popup buttons do nothing.
        if (popupAnchor instanceof CalculatorDisplayPopupView) {
            ((CalculatorDisplayPopupView) popupAnchor).setClickListeners(
                    // 复制
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (FormulaEditController.this.clickedType == 8) {
                                EventTracker.getInstance().track("c000_op_c_copy", "", "", "2");
                            } else if (FormulaEditController.this.clickedType == 7) {
                                EventTracker.getInstance().track("c000_op_c_copy", "", "", "1");
                            }
                            copyToClipboard();
                            dismissAndCleanup();
                        }
                    },
                    // 编辑
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventTracker.getInstance().track("c000_op_c_edit");
                            showFormulaEdit();
                            dismissAndCleanup();
                        }
                    },
                    // 粘贴
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (FormulaEditController.this.clickedType == 9) {
                                EventTracker.getInstance().track("c000_op_c_paste", "", "", "3");
                            } else if (FormulaEditController.this.clickedType == 7) {
                                EventTracker.getInstance().track("c000_op_c_paste", "", "", "1");
                            }
                            pasteFromClipboard();
                            dismissAndCleanup();
                        }
                    });
        }
    }

    public void setListener(EditStateListener listener) {
        this.listener = listener;
    }

    private void dismissAndCleanup() {
        cancelPending();
        dismissPopup();
    }

    public boolean isFormulaEditShowing() {
        return formulaEditView != null;
    }

    /**
     * Calling this with no editor open throws a NullPointerException. The view is hidden, not
     * removed from its parent, and nulling the field makes isFormulaEditShowing false.
     */
    public void closeFormulaEdit() {
        formulaEditView.setVisibility(View.GONE);
        formulaEditView = null;
        if (listener != null) {
            listener.onEditStateChanged(true);
        }
    }

    /**
     * Same path as the editor's save button, minus the tracking event.
     */
    public void saveFormula() {
        ((EditText) targetView).setText(NumberFormatter.formatExpression(formulaEditView.getResult()));
        closeFormulaEdit();
    }

    private void cancelPending() {
        if (pendingAction != null) {
            targetView.removeCallbacks(pendingAction);
        }
    }

    /**
     * Both fields are nulled, so a second call does nothing.
     */
    public void dismissPopup() {
        if (popupAnchor != null) {
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }
            popupAnchor = null;
        }
    }

    /**
     * 粘贴剪贴板内容
     */
    private void pasteFromClipboard() {
        ClipboardManager cm = (ClipboardManager) targetView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The loop keeps the last plain-text item and appends an empty string if none is plain
        // text; text always goes to the end, not the cursor.
        if (cm.getPrimaryClip() != null) {
            int cont = cm.getPrimaryClip().getItemCount();
            CharSequence text = "";
            for (int i = 0; i < cont; i++) {
                // 仅提取纯文本
                if (ClipDescription.MIMETYPE_TEXT_PLAIN.equals(cm.getPrimaryClipDescription().getMimeType(i))) {
                    text = cm.getPrimaryClip().getItemAt(i).getText();
                }
            }
            ((EditText) targetView).getText().append(text);
        }
    }

    /**
     * 显示公式编辑视图，并初始化
     */
    private void showFormulaEdit() {
        // The editor covers the status bar and display height, plus the title bar when
        // ScreenUtils.showTitleBar is set; e.g. 24 + 56 + 1920 gives 2000 px, or 1944 px without
        // the title bar.
        int fullHeight = (int) (ScreenUtils.getStatusBarHeight(ContextHolder.getContext())
                + ScreenUtils.getTitleBarHeight(ContextHolder.getContext())
                + ScreenUtils.getDisplayHeight(ContextHolder.getContext()));
        int height = !ScreenUtils.showTitleBar
                ? (int) (ScreenUtils.getStatusBarHeight(ContextHolder.getContext())
                + ScreenUtils.getDisplayHeight(ContextHolder.getContext())) : fullHeight;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        formulaEditView = (FormulaEditView) LayoutInflater.from(ContextHolder.getContext()).inflate(R.layout.formula_edit_layout, null);
        // Needs setInputHandler to have been called first, otherwise inputHandler is null here.
        formulaEditView.setData(inputHandler.tokenize(((EditText)targetView).getEditableText()));
        formulaEditView.setSaveButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.getInstance().track("c000_edt_c_save");
                ((EditText) targetView).setText(NumberFormatter.formatExpression(formulaEditView.getResult()));
                closeFormulaEdit();
            }
        });
        formulaEditView.setBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeFormulaEdit();
            }
        });
        // The host layout is found by parent depth: three levels up for the normal calculator, two
        // for the scientific one. If neither matches, the editor is never attached, yet the field
        // stays set and the listener still hears false.
        if (targetView.getParent().getParent().getParent() instanceof NormalCalLayout) {
            formulaEditView.setBackgroundResource(R.drawable.main_common_bg);
            formulaEditView.setTextColor(0xFF2ED0FF);
            NormalCalLayout normalCalLayout = (NormalCalLayout) targetView.getParent().getParent().getParent();
            normalCalLayout.addView(formulaEditView, lp);
        } else if (targetView.getParent().getParent() instanceof ScientificCalLayout) {
            formulaEditView.setBackgroundResource(R.drawable.main_common_bg);
            formulaEditView.setTextColor(0xFFF14198);
            ScientificCalLayout scientificCalLayout = (ScientificCalLayout) targetView.getParent().getParent();
            scientificCalLayout.addView(formulaEditView, lp);
        }
        if (listener != null) {
            listener.onEditStateChanged(false);
        }
        // Skips the guide when the editor was not attached.
        if (formulaEditView.getParent() != null) {
            formulaEditView.showGuide();
        }
    }

    /**
     * 复制到剪贴板
     */
    private void copyToClipboard() {
        ClipboardManager clipboardManager = (ClipboardManager) targetView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Text goes through NumberFormatter.stripSeparators before copying, as in checkInputState.
        clipboardManager.setText(NumberFormatter.stripSeparators(((EditText) targetView).getText().toString()));
    }


    public void setInputHandler(CalculatorInputHandler handler) {
        this.inputHandler = handler;
    }

    public FormulaEditView getFormulaEditView() {
        return formulaEditView;
    }

    /**
     * Classifies the display text into a code: empty gives 3 in portrait and 1 in landscape; a
     * plain number, with or without a leading '-' or '−', gives 2; an expression gives 5 in
     * portrait and 4 in landscape; a lone minus sign gives 3 in portrait and 1 in landscape. E.g.
     * "12+3" in portrait fails Double.valueOf and returns 5, while "−7" parses after the sign and
     * returns 2.
     */
    public int checkInputState() {

        boolean isExpression = false;
        int status = 1;
        String text = NumberFormatter.stripSeparators(((EditText) targetView).getText().toString());
        if (text != null && !text.isEmpty()) {
            int length = text.length();
            String flag = text.toString().substring(0, 1);
            String substr = text.toString().substring(1, length);
            boolean isParsable;
            // Without a leading minus the text always counts as parsable; only a failed
            // Double.valueOf marks it as an expression.
            if (!flag.equals("-") && !flag.equals("−")) {
                isParsable = true;
                try {
                    Double.valueOf(text);
                } catch (NumberFormatException e) {
                    isExpression = true;
                }
            } else {
                try {
                    Double.valueOf(substr);
                    isParsable = true;
                } catch (NumberFormatException e) {
                    // An empty remainder means the text was just the minus sign, which is neither
                    // number nor expression.
                    if (substr.isEmpty()) {
                        isParsable = false;
                    } else {
                        isParsable = true;
                        isExpression = true;
                    }
                }
            }
            if (isParsable && isExpression && !ScreenUtils.isLandscape(targetView.getContext())) {
                status = 5;
            } else if (isParsable && isExpression && ScreenUtils.isLandscape(targetView.getContext())) {
                status = 4;
            } else if (!isExpression && isParsable) {
                status = 2;
            } else if (!isExpression && !isParsable && !ScreenUtils.isLandscape(targetView.getContext())) {
                status = 3;
            }
        } else if (!ScreenUtils.isLandscape(targetView.getContext())) {
            status = 3;
        }
        return status;
    }

    /**
     * Landscape gives 1, portrait 3, the same codes checkInputState uses for an empty display.
     */
    public int getKeyboardType() {
        return ScreenUtils.isLandscape(targetView.getContext()) ? 1 : 3;
    }
}
