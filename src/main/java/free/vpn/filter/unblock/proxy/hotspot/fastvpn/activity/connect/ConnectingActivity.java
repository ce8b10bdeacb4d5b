/*
 * Runs the connecting screen. It shows a looping animation, sets the shared MainViewModel's
 * connection state to 2 and observes its state. It starts the connection by sending command 1 to
 * ConnectVpnService when serverMode is 0, and otherwise by launching StartVpnCoroutine in the
 * lifecycle scope. handleConnected preloads ads and posts connectRunnable one second later;
 * onResultOk opens the result screen as a success, finishes this screen and cancels that runnable.
 * onDestroy also removes the pending runnable, and back navigation does nothing while this screen
 * is up.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.connect;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelProvider;

import connectflow.ConnectObserver;
import connectflow.OnFullAdLoadedCallback;
import app.connect.StartVpnCoroutine;
import app.dispatch.ActionDispatcher;
import app.ads2.FullAdListener;
import app.ads.NativeViewAdManager;
import ui.FunctionObserver;

import ads.NativeAdManager;
import ads2.AdConfigManager;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.ScreenTimerRunnable;
import com.blankj.utilcode.util.SPUtils;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.App;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.R;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.BaseActivity;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.MainActivity;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.connectWang.ConnectVpnService;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.v2ray.ConnectReportBean;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.v2ray.viewmodel.MainViewModel;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.v2ray.viewmodel.MainViewModelFactory;

import config.AdSwitch;

import navigation.ResultNavigator;

import util.Checks;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import log.AppLog;

public final class ConnectingActivity extends BaseActivity {
    public static final ResultNavigator companion = new ResultNavigator(22, 0);
    public FrameLayout container;
    public ImageView backButton;
    public TextView titleView;
    public LottieAnimationView animationView;
    public AppCompatTextView contentView;
    public OnFullAdLoadedCallback hasFullAd;
    public boolean handled;
    public final ConnectObserver connectObserver;
    public ConnectReportBean reportBean = null;
    public int serviceId;
    public int fullEvent;
    /**
     * Obtained in the constructor from a ViewModelProvider owned by App, so it is the
     * application-wide instance rather than one scoped to this activity.
     */
    public final MainViewModel viewModel;
    public boolean started = true;
    public int state = 1;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity,
     * which is the main thread.
     */
    public final Handler handler = new Handler();
    public final ScreenTimerRunnable connectRunnable = new ScreenTimerRunnable(this, 10);

    public ConnectingActivity() {
        // App.instance must already be set when the system constructs this activity, because the
        // view model is fetched here, before onCreate.
        App app = App.instance;
        MainViewModelFactory factory = new MainViewModelFactory(app);
        Checks.checkNotNullExpressionValue(app, "getInstance(...)");
        // With App as the ViewModelStoreOwner, every caller using that owner gets the same
        // MainViewModel, and it outlives this activity.
        this.viewModel = new ViewModelProvider(app, factory).get(MainViewModel.class);
        this.connectObserver = new ConnectObserver(this);
    }

    // Preloads the ads and schedules connectRunnable after one second.
    public static final void handleConnected(ConnectingActivity activity) {
        // The native ad is preloaded only when AdConfigManager.blockAllCountries is set, through
        // the AdMob manager or NativeAdManager as AdSwitch.useAdmob chooses; loadFullAd runs
        // either way.
        if (AdConfigManager.blockAllCountries) {
            if (AdSwitch.useAdmob) {
                NativeViewAdManager.getInstance().preloadAd();
            } else {
                NativeAdManager.loadIfNeeded();
            }
        }
        activity.loadFullAd();
        Handler handler = activity.handler;
        ScreenTimerRunnable runnable = activity.connectRunnable;
        // Removing before posting leaves at most one pending connectRunnable, so a second call
        // restarts the one-second delay instead of queuing another run.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        if (handler != null) {
            handler.postDelayed(runnable, 1000L);
        }
        AppLog.debug("handleConnectedAd handleConnectedAd handleConnectedAd");
    }

    @Override
    public final void onResultOk() {
        // fullEvent is logged here before it is reset to 0 below.
        String message = "handleFullAdShow handleFullAdShow fullEvent " + this.fullEvent + " handleFullAdShow handleFullAdShow";
        AppLog.debug(message);
        // Opens the result screen with isSuccess true and the current bean, which may be null.
        ResultNavigator.start(this, true, this.reportBean);
        finish();
        this.fullEvent = 0;
        // Cancels any connectRunnable still pending from handleConnected, so it cannot run after
        // this screen has finished.
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacks(this.connectRunnable);
        }
    }

    @Override
    public final void initAdPresenter() {
        this.adPresenter = AdSwitch.useAdmob ? new FullAdListener(this, 1) : new FullAdListener(this, 3);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_connecting);
        if (Build.VERSION.SDK_INT >= 33) {
            this.reportBean = getIntent().getParcelableExtra("bean", ConnectReportBean.class);
        } else {
            this.reportBean = getIntent().getParcelableExtra("bean");
        }
        View flContainer = findViewById(R.id.flContainer);
        Checks.checkNotNullExpressionValue(flContainer, "findViewById(...)");
        this.container = (FrameLayout) flContainer;
        View ivBack = findViewById(R.id.ivBack);
        Checks.checkNotNullExpressionValue(ivBack, "findViewById(...)");
        this.backButton = (ImageView) ivBack;
        View tvTitle = findViewById(R.id.tvTitle);
        Checks.checkNotNullExpressionValue(tvTitle, "findViewById(...)");
        this.titleView = (TextView) tvTitle;
        View anim = findViewById(R.id.anim);
        Checks.checkNotNullExpressionValue(anim, "findViewById(...)");
        this.animationView = (LottieAnimationView) anim;
        View tvContent = findViewById(R.id.tvContent);
        Checks.checkNotNullExpressionValue(tvContent, "findViewById(...)");
        this.contentView = (AppCompatTextView) tvContent;
        ImageView imageView = this.backButton;
        if (imageView == null) {
            Checks.throwUninitialized("ivBack");
            throw null;
        }
        // INVISIBLE hides the back button but keeps its space in the layout; with the empty
        // onBackPressed below, this screen offers no way back.
        imageView.setVisibility(View.INVISIBLE);
        TextView textView = this.titleView;
        if (textView == null) {
            Checks.throwUninitialized("tvTitle");
            throw null;
        }
        textView.setText(getString(R.string.connect_connecting));
        MainViewModel mainViewModel = this.viewModel;
        Checks.checkNotNull(mainViewModel);
        // A new connect begins from "connecting", not from the state an earlier one ended in.
        mainViewModel.connectionState().setValue(2);
        // Observing with this activity as the owner ties the observer to its lifecycle, so updates
        // stop once the activity is destroyed even though the view model lives on.
        mainViewModel.getState().observe(this, new FunctionObserver(new ActionDispatcher(this, 20), 1));
        String startMessage = "startConnect()  mode " + MainActivity.serverMode;
        AppLog.debug(startMessage);
        LottieAnimationView lottieAnimationView = this.animationView;
        if (lottieAnimationView == null) {
            Checks.throwUninitialized("anim");
            throw null;
        }
        lottieAnimationView.setAnimation(R.raw.anim_connecting);
        LottieAnimationView lottieAnimationView2 = this.animationView;
        if (lottieAnimationView2 == null) {
            Checks.throwUninitialized("anim");
            throw null;
        }
        // A repeat count of -1 loops the connecting animation with no end.
        lottieAnimationView2.setRepeatCount(-1);
        LottieAnimationView lottieAnimationView3 = this.animationView;
        if (lottieAnimationView3 == null) {
            Checks.throwUninitialized("anim");
            throw null;
        }
        lottieAnimationView3.playAnimation();
        // When serverMode is not 0, the screen first shows the find_server text and reads
        // "service_id" from SPUtils (-1 if never saved) before launching StartVpnCoroutine.
        if (MainActivity.serverMode == 0) {
            startConnectService();
        } else {
            AppCompatTextView appCompatTextView = this.contentView;
            if (appCompatTextView == null) {
                Checks.throwUninitialized("tvContent");
                throw null;
            }
            appCompatTextView.setText(getString(R.string.find_server));
            this.serviceId = SPUtils.getInstance().getInt("service_id", -1);
            // Because it is launched in the lifecycle scope, the coroutine is cancelled when this
            // activity is destroyed.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StartVpnCoroutine(this, null));
        }
        String createdMessage = "onCreate startConnect()  mode " + MainActivity.serverMode;
        AppLog.debug(createdMessage);
    }

    @Override
    public final void onDestroy() {
        Handler handler = this.handler;
        // The pending runnable is removed before super.onDestroy, so it cannot fire against a
        // destroyed activity.
        if (handler != null) {
            handler.removeCallbacks(this.connectRunnable);
        }
        super.onDestroy();
        this.connectObserver.update(null, null);
    }

    public final void startConnectService() {
        Intent intent = new Intent(this, ConnectVpnService.class);
        intent.putExtra("SERVICE_COMMAND", 1);
        try {
            // From Android 8 (API 26) startForegroundService is used, which requires the started
            // service to call startForeground soon after; older releases use startService.
            if (Build.VERSION.SDK_INT >= 26) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Left empty without calling super, so the back key neither finishes nor leaves this screen
     * while it is connecting.
     */
    @Override
    public final void onBackPressed() {
    }
}
