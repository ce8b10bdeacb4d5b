/*
 * Runs a single libv2ray core and tracks the service that hosts it. initEnvironment must be called
 * first: it stores the soft service reference that startV2Ray, stopV2Ray and
 * stopForegroundNotification read, returning early when it is absent or cleared. Start and stop
 * hand the work to StartCoreTask or StopCoreTask on background coroutines. startMonitoring
 * attaches a seconds-based timer stream to the core only while no subscription is stored and the
 * core reports running, and keeps the result in subscription.
 */
package app.vpn

import android.content.Context
import android.os.Build
import android.os.Handler
import callback.V2RayCallback
import errors.SubscribeFailedException
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.v2ray.CountryIPAddressBean
import go.Seq
import guards.SafeSubscriber
import helpers.CoroutineBuilders
import hooks.StreamHooks
import initializers.LazyInitializers
import java.io.File
import java.lang.ref.SoftReference
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref.BooleanRef
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import lambdas.TrafficStatsTick
import libv2ray.Libv2ray
import reactive.Stream
import reactive.StreamSubscriber
import reactive.StreamSubscription
import reactive.SubscribeAction
import schedulers.SchedulerRegistry
import scheduling.ShutdownableScheduler
import service.ServiceProvider
import sources.TimerSource
import subscribers.ActionSubscriber
import subscriptions.EmptySubscriptions
import text.StringUtils

object V2RayController {
    /**
     * Built once with V2RayCallback; the second argument is true only on API 25 (N_MR1) and later.
     */
    val v2RayPoint = Libv2ray.newV2RayPoint(
        V2RayCallback(),
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1
    )
    /**
     * The provider can be reclaimed under memory pressure, so every reader calls get() again and
     * bails out on null.
     */
    var serviceRef: SoftReference<ServiceProvider>? = null
    val receiver = V2RayServiceReceiver()

    init {
        // Created but never read
        lazy(LazyInitializers.DISCARDED)
    }

    const val notificationId = 3
    var countryInfo: CountryIPAddressBean? = null
    var lastStatsTime: Long = 0
    val notificationHandlerLazy = lazy(LazyInitializers.NOTIFICATION_HANDLER)
    val handlerLazy = lazy(LazyInitializers.HANDLER)
    var subscription: StreamSubscription? = null
    var failureCount: Int = 0
    var pendingCount = 0
    var reserved = 0

    fun stopForegroundNotification() {
        val service = serviceRef?.get()?.getService() ?: return
        // stopForeground(true) also removes the notification; the handler is then emptied, since a
        // null token removes every pending callback and message. Reading handlerLazy.value creates
        // the handler if nothing has used it yet.
        service.stopForeground(true)
        (handlerLazy.value as Handler).removeCallbacksAndMessages(null)
    }

