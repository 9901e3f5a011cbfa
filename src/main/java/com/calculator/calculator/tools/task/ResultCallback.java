/*
 * Implements the raw TaskCallback, so results arrive as Object: success goes to handleHistoryItem,
 * completion to onResult, and failure is ignored; subclasses override the two hooks.
 */
package com.calculator.calculator.tools.task;

/**
 * 历史任务的回调：成功时交给 handleHistoryItem，结束时交给 onResult
 */
public class ResultCallback implements TaskCallback {

    @Override
    public void onSuccess(Object result) {
        handleHistoryItem(result);
    }

    @Override
    public void onFail(Object result) {
    }

    @Override
    public void onComplete(Object result) {
        onResult(result);
    }

    public void handleHistoryItem(Object item) {
    }

    public void onResult(Object result) {
    }
}
