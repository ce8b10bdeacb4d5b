/*
 * Holds a bounded single-thread executor and a level between 0 and 100 that rises while its queue
 * stays full, and turns a Response into a transport event. send checks the transport's fields and
 * builds a copy of its context with the highest priority. It stamps the event with times from the
 * runtime's clocks, encodes the payload as UTF-8 JSON and hands a ScheduleTask to the scheduler's
 * executor. updateLevel reads whether the queue is full and keeps its progress in the shared level
 * and lastUpdateMillis fields.
 */
package app.sender;

import com.google.android.gms.tasks.TaskCompletionSource;

import analytics.SendCallback;

import encoding.JsonEncoder;

import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.room.ServerDao;

import reports.Response;

import transport.EncodedPayload;
import transport.SendContext;
import transport.SendContextBuilder;
import transport.SendContextImpl;
import transport.SendEvent;
import transport.SendRuntime;
import transport.SendRuntimeImpl;

import app.ui2.ReportPayload;

import scheduling.EventScheduler;
import scheduling.ScheduleTask;

import timing.RetryPolicy;

import json.ReportJson;

public final class RateLimitedSender {

    public final double sendRate;
    public final ServerDao transport;
    public final SendCallback callback;
    public final ThreadPoolExecutor executor;
    /**
     * Truncated from capacity, so 10.7 gives 10; it bounds the queue, so it must be at least 1 or
     * the queue constructor throws.
     */
    public final int maxTokens;
    public final double capacity;
    public final ArrayBlockingQueue queue;
    public final long intervalMillis;
    /**
     * Kept within 0 to 100 by updateLevel.
     */
    public int level;
    /**
     * 0 means not started yet; it is set on the first updateLevel call and afterwards moves only
     * when a whole interval has passed.
     */
    public long lastUpdateMillis;

    public RateLimitedSender(
            ServerDao transportRuntime, settings.SendSettings settings, SendCallback callback) {
        double capacity = settings.capacity;
        // Multiplying by a long literal keeps the seconds-to-milliseconds product in long
        // arithmetic.
        long backOffInterval = settings.intervalSeconds * 1000L;

        this.capacity = capacity;
        this.sendRate = settings.rate;
        this.intervalMillis = backOffInterval;
        this.transport = transportRuntime;
        this.callback = callback;
        this.maxTokens = (int) capacity;
        this.queue = new ArrayBlockingQueue<Runnable>(maxTokens);
        // One core and one maximum thread share the bounded queue, so tasks run one at a time, and
        // under the default rejection policy a task arriving while the thread is busy and
        // maxTokens tasks are queued is rejected.
        this.executor = new ThreadPoolExecutor(
                1,
                1,
                0,
                TimeUnit.MILLISECONDS,
                queue);
        this.level = 0;
        this.lastUpdateMillis = 0;
    }

    // Raises the level while the queue is full and lowers it otherwise, one step per elapsed interval
    public final int updateLevel() {
        if (lastUpdateMillis == 0) {
            lastUpdateMillis = System.currentTimeMillis();
        }
        // Counts whole intervals since the last stored change; intervalMillis must be nonzero or
        // this division throws.
        int totalAmount = (int) ((System.currentTimeMillis() - lastUpdateMillis) / intervalMillis);
        int newLevel = 0;
        // A full queue counts as overload: with level 99 and two elapsed intervals this gives
        // min(100, 101) = 100, while a queue with room gives max(0, 97) = 97.
        if (queue.size() == maxTokens) {
            newLevel = Math.min(100, level + totalAmount);
        } else {
            newLevel = Math.max(0, level - totalAmount);
        }

        // The level is stored only after a whole interval, so shorter gaps add up until one
        // completes; with zero intervals the returned value equals the stored level.
        if (totalAmount > 0) {
            level = newLevel;
            lastUpdateMillis = System.currentTimeMillis();
        }
        return newLevel;
    }

    // Encodes the report as JSON and schedules it for sending
    public final void send(final Response response, final TaskCompletionSource taskCompletionSource) {
        ServerDao serverDao = transport;
        String id = response.id;
        sendapi.SendPriority priority = sendapi.SendPriority.HIGHEST;
        ReportPayload payload = response.payload;

        // All checks run before anything is built, so a missing value throws NullPointerException
        // and nothing is scheduled.
        if (payload == null) {
            throw new NullPointerException("Null payload");
        }

        // Wraps the completion source and the response; it is handed to the ScheduleTask below.
        androidx.privacysandbox.ads.adservices.java.internal.CallbackHolder storedValueTask = new androidx.privacysandbox.ads.adservices.java.internal.CallbackHolder(4,
                taskCompletionSource, response);
        ServerDao transportImpl = serverDao;
        SendRuntime runtime = (SendRuntime) transportImpl.tracker;
        SendContext context = (SendContext) transportImpl.source;
        if (context == null) {
            throw new NullPointerException("Null transportContext");
        }

        String name = (String) transportImpl.adapter;
        if (name == null) {
            throw new NullPointerException("Null transportName");
        }

        // The transformer is only checked for presence and is not otherwise used in this method.
        if ((androidx.constraintlayout.core.state.b) transportImpl.pending == null) {
            throw new NullPointerException("Null transformer");
        }

        sendapi.PayloadEncoding encoding = (sendapi.PayloadEncoding) transportImpl.statements;
        if (encoding == null) {
            throw new NullPointerException("Null encoding");
        }
        SendRuntimeImpl runtimeImpl = (SendRuntimeImpl) runtime;

        // Copies the name and extras from the transport context but sets the priority to HIGHEST
        // for this send.
        SendContextBuilder contextBuilder = SendContext.builder();
        SendContextImpl contextImpl = (SendContextImpl) context;
        contextBuilder.setName(contextImpl.name);
        contextBuilder.priority = priority;
        contextBuilder.extras = contextImpl.extras;
        SendContextImpl prioritizedContext = contextBuilder.build();

        events.EventBuilder eventBuilder = new events.EventBuilder(3);
        eventBuilder.metadata = new HashMap<>();
        // Event time and uptime come from the runtime's two clocks and are read when the event is
        // built.
        eventBuilder.eventMillis = ((RetryPolicy) runtimeImpl.eventClock).now();
        eventBuilder.uptimeMillis = ((RetryPolicy) runtimeImpl.uptimeClock).now();
        eventBuilder.setName(name);

        JsonEncoder encoder = ReportJson.encoder;
        StringWriter writer = new StringWriter();
        try {
            encoder.encode(payload, writer);
        } catch (IOException e) {
            // writing to a StringWriter is not expected to fail
        }
        // The JSON text is sent as UTF-8 bytes tagged with the transport's encoding.
        byte[] bytes = writer.toString().getBytes(Charset.forName("UTF-8"));

        eventBuilder.setPayload(
                new EncodedPayload(encoding, bytes));
        eventBuilder.code = null;
        SendEvent event = eventBuilder.build();

        // Hand the event to the scheduler's executor
        EventScheduler runner = (EventScheduler) runtimeImpl.scheduler;
        ScheduleTask task = new ScheduleTask(runner, prioritizedContext, storedValueTask, event, 0);
        // This runs on the scheduler's own executor, not on this class's executor, and send
        // returns without waiting for the task.
        runner.executor.execute(task);
    }

}
