package pager;

import json.JsonSerializer;
import printing.LogPrinter;

/**
 * The logger's printer set: hands each message to every printer in turn.
 */
public final class TabsPager implements LogPrinter {
    public final JsonSerializer[] printers;

    /**
     * kind is the decompiler's case of a merged class; 3, the printer set, is the only one used.
     */
    public TabsPager(JsonSerializer[] printers, int kind) {
        this.printers = printers;
    }

    @Override
    public void print(int logLevel, String tag, String msg) {
        for (JsonSerializer printer : printers) {
            printer.print(logLevel, tag, msg);
        }
    }
}
