/*
 * Bundles unrelated callbacks in one class, so the same two fields, first and second, serve each
 * interface method under a different cast. onResult passes a result to two listeners,
 * readStoredValue looks up a stored value through a cache and a repository, onComplete settles a
 * task source, execute deletes events or records rejected counts, and attachCompleter hands off to
 * a coroutine adapter. Each method assumes the constructor received objects of the types it casts
 * to. A mismatch shows up as a ClassCastException only when that method runs.
 */
package androidx.privacysandbox.ads.adservices.java.internal;

import app.dispatch.ClearTask;

import a7.Lazy;

import android.database.SQLException;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import b7.CollectionsKt;
import b7.EmptyList;

import c2.Result;
import c2.ResultListener;

import com.google.android.gms.tasks.TaskCompletionSource;

import e3.StoredValueHost;

import e4.ErrorCollector;

import util.DeclarationException;
import util.StoredValueParser;
import util.StoredValueRef;

import analytics.StoredValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import k5.Observer;

import m1.Response;

import org.json.JSONException;
import org.json.JSONObject;

import p5.ErrorReport;
import p5.ReadResult;
import p5.Repository;
import p5.StoreException;
import p5.StoreState;

import r0.ErrorCode;

import r5.Dispatcher;
import r5.Operation;
import r5.Request;

import s5.JsonEntry;

import t0.EventBatch;
import t0.RejectedEvent;

import u0.EventDao;

import v0.Disposable;

import x4.Checks;
import x4.ExceptionText;

import x7.Coroutine;
import x7.IntParser;

/**
 * Holder for several small callbacks. The method that is called decides what first and second
 * hold, and kind picks the branch inside execute.
 */
public final class CallbackHolder implements CallbackToFutureAdapter.Resolver, Disposable, ResultListener, Observer {
    /**
     * Read only by execute: 1 deletes events, and every other value records rejected counts.
     */
    public final int kind;
    /**
     * Each method casts first to a different type, so one instance serves only the methods whose
     * casts fit.
     */
    public final Object first;
    public final Object second;

    @Override
    public final void onResult(Result result) {
        // The same result goes to both listeners, the first one before the second.
        ResultListener firstListener = (ResultListener) first;
        ResultListener secondListener = (ResultListener) second;
        // If the first listener throws, the second never sees the result.
        firstListener.onResult(result);
        secondListener.onResult(result);
    }

