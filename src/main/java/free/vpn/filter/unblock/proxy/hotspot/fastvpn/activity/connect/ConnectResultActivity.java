/*
 * Shows the outcome of a connection attempt. It reads a success flag and a ConnectReportBean from
 * the launching Intent, binds the layout views, and labels the server line with the country text
 * and a flag image. Then it branches: on success it shows a native ad in the container that
 * AdSwitch.useAdmob selects and plays the success animation once; on failure it hides the scrolled
 * content, changes the title and reveals the failure panel. onDestroy releases the
 * NativeViewAdManager singleton on both paths. All setup happens in onCreate, so the view fields
 * are null until setContentView and the findViewById calls there have run.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.connect;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import app.ads.NativeViewAdManager;
import connectflow.ConnectAnimationListener;

import com.airbnb.lottie.LottieAnimationView;

import ads.NativeAdManager;

import listener.ActivityClickListener;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.App;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.R;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.BaseActivity;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.ad.NativeRenderView;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.ad.yandex.YandexNativeRenderView;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.v2ray.ConnectReportBean;

import java.io.IOException;
import java.io.InputStream;

import config.AdSwitch;

import kotlin.text.StringsKt;

import util.Checks;

import log.AppLog;

public final class ConnectResultActivity extends BaseActivity {
    /**
     * Receives the native ad on the success path when AdSwitch.useAdmob is set; it is hidden on
     * the success path otherwise.
     */
    public NativeRenderView nativeContainer;
    public static final int DEFAULT_MODE = 0;
    public YandexNativeRenderView yandexContainer;
    public ImageView backButton;
    public TextView titleView;
    public LottieAnimationView animationView;
    public TextView currentServerView;
    public NestedScrollView scrollView;
    public LinearLayout failView;
    /**
     * Defaults to true and is overwritten from the "isSuccess" extra, so a launch without that
     * extra is shown as a success.
     */
    public boolean isSuccess = true;
    /**
     * Stays null when the Intent carries no "bean" extra; the flag and country text below are then
     * skipped and the server line keeps its layout contents.
     */
    public ConnectReportBean reportBean = null;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_connect_result);
        this.isSuccess = getIntent().getBooleanExtra("isSuccess", true);
        // Android 13 (API 33) adds the getParcelableExtra overload that checks the class; older
        // releases only have the untyped one.
        if (Build.VERSION.SDK_INT >= 33) {
            this.reportBean = getIntent().getParcelableExtra("bean", ConnectReportBean.class);
        } else {
            this.reportBean = getIntent().getParcelableExtra("bean");
        }
        View flContainerYandex = findViewById(R.id.flContainerYandex);
        // Each found view is checked for null and then cast to the widget type the layout should
        // hold; a different type in the layout throws ClassCastException here.
        Checks.checkNotNullExpressionValue(flContainerYandex, "findViewById(...)");
        this.yandexContainer = (YandexNativeRenderView) flContainerYandex;
        View flContainer = findViewById(R.id.flContainer);
        Checks.checkNotNullExpressionValue(flContainer, "findViewById(...)");
        this.nativeContainer = (NativeRenderView) flContainer;
        View ivBack = findViewById(R.id.ivBack);
        Checks.checkNotNullExpressionValue(ivBack, "findViewById(...)");
        this.backButton = (ImageView) ivBack;
        View tvTitle = findViewById(R.id.tvTitle);
        Checks.checkNotNullExpressionValue(tvTitle, "findViewById(...)");
        this.titleView = (TextView) tvTitle;
        View anim = findViewById(R.id.anim);
        Checks.checkNotNullExpressionValue(anim, "findViewById(...)");
        this.animationView = (LottieAnimationView) anim;
        View tvCurrentServer = findViewById(R.id.tv_current_server);
        Checks.checkNotNullExpressionValue(tvCurrentServer, "findViewById(...)");
        this.currentServerView = (TextView) tvCurrentServer;
        View nestedScroll = findViewById(R.id.nestedScroll);
        Checks.checkNotNullExpressionValue(nestedScroll, "findViewById(...)");
        this.scrollView = (NestedScrollView) nestedScroll;
        View llFail = findViewById(R.id.llFail);
        Checks.checkNotNullExpressionValue(llFail, "findViewById(...)");
        this.failView = (LinearLayout) llFail;
        ImageView imageView = this.backButton;
        // Later reads of each view field use the same null guard. throwUninitialized receives the
        // layout id name, and the following throw null ends the branch if that call returns.
        if (imageView != null) {
            imageView.setOnClickListener(new ActivityClickListener(this, 10));
        } else {
            Checks.throwUninitialized("ivBack");
            throw null;
        }
        // StringBuilder.append writes "null" when there is no bean or no country, so this debug
        // line is always produced.
        StringBuilder builder = new StringBuilder("bean?.country? ");
        ConnectReportBean bean = this.reportBean;
        String countryLog = builder.append(bean != null ? bean.getCountry() : null).toString();
        AppLog.debug(countryLog);
        ConnectReportBean currentBean = this.reportBean;
        if (currentBean != null) {
            String country = currentBean.getCountry();
            if (country != null) {
                // The flag assets use "GB" for the United Kingdom
                String flagName = StringsKt.startsWith(country, "UK", false) ? "GB" : country;
                AssetManager assets = App.instance.getAssets();
                Checks.checkNotNullExpressionValue(assets, "getAssets(...)");
                Bitmap bitmap;
                try {
                    // The path is built from flagName: "UK" opens flags/GB.png and "DE" opens
                    // flags/DE.png. The prefix test is case-sensitive, so "uk" is used unchanged.
                    // A missing asset throws IOException, which the catch below turns into a null
                    // bitmap.
                    InputStream stream = assets.open("flags/" + flagName + ".png");
                    Checks.checkNotNullExpressionValue(stream, "open(...)");
                    // decodeStream returns null for data it cannot decode, so bitmap can be null
                    // here even without an exception.
                    bitmap = BitmapFactory.decodeStream(stream);
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    bitmap = null;
                }
                // A missing or undecodable flag falls back to the bundled automatic drawable, so
                // the server line still gets an icon if that resource loads.
                if (bitmap == null) {
                    Drawable flag = ContextCompat.getDrawable(this, R.drawable.automatic);
                    if (flag != null) {
                        // setCompoundDrawables draws using the drawable's own bounds, so the
                        // bounds are set to its minimum size first; without this step the icon
                        // would have zero size.
                        flag.setBounds(0, 0, flag.getMinimumWidth(), flag.getMinimumHeight());
                    }
                    TextView serverView = this.currentServerView;
                    if (serverView == null) {
                        Checks.throwUninitialized("tv_current_server");
                        throw null;
                    }
                    serverView.setCompoundDrawables(flag, null, null, null);
                } else {
                    // Passing the activity's resources lets the BitmapDrawable scale the bitmap
                    // for the screen density.
                    Drawable flag = new BitmapDrawable(getResources(), bitmap);
                    flag.setBounds(0, 0, flag.getMinimumWidth(), flag.getMinimumHeight());
                    TextView serverView = this.currentServerView;
                    if (serverView == null) {
                        Checks.throwUninitialized("tv_current_server");
                        throw null;
                    }
                    serverView.setCompoundDrawables(flag, null, null, null);
                }
                TextView serverView = this.currentServerView;
                if (serverView == null) {
                    Checks.throwUninitialized("tv_current_server");
                    throw null;
                }
                // The label shows the full country string rather than flagName, so "UK" stays "UK"
                // here.
                serverView.setText(country);
            }
        }
        // Ads and the success animation are set up only on the success path; the failure path
        // touches neither.
        if (this.isSuccess) {
            // In this branch only flContainer is made visible; flContainerYandex keeps whatever
            // visibility the layout gives it.
            if (AdSwitch.useAdmob) {
                View container = this.nativeContainer;
                if (container == null) {
                    Checks.throwUninitialized("flContainer");
                    throw null;
                }
                container.setVisibility(View.VISIBLE);
                NativeViewAdManager adManager = NativeViewAdManager.getInstance();
                NativeRenderView renderView = this.nativeContainer;
                if (renderView == null) {
                    Checks.throwUninitialized("flContainer");
                    throw null;
                }
                adManager.renderInto(renderView);
            } else {
                // Without AdMob, flContainer is hidden and flContainerYandex is shown before it is
                // handed to NativeAdManager.bindView.
                View container = this.nativeContainer;
                if (container == null) {
                    Checks.throwUninitialized("flContainer");
                    throw null;
                }
                container.setVisibility(View.GONE);
                View yandexView = this.yandexContainer;
                if (yandexView == null) {
                    Checks.throwUninitialized("flContainerYandex");
                    throw null;
                }
                yandexView.setVisibility(View.VISIBLE);
                YandexNativeRenderView yandexRenderView = this.yandexContainer;
                if (yandexRenderView == null) {
                    Checks.throwUninitialized("flContainerYandex");
                    throw null;
                }
                NativeAdManager.bindView(yandexRenderView);
            }
            LottieAnimationView lottieAnimationView = this.animationView;
            if (lottieAnimationView == null) {
                Checks.throwUninitialized("anim");
                throw null;
            }
            lottieAnimationView.setAnimation(R.raw.anim_connecting_success);
            LottieAnimationView lottieAnimationView2 = this.animationView;
            if (lottieAnimationView2 == null) {
                Checks.throwUninitialized("anim");
                throw null;
            }
            // A repeat count of 0 plays the success animation once, unlike the looping animation
            // on the connecting screen.
            lottieAnimationView2.setRepeatCount(0);
            LottieAnimationView lottieAnimationView3 = this.animationView;
            if (lottieAnimationView3 == null) {
                Checks.throwUninitialized("anim");
                throw null;
            }
            lottieAnimationView3.playAnimation();
            LottieAnimationView lottieAnimationView4 = this.animationView;
            if (lottieAnimationView4 == null) {
                Checks.throwUninitialized("anim");
                throw null;
            }
            ConnectAnimationListener listener = new ConnectAnimationListener();
            lottieAnimationView4.addAnimatorListener(listener);
        } else {
            // Failure replaces the scrolled content with the llFail panel and sets the title to
            // the connection_failed string.
            View scroll = this.scrollView;
            if (scroll == null) {
                Checks.throwUninitialized("nestedScroll");
                throw null;
            }
            scroll.setVisibility(View.GONE);
            TextView title = this.titleView;
            if (title == null) {
                Checks.throwUninitialized("tvTitle");
                throw null;
            }
            title.setText(getResources().getString(R.string.connection_failed));
            View fail = this.failView;
            if (fail == null) {
                Checks.throwUninitialized("llFail");
                throw null;
            }
            fail.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Destroys the shared NativeViewAdManager ad after the base teardown, even when the Yandex
        // container or the failure panel was the one shown.
        NativeViewAdManager.getInstance().destroy();
    }
}
