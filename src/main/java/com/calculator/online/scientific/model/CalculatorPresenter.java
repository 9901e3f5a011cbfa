/*
 * Acts as the calculator's model facade. Button input, backspace and clear are passed to
 * ExpressionEditor, which edits the caller's Editable in place. On equals, DisplayFormatter
 * rewrites the displayed text into parser syntax and hands it to Evaluator. The presenter
 * registers itself as the evaluator callback and forwards each result to the callback given with
 * the latest evaluate call. Angle mode is kept globally in AngleMode, not in this object.
 */
package com.calculator.online.scientific.model;

import android.text.Editable;
import android.text.TextUtils;

import com.calculator.calculator.tools.ContextHolder;
import com.calculator.online.scientific.model.core.AngleMode;
import com.calculator.online.scientific.model.text.TokenSplitter;

import java.util.List;

/**
 * 计算器模型层
 */
public class CalculatorPresenter implements Evaluator.Callback {
    private ExpressionEditor editor;
    private Evaluator evaluator;
    private Evaluator.Callback listener;
    private DisplayFormatter formatter;

    public CalculatorPresenter() {
        editor = new ExpressionEditor();

        evaluator = new Evaluator();

        formatter = new DisplayFormatter(ContextHolder.getContext());
    }

    //用户点击按钮后的响应动作
    public void input(Editable editable, String insert) {
        editor.insert(editable, insert);
    }

    //退格，就是删除处理
    public void backspace(Editable editable) {
        editor.backspace(editable);
    }

    //清空
    public void clear(Editable editable) {
        editor.clear(editable);
    }

    //设置角度
    public void setAngleMode(boolean isRadianMode) {
        AngleMode.setRadian(isRadianMode);
    }

    //最终等号的响应事件
    public void evaluate(CharSequence expr, Evaluator.Callback callback) {
        // Stored because the evaluator is given this presenter, not the caller; each call replaces
        // the previous callback.
        this.listener = callback;

        String text = expr.toString();
        // The untouched display text is reported back unchanged as expr in onResult, while only
        // the converted text is parsed.
        evaluator.evaluate(text, formatter.toExpression(text), this);
    }

    //分词，根据当前表达式，在根据函数分割，取出散装字符组
    public List<String> tokenize(Editable editable) {
        // Gives null, not an empty list, for a missing or empty field.
        if (editable == null || TextUtils.isEmpty(editable.toString())) {
            return null;
        }

        return TokenSplitter.tokenize(editable.toString(), editor.getFunctionNames());
    }

    @Override
    public void onResult(String expr, String result, int errorResourceId) {
        listener.onResult(expr, result, errorResourceId);
    }
}
