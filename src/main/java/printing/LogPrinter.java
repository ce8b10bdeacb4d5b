/*
 * One method, which takes the level, the tag and the finished text.
 */
package printing;

/**
 * Where the logger's formatted messages go.
 */
public interface LogPrinter {
    void print(int logLevel, String tag, String msg);
}
