/*
 * Shows a disconnect screen: it reads a ConnectReportBean from the launching intent, plays a
 * looping Lottie animation and starts DisconnectDelayCoroutine on the activity's lifecycle scope.
 * When onResultOk runs, it cancels any pending timeoutRunnable on handler, opens
 * ConnectionReportActivity with the same report and finishes. Back presses do nothing, so the
 * screen leaves only through onResultOk or destruction. onDestroy also cancels timeoutRunnable so
 * it cannot run after the activity is gone. The full-screen ad presenter picked in initAdPresenter
 * depends on AdSwitch.useAdmob.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.connect;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.LifecycleOwnerKt;

import app.connect.DisconnectDelayCoroutine;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.ScreenTimerRunnable;

import app.ads2.FullAdListener;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.R;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.BaseActivity;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.v2ray.ConnectReportBean;

import config.AdSwitch;

import navigation.ResultNavigator;

import util.Checks;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import log.AppLog;

public final class DisconnectActivity extends BaseActivity {
    public static final ResultNavigator companion = new ResultNavigator(24, 0);
    public FrameLayout container;
    public ImageView ivBack;
    public LottieAnimationView lottieAnimation;
    /**
     * Parcelable read from the "bean" extra in onCreate; it stays null when the extra is absent
     * and is passed on unchanged to ConnectionReportActivity.
     */
    public ConnectReportBean report;
    public TextView tvTitle;
    public int reportStep = 1;
    public final Handler handler = new Handler();
    /**
     * removeCallbacks in onResultOk and onDestroy only cancels posts of this same instance, so it
     * is held as one final object shared by both.
     */
    public final ScreenTimerRunnable timeoutRunnable = new ScreenTimerRunnable(this, 11);

    @Override
    public final void onResultOk() {
        // The timeout is cancelled before navigating so it cannot fire after this screen has
        // already moved on to the report.
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacks(this.timeoutRunnable);
        }
        ConnectionReportActivity.companion.start(this, this.report);
        // finish comes after starting the report screen so this screen leaves the back stack and
        // the report is what the user returns to.
        finish();
        AppLog.log("handleFullAdShow handleFullAdShow handleFullAdShow");
    }

    @Override
    public final void initAdPresenter() {
        // The FullAdListener argument is 1 when AdSwitch.useAdmob is set and 3 otherwise; the flag
        // is read each time this method runs.
        this.adPresenter = AdSwitch.useAdmob ? new FullAdListener(this, 1) : new FullAdListener(this, 3);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disconnect);
        // API 33 added the typed getParcelableExtra overload; older releases only have the untyped
        // one, whose result is cast.
        if (Build.VERSION.SDK_INT >= 33) {
            this.report = getIntent().getParcelableExtra("bean", ConnectReportBean.class);
        } else {
            this.report = (ConnectReportBean) getIntent().getParcelableExtra("bean");
        }
        View flContainer = findViewById(R.id.flContainer);
        Checks.checkNotNullValue(flContainer, "findViewById(...)");
        this.container = (FrameLayout) flContainer;
        View ivBack = findViewById(R.id.ivBack);
        Checks.checkNotNullValue(ivBack, "findViewById(...)");
        this.ivBack = (ImageView) ivBack;
        View tvTitle = findViewById(R.id.tvTitle);
        Checks.checkNotNullValue(tvTitle, "findViewById(...)");
        this.tvTitle = (TextView) tvTitle;
        View anim = findViewById(R.id.anim);
        Checks.checkNotNullValue(anim, "findViewById(...)");
        this.lottieAnimation = (LottieAnimationView) anim;
        View contentView = findViewById(R.id.tvContent);
        Checks.checkNotNullValue(contentView, "findViewById(...)");
        AppCompatTextView tvContent = (AppCompatTextView) contentView;
        TextView textView = this.tvTitle;
        if (textView == null) {
            Checks.throwUninitialized("tvTitle");
            // throw null raises a NullPointerException, so execution cannot go on with a null view
            // even if the helper returns normally.
            throw null;
        }
        textView.setText(getString(R.string.disconnect));
        ImageView imageView = this.ivBack;
        if (imageView == null) {
            Checks.throwUninitialized("ivBack");
            throw null;
        }
        // The back icon keeps its place in the layout but is hidden, which
        // matches the back press being ignored.
        imageView.setVisibility(View.INVISIBLE);
        LottieAnimationView lottieAnimationView = this.lottieAnimation;
        if (lottieAnimationView == null) {
            Checks.throwUninitialized("anim");
            throw null;
        }
        lottieAnimationView.setAnimation(R.raw.anim_connecting);
        LottieAnimationView lottieAnimationView2 = this.lottieAnimation;
        if (lottieAnimationView2 == null) {
            Checks.throwUninitialized("anim");
            throw null;
        }
        // A repeat count of -1 makes Lottie loop the animation indefinitely until it is stopped.
        lottieAnimationView2.setRepeatCount(-1);
        LottieAnimationView lottieAnimationView3 = this.lottieAnimation;
        if (lottieAnimationView3 == null) {
            Checks.throwUninitialized("anim");
            throw null;
        }
        lottieAnimationView3.playAnimation();
        // lifecycleScope cancels this coroutine when the activity is destroyed, so its work does
        // not outlive the screen.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DisconnectDelayCoroutine(this, null));
    }

    @Override
    public final void onBackPressed() {
    }

    @Override
    public final void onDestroy() {
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacks(this.timeoutRunnable);
        }
        // Pending callbacks are removed before super.onDestroy so no queued timeout runs against a
        // destroyed activity.
        super.onDestroy();
    }
}
