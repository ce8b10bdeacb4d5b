/*
 * Sends one message to several printers, in array order.
 */
package printing;

/**
 * The logger's printer set: hands each message to every printer in turn.
 */
public final class PrinterSet implements LogPrinter {
    public final LogPrinter[] printers;

    /**
     * kind is not used; App.onCreate passes 3.
     */
    public PrinterSet(LogPrinter[] printers, int kind) {
        this.printers = printers;
    }

    @Override
    public void print(int logLevel, String tag, String msg) {
        for (LogPrinter printer : printers) {
            // A printer that throws stops the loop, so the printers after it miss that message.
            printer.print(logLevel, tag, msg);
        }
    }
}
