/*
 * Drives a Timer that runs MonitorTask and an IO-dispatcher coroutine running
 * TrafficLoggerCoroutine, controlled by the SERVICE_COMMAND extra: 1 starts or restarts both, and
 * 2 stops them. At construction it looks up the app's uid and records byte counters as a baseline,
 * per uid or device-wide if the lookup fails. timer, timerTask, elapsed and statsJob are shared by
 * onStartCommand, stopStats and onDestroy, each of which cancels whatever is present and resets
 * elapsed to zero.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.v2ray.services;

import kotlin.Lazy;
import kotlin.LazyKt;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.os.IBinder;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.App;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.v2ray.Api;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.v2ray.Metric;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.v2ray.connect.SuperVpnService;

import analytics.MonitorTask;

import java.util.Timer;

import helpers.CoroutineBuilders;

import app.remoteconfig.RemoteConfigManager;

import app.vpn.ServiceBinder;

import app.vpn.TrafficLoggerCoroutine;

import stats.ConnectivityManagerInitializer;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.Dispatchers;

public final class TimerService extends Service {
	/**
	 * Period in milliseconds passed to Timer.schedule; the first run is delayed by 1000 ms.
	 */
	public final long interval = 10;
	public Timer timer;
    public MonitorTask timerTask;
    public long elapsed;
	
	public long startRxBytes;
	public long startTxBytes;
	
	public static long totalRxBytes;
	public static long totalTxBytes;
	
	public final Lazy lazyStats;
	
	/**
	 * App uid, or null when the package lookup failed; null selects device-wide TrafficStats
	 * counters instead of per-uid ones.
	 */
	public final Integer uid;
	
	public Job statsJob;
	
	public TimerService() {
		super();
		// Wrapped in a lazy, so the initializer runs only when lazyStats is first read.
		this.lazyStats = LazyKt.lazy(
				new ConnectivityManagerInitializer(
						this,
						10
				)
		);
		
		Integer uid;
		try {
			final String packageName;
			packageName = App.instance.getPackageName();
			uid = Integer.valueOf(
					App.instance.getPackageManager()
					            .getPackageUid(packageName, 131072)
			);
		}
		catch (final PackageManager.NameNotFoundException exception) {
			// A failed lookup leaves uid null instead of failing construction.
			uid = null;
		}
		
		final long startRxBytes;
		final long startTxBytes;
		this.uid = uid;
		final Integer intUid = this.uid;
		if (intUid != null) {
			// Baselines are taken when the service object is built; this class does not reset them
			// on a restart through command 1.
			startRxBytes = TrafficStats.getUidRxBytes(intUid);
		}
		else {
			startRxBytes = TrafficStats.getTotalRxBytes();
		}
		this.startRxBytes = startRxBytes;
		if (intUid != null) {
			startTxBytes = TrafficStats.getUidTxBytes(intUid);
		}
		else {
			startTxBytes = TrafficStats.getTotalTxBytes();
		}
		this.startTxBytes = startTxBytes;
	}
	
	/**
	 * Cancels the logging job if one was launched, then reads the counters and the remote-config
	 * metric duration; a null statsJob, api or metric is skipped.
	 */
	public final void stopStats() {
		final Job job = this.statsJob;
		if (job != null) {
			job.cancel(null);
		}
		final Integer uid = this.uid;
		if (uid != null) {
			TrafficStats.getUidRxBytes(uid.intValue());
		}
		else {
			TrafficStats.getTotalRxBytes();
		}
		if (uid != null) {
			TrafficStats.getUidTxBytes(uid.intValue());
		}
		else {
			TrafficStats.getTotalTxBytes();
		}
		final Api api = RemoteConfigManager.loadAllConfigPrefix().getApi();
		if (api != null) {
			final Metric metric = api.getMetric();
			if (metric != null) {
				metric.getDuration();
			}
		}
	}
	
	@Override
	public final IBinder onBind(final Intent intent) {
		// Each bind returns a new ServiceBinder.
		return new ServiceBinder();
	}
	
	@Override
	public final int onStartCommand(
			final Intent intent,
			final int flags,
			final int startId
	) {
		// Intents without SERVICE_COMMAND, including a null intent, change nothing; values other
		// than 1 or 2 are ignored too.
		if (intent != null && intent.hasExtra("SERVICE_COMMAND")) {
			final String tag = SuperVpnService.autoLabel;
			final int number = intent.getIntExtra("SERVICE_COMMAND", 1);
			if (number == 1) {
				// A start while running ends the previous timer and job before building new ones.
				final Timer oldTimer = this.timer;
				if (oldTimer != null) {
					oldTimer.cancel();
					this.stopStats();
				}
				this.elapsed = 0L;
				this.timer = new Timer();
				final MonitorTask monitorTask = new MonitorTask(
						this,
						4
				);
				this.timerTask = monitorTask;
				final Timer timer = this.timer;
				if (timer != null) {
					// The first run comes after 1000 ms and then one every 10 ms, on the Timer's
					// own background thread.
					timer.schedule(monitorTask, 1000L, this.interval);
				}
				// The job runs in a new scope with no parent; the service holds it only through
				// statsJob, which stopStats cancels.
				this.statsJob = CoroutineBuilders.launch(
						CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()),
						null,
						0,
						new TrafficLoggerCoroutine(
								this,
								null
						),
						3
				);
			} else if (number == 2) {
				// Stop cancels and clears both the Timer and its task, so a later command 1 finds
				// timer null and starts fresh without a second stopStats call.
				final Timer timer2 = this.timer;
				if (timer2 != null) {
					timer2.cancel();
				}
				final MonitorTask timerTask = this.timerTask;
				if (timerTask != null) {
					timerTask.cancel();
				}
				this.timer = null;
				this.timerTask = null;
				this.elapsed = 0L;
				this.stopStats();
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
    public final void onDestroy() {
		// Repeats the stop path, so a service destroyed without command 2 still cancels the timer,
		// its task and the job.
		super.onDestroy();
		final Timer timer = this.timer;
		if (timer != null) {
			timer.cancel();
		}
		final MonitorTask timerTask = this.timerTask;
		if (timerTask != null) {
			timerTask.cancel();
		}
		this.timer = null;
		this.timerTask = null;
		this.elapsed = 0L;
		this.stopStats();
	}
}
