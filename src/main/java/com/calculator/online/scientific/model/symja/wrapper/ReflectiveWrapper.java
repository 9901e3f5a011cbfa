/*
 * Base for wrappers around plugin objects: holds a target object and a class loaded by name
 * through ReflectionUtils, and calls no-argument methods on the target by name. callMethod returns
 * null whenever the class or method is missing or the call fails.
 */
package com.calculator.online.scientific.model.symja.wrapper;

import com.calculator.online.scientific.model.symja.plugin.ReflectionUtils;

public class ReflectiveWrapper {

    protected Object target;
    protected Class targetClass;

    public ReflectiveWrapper(String targetClassName) {

        targetClass = ReflectionUtils.loadClass(targetClassName);

        // Failures are printed, not thrown, and target stays null. A null class from loadClass
        // ends in a caught NullPointerException.
        try {
            target = targetClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The class is still loaded by name rather than taken from target. Before the plugin loader is
     * ready, targetClass is null and every callMethod returns null.
     */
    public ReflectiveWrapper(Object target, String targetClassName) {

        this.target = target;
        this.targetClass = ReflectionUtils.loadClass(targetClassName);
    }

    protected Object callMethod(String methodName) {

        return ReflectionUtils.invokeMethod(target,
                ReflectionUtils.findMethod(targetClass, methodName));
    }

    @Override
    public String toString() {
        // Gives "null" when no target was created.
        return String.valueOf(target);
    }
}
