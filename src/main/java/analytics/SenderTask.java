package analytics;

import android.util.Log;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import app.util2.AppUtils;
import coroutines.AppContextHolder;
import listeners.CompletionListener;
import serial.IndexSerializer;
import log.AnalyticsLog;

/**
 * Runs one of several jobs picked by taskId. Id 0 writes a frame, id 1 migrates sender indexes and
 * starts modules, and id 2 or any other value hands callback to the payload Callback.
 */
public final class SenderTask extends SafeRunnable {

    public final int taskId;

    public final Dispatcher owner;

    public final Object payload;

    public final Object callback;

    public SenderTask(final Dispatcher owner, final Object payload, final Object callback, final int taskId) {
        this.taskId = taskId;
        this.owner = owner;
        this.payload = payload;
        this.callback = callback;
    }

    @Override
    public final void safeRun() {
        // Each id casts owner, payload and callback to different types, so a task must be built
        // with arguments that match its id.
        switch (taskId) {
            case 0: {
                FrameWriter writer = (FrameWriter) owner;
                // The writer lock is held across the write and the listener call, so the listener
                // runs before this writer writes any later frame. The finally block releases it
                // even when writing throws.
                writer.lock.lock();
                try {
                    FrameWriter.writeFrame((FrameWriter) owner, (Frame) payload);
                    Object d1;
                    // A null callback is allowed; no listener is notified then.
                    if ((d1 = (CompletionListener) callback) != null) {
                        ((CompletionListener) d1).onComplete();
                    }
                } finally {
                    writer.lock.unlock();
                }
                break;
            }

            case 1: {
                final AnalyticsCore core = AnalyticsCore.getInstance();
                final SenderModule k = core.registry.senderModule;
                final SenderIndex n = k.senderIndex;
                final String a1Cookie = n.mainKey;
                final ArrayList<String> list = new ArrayList<>();
                // Whether an index file in the old name format exists for the main key decides
                // between migrating old files and reading the newer index.
                final File fileStreamPath = AppContextHolder.appContext.getFileStreamPath(".FlurrySenderIndex.info.".concat(String.valueOf(a1Cookie)));
                // An old index exists: move its blocks over to the new block files
                if (fileStreamPath.exists()) {
                    // A null or empty id list migrates nothing, but the old main index is still
                    // deleted below.
                    List<String> mainIds = n.readBlockIds(a1Cookie);
                    if (mainIds != null && mainIds.size() > 0) {
                        list.addAll(mainIds);
                        for (final String s : list) {
                            List<String> blockIds;
                            // A sub-index with no block list is logged and skipped, and its own
                            // index file is left in place.
                            if ((blockIds = n.readBlockIds(s)) == null) {
                                AnalyticsLog.log(4, "No old file to replace");
                            } else {
                                for (final String s1 : blockIds) {
                                    byte[] bs = null;

                                    IoUtils.trace();
                                    AppContextHolder.appContext
                                            .getFileStreamPath(".flurrydatasenderblock.".concat(String.valueOf(s1)))
                                            .toString();

                                    final File fileStreamPath1 = AppContextHolder.appContext.getFileStreamPath(".flurrydatasenderblock.".concat(String.valueOf(s1)));
                                    // A missing block file leaves bs null, so that block is
                                    // skipped.
                                    if (fileStreamPath1.exists()) {
                                        DataInputStream dataInputStream = null;
                                        readBlock:
                                        {
                                            Throwable e1;
                                            try {
                                                dataInputStream = new DataInputStream(new FileInputStream(fileStreamPath1));
                                                final int unsignedShort;
                                                // Old block layout: an unsigned 16-bit length, that
                                                // many bytes, then a trailing unsigned short that is
                                                // read and ignored. For example, length 3 is
                                                // followed by 3 data bytes. Length 0 yields no data.
                                                if ((unsignedShort = dataInputStream.readUnsignedShort()) != 0) {
                                                    bs = new byte[unsignedShort];
                                                    dataInputStream.readFully(bs);
                                                    dataInputStream.readUnsignedShort();
                                                    break readBlock;
                                                }
                                                bs = null;
                                                break readBlock;
                                            } catch (Throwable t) {
                                                e1 = t;
                                                bs = null;
                                            }
                                            try {
                                                Log.getStackTraceString(e1);
                                            } catch (Throwable t) {
                                                IoUtils.closeQuietly(dataInputStream);
                                                throw t;
                                            }
                                        }
                                        // The stream is closed on both the normal path and the
                                        // failure path.
                                        IoUtils.closeQuietly(dataInputStream);
                                    }
                                    if (bs == null) {
                                        continue;
                                    }
                                    IoUtils.trace();
                                    AppContextHolder.appContext
                                            .getFileStreamPath(".yflurrydatasenderblock.".concat(String.valueOf(s1)))
                                            .toString();
                                    // The new block is written before the old file is deleted, so
                                    // a failure between the two steps leaves the old copy on disk.
                                    SenderBlock.openBlock(s1).write(new SenderBlock(bs));
                                    IoUtils.trace();
                                    AppContextHolder.appContext
                                            .getFileStreamPath(".flurrydatasenderblock.".concat(String.valueOf(s1)))
                                            .toString();

                                    final File fileStreamPath2 = AppContextHolder.appContext.getFileStreamPath(".flurrydatasenderblock.".concat(String.valueOf(s1)));
                                    if (fileStreamPath2.exists()) {
                                        fileStreamPath2.delete();
                                    }
                                }
                                // The new index is written before the old one is deleted, for the
                                // same reason.
                                n.writeIndex(s, ".YFlurrySenderIndex.info.", blockIds);
                                SenderIndex.deleteIndex(s);
                            }
                        }
                    }
                    // The old main index is removed whether or not any entries were migrated.
                    SenderIndex.deleteIndex(a1Cookie);
                } else {
                    // Without an old index, ids come from the newer main index. A null read leaves
                    // the list empty, so nothing is loaded below.
                    final List<IndexEntry> mainEntries = (List<IndexEntry>) new PersistedFile(AppContextHolder.appContext.getFileStreamPath(SenderIndex.indexFileName(n.mainKey)), a1Cookie, 1, new IndexListSerializer(0)).read();
                    if (mainEntries == null) {
                        AnalyticsLog.log(4, "New main file also not found. returning..");
                    } else {
                        final Iterator<IndexEntry> entryIterator = mainEntries.iterator();
                        while (entryIterator.hasNext()) {
                            list.add(entryIterator.next().id);
                        }
                    }
                }
                for (final String s : list) {
                    List<String> ids;
                    // Each index is read while holding the SenderIndex lock. Only non-empty id
                    // lists go into blockMap, so a missing or empty index adds no entry.
                    synchronized (n) {
                        IoUtils.trace();
                        AppContextHolder.appContext
                                .getFileStreamPath(SenderIndex.indexFileName(s))
                                .toString();

                        final List<IndexEntry> entries;
                        if ((entries = (List<IndexEntry>) new PersistedFile(AppContextHolder.appContext.getFileStreamPath(SenderIndex.indexFileName(s)), ".YFlurrySenderIndex.info.", 1, new IndexSerializer()).read()) == null) {
                            ids = Collections.emptyList();
                        } else {
                            ids = new ArrayList<>();
                            final Iterator<IndexEntry> indexIterator = entries.iterator();
                            while (indexIterator.hasNext()) {
                                ids.add(indexIterator.next().id);
                            }
                        }
                    }
                    if (ids != null) {
                        if (!ids.isEmpty()) {
                            n.blockMap.put(s, ids);
                        }
                    }
                }

                // This is queued only after blockMap has been filled for every listed id.
                k.postTask(new ModuleTask(k, 5));

                ((ProviderHolder) core.store.target).provider.update(null);

                final Dispatcher dispatcher = core.dispatcher;

                // listFiles returns null when the path is not a readable directory. In that case
                // no file task is queued.
                final File[] array = new File(AppUtils.getCompletedDir()).listFiles();
                if (array != null) {
                    for (int i = 0; i < array.length; ++i) {
                        File file;
                        if (array[i].isFile()) {
                            file = array[i];
                        } else {
                            if (!array[i].isDirectory()) {
                                continue;
                            }
                            file = array[i];
                        }
                        file.getName();
                    }
                }
                final int length = array != null ? array.length : 0;
                final List fileList = array != null ? Arrays.asList(array) : null;
                // Task 19 is queued only for a non-empty listing; task 18 is always queued.
                if (fileList != null && fileList.size() != 0) {
                    dispatcher.runAsync(new CompositeTask(19, dispatcher, fileList));
                }
                dispatcher.runAsync(new CompositeTask(18, dispatcher, dispatcher));

                // The lookup runs at most once per process under the IoUtils class lock. The flag
                // is set even when the class is absent, so a failed lookup is not retried.
                synchronized (IoUtils.class) {
                    if (!IoUtils.bridgeLoaded) {
                        try {
                            AddOnRegistry.registerModule(Class.forName("com.flurry.android.bridge.FlurryBridgeModule"));
                        } catch (NoClassDefFoundError | ClassNotFoundException ex) {
                        }
                        IoUtils.bridgeLoaded = true;
                    }
                }
                Collection<ModuleEntry> entries = null;
                final LinkedHashMap lockMap;
                final LinkedHashMap modules = lockMap = AddOnRegistry.modules;
                // The module map is copied under its own lock. Modules are then iterated without
                // holding it, so concurrent registration cannot disturb the loop.
                synchronized (lockMap) {
                    entries = (Collection<ModuleEntry>) new ArrayList(modules.values());
                    final ArrayList addOns = AddOnRegistry.addOns;
                }
                final Iterator<ModuleEntry> moduleIterator = (Iterator<ModuleEntry>) entries.iterator();
                while (moduleIterator.hasNext()) {
                    final ModuleEntry entry = moduleIterator.next();
                    "registration ".concat(String.valueOf(entry));
                    // A failure in one module is caught and logged, and the remaining entries are
                    // still processed.
                    try {
                        final Class moduleClass;
                        if ((moduleClass = entry.moduleClass) != null) {
                            AddOnRegistry.addOns.add(((Class<?>) moduleClass).newInstance());
                        }
                    } catch (Exception ex2) {
                        Objects.toString(entry.moduleClass);
                        Log.getStackTraceString(ex2);
                    }
                }
                final List<Object> addOnList;
                synchronized (IoUtils.class) {
                    // The callback list is consumed only on the first run; later runs ignore it. A
                    // null list still sets the flag.
                    if (!IoUtils.addOnsRegistered) {
                        if ((addOnList = (List<Object>) callback) != null) {
                            final Iterator<Object> addOnIterator = addOnList.iterator();
                            while (addOnIterator.hasNext()) {
                                final Object addOn = addOnIterator.next();
                                final ArrayList addOns = AddOnRegistry.addOns;
                                addOns.add(addOn);
                                "Register Add-On ".concat("null");
                            }
                        }
                        IoUtils.addOnsRegistered = true;
                    }
                }
                synchronized (IoUtils.class) {
                    // Runs under the same class lock as the two flags above.
                    AddOnRegistry.initModules();
                    return;
                }
            }

            // Case 2 and the default differ only in how callback is cast.
            case 2: {
                ((Callback) payload).accept((StateUpdate) callback);
                break;
            }

            default: {
                ((Callback) payload).accept((StatusUpdate) callback);
                break;
            }
        }
    }
}
