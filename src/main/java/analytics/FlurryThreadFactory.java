/*
 * Produces threads in a way chosen by mode, and the meaning of delegate and prefix depends on that
 * mode. In modes 0 and 1, prefix is a String and delegate is a counter: an AtomicInteger in mode 0
 * and an AtomicLong in mode 1. In any other mode, delegate is a ThreadFactory and prefix goes
 * unread. The no-argument constructor selects mode 0 with a counter starting at 0.
 */
package analytics;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import util.PrivilegedRunnable;

public final class FlurryThreadFactory implements ThreadFactory {
    // 0: numbered high-priority threads, 1: wrapped default threads, otherwise: threads of the delegate factory
    public final int mode;
    public final Object delegate;
    public final Object prefix;

    public FlurryThreadFactory() {
        this.mode = 0;
        this.delegate = new AtomicInteger(0);
        this.prefix = "Flurry #";
    }

    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable r) {
        Thread th;
        String delegateName;
        Object prefix = this.prefix;
        switch (this.mode) {
            case 0:
                // incrementAndGet makes the first thread from a fresh counter number 1.
                String name = ((String) prefix) + ((AtomicInteger) this.delegate).incrementAndGet();
                Thread thread = new Thread(r, name);
                // A new Thread inherits daemon status from the thread creating it, so this forces
                // a non-daemon thread whichever thread calls the factory.
                if (thread.isDaemon()) {
                    thread.setDaemon(false);
                }
                thread.setPriority(Thread.MAX_PRIORITY);
                return thread;
            case 1:
                final Runnable doPrivilegedCommand = new PrivilegedRunnable(r);
                Thread thread2 = Executors.defaultThreadFactory().newThread(doPrivilegedCommand);
                // getAndIncrement numbers from the counter's current value, so a fresh AtomicLong
                // gives 0 first.
                long threadNumber = ((AtomicLong) this.delegate).getAndIncrement();
                thread2.setName(((String) prefix) + threadNumber);
                return thread2;
            default:
                th = ((ThreadFactory) this.delegate).newThread(r);
                delegateName = th.getName();
                break;
        }
        // Only the delegate branch reaches this line, because modes 0 and 1 return early; a
        // delegate thread named "worker" becomes "worker (Evictor)".
        th.setName(delegateName + " (Evictor)");
        return th;
    }

    /**
     * delegate and prefix must have the types that mode expects, or newThread throws
     * ClassCastException.
     */
    public FlurryThreadFactory(int mode, Object prefix, Object delegate) {
        this.mode = mode;
        this.prefix = prefix;
        this.delegate = delegate;
    }
}
