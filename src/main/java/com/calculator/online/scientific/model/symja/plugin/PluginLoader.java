/*
 * Builds, on a background thread, a class loader for the Symja jar shipped in the app assets, for
 * the reflective wrappers to load Symja classes from. getClassLoader returns null, and starts
 * loading, until run has stored a loader, so callers must handle null and ask again later. run
 * first copies the jar into the app-private "plugin" directory when it is absent. It then builds a
 * DexClassLoader when the VM name starts with "Dalvik" and a URLClassLoader otherwise. classLoader
 * is volatile so the loader thread's assignment is seen by callers on other threads.
 */
package com.calculator.online.scientific.model.symja.plugin;

import android.content.Context;

import com.calculator.calculator.tools.ContextHolder;
import com.calculator.calculator.tools.utils.FileUtils;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

public class PluginLoader implements Runnable {

    private static PluginLoader instance;

    public static PluginLoader getInstance() {

        if (instance == null) {
            instance = new PluginLoader();
        }

        return instance;
    }

    private volatile ClassLoader classLoader;
    private boolean started;

    private PluginLoader() {
    }

    public void startLoading() {

        // started is never reset, so the singleton launches at most one loading thread, and a
        // failed load is not started again by later calls.
        if (!started) {
            started = true;
            new Thread(this).start();
        }
    }

    private int retryCount;

    @Override
    public void run() {

        Context context = ContextHolder.getContext();
        File optimizedDir = new File(context.getDir("plugin", Context.MODE_PRIVATE), "symja.jar");
        if (!optimizedDir.exists()) {
            // copy the bundled plugin jar out of the assets
            FileUtils.copyAssetToFile(context, "symja.jar", optimizedDir.getPath());
            // retryCount is never reset, so across the recursive calls the copy is tried at most
            // three times: after the third attempt the count is 3 and the recursion stops.
            retryCount++;
            if (!optimizedDir.exists() && retryCount < 3) {
                run();
            }
        }
        //load intergration class
        if (optimizedDir.exists()) {
            if (System.getProperty("java.vm.name", "").startsWith("Dalvik")) {
                // Optimized dex output goes to the private "source" directory. No native library
                // path is given, and the system class loader is the parent.
                classLoader = new DexClassLoader(optimizedDir.getPath(), context.getDir("source", Context.MODE_PRIVATE).getPath(), null,
                        ClassLoader.getSystemClassLoader());
            } else {
                // A plain JVM (the Robolectric host) has no dex runtime: it reads the jar itself.
                try {
                    classLoader = new URLClassLoader(new URL[]{optimizedDir.toURI().toURL()}, ClassLoader.getSystemClassLoader());
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }

        }

        started = true;
    }

    public ClassLoader getClassLoader() {

        ClassLoader result = null;
        if (classLoader == null) {
            startLoading();
        } else {
            result = classLoader;
        }
        return result;
    }
}
