/*
 * Holds one constant, the fully qualified class name of AppLog, which is compared against frame
 * class names as a prefix.
 */
package stacktrace;

import log.AppLog;

/**
 * Stack frames of classes whose name starts with loggerPackage belong to the logger and are left
 * out of the printed stack trace.
 */
public final class StackTraceUtils {
    public static final String loggerPackage = AppLog.class.getName();
}
