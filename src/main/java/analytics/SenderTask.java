/*
 * Runs one of four jobs chosen by taskId, and what payload and callback hold depends on that
 * choice. Job 0 writes a frame for a FrameWriter. Jobs 2 and above pass callback to a Callback
 * held in payload, as a state or a status update. Job 1 starts up the sender side: it moves an
 * older sender index and its block files to the newer format, loads each key's block id list into
 * the index's map, queues module and dispatcher work, then loads the add-on modules and
 * initialises them.
 */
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

public final class SenderTask extends SafeRunnable {

    /**
     * 0 writes a frame, 1 runs startup, 2 sends a StateUpdate, and any other value sends a
     * StatusUpdate.
     */
    public final int taskId;

    /**
     * Cast to FrameWriter only for job 0; the other jobs ignore it.
     */
    public final Dispatcher owner;

    /**
     * A Frame for job 0 and a Callback for job 2 and above; job 1 does not read it.
     */
    public final Object payload;

    /**
     * A CompletionListener or null for job 0, a list of add-ons or null for job 1, and the update
     * value otherwise.
     */
    public final Object callback;

    public SenderTask(final Dispatcher owner, final Object payload, final Object callback, final int taskId) {
        this.taskId = taskId;
        this.owner = owner;
        this.payload = payload;
        this.callback = callback;
    }

