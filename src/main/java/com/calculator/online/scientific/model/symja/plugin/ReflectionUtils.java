/*
 * Loads classes through the plugin class loader and finds and invokes methods by reflection,
 * turning every failure into a printed stack trace and a null result. Callers chain these calls: a
 * class from loadClass feeds findMethod, whose Method feeds invokeMethod. A null at any step ends
 * in null from invokeMethod.
 */
package com.calculator.online.scientific.model.symja.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectionUtils {

    public static Class loadClass(String classNameString) {

        Class clazz;
        try {
            // get class loader
            ClassLoader loader = PluginLoader.getInstance().getClassLoader();
            // load class
            clazz = loader.loadClass(classNameString);
        } catch (Exception e) {
            e.printStackTrace();
            clazz = null;
        }
        return clazz;
    }

    public static Method findMethod(Class clazz, String name, Class<?>... params) {

        Method method = null;

        // getDeclaredMethod sees only a class's own methods, so the loop climbs superclasses until
        // it finds a match or runs out of superclasses. Each level without the method prints a
        // trace.
        while (method == null && clazz != null) {

            try {
                // Passing no params gives an empty array, which also finds a no-argument method.
                // The null branch runs only when null is passed explicitly.
                if (params == null) {
                    method = clazz.getDeclaredMethod(name);
                } else {
                    method = clazz.getDeclaredMethod(name, params);
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } finally {
               clazz = clazz.getSuperclass();
            }
        }
        return method;
    }

    public static Object invokeMethod(Object owner, Method methodName, Object... params) {

        Object result = null;

        // null is also returned when the method itself returns null or is void, so callers cannot
        // tell those apart from a failure.
        try {
            if (params == null) {
                result = methodName.invoke(owner);
            } else {
                result = methodName.invoke(owner, params);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            // No method was found, or an instance method has no target.
            e.printStackTrace();
        }

        return result;
    }
}
