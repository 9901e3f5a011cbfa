package com.bumptech.glide.request.b;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;

/**
 * A load target (obfuscated): it holds its request and hears the load's life cycle.
 */
public interface j<Z> {

    /** Sets the request. */
    void a(Request request);

    /** The request. */
    Request c();

    /** The load started, with its placeholder. */
    void b(Drawable placeholder);

    /** The load was cleared, with its placeholder. */
    void c(Drawable placeholder);

    /** The load failed. */
    void a(Exception e, Drawable errorDrawable);

    /** Lifecycle start. */
    void d();

    /** Lifecycle stop. */
    void e();

    /** Lifecycle destroy. */
    void f();
}
