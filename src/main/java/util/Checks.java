/*
 * Static wrappers for Java callers. Most forward unchanged to Kotlin's Intrinsics or ResultKt,
 * which throw when a check fails, and two read device data. Pairs such as checkNotNullParameter
 * and checkParameter call the same Intrinsics method, so either may be used.
 */
package util;

import android.content.Context;
import android.provider.Settings;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Null checks of Kotlin's Intrinsics under the names the Java callers use, and the device id
 * sent with reports.
 */
public final class Checks {
    /**
     * A null value throws NullPointerException whose message carries the parameter name.
     */
    public static void checkNotNullParameter(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void checkParameter(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    /**
     * A null value throws NullPointerException whose message carries the expression text, for
     * example a platform call that returned null.
     */
    public static void checkNotNullExpressionValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkExpression(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /**
     * Throws NullPointerException on null and does nothing otherwise.
     */
    public static void checkNotNull(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void checkNotNullValue(Object value, String message) {
        Intrinsics.checkNotNull(value, message);
    }

    /**
     * Null-aware equality: two nulls are equal, and otherwise first.equals(second) decides.
     */
    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    /**
     * Always throws UninitializedPropertyAccessException naming the property, as happens when a
     * lateinit property is read before it is set.
     */
    public static void throwUninitialized(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    /**
     * Rethrows the exception of a failed Result (as a suspend function's state machine gets it).
     */
    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }

    /**
     * The Settings.Secure ANDROID_ID of this device, or "" when there is none.
     */
    public static String deviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * The server list as last downloaded (SharedPreferences servers_v2022, server_list), or "".
     */
    public static String getServerCache(Context context) {
        return context.getSharedPreferences("servers_v2022", Context.MODE_PRIVATE).getString("server_list", "");
    }
}
