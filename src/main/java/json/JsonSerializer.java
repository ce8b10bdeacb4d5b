package json;

import printing.LogPrinter;

/**
 * One printer of the logger's printer set (pager.TabsPager).
 */
public interface JsonSerializer extends LogPrinter {
}
