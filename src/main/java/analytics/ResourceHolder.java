/*
 * Holds two untyped slots, list and owner, whose meaning depends on which constructor built the
 * object and which method is then called. Each method casts the slots to the types it needs, so it
 * must only be called on an instance built by the matching constructor. One instance registers
 * activity lifecycle tracking together with the memory profiler and session timer hooks. Others
 * format and print log lines, take and release an inter-process file lock, lazily create a value,
 * read and write URL-keyed cache files, forward recycler item views past header rows, or restore
 * view focus. A process-wide instance from getInstance keeps the shared hook list that
 * registerLifecycle fills.
 */
package analytics;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.database.MatrixCursor;
import android.view.View;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cache.CacheExtension;
import device.MemoryUtils;
import focus.FocusHandler;
import formatting.LogFormatter;
import functions.Initializer;
import listeners.UpdateListener;
import logging.LoggerConfig;
import printing.LogPrinter;
import recycler.ItemViewCallback;
import sources.DataSource;
import stacktrace.StackTraceUtils;

public final class ResourceHolder
        implements ItemViewCallback {
    public static ResourceHolder instance;
    public Object list, owner;

    /**
     * Modes 4, 5 and 11 leave both slots null, mode 6 sets owner to an empty string and list to a
     * new list, and every other mode, including the 0 used by getInstance, creates only the list.
     */
    public ResourceHolder(int mode) {
        switch (mode) {
            case 4:
            case 5:
                break;
            case 6:
                this.owner = "";
                this.list = new ArrayList();
                break;
            case 11:
                break;
            default:
                this.list = new ArrayList();
        }
    }

    public static String cacheKey(String url, CacheExtension extension, boolean loose) {
        StringBuilder sb = new StringBuilder("lottie_cache_");

        sb.append(url.replaceAll("\\W+", ""));

        String stringValue = extension.suffix;

        if (loose) {
            stringValue = ".temp" + stringValue;
        }

        sb.append(stringValue);

        return sb.toString();
    }

    /**
     * Runs its registration at most once per instance: a non-null owner means a tracker is already
     * registered. Owner must be null or a lifecycle callback here, or the cast throws.
     */
    public void registerLifecycle(Context context, MatrixCursor cursor) {
        Application.ActivityLifecycleCallbacks callbacks = (Application.ActivityLifecycleCallbacks) owner;

        if (callbacks != null) {
            return;
        }

        if (context == null) {
            return;
        }

        Context applicationContext = context.getApplicationContext();

        if (!(applicationContext instanceof Application)) {
            return;
        }

        // The memory baseline is seeded only when the caller passes the Application itself, not
        // just any context that belongs to one.
        if (context instanceof Application) {
            MemoryProfiler memoryProfiler;

            synchronized (MemoryProfiler.class) {
                if (MemoryProfiler.instance == null) {
                    MemoryProfiler.instance = new MemoryProfiler();
                }

                memoryProfiler = MemoryProfiler.instance;
            }

            // A non-null activeCallback means the profiler's hook is already in the shared list,
            // so repeated calls do not add duplicate hooks.
            if (memoryProfiler.activeCallback == null) {
                // The cursor is read from its first row, with columns 0, 1 and 2 giving the
                // baseline, the runtime-used memory and the system-used memory, and it is closed
                // after the read.
                if (cursor != null) {
                    cursor.moveToFirst();

                    memoryProfiler.baseline = cursor.getLong(0);
                    memoryProfiler.runtimeUsedMemory = cursor.getLong(1);
                    memoryProfiler.systemUsedMemory = cursor.getLong(2);

                    cursor.close();
                } else {
                    Runtime runtime = Runtime.getRuntime();
                    ActivityManager.MemoryInfo memoryInfo = MemoryUtils.getMemoryInfo(applicationContext);

                    memoryProfiler.baseline = MemoryProfiler.defaultBaseline;
                    // Used memory is derived as total minus free; for example, a 64 MB heap with
                    // 24 MB free records 40 MB.
                    memoryProfiler.runtimeUsedMemory = (runtime.totalMemory() - runtime.freeMemory());
                    memoryProfiler.systemUsedMemory = (memoryInfo.totalMem - memoryInfo.availMem);
                }

                memoryProfiler.activeCallback = new LifecycleHook(memoryProfiler, 0);

                ResourceHolder holder = getInstance();
                LifecycleHook hook = memoryProfiler.activeCallback;

                // The shared list is locked while the hook is added, because other instances add
                // to the same list.
                synchronized ((List) holder.list) {
                    ((List) holder.list).add(hook);
                }
            }
        }

        SessionTimer sessionTimer;

        synchronized (SessionTimer.class) {
            if (SessionTimer.instance == null) {
                SessionTimer.instance = new SessionTimer();
            }

            sessionTimer = SessionTimer.instance;
        }

        if (sessionTimer.activeCallback == null) {
            // Both times are seeded from System.nanoTime, so the session timer's fields hold
            // nanoseconds.
            sessionTimer.startTime = sessionTimer.lastTime = System.nanoTime();
            sessionTimer.activeCallback = new LifecycleHook(sessionTimer, 1);
            ResourceHolder holder = getInstance();
            LifecycleHook hook = sessionTimer.activeCallback;
            synchronized ((List) holder.list) {
                ((List) holder.list).add(hook);
            }
        }

        callbacks = new ActivityLifecycleTracker(this);

        // Storing the tracker in owner is what makes a later call return early.
        this.owner = callbacks;

        Application application = (Application) applicationContext;

        application.registerActivityLifecycleCallbacks(callbacks);
    }

    /**
     * Owner must be a LoggerConfig and list a LogPrinter. Messages below the configured level are
     * dropped, and a null message is printed as empty text.
     */
    public void logMessage(int level, String message) {
        if (level < (((LoggerConfig) owner).logLevel)) {
            return;
        }

        if (message == null) {
            message = "";
        }

        String appName = ((LoggerConfig) owner).tag;
        String methodName = null;

        if (((LoggerConfig) owner).withThread) {
            methodName = ((LoggerConfig) owner).threadFormatter.format(Thread.currentThread());
        }

        String throwableMsg = null;
        if (((LoggerConfig) owner).withStackTrace) {
            LogFormatter stackTraceFormatter = ((LoggerConfig) owner).stackTraceFormatter;

            StackTraceElement[] fullStack = new Throwable().getStackTrace();

            String userClassName = ((LoggerConfig) owner).stackTraceOrigin;
            int stackDepth = ((LoggerConfig) owner).stackTraceDepth;

            String packageName = StackTraceUtils.loggerPackage;
            int skipFrames = 0;

            // Drop every frame up to and including the last logger frame
            for (int i = fullStack.length - 1; i >= 0; i--) {
                String className = fullStack[i].getClassName();

                boolean isOurPackage = className.startsWith(packageName) ||
                        (userClassName != null && className.startsWith(userClassName));

                if (isOurPackage) {
                    skipFrames = i + 1;

                    break;
                }
            }

            StackTraceElement[] trimmedStack = new StackTraceElement[fullStack.length - skipFrames];

            System.arraycopy(fullStack, skipFrames, trimmedStack, 0, trimmedStack.length);

            int maxDepth = trimmedStack.length;

            // A depth of zero or less means no limit, so with depth 2 and four remaining frames
            // only the two innermost are formatted.
            if (stackDepth > 0) {
                maxDepth = Math.min(stackDepth, maxDepth);
            }

            StackTraceElement[] finalStack = new StackTraceElement[maxDepth];

            System.arraycopy(trimmedStack, 0, finalStack, 0, maxDepth);

            throwableMsg = stackTraceFormatter.format(finalStack);
        }

        List customLoggers = ((LoggerConfig) owner).interceptors;

        if (customLoggers != null) {
            for (Object customLogger : customLoggers) {
                throw null;
            }
        }

        String formattedMessage;

        if (((LoggerConfig) owner).withBorder) {
            // Thread and stack entries may be null when their options are off, and the border
            // formatter receives them as null.
            String[] inputs = new String[]{methodName, throwableMsg, message};

            formattedMessage = ((LoggerConfig) owner).borderFormatter.format(inputs);
        } else {
            // Without a border, the thread line, the stack text and the message are joined by the
            // platform line separator, and any parts that were not produced are skipped.
            StringBuilder builder = new StringBuilder();

            if (methodName != null) {
                builder.append(methodName).append(LineSeparators.LINE_SEPARATOR);
            }

            if (throwableMsg != null) {
                builder.append(throwableMsg).append(LineSeparators.LINE_SEPARATOR);
            }

            builder.append(message);

            formattedMessage = builder.toString();
        }

        ((LogPrinter) list).print(level, appName, formattedMessage);
    }


    public ResourceHolder(View owner) {
        this.owner = owner;
    }


    public ResourceHolder(UpdateListener listener) {
        Map synchronizedMap = Collections.synchronizedMap(new HashMap());
        this.list = synchronizedMap;
        this.owner = listener;
    }

    public ResourceHolder(Context context, String url) {
        this.owner = context.getApplicationContext();
        this.list = url;
    }

    public ResourceHolder(Object list, Object owner, int kind) {
        this.list = list;
        this.owner = owner;
    }

    public ResourceHolder(DataSource source) {
        this.owner = source;
    }

    /**
     * Builds the shared instance with mode 0, so its list is the plain list that registerLifecycle
     * locks and appends to.
     */
    public static synchronized ResourceHolder getInstance() {
        ResourceHolder instance;

        synchronized (ResourceHolder.class) {
            if (ResourceHolder.instance == null) {
                ResourceHolder.instance = new ResourceHolder(0);
            }

            instance = ResourceHolder.instance;
        }

        return instance;
    }

    public ResourceHolder(Context context) {
        this.owner = context;
        this.list = null;
    }

    public ResourceHolder(Object owner, Object list) {
        this.owner = owner;
        this.list = list;
    }

    /**
     * channel.lock blocks until this process holds an exclusive lock on the file. The returned
     * holder stores the channel in owner and the lock in list, which is the layout unlockAndClose
     * expects, and null is returned on failure.
     */
    public static ResourceHolder tryLockFile(Context context) {
        FileLock lock;
        FileChannel channel;

        lock = null;
        channel = null;

        try {
            File file = new File(context.getFilesDir(), "generatefid.lock");

            RandomAccessFile access = new RandomAccessFile(file, "rw");

            channel = access.getChannel();

            lock = channel.lock();

            ResourceHolder holder = new ResourceHolder(channel, lock);

            return holder;

        } catch (IOException | Error | OverlappingFileLockException e) {
        }

        // Release whatever was acquired before the failure
        if (lock != null) {
            try {
                lock.release();
            } catch (IOException e) {
            }
        }

        if (channel != null) {
            try {
                channel.close();
            } catch (IOException e) {
            }
        }

        return null;
    }

    /**
     * Owner must be an Initializer. The first call stores its result in list and later calls
     * return that stored value. A null value, whether the initializer returned null or list was
     * cleared, throws instead of being returned.
     */
    public Object getLazy() {
        if (list == null) {
            list = ((Initializer) owner).invoke();
        }

        Object result = list;

        if (result == null) {
            throw new ConcurrentModificationException("Set to null by another thread");
        }

        return result;
    }

    /**
     * The JSON name is checked before the ZIP name, and only final names are looked up, not
     * ".temp" ones. Null is returned when neither file exists.
     */
    public File findCachedFile(String url) {
        File file;

        file = new File(((Context) this.owner).getCacheDir(), cacheKey(url, CacheExtension.JSON, false));

        if (file.exists()) {
            return file;
        } else {
            file = new File(((Context) this.owner).getCacheDir(), cacheKey(url, CacheExtension.ZIP, false));

            return file.exists() ? file : null;

        }
    }

    /**
     * Converts an adapter position into an item index by subtracting the header rows. With two
     * headers, position 5 becomes item 3, and position 1 gives -1, which is not forwarded.
     */
    public void forwardItemView(int position, View view) {
        int itemPosition = position - ((SwipeRecyclerView) this.owner).getHeaderCount();

        if (itemPosition >= 0) {

            ((ItemViewCallback) this.list).forwardItemView(itemPosition, view);
        }
    }

    /**
     * Only valid on a holder returned by tryLockFile; the lock is released before its channel is
     * closed.
     */
    public void unlockAndClose() {
        FileChannel channel;
        FileLock lock;
        try {
            lock = (FileLock) this.list;
            lock.release();
            channel = ((FileChannel) this.owner);
            channel.close();

        } catch (IOException ignore) {
        }
    }

    /**
     * Does nothing unless a focus handler is set and the view's window has focus. The view is made
     * focusable first so that requestFocus can succeed.
     */
    public void requestFocusIfNeeded() {
        if (((FocusHandler) this.list) != null && ((View) this.owner).hasWindowFocus()) {
            View focusView = (View)this.owner;

            focusView.setFocusable(true);
            focusView.setFocusableInTouchMode(true);

            if (focusView.isShown()) {
                focusView.requestFocus();
            } else if (focusView.hasFocus()) {
                View rootView = focusView.getRootView();

                if (rootView != null) {
                    rootView.requestFocus(View.FOCUS_UP);
                }
            }
        }
    }

    /**
     * List must be the URL string and owner a Context, as set by the context-and-URL constructor.
     * The data is written under the ".temp" name, not the final name that findCachedFile looks up.
     */
    public File writeToCache(InputStream inputStream, CacheExtension fileExtension) throws IOException {
        String cacheKey = cacheKey((String)this.list, fileExtension, true);

        File cacheFile = new File(((Context)this.owner).getCacheDir(), cacheKey);

        try {
            // The input stream is closed by the outer finally even when opening the output file
            // fails.
            FileOutputStream outputStream = new FileOutputStream(cacheFile);

            try {
                byte[] buffer = new byte[1024];

                int bytesRead;

                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }

                outputStream.flush();
            } finally {
                outputStream.close();
            }
        } finally {
            inputStream.close();
        }

        return cacheFile;
    }
}
