/*
 * Plain holder of the settings a logger reads for each message; every field is public and mutable.
 * The five-argument constructor sets the level, the tag and the three with flags, and creates
 * default formatters. The no-argument constructor leaves every field at zero, false or null,
 * formatters included.
 */
package logging;

import java.util.List;
import java.util.Map;

import format.DefaultFormatter;
import formatting.LogFormatter;

/**
 * What the logger (analytics.ResourceHolder) reads for every message. log.LogConfig fills it from
 * the values App.onCreate sets; formatters left unset get the defaults.
 */
public class LoggerConfig {
    public int logLevel;
    public String tag;
    public boolean withThread;
    public boolean withStackTrace;
    public String stackTraceOrigin;
    public int stackTraceDepth;
    public boolean withBorder;
    public LogFormatter jsonFormatter;
    public LogFormatter xmlFormatter;
    public LogFormatter threadFormatter;
    public LogFormatter stackTraceFormatter;
    public LogFormatter borderFormatter;
    public Map objectFormatters;
    /**
     * Null: no interceptor sees the messages.
     */
    public List interceptors;

    public LoggerConfig() {
    }

    public LoggerConfig(int logLevel, String tag, boolean withThread, boolean withStackTrace, boolean withBorder) {
        this.logLevel = logLevel;
        this.tag = tag;
        this.withThread = withThread;
        this.withStackTrace = withStackTrace;
        this.withBorder = withBorder;
        // Only the thread, stack-trace and border formatters get defaults here; the JSON and XML
        // formatters, the object formatters and the interceptors start null.
        this.threadFormatter = new DefaultFormatter(DefaultFormatter.THREAD);
        this.stackTraceFormatter = new DefaultFormatter(DefaultFormatter.STACK_TRACE);
        this.borderFormatter = new DefaultFormatter(DefaultFormatter.BORDER);
    }
}
