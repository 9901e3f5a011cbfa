/*
 * Defines do-nothing hooks for back presses, page transitions, display resets and panel show, hide
 * and reset, which subclasses override. consumeBackPress returns false by default, so the back
 * press passes on.
 */
package com.calculator.online.scientific.ui.fragment;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

    /**
     * False means this fragment did not handle the back press.
     */
    public boolean consumeBackPress() {
        return false;
    }

    public void applyTransition(float transitionPercentage) {
    }

    public void resetDisplay() {
    }

    public void onPanelShown() {
    }

    public void onPanelHidden() {
    }

    public void onPanelReset() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
