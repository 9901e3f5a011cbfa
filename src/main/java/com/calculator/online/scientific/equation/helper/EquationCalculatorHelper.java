/*
 * Keeps the input state of the equation page and one SuperscriptTracker per formula: index 0 for
 * the main equation and index 1 for the sub-expression. Insert and delete calls go to the tracker
 * chosen by the current state, so the caller must set the state to match the field being edited.
 * toExpression turns a formula with superscript spans into a plain engine string. It wraps each
 * run of superscript characters in the power operator and parentheses, then passes the result
 * through EquationTextConverter.
 */
package com.calculator.online.scientific.equation.helper;

import android.text.Editable;
import android.text.style.SuperscriptSpan;

import com.calculator.calculator.tools.ContextHolder;
import com.calculator.calculator.tools.utils.LogUtils;
import com.calculator.online.scientific.equation.text.EquationTextConverter;
import com.calculator.online.scientific.equation.text.SuperscriptRange;
import com.calculator.online.scientific.equation.text.SuperscriptTracker;
import com.calculator.scientific.pro.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class EquationCalculatorHelper {

    public enum EquationState {
        INPUT,//计算公式
        INPUT_SUB,//计算子公式
        RESULT,//显示结果
        ERROR
    }

    // 两个tracker分别对应   方程、辅助表达式
    // 记录上标位置
    private SuperscriptTracker[] trackers;
    private EquationState state;
    private EquationTextConverter converter;

    public EquationCalculatorHelper() {
        trackers = new SuperscriptTracker[2];
        trackers[0] = new SuperscriptTracker();
        trackers[1] = new SuperscriptTracker();
        state = EquationState.INPUT;
        converter = new EquationTextConverter();
    }

    /**
     * Text goes to the main tracker in INPUT and to the sub tracker in INPUT_SUB. In RESULT or
     * ERROR, or with a null editable, nothing is inserted.
     */
    public void insertText(Editable editable, String text, int index) {
        if (editable == null) return;
        SuperscriptTracker tracker = null;
        if (state == EquationState.INPUT) {
            tracker = trackers[0];
        } else if (state == EquationState.INPUT_SUB) {
            tracker = trackers[1];
        }
        if (tracker != null) tracker.insertText(editable, text, index);
    }

    // 光标在开头时返回文本是否非空，否则删除光标前的一个字符并返回true

    public boolean deleteText(Editable editable, int index) {
        // Returns false for a null editable, and in RESULT or ERROR where no tracker is chosen;
        // otherwise the tracker's answer is passed through.
        if (editable == null) return false;
        boolean enabled = false;
        SuperscriptTracker tracker = null;
        if (state == EquationState.INPUT) {
            tracker = trackers[0];
        } else if (state == EquationState.INPUT_SUB) {
            tracker = trackers[1];
        }
        if (tracker != null) enabled = tracker.deleteText(editable, index);
        return enabled;
    }

    /**
     * Both texts and both trackers' records are emptied together, so no stale superscript position
     * outlives the text it pointed into.
     */
    public void clearBoth(Editable first, Editable second) {
        first.clear();
        second.clear();
        trackers[0].clear();
        trackers[1].clear();
    }

    // 把带有上标的editable 转换成计算引擎可用的普通表达式



    public String toExpression(Editable editable) {
        String exprStr = "";
        // An empty formula yields an empty string without going through the converter.
        if (editable.length() == 0) {
            exprStr = editable.toString();
        } else {
            // 提取已有的上标的span位置
            SuperscriptSpan spans[] = editable.getSpans(0, editable.length(), SuperscriptSpan.class);
            // Only span starts are collected, and each start is treated as one superscript
            // character, from start to start + 1.
            ArrayList<Integer> indices = new ArrayList<>();

            for (SuperscriptSpan span : spans) {
                indices.add(editable.getSpanStart(span));
                LogUtils.log("ccc", "span start : " + editable.getSpanStart(span) + "  end : " + editable.getSpanEnd(span));
            }
            // 从小到大排列
            Collections.sort(indices, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    Integer i1 = (Integer) o1;
                    Integer i2 = (Integer) o2;
                    return compareAscending(i1, i2);
                }
                public int compareAscending(Integer a, Integer b) {
                    return a - b;
                }
            });

            // 连续整合，去掉重复的start
            // 但凡上一个范围的end等于当前位置，就把上一个范围的end延伸，不新建上标范围
            ArrayList<SuperscriptRange> superIndex = new ArrayList<>();
            // A sorted start that equals the previous range's end extends that range. Example:
            // starts 1, 2 and 5 give the ranges [1,3) and [5,6).
            for (Integer index : indices) {
                if (superIndex.size() == 0) {
                    SuperscriptRange range  = new SuperscriptRange();
                    range.setStart(index);
                    range.setEnd(index + 1);
                    superIndex.add(range);
                } else if (superIndex.get(superIndex.size() - 1).getEnd() == index) {
                    // 上一个的end等于当前位置，就延伸上一个的end
                    if (superIndex.get(superIndex.size() - 1).getEnd() == index) {
                        superIndex.get(superIndex.size() - 1).setEnd(index + 1);
                        continue;
                    }
                } else {
                    SuperscriptRange range  = new SuperscriptRange();
                    range.setStart(index);
                    range.setEnd(index + 1);
                    superIndex.add(range);
                }
            }
            if (superIndex.size() == 0) {
                // 说明没有上标
                exprStr = converter.convert(editable.toString());
            } else {
                // 把每个上标范围替换成 幂运算符加括号 的形式
               String str = editable.toString();
                StringBuilder sb = new StringBuilder();
                // Text before the first range is copied unchanged. Each range is then written as
                // the power operator, an opening parenthesis, the superscript characters and a
                // closing parenthesis, followed by the plain text up to the next range or the end.
                // Example: "x23+y2" with ranges [1,3) and [5,6) becomes x, power, (23), +y, power,
                // (2).
                sb.append(str.substring(0, superIndex.get(0).getStart()));

                for (int i = 0; i < superIndex.size(); i++) {
                    if (superIndex.get(i) != null) {
                        sb.append(ContextHolder.getContext().getString(R.string.input_op_pow));
                        sb.append(ContextHolder.getContext().getString(R.string.input_l_paren));
                        sb.append(str.substring(superIndex.get(i).getStart(), superIndex.get(i).getEnd()));
                        sb.append(ContextHolder.getContext().getString(R.string.input_r_paren));
                    }
                    if (i + 1 < superIndex.size()) {
                        sb.append(str.substring(superIndex.get(i).getEnd(), superIndex.get(i + 1).getStart()));
                    } else if (i + 1 == superIndex.size()) {
                        sb.append(str.substring(superIndex.get(i).getEnd(), str.length()));
                    }
                }
                // The converter runs last, after the power and parenthesis strings are in place.
                exprStr = converter.convert(sb.toString());
            }
        }
        return exprStr;
    }


    public SuperscriptTracker[] getTrackers() {
        return trackers;
    }

    public EquationState getState() {
        return state;
    }

    /**
     * Setting the same state again changes nothing.
     */
    public void setState(EquationState state) {
        if (this.state != state) {
            this.state = state;
        }
    }
}
