/*
 * Each outcome has its own type parameter for its result value.
 */
package com.calculator.calculator.tools.task;

/**
 * ObservableTask 的观察者：成功、失败、结束
 */
public interface TaskCallback<S, F, C> {

    void onSuccess(S result);

    void onFail(F result);

    void onComplete(C result);
}
