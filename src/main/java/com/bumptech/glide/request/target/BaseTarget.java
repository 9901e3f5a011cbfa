/*
 * Keeps the request handed to it by setRequest and returns it from getRequest, so a subclass only
 * overrides the load and lifecycle callbacks it needs; every callback here is empty.
 */
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;

/**
 * Stores the request given to setRequest(Request) and returns it from getRequest(); every other
 * callback does nothing unless overridden.
 */
public abstract class BaseTarget<Z> implements Target<Z> {
    /**
     * Null until setRequest is called; a later call replaces it, and nothing here clears it.
     */
    private Request request;

    @Override
    public void setRequest(Request request) {
        this.request = request;
    }

    @Override
    public Request getRequest() {
        return this.request;
    }

    @Override
    public void onLoadStarted(Drawable drawable) {
    }

    @Override
    public void onLoadCleared(Drawable drawable) {
    }

    @Override
    public void onLoadFailed(Exception exception, Drawable drawable) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }
}