    /**
     * Reads the entry stored under "stored_value_" + name, looking in the cache before storage. An
     * expired entry is deleted and gives null. A missing entry, null data or an unparseable
     * declaration also gives null, and any errors go to errorCollector rather than being thrown.
     */
    public final Object readStoredValue(String name) {
        try {
            StoredValueHost host = (StoredValueHost) first;
            ErrorCollector errorCollector = (ErrorCollector) second;
            // These throw before any lookup when host or the collector is null, and the outer
            // catch rethrows that unchanged.
            Checks.checkNotNullParameter(host, "this$0");
            Checks.checkNotNullParameter(errorCollector, "$errorCollector");
            StoredValueParser parser = host.parser;
            parser.getClass();
            // Example: name "theme" gives "stored_value_theme". The same key is used for the
            // lookup and for deleting an expired entry.
            String key = "stored_value_".concat(name);
            Lazy lazyState = parser.lazyState;
            // The state that holds both the cache and the storage is obtained through lazyState.
            StoreState state = (StoreState) lazyState.getValue();
            List keys = ExceptionText.listOf(key);
            state.getClass();
            ReadResult readResult;
            // An empty key list returns ReadResult.EMPTY without touching the cache or storage.
            if (!keys.isEmpty()) {
                Iterable keyIterable = (Iterable) keys;
                // missingKeys starts with every requested id. Each cache hit is removed, so only
                // misses are read from storage.
                Set missingKeys = CollectionsKt.toMutableSet(keyIterable);
                // Sized for the case where every key is a cache hit.
                ArrayList cachedEntries = new ArrayList<>(keys.size());
                Iterator iterator = keyIterable.iterator();
                LinkedHashMap cache;
                while (true) {
                    boolean hasNext = iterator.hasNext();
                    // cache is read before the exit check so it is already set when the loop
                    // breaks. The code after the loop puts loaded entries into it.
                    cache = state.cache;
                    if (!hasNext) {
                        break;
                    }
                    String id = (String) iterator.next();
                    // A null from the cache counts as a miss, so the id stays in missingKeys.
                    JsonEntry entry = (JsonEntry) cache.get(id);
                    if (entry != null) {
                        cachedEntries.add(entry);
                        missingKeys.remove(id);
                    }
                }
                // Storage is read only when at least one key missed the cache, so an all-hit read
                // never touches the repository.
                boolean hasMissing = !missingKeys.isEmpty();
                List loadedEntries = EmptyList.INSTANCE;
                if (hasMissing) {
                    ArrayList errors = new ArrayList<>();
                    Repository repository = (Repository) state.storage;
                    repository.getClass();
                    // description appears only in the error message built below.
                    String description = "Read raw jsons with ids: " + missingKeys;
                    ArrayList exceptions = new ArrayList<>();
                    // An SQLException or IllegalStateException becomes a StoreException in the
                    // error list instead of propagating. loadedEntries then stays empty.
                    try {
                        loadedEntries = repository.readByIds(missingKeys);
                    } catch (SQLException | IllegalStateException e) {
                        String message = androidx.activity.StringConcat.k("Unexpected exception on database access: ", description);
                        exceptions.add(new StoreException(message, null, e));
                    }
                    // errors starts empty, so it holds only what toErrorReports makes of a caught
                    // exception, if there was one.
                    errors.addAll(StoreState.toErrorReports(exceptions));
                    ReadResult loaded = new ReadResult(loadedEntries, errors);
                    // Loaded entries go into the cache, so the next read of the same id skips
                    // storage.
                    for (JsonEntry entry : (List<JsonEntry>) loadedEntries) {
                        // Loaded entries are cached under their own getId, not under the requested
                        // key.
                        cache.put(entry.getId(), entry);
                    }
                    // Cached entries come first in the result, then loaded ones.
                    ArrayList allEntries = CollectionsKt.plus(cachedEntries, (Collection) loadedEntries);
                    List loadErrors = loaded.errors;
                    Checks.checkNotNullParameter(loadErrors, "errors");
                    readResult = new ReadResult(allEntries, loadErrors);
                } else {
                    // Every key was a cache hit, so the empty list stands in as the error list.
                    readResult = new ReadResult(cachedEntries, loadedEntries);
                }
            } else {
                readResult = ReadResult.EMPTY;
            }
            // Errors are forwarded even when a value is then returned, so a read that found its
            // entry still reports its failures.
            for (ErrorReport errorReport : (List<ErrorReport>) readResult.errors) {
                errorCollector.add(errorReport);
            }
            // Only the first item is used.
            JsonEntry firstEntry = (JsonEntry) CollectionsKt.firstOrNull(readResult.items);
            Object fallback;
            StoredValue storedValue;
            if (firstEntry != null) {
                JSONObject data = firstEntry.getData();
                // An entry without data gives null and reports no error.
                if (data != null) {
                    // Without expiration_time the entry does not expire here.
                    if (data.has("expiration_time")) {
                        // Example: expiration_time 5000 counts as expired at 5000 and 5001 but not
                        // at 4999. This getLong is outside the inner JSONException handler, so a
                        // non-numeric value leaves through the outer catch instead of going to
                        // errorCollector.
                        long expirationTime = data.getLong("expiration_time");
                        // The expiry is compared with currentTimeMillis, so it is in epoch
                        // milliseconds. An equal time counts as expired.
                        if (System.currentTimeMillis() >= expirationTime) {
                            // The stored value has expired: delete it and drop it from the cache.
                            StoreState currentState = (StoreState) lazyState.getValue();
                            StoredValueRef ref = new StoredValueRef(key, 0);
                            currentState.getClass();
                            Repository repository = (Repository) currentState.storage;
                            repository.getClass();
                            LinkedHashSet removedIds = new LinkedHashSet<>();
                            Request[] requests = new Request[1];
                            // removedIds is passed in empty and filled by the clear task. The
                            // cache clean-up below depends on what it records.
                            ClearTask clearTask = new ClearTask(repository, ref, removedIds, 10);
                            requests[0] = new Operation(clearTask, 1);
                            Dispatcher dispatcher = repository.dispatcher;
                            dispatcher.getClass();
                            // The clear request runs first. The second run receives removedIds,
                            // and its value is taken as the removal's error list.
                            dispatcher.run(1, Arrays.copyOf(requests, 1));
                            List removeErrors = (List) dispatcher.run(2, new Operation(removedIds, 0)).value;
                            Checks.checkNotNullParameter(removeErrors, "errors");
                            // Removal errors are collected, not thrown, so the read still gives
                            // null.
                            for (ErrorReport errorReport : (List<ErrorReport>) StoreState.toErrorReports(removeErrors)) {
                                errorCollector.add(errorReport);
                            }
                            // Only ids that the clear task recorded in removedIds are dropped from
                            // the cache.
                            for (String id : (LinkedHashSet<String>) removedIds) {
                                currentState.cache.remove(id);
                            }
                            storedValue = null;
                            fallback = null;
                            // Returns null at once, so an expired entry's type is never parsed.
                            return storedValue != null ? storedValue.getValue() : fallback;
                        }
                    }
                    try {
                        String string = data.getString("type");
                        Checks.checkNotNullExpressionValue(string, "typeStrValue");
                        // A type of 0 means the string was not recognised. It is reported as a
                        // DeclarationException and the read gives null.
                        int type = IntParser.parseType(string);
                        // Any nonzero type from parseType is passed to the parser along with the
                        // data and the name.
                        if (type != 0) {
                            fallback = null;
                            // If the parser gives null, the result below is also null, through
                            // fallback.
                            storedValue = StoredValueParser.parse(data, type, name);
                        } else {
                            errorCollector.add(new DeclarationException("Stored value '" + name + "' declaration failed because of unknown type '"
                                    + string + "'", null, 2));
                            storedValue = null;
                            fallback = null;
                        }
                    } catch (JSONException e) {
                        // A JSONException, such as a missing "type" key, is reported with its
                        // cause and the read gives null.
                        errorCollector.add(new DeclarationException(androidx.activity.StringConcat.y("Stored value '", name, "' declaration failed: ")
                                .append(e.getMessage()).toString(), e));
                        storedValue = null;
                        fallback = null;
                    }
                } else {
                    storedValue = null;
                    fallback = null;
                }
            } else {
                storedValue = null;
                fallback = null;
            }
            // Gives the stored value's getValue, or null on every path that left storedValue null.
            return storedValue != null ? storedValue.getValue() : fallback;
        } catch (Throwable thrown) {
            // The throwable is rethrown unchanged, so checked exceptions escape without being
            // wrapped or declared.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * A null exception means success. The trySet calls leave an already completed source as it is.
     */
    public final void onComplete(Exception exception) {
        // first must be the TaskCompletionSource and second the Response delivered on success.
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) first;
        Response response = (Response) second;
        // On failure the response is never looked at.
        if (exception != null) {
            taskCompletionSource.trySetException(exception);
        } else {
            taskCompletionSource.trySetResult(response);
        }
    }

    @Override
    public final Object execute() {
        int kind = this.kind;
        Object second = this.second;
        Object first = this.first;
        // Kind 1 deletes events by id. Any other kind records rejected-event counts.
        switch (kind) {
            case 1:
                {
                    EventBatch eventBatch = (EventBatch) first;
                    Iterable ids = (Iterable) second;
                    // Rows are deleted through the batch's eventStore, while the default branch
                    // writes counts through the batch's statsStore.
                    EventDao eventStore = (EventDao) eventBatch.eventStore;
                    eventStore.getClass();
                    // An empty id collection skips the database call entirely.
                    if (ids.iterator().hasNext()) {
                        // The ids go into the SQL text through EventDao.toInList rather than as
                        // bound parameters.
                        String sql = "DELETE FROM events WHERE _id in " + EventDao.toInList(ids);
                        // The statement is executed once, with no bound arguments.
                        eventStore.getDatabase().compileStatement(sql).execute();
                    }
                    // Always null, so callers get no count of deleted rows.
                    return null;
                }
            default:
                {
                    EventBatch eventBatch = (EventBatch) first;
                    Map counts = (Map) second;
                    eventBatch.getClass();
                    for (Map.Entry entry : (Set<Map.Entry>) counts.entrySet()) {
                        // Each value is an Integer count per log source, widened to long. Every
                        // count is recorded with reason INVALID_PAYLOD.
                        long count = ((Integer) entry.getValue()).intValue();
                        ErrorCode reason = ErrorCode.INVALID_PAYLOD;
                        String logSource = (String) entry.getKey();
                        EventDao statsStore = (EventDao) eventBatch.statsStore;
                        statsStore.getClass();
                        // One record is written per map entry, so an empty map records nothing.
                        statsStore.recordRejected(new RejectedEvent(logSource, reason, count));
                    }
                    return null;
                }
        }
    }

    /**
     * kind picks the branch in execute.
     */
    public CallbackHolder(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // What this returns is the object CallbackToFutureAdapter uses to label the future when
        // debugging.
        return CoroutineAdapterKt.a((Coroutine) first, second, completer);
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original throwable is thrown as it is.
        throw (T) thrown;
    }
}
