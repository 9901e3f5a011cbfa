/*
 * Records where superscript runs begin in one formula and decides, on each insert, whether a digit
 * is typed as superscript. Pressing the power key adds the cursor position to the list and inserts
 * no text. Digits inserted from such a position through the end of the digit run after it get
 * superscript and size spans. Every insert and delete shifts the recorded positions so they keep
 * pointing at the same characters, and findNearbySuperscript sorts the list in place, largest
 * first.
 */
package com.calculator.online.scientific.equation.text;

import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

import com.calculator.calculator.tools.ContextHolder;
import com.calculator.calculator.tools.utils.LogUtils;
import com.calculator.online.scientific.equation.view.CustomSuperScriptSpan;
import com.calculator.online.scientific.model.text.NumberUtils;
import com.calculator.scientific.pro.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SuperscriptTracker {
    // 索引位置记录的都是上标出现的地方

    public SuperscriptTracker() {
        superscriptIndices = new ArrayList<>();
    }
    /**
     * Positions are character offsets into the formula, appended in press order; nothing stops the
     * same position from being recorded twice.
     */
    private ArrayList<Integer> superscriptIndices;
    private static final String powSymbol = ContextHolder.getContext().getString(R.string.input_op_pow);;
    public void insertText(Editable editable, String text, int index) {
        LogUtils.log("ccc", "current index : " + index);
        // The power symbol is never put into the text; only its position is kept.
        if (text.equals(powSymbol)) {
            // 记录当前的上标位置
            superscriptIndices.add(index);
            LogUtils.log("ccc", "superscript index : " + index);
        } else if (!NumberUtils.isNumberChar(text) ) {
            insertPlain(editable, text, index);
        } else {
            // 判断光标附近是否是上标
            int superscriptIndex = findNearbySuperscript(index);
            LogUtils.log("ccc", "Nearby superscriptIndex : " + superscriptIndex);
            if (superscriptIndex == -1) {
                // 光标附近没有上标
                insertPlain(editable, text, index);
            } else {
                // 光标附近有上标，拿出上标的右边下界
                int superscriptEnd = NumberUtils.skipDigits(editable, superscriptIndex);
                LogUtils.log("ccc", "superscriptEnd : " + superscriptEnd);
                // Example: if a record sits at 2 and skipDigits reports 4 as its end, inserts at
                // 2, 3 or 4 become superscript and an insert at 5 is plain.
                if ((index >= superscriptIndex) && (index <= superscriptEnd)) {
                    insertSuperscript(editable, text, index);
                } else {
                    insertPlain(editable, text, index);
                }
            }
        }
    }

    public boolean deleteText(Editable editable, int index) {
        boolean enabled = false;
        // At the start of the field nothing is deleted. An empty field also drops all records, and
        // the return value tells the caller whether the field still has text.
        if (index == 0) {
            if (editable.length() == 0 && !superscriptIndices.isEmpty()) {
                superscriptIndices.clear();
            }
            enabled = (editable.length() != 0);
        } else {
            for (int i = 0; i < superscriptIndices.size(); i++) {
                if (superscriptIndices.get(i) < index) {
                    // 光标的前面
                    if (index == superscriptIndices.get(i) + 1) {
                        if (NumberUtils.skipDigits(editable, superscriptIndices.get(i)) == superscriptIndices.get(i) + 1) {
                            // 只剩一个
                            LogUtils.log("ccc", "delete 光标之前的");
                            superscriptIndices.remove(i);
                            // The next record has moved into place i and is still to be shifted.
                            i--;
                        }
                    }
                } else if (superscriptIndices.get(i) >= index) {
                    // 光标后面
                    int num = superscriptIndices.get(i) - 1;
                    LogUtils.log("ccc", "delete 光标之后的");
                    superscriptIndices.remove(i);
                    superscriptIndices.add(i, num);  //添加到原索引的位置
                    LogUtils.log("ccc", "add ： " + num);
                }
            }
            // The character is removed only after the checks, since skipDigits has to see the run
            // as it was.
            editable.delete(index - 1, index);
            enabled = true;
        }
        return enabled;
    }

    private void insertPlain(Editable editable, String text, int index) {
        editable.insert(index, text);
        // Records at or after the insert point move right by one. Example: a record at 2 with a
        // plain insert at 2 becomes 3, so the superscript starts after the new character.
        for (int i = 0; i < superscriptIndices.size(); i++) {
            if (superscriptIndices.get(i) >= index) {
                int num = superscriptIndices.get(i) + 1;
                LogUtils.log("ccc", "append remove ： " + superscriptIndices.get(i));
                superscriptIndices.remove(i);
                superscriptIndices.add(i, num);
                LogUtils.log("ccc", "append add ： " + num);
            }
        }
    }

    private void insertSuperscript(Editable editable, String text, int index) {
        // The new text carries a superscript span and a 0.3 relative size span, both exclusive at
        // each end, so they do not spread to text typed next to it.
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new CustomSuperScriptSpan(),
                0,
                text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(0.3f),
                0,
                text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editable.insert(index, spannableString);

        // Only records after the insert point move. A record equal to it stays, so a digit typed
        // at the very start of a run joins the run; for example, a record at 2 stays at 2 after a
        // superscript insert at 2.
        for (int i = 0; i < superscriptIndices.size(); i++) {
            if (superscriptIndices.get(i) > index) {
                int num = superscriptIndices.get(i) + 1;
                LogUtils.log("ccc", "append remove ： " + superscriptIndices.get(i));
                superscriptIndices.remove(i);
                superscriptIndices.add(i, num);
                LogUtils.log("ccc", "append add ： " + num);
            }
        }
    }

    /**
     * Returns the largest recorded position at or before index, or -1 when there is none. Example:
     * with records 1 and 6, index 4 gives 1 and index 0 gives -1.
     */
    public int findNearbySuperscript(int index) {
        // 按照index的位置，从大到小排序
        Collections.sort(superscriptIndices, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                Integer i1 = (Integer) o1;
                Integer i2 = (Integer) o2;
                return compareDescending(i1, i2);
            }
            public int compareDescending(Integer a, Integer b) {
                return b - a;
            }
        });

        // 遍历
        for (int superScriptIndex : superscriptIndices) {
            if (superScriptIndex <= index) {
                return superScriptIndex;
            }
        }
        return -1;
    }

    public void clear() {
        superscriptIndices.clear();
    }
}