    @Override
    public final void safeRun() {
        switch (taskId) {
            case 0: {
                FrameWriter writer = (FrameWriter) owner;
                // The writer's fair lock spans both the write and the listener call. As a result,
                // openFile and closeStream cannot swap the stream in the middle of a record, and
                // frames from separate tasks do not interleave.
                writer.lock.lock();
                try {
                    FrameWriter.writeFrame((FrameWriter) owner, (Frame) payload);
                    Object listener;
                    // writeFrame swallows build and write errors, so the listener is told of
                    // completion even when the record never reached the file.
                    if ((listener = (CompletionListener) callback) != null) {
                        ((CompletionListener) listener).onComplete();
                    }
                } finally {
                    writer.lock.unlock();
                }
                break;
            }

            case 1: {
                // Job 1 works from the shared core's sender module and that module's index.
                final AnalyticsCore core = AnalyticsCore.getInstance();
                final SenderModule module = core.registry.senderModule;
                final SenderIndex index = module.senderIndex;
                final String mainKey = index.mainKey;
                final ArrayList<String> list = new ArrayList<>();
                // The older index format lives in a file named by the older prefix plus the main
                // key.
                final File oldIndexFile = AppContextHolder.appContext.getFileStreamPath(".FlurrySenderIndex.info.".concat(String.valueOf(mainKey)));
                // An old index exists: move its blocks over to the new block files
                if (oldIndexFile.exists()) {
                    // The older main index holds the list of keys, and each key in turn names its
                    // own list of block ids.
                    List<String> mainIds = index.readBlockIds(mainKey);
                    if (mainIds != null && mainIds.size() > 0) {
                        list.addAll(mainIds);
                        for (final String key : list) {
                            List<String> blockIds;
                            // A null list means the key has no older index, so nothing is moved
                            // for it.
                            if ((blockIds = index.readBlockIds(key)) == null) {
                                AnalyticsLog.log(Log.INFO, "No old file to replace");
                            } else {
                                for (final String blockId : blockIds) {
                                    byte[] blockData = null;

                                    IoUtils.trace();
                                    AppContextHolder.appContext
                                            .getFileStreamPath(".flurrydatasenderblock.".concat(String.valueOf(blockId)))
                                            .toString();

                                    final File oldBlockFile = AppContextHolder.appContext.getFileStreamPath(".flurrydatasenderblock.".concat(String.valueOf(blockId)));
                                    // A missing block file leaves blockData null, so that block is
                                    // skipped.
                                    if (oldBlockFile.exists()) {
                                        DataInputStream dataInputStream = null;
                                        readBlock:
                                        {
                                            Throwable e1;
                                            try {
                                                dataInputStream = new DataInputStream(new FileInputStream(oldBlockFile));
                                                final int unsignedShort;
                                                // An older block file holds an unsigned 16-bit
                                                // length, that many bytes, and a trailing unsigned
                                                // short that is read and dropped, which limits a
                                                // block to 65,535 bytes. A length of 0 gives no
                                                // block. For bytes 00 03 followed by three data
                                                // bytes, blockData becomes those three bytes.
                                                if ((unsignedShort = dataInputStream.readUnsignedShort()) != 0) {
                                                    blockData = new byte[unsignedShort];
                                                    dataInputStream.readFully(blockData);
                                                    dataInputStream.readUnsignedShort();
                                                    break readBlock;
                                                }
                                                blockData = null;
                                                break readBlock;
                                            } catch (Throwable t) {
                                                // Any read error leaves blockData null, so the block
                                                // is skipped; the stream is closed on every path.
                                                e1 = t;
                                                blockData = null;
                                            }
                                            try {
                                                Log.getStackTraceString(e1);
                                            } catch (Throwable t) {
                                                IoUtils.closeQuietly(dataInputStream);
                                                throw t;
                                            }
                                        }
                                        IoUtils.closeQuietly(dataInputStream);
                                    }
                                    if (blockData == null) {
                                        continue;
                                    }
                                    IoUtils.trace();
                                    AppContextHolder.appContext
                                            .getFileStreamPath(".yflurrydatasenderblock.".concat(String.valueOf(blockId)))
                                            .toString();
                                    // The block is rewritten through SenderBlock under the same id
                                    // before the older file is deleted, so the older copy is
                                    // removed only after write has returned.
                                    SenderBlock.openBlock(blockId).write(new SenderBlock(blockData));
                                    IoUtils.trace();
                                    AppContextHolder.appContext
                                            .getFileStreamPath(".flurrydatasenderblock.".concat(String.valueOf(blockId)))
                                            .toString();

                                    final File staleBlockFile = AppContextHolder.appContext.getFileStreamPath(".flurrydatasenderblock.".concat(String.valueOf(blockId)));
                                    if (staleBlockFile.exists()) {
                                        staleBlockFile.delete();
                                    }
                                }
                                // Once all of a key's blocks are handled, its id list is written
                                // under the newer index prefix and the older index for that key is
                                // removed.
                                index.writeIndex(key, ".YFlurrySenderIndex.info.", blockIds);
                                SenderIndex.deleteIndex(key);
                            }
                        }
                    }
                    // The older main index is removed last, after every key it listed has been
                    // handled, and also when it listed none.
                    SenderIndex.deleteIndex(mainKey);
                } else {
                    // With no older index, the keys come from the newer main index file. If that
                    // file is missing, the key list stays empty and the loading loop below does
                    // nothing.
                    final List<IndexEntry> mainEntries = (List<IndexEntry>) new PersistedFile(AppContextHolder.appContext.getFileStreamPath(SenderIndex.indexFileName(index.mainKey)), mainKey, 1, new IndexListSerializer(0)).read();
                    if (mainEntries == null) {
                        AnalyticsLog.log(Log.INFO, "New main file also not found. returning..");
                    } else {
                        final Iterator<IndexEntry> entryIterator = mainEntries.iterator();
                        while (entryIterator.hasNext()) {
                            list.add(entryIterator.next().id);
                        }
                    }
                }
                // Each key's newer index is read while holding the index's monitor. A missing file
                // yields an empty list, and only non-empty lists are put in blockMap.
                for (final String key : list) {
                    List<String> ids;
                    synchronized (index) {
                        IoUtils.trace();
                        AppContextHolder.appContext
                                .getFileStreamPath(SenderIndex.indexFileName(key))
                                .toString();

                        final List<IndexEntry> entries;
                        if ((entries = (List<IndexEntry>) new PersistedFile(AppContextHolder.appContext.getFileStreamPath(SenderIndex.indexFileName(key)), ".YFlurrySenderIndex.info.", 1, new IndexSerializer()).read()) == null) {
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
                            index.blockMap.put(key, ids);
                        }
                    }
                }

                // The module task is queued only after blockMap holds every key's list.
                module.postTask(new ModuleTask(module, 5));

                ((ProviderHolder) core.store.target).provider.update(null);

                final Dispatcher dispatcher = core.dispatcher;

                // listFiles returns null when the completed directory is missing or cannot be
                // listed, and then no file task is queued.
                final File[] completedFiles = new File(AppUtils.getCompletedDir()).listFiles();
                if (completedFiles != null) {
                    for (int i = 0; i < completedFiles.length; ++i) {
                        File file;
                        if (completedFiles[i].isFile()) {
                            file = completedFiles[i];
                        } else {
                            if (!completedFiles[i].isDirectory()) {
                                continue;
                            }
                            file = completedFiles[i];
                        }
                        file.getName();
                    }
                }
                final int length = completedFiles != null ? completedFiles.length : 0;
                final List fileList = completedFiles != null ? Arrays.asList(completedFiles) : null;
                // Task 19 receives the completed entries only when there is at least one; task 18
                // is queued in every case.
                if (fileList != null && fileList.size() != 0) {
                    dispatcher.runAsync(new CompositeTask(19, dispatcher, fileList));
                }
                dispatcher.runAsync(new CompositeTask(18, dispatcher, dispatcher));

                // The bridge module is looked up by class name only once. The flag is set even
                // when the class is absent, so the lookup is not retried.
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
                // Entries are copied while holding the modules map's lock and instantiated after
                // it is released, so module constructors run without holding it.
                synchronized (lockMap) {
                    entries = (Collection<ModuleEntry>) new ArrayList(modules.values());
                    final ArrayList addOns = AddOnRegistry.addOns;
                }
                final Iterator<ModuleEntry> moduleIterator = (Iterator<ModuleEntry>) entries.iterator();
                while (moduleIterator.hasNext()) {
                    final ModuleEntry entry = moduleIterator.next();
                    "registration ".concat(String.valueOf(entry));
                    // Each module is built with its no-argument constructor. A failure is caught
                    // per entry, so one bad module does not stop the rest.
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
                    // Add-ons passed in callback are appended once, guarded by a static flag. A
                    // null list still sets the flag, so later runs skip this step.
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
                    // Modules are initialised last, once both the registered and the passed
                    // add-ons are in place; the return ends job 1.
                    AddOnRegistry.initModules();
                    return;
                }
            }

            // payload must be a Callback and callback a StateUpdate, or the casts throw a
            // ClassCastException.
            case 2: {
                ((Callback) payload).accept((StateUpdate) callback);
                break;
            }

            // Any taskId other than 0, 1 or 2 lands here and delivers a StatusUpdate the same way.
            default: {
                ((Callback) payload).accept((StatusUpdate) callback);
                break;
            }
        }
    }
}
