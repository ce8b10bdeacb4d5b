/*
 * Null until App.onCreate runs; readers before that get null.
 */
package coroutines;

import android.content.Context;

/**
 * The application context the analytics code works in, set by App.onCreate.
 */
public final class AppContextHolder {
    public static Context appContext;
}
