/*
 * Passes keypad edits of a field's Editable to one shared ExpressionEditor: inserting text,
 * deleting the last input, and clearing.
 */
package com.calculator.online.scientific.bmi;

import android.text.Editable;

import com.calculator.online.scientific.model.ExpressionEditor;

public class BmiInputHelper {

    private ExpressionEditor inputModel = new ExpressionEditor();

    public void appendInput(Editable input, String s) {
        inputModel.insert(input, s);
    }
    public void removeLastInput(Editable input) {
        inputModel.backspace(input);
    }
    public void clearText(Editable input) {
        inputModel.clear(input);
    }
}
