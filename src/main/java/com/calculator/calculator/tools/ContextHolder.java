/*
 * Holds the application Context and two Handlers in static fields, so any code can get the context
 * or post Runnables to the main or worker thread. setUp must run before any other call. Each
 * getter and post method checks its own field and throws a RuntimeException when that field is
 * null.
 */
package com.calculator.calculator.tools;

import android.content.Context;
import android.os.Handler;

/**
 * Context 持有器
 *
 */
public class ContextHolder {
	
	private static Context appContext;
	private static Handler mainHandler;
	private static Handler workerHandler;
	
	/**
	 * 请务必首先调用这个方法
	 * worker handler 可以设置为null
	 */
	public static void setUp(Context context, Handler mainHandler, Handler workerHandler) {
		ContextHolder.appContext = context;
		ContextHolder.mainHandler = mainHandler;
		ContextHolder.workerHandler = workerHandler;
	}
	
	/**
	 * 推送到主线程，供全局使用。
	 */
	public static void postMain(Runnable runnable){
		// The check is on the handler itself, so setUp with a null main handler also fails here.
		if (mainHandler == null) {
			throw new RuntimeException("call setUp first");
		}
		mainHandler.post(runnable);
	}
	
	public static void postMainDelayed(Runnable runnable, long delayMillis){
		if (mainHandler == null) {
			throw new RuntimeException("call setUp first");
		}
		mainHandler.postDelayed(runnable, delayMillis);
	}
	
	/**
	 * 推送到工作者线程，供全局使用。
	 */
	public static void postWorker(Runnable runnable){
		if (workerHandler == null) {
			throw new RuntimeException("call setUp first");
		}
		workerHandler.post(runnable);
	}
	
	public static void postWorkerDelayed(Runnable runnable, long delayMillis){
		if (workerHandler == null) {
			throw new RuntimeException("call setUp first");
		}
		workerHandler.postDelayed(runnable, delayMillis);
	}
	
	/**
	 * Unlike the post methods, this has no null check, so it needs a worker handler passed to
	 * setUp.
	 */
	public static void removeWorker(Runnable runnable){
		workerHandler.removeCallbacks(runnable);
	}
	
	public static Context getContext() {
		if (appContext == null) {
			throw new RuntimeException("call setUp first");
		}
		return appContext;
	}

}
