/*
 * An abstract unit of upload work that holds a context; AlarmScheduler calls execute each time an
 * upload runs.
 */
package com.calculator.calculator.tools.statistics.base;

import android.content.Context;

public abstract class UploadTask {
    protected Context context;

    public UploadTask(Context context) {
        this.context = context;
    }

    public abstract void execute();
}
