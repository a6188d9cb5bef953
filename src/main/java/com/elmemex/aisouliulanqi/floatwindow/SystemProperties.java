/*
 * Reads Android system properties by looking up the platform's hidden android.os.SystemProperties
 * class and its static get(String) method by reflection, once, when this class is initialized.
 * Both public get overloads invoke that cached Method and turn any lookup or invocation failure
 * into a fallback: an empty string, or the caller's default. Returned values are trimmed, and the
 * two-argument form also treats blank values as absent.
 */
package com.elmemex.aisouliulanqi.floatwindow;

import android.text.TextUtils;

import java.lang.reflect.Method;

public class SystemProperties {
    /**
     * If the class or method cannot be resolved, this stays null and every get call returns its
     * fallback without retrying the lookup.
     */
    private static final Method getStringProperty = getMethod(getClass("android.os.SystemProperties"));

    /**
     * Tries Class.forName first, then the system class loader, and returns null only if both
     * attempts fail.
     */
    private static Class<?> getClass(String name) {
        try {
            Class<?> paramClass = Class.forName(name);
            if (paramClass == null) {
                throw new ClassNotFoundException();
            }
            return paramClass;
        } catch (ClassNotFoundException e) {
            // ignore
        }
        try {
            return ClassLoader.getSystemClassLoader().loadClass(name);
        } catch (ClassNotFoundException e) {
            // ignore
        }
        return null;
    }
    private static Method getMethod(Class<?> classType) {
        if (classType == null) {
            return null;
        }
        try {
            return classType.getMethod("get", String.class);
        } catch (Exception e) {
            // ignore
        }
        return null;
    }

    public static String get(String key) {
        if (getStringProperty != null) {
            try {
                // The receiver is null because the looked-up get(String) is a static method.
                Object value = getStringProperty.invoke(null, key);
                if (value == null) {
                    return "";
                }
                return trimToEmpty(value.toString());
            } catch (Exception e) {
                // ignore
            }
        }
        return "";
    }

    public static String get(String key, String def) {
        if (getStringProperty != null) {
            try {
                // Example: a stored value of "  " trims to empty, becomes null and yields def; an
                // exception from the invocation or the String cast also yields def.
                return defaultString(trimToNull((String) getStringProperty.invoke(null, key)), def);
            } catch (Exception e) {
                // ignore
            }
        }
        return def;
    }
    private static String trimToNull(String value) {
        String string = trim(value);
        return TextUtils.isEmpty(string) ? null : string;
    }
    private static String trimToEmpty(String value) {
        return value == null ? "" : value.trim();
    }
    private static String trim(String value) {
        return value == null ? null : value.trim();
    }
    private static String defaultString(String target, String defaultValue) {
        return target == null ? defaultValue : target;
    }
}
