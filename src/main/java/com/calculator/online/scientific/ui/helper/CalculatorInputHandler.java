/*
 * Routes keypad taps and edits of the calculator display to a CalculatorPresenter and keeps a
 * small input state machine. Every text change sets INPUT and re-evaluates live, and the equals
 * key moves to EVALUATE. RESULT only arrives from outside through setState, which also checks the
 * back key so the next back tap clears instead of deleting. Key taps are first logged by
 * KeyClickTracker, then offered to the fragment, and only keys the fragment leaves unhandled reach
 * the presenter.
 */
package com.calculator.online.scientific.ui.helper;

import android.text.Editable;
import android.text.TextWatcher;

import com.calculator.online.scientific.core.EventTracker;
import com.calculator.online.scientific.model.CalculatorPresenter;
import com.calculator.online.scientific.model.Evaluator;
import com.calculator.online.scientific.model.text.NumberUtils;
import com.calculator.online.scientific.ui.fragment.InputFragment;
import com.calculator.online.scientific.ui.fragment.NormalCalFragment;
import com.calculator.online.scientific.ui.fragment.ScientificCalFragment;
import com.calculator.online.scientific.ui.manager.OrderFunctionManager;
import com.calculator.online.scientific.ui.model.MainPagerDataBinder;
import com.calculator.online.scientific.ui.widget.CellLayout;
import com.calculator.online.scientific.ui.widget.ItemView;
import com.calculator.scientific.pro.R;

import java.util.List;

/**
 * 计算器输入处理
 * 处理键盘按键事件、监听文本变化
 *
 */
public class CalculatorInputHandler implements TextWatcher, CellLayout.OnItemClickListener, CellLayout.OnItemLongClickListener {

  /**
   * Must also implement Evaluator.Callback: it is cast to one on every evaluation, and a fragment
   * that doesn't would fail with ClassCastException.
   */
  private InputFragment fragment;
  private CalculatorPresenter expressionModel;
  /**
   * Null until the first text change or setState call, so RESULT and INPUT checks both fail before
   * then.
   */
  private CalculatorState state;

  public CalculatorInputHandler(InputFragment fragment) {
    this.fragment = fragment;
    this.expressionModel = new CalculatorPresenter();
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public void afterTextChanged(Editable s) {
    setState(CalculatorState.INPUT);
    expressionModel.evaluate(s, (Evaluator.Callback) fragment);
  }

  @Override
  public void onItemClick(ItemView view) {
    if(fragment instanceof NormalCalFragment) {
      KeyClickTracker.logBasicKeyClick(view);
    } else if(fragment instanceof ScientificCalFragment) {
      KeyClickTracker.logScientificKeyClick(view);
    }
    if (!fragment.handleKey(view.getId())) {
      // After a result, typing a digit starts a fresh expression rather than appending to the
      // shown answer.
      if (state == CalculatorState.RESULT && NumberUtils.isNumberChar(view.getValue())) {
        expressionModel.clear(fragment.getInputText());
      }
      switch (view.getId()) {
        case R.id.input_back:
          // The back key is checked while in RESULT (see setState), so there it clears everything.
          if (view.isChecked()) {
            expressionModel.clear(fragment.getInputText());
          } else {
            expressionModel.backspace(fragment.getInputText());
          }
          break;
        case R.id.display_eq:
          // Equals evaluates only while editing, so pressing it again on a shown result does
          // nothing, though the scientific usage count below still runs.
          if (state == CalculatorState.INPUT) {
            setState(CalculatorState.EVALUATE);
            expressionModel.evaluate(fragment.getInputText(), (Evaluator.Callback) fragment);
          }
          if (!(fragment instanceof NormalCalFragment)) {
            OrderFunctionManager.getInstance().addUsage(MainPagerDataBinder.BEAN_ID_SCIENTIFIC);
          }
          break;
        case R.id.display_rad:
          // toggle() flips the key and returns its new state, which becomes the angle mode; the
          // expression is re-evaluated in that mode and input is re-enabled after a trig key
          // disabled it.
          expressionModel.setAngleMode(view.toggle());
          expressionModel.evaluate(fragment.getInputText(), (Evaluator.Callback) fragment);
          fragment.setInputEnabled(true);
          break;
        case R.id.op_sin:
        case R.id.op_cos:
        case R.id.op_tan:
          // Trig keys disable input, then fall through to default so their value is still
          // inserted.
          fragment.setInputEnabled(false);
        default:
          expressionModel.input(fragment.getInputText(), view.getValue());
          break;
        case R.id.show_more:
          fragment.onInputReset();
          EventTracker.getInstance().track("c000_sci_c_more");
          break;
        case R.id.display_inv:
          fragment.setCursorVisible(view.toggle());
          break;
      }
    }
  }

  @Override
  public void onItemLongClick(ItemView view) {
    expressionModel.clear(fragment.getInputText());
  }

  public CalculatorState getState() {
    return state;
  }

  public void setState(CalculatorState state) {
    if (this.state != state) {
      this.state = state;
    }
    if (this.state == CalculatorState.RESULT) {
      if (fragment.getInputView() instanceof CellLayout) {
        ((CellLayout) fragment.getInputView()).setItemChecked(R.id.input_back, true);
      }
    } else {
      if (fragment.getInputView() instanceof CellLayout) {
        ((CellLayout) fragment.getInputView()).setItemChecked(R.id.input_back, false);
      }
    }
  }

  public List<String> tokenize(Editable t) {
    return expressionModel.tokenize(t);
  }
}
