/*
 * Base for tasks that run on one shared single-thread executor and report to registered callbacks.
 * A subclass implements run and calls notifySuccess, notifyFailure or notifyCancel. Each of these
 * wraps the result in a Notifier, and dispatch decides from the calling thread and threadMode
 * whether to run it at once or post it. The observer list is shared by registration and delivery
 * and is guarded by its own monitor.
 */
package com.calculator.calculator.tools.task;

import android.os.Looper;

import com.calculator.calculator.tools.ContextHolder;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class ObservableTask<S, F, C> implements Runnable {

    /**
     * Static, so the tasks of every subclass run one at a time in submission order.
     */
    private final static ExecutorService executor = Executors.newSingleThreadExecutor();
    private final ArrayList<TaskCallback<S, F, C>> observers = new ArrayList<TaskCallback<S, F, C>>();

    // 回调分发模式
    private int threadMode = 1;

    public ObservableTask execute() {
        executor.execute(this);
        return this;
    }

    public ObservableTask addObserver(TaskCallback<S, F, C> observer) {
        if (observer == null) {
            throw new IllegalArgumentException("The observer is null.");
        }
        synchronized (observers) {
            // Observers already present by equals are skipped, so one observer is not notified
            // twice for the same event.
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        }
        return this;
    }

    public void notifyFailure(F result) {
        dispatch(new Notifier(result, 1));
    }

    public void notifySuccess(S result) {
        dispatch(new Notifier(result, 2));
    }

    /**
     * Cancel maps to kind 3, which calls onComplete on each observer; there is no separate cancel
     * callback.
     */
    public void notifyCancel(C result) {
        dispatch(new Notifier(result, 3));
    }

    private void dispatch(Notifier notifier) {
        // In mode 1 a notification from the main thread runs inline, and one from any other thread
        // is posted to the worker. In mode 2 a notification from the main thread is posted to the
        // main thread, and one from elsewhere runs inline. Any other mode drops the notification.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            switch (threadMode) {
                case 1:
                    notifier.run();
                    break;
                case 2:
                    ContextHolder.postMain(notifier);
                    break;
            }
        } else {
            switch (threadMode) {
                case 1:
                    ContextHolder.postWorker(notifier);
                    break;
                case 2:
                    notifier.run();
                    break;
            }
        }
    }

    private class Notifier<T> implements Runnable {
        private T value;
        private int kind;

        public Notifier(T value, int kind) {
            this.value = value;
            this.kind = kind;
        }

        @Override
        public void run() {
            // Observers are called while the list's monitor is held, so addObserver on another
            // thread waits until delivery ends.
            synchronized (observers) {
                for (TaskCallback observer : observers) {
                    switch (kind) {
                        case 1:
                            observer.onFail(value);
                            break;
                        case 2:
                            observer.onSuccess(value);
                            break;
                        case 3:
                            observer.onComplete(value);
                            break;
                    }
                }
            }
        }
    }
}
