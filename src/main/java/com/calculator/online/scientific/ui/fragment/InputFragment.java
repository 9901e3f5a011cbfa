/*
 * Adds input-side defaults to BaseFragment: handleKey consumes no key, the setter and reset do
 * nothing, and the input view and input text are null unless overridden.
 */
package com.calculator.online.scientific.ui.fragment;

import android.text.Editable;
import android.view.View;

public class InputFragment extends BaseFragment {

    public boolean handleKey(int key) { return false; }

    public void setInputEnabled(boolean enabled) {}

    public void onInputReset() {}

    public void setCursorVisible(boolean visible) {}

    public View getInputView() {
        return null;
    }

    public Editable getInputText() {
        return null;
    }
}
