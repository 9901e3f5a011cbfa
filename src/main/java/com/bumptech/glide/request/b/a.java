package com.bumptech.glide.request.b;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;

/**
 * Stores the request given to a(Request) and returns it from c(); every other callback does
 * nothing unless overridden.
 */
public abstract class a<Z> implements j<Z> {
    private Request request;

    @Override
    public void a(Request request) {
        this.request = request;
    }

    @Override
    public Request c() {
        return this.request;
    }

    @Override
    public void b(Drawable drawable) {
    }

    @Override
    public void c(Drawable drawable) {
    }

    @Override
    public void a(Exception exception, Drawable drawable) {
    }

    @Override
    public void d() {
    }

    @Override
    public void e() {
    }

    @Override
    public void f() {
    }
}
