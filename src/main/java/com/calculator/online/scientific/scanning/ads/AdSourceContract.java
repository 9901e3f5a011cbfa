/*
 * Shared lifecycle of the reward ad loaders: readiness check, show and release.
 */
package com.calculator.online.scientific.scanning.ads;

import android.app.Activity;

interface AdSourceContract {

    void destroy();

    boolean isLoaded();

    void show(Activity activity);

}
