/*
 * One method, format, for each formatter kind.
 */
package formatting;

/**
 * Turns one piece of log data (a thread, a stack trace, the parts of a bordered message, a JSON or
 * XML text) into the text the logger prints.
 */
public interface LogFormatter {
    String format(Object data);
}