    fun startMonitoring() {
        // Because subscription is never null after a run, even a failed one, later calls do
        // nothing until it is set back to null.
        if (subscription == null && v2RayPoint.isRunning) {
            val captured = BooleanRef()
            val unit = TimeUnit.SECONDS
            // Get the shared scheduler registry, installing a new one if none exists yet
            var registry: SchedulerRegistry
            // Only one compareAndSet(null, created) can succeed. If threads A and B race and A
            // wins, B's CAS fails, B shuts down its three schedulers and its next pass reads A's
            // registry.
            while (true) {
                val instanceRef = SchedulerRegistry.INSTANCE
                val current = instanceRef.get() as SchedulerRegistry?
                if (current != null) {
                    registry = current
                    break
                }
                val created = SchedulerRegistry()
                if (instanceRef.compareAndSet(null, created)) {
                    registry = created
                    break
                }
                // Another registry was installed first: release this one's schedulers
                synchronized(created) {
                    val computation = created.computationScheduler
                    if (computation is ShutdownableScheduler) {
                        computation.shutdown()
                    }
                    val io = created.ioScheduler
                    if (io is ShutdownableScheduler) {
                        io.shutdown()
                    }
                    val newThread = created.newThreadScheduler
                    if (newThread is ShutdownableScheduler) {
                        newThread.shutdown()
                    }
                }
            }

            // createHook may swap the timer source, even for null, which is only rejected after
            // the Stream has been built.
            var onSubscribe: SubscribeAction? = TimerSource(unit, registry.computationScheduler)
            val createHook = StreamHooks.createHook
            if (createHook != null) {
                onSubscribe = createHook.call(onSubscribe) as SubscribeAction?
            }
            val stream = Stream(onSubscribe)
            val action = androidx.activity.result.FunctionAction(TrafficStatsTick(18, null, captured), 2)
            val actionSubscriber = ActionSubscriber(action)
            var subscriber: StreamSubscriber = actionSubscriber
            var result: StreamSubscription? = subscriber
            if (onSubscribe == null) {
                throw IllegalStateException("onSubscribe function can not be null.")
            }
            // Wraps the subscriber unless it already is a SafeSubscriber, so both error paths
            // below go through the wrapped one.
            if (result !is SafeSubscriber) {
                subscriber = SafeSubscriber(actionSubscriber)
                result = subscriber
            }
            try {
                // The start hook yields the action that subscribes result to the stream;
                // returnHook may then replace the subscription that gets stored.
                StreamHooks.applyStartHook(stream, onSubscribe).call(result)
                val returnHook = StreamHooks.returnHook
                if (returnHook != null) {
                    result = returnHook.call(result) as StreamSubscription?
                }
            } catch (e: Throwable) {
                CoroutineBuilders.throwIfFatal(e)
                // An unsubscribed subscriber can no longer receive the error, so it is reported
                // through StreamHooks instead.
                if (subscriber.isUnsubscribed()) {
                    val errorHook = StreamHooks.errorHook
                    StreamHooks.reportError(if (errorHook != null) errorHook.call(e) as Throwable? else e)
                } else {
                    try {
                        val errorHook = StreamHooks.errorHook
                        subscriber.onError(if (errorHook != null) errorHook.call(e) as Throwable? else e)
                    } catch (e2: Throwable) {
                        CoroutineBuilders.throwIfFatal(e2)
                        // When onError itself throws, both errors go into one
                        // SubscribeFailedException, which is passed to the error hook (its return
                        // value ignored) and rethrown, leaving subscription unchanged.
                        val failure = SubscribeFailedException(
                            "Error occurred attempting to subscribe [" + e.message +
                                "] and then again while trying to pass to onError.", e2
                        )
                        StreamHooks.errorHook?.call(failure)
                        throw failure
                    }
                }
                // Any error handled above still leaves a non-null sentinel in subscription.
                result = EmptySubscriptions.UNSUBSCRIBED
            }
            subscription = result
        }
    }

    fun appendStatsLine(
        builder: StringBuilder,
        tag: String?,
        up: Double,
        down: Double
    ) {
        val safeTag = tag ?: "no tag"
        val name = safeTag.substring(0, min(safeTag.length, 6))
        builder.append(name)
        // name is at most 6 characters, and tabs are added from its length to 6 in steps of 2. A
        // 6-character name gets one tab, "abc" gets two (i = 3, 5), and an empty name gets four
        // (0, 2, 4, 6).
        var totalTab = 6
        if (name.length <= totalTab) {
            var i = name.length
            while (i <= totalTab) {
                builder.append("\t")
                i += 2
            }
        }
        // up and down are cut toward zero by toLong before formatting.
        builder.append("\u2022  ${StringUtils.formatTraffic(up.toLong())}\u2191  ${StringUtils.formatTraffic(down.toLong())}\u2193\n")
    }

    fun initEnvironment(serviceProvider: SoftReference<ServiceProvider>) {
        this.serviceRef = serviceProvider
        // Seq receives the application context, not the service itself.
        Seq.setContext(serviceProvider.get()?.getService()?.applicationContext)
        val context: Context? = serviceProvider.get()?.getService()
        val assetsPath = if (context == null) {
            ""
        } else {
            // getExternalFilesDir returns null when external storage is unavailable. The fallback
            // getDir creates a private directory named with an "app_" prefix.
            val externalFilesDir: File? = context.getExternalFilesDir("assets")
            if (externalFilesDir == null) {
                context.getDir("assets", Context.MODE_PRIVATE).absolutePath
            } else {
                externalFilesDir.absolutePath
            }
        }
        Libv2ray.initV2Env(assetsPath)
    }

    fun startV2Ray(extraDelay: Int, configJson: String) {
        val service = serviceRef?.get()?.getService() ?: return
        // The running check happens here, before the launch, not inside the task.
        if (v2RayPoint.isRunning) return

        // The config, the extra delay and the live service are handed to StartCoreTask, which runs
        // on the IO dispatcher.
        CoroutineBuilders.launch(
            GlobalScope,
            Dispatchers.IO,
            0,
            StartCoreTask(configJson, extraDelay, service, null),
            2
        )
    }

    fun stopV2Ray() {
        val serviceProvider = serviceRef?.get() ?: return
        // A stop is launched only when the service is present and the core is running; otherwise
        // the call does nothing.
        if (serviceProvider.getService() != null && v2RayPoint.isRunning) {
            CoroutineBuilders.launch(
                GlobalScope,
                Dispatchers.Default,
                0,
                StopCoreTask(null),
                2
            )
        }
    }
}
