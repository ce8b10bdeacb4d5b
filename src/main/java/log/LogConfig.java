/*
 * Configuration built in two stages. A no-argument instance is filled field by field as a builder
 * and then passed to the copying constructor, which makes the object the logger uses. The copy
 * maps level and the show flags onto LoggerConfig's logLevel and with fields, and carries the
 * other settings across by reference.
 */
package log;

import logging.LoggerConfig;

/**
 * The logger's settings as App.onCreate sets them (the builder), and, built from such a builder,
 * the configuration the logger reads.
 */
public final class LogConfig extends LoggerConfig {
    public int level;
    public boolean showThread;
    public boolean showStackTrace;
    public boolean showBorder;

    public LogConfig() {
    }

    public LogConfig(LogConfig builder) {
        super(builder.level, builder.tag, builder.showThread, builder.showStackTrace, builder.showBorder);
        this.stackTraceOrigin = builder.stackTraceOrigin;
        this.stackTraceDepth = builder.stackTraceDepth;
        this.jsonFormatter = builder.jsonFormatter;
        this.xmlFormatter = builder.xmlFormatter;
        // A null builder formatter keeps the default thread formatter. The stack-trace and border
        // formatters are never taken from the builder, so they always stay the defaults.
        if (builder.threadFormatter != null) {
            this.threadFormatter = builder.threadFormatter;
        }
        this.objectFormatters = builder.objectFormatters;
        this.interceptors = builder.interceptors;
    }
}
