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
    public final ServerDao transportInfo;
    public final SendCallback callback;
    public final ThreadPoolExecutor executor;
    public final int maxTokens;
    public final double capacity;
    public final ArrayBlockingQueue queue;
    public final long intervalMillis;
    public int level;
    public long lastUpdateMillis;

    public RateLimitedSender(
            ServerDao transportRuntime, settings.SendSettings settings, SendCallback callback) {
        double capacity = settings.capacity;
        long backOffInterval = settings.intervalSeconds * 1000L;

        this.capacity = capacity;
        this.sendRate = settings.rate;
        this.intervalMillis = backOffInterval;
        this.transportInfo = transportRuntime;
        this.callback = callback;
        this.maxTokens = (int) capacity;
        this.queue = new ArrayBlockingQueue<Runnable>(maxTokens);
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
        int totalAmount = (int) ((System.currentTimeMillis() - lastUpdateMillis) / intervalMillis);
        int newLevel = 0;
        if (queue.size() == maxTokens) {
            newLevel = Math.min(100, level + totalAmount);
        } else {
            newLevel = Math.max(0, level - totalAmount);
        }

        if (totalAmount > 0) {
            level = newLevel;
            lastUpdateMillis = System.currentTimeMillis();
        }
        return newLevel;
    }

    // Encodes the report as JSON and schedules it for sending
    public final void send(final Response response, final TaskCompletionSource taskCompletionSource) {
        ServerDao serverDao = transportInfo;
        String id = response.id;
        sendapi.SendPriority priority = sendapi.SendPriority.HIGHEST;
        ReportPayload payload = response.payload;

        if (payload == null) {
            throw new NullPointerException("Null payload");
        }

        androidx.privacysandbox.ads.adservices.java.internal.CallbackHolder storedValueTask = new androidx.privacysandbox.ads.adservices.java.internal.CallbackHolder(4,
                taskCompletionSource, response);
        ServerDao infoServer = serverDao;
        SendRuntime serverQueue = (SendRuntime) infoServer.tracker;
        SendContext context = (SendContext) infoServer.source;
        if (context == null) {
            throw new NullPointerException("Null transportContext");
        }

        String name = (String) infoServer.adapter;
        if (name == null) {
            throw new NullPointerException("Null transportName");
        }

        if ((androidx.constraintlayout.core.state.b) infoServer.pending == null) {
            throw new NullPointerException("Null transformer");
        }

        sendapi.PayloadEncoding encoding = (sendapi.PayloadEncoding) infoServer.statements;
        if (encoding == null) {
            throw new NullPointerException("Null encoding");
        }
        SendRuntimeImpl queueServer = (SendRuntimeImpl) serverQueue;

        SendContextBuilder contextBuilder = SendContext.builder();
        SendContextImpl provider = (SendContextImpl) context;
        contextBuilder.setName(provider.name);
        contextBuilder.priority = priority;
        contextBuilder.extras = provider.extras;
        SendContextImpl prioritizedContext = contextBuilder.build();

        events.EventBuilder builder2 = new events.EventBuilder(3);
        builder2.metadata = new HashMap<>();
        builder2.eventMillis = ((RetryPolicy) queueServer.eventClock).now();
        builder2.uptimeMillis = ((RetryPolicy) queueServer.uptimeClock).now();
        builder2.setName(name);

        JsonEncoder encoder = ReportJson.encoder;
        StringWriter writer = new StringWriter();
        try {
            encoder.encode(payload, writer);
        } catch (IOException e) {
            // writing to a StringWriter is not expected to fail
        }
        byte[] bytes = writer.toString().getBytes(Charset.forName("UTF-8"));

        builder2.setPayload(
                new EncodedPayload(encoding, bytes));
        builder2.code = null;
        SendEvent event = builder2.build();

        // Hand the event to the scheduler's executor
        EventScheduler runner = (EventScheduler) queueServer.scheduler;
        ScheduleTask task = new ScheduleTask(runner, prioritizedContext, storedValueTask, event, 0);
        runner.executor.execute(task);
    }

}
