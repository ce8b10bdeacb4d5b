/*
 * Shows a connection report. It reads a ConnectReportBean from the Intent, sets a fixed title and
 * wires the back button. It then shows the country with its flag image and the duration text from
 * the bean, and renders a native ad into one of two containers chosen by AdSwitch.useAdmob. Unlike
 * the result screen, it extends AppCompatActivity directly and shows the ad without any success
 * check. onDestroy destroys the NativeViewAdManager singleton before the base teardown.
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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import app.ads.NativeViewAdManager;

import ads.NativeAdManager;

import listener.ActivityClickListener;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.App;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.R;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.ad.NativeRenderView;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.ad.yandex.YandexNativeRenderView;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.v2ray.ConnectReportBean;

import java.io.IOException;
import java.io.InputStream;

import config.AdSwitch;

import kotlin.text.StringsKt;

import navigation.ResultNavigator;

import util.Checks;

public final class ConnectionReportActivity extends AppCompatActivity {
    public static final ResultNavigator companion = new ResultNavigator(23, 0);
    public YandexNativeRenderView yandexContainer;
    public NativeRenderView nativeContainer;
    public ImageView backButton;
    public TextView titleView;
    public TextView currentServerView;
    public AppCompatTextView durationView;
    /**
     * Null when the Intent has no "bean" extra; the flag block is then skipped and the duration
     * view receives null.
     */
    public ConnectReportBean reportBean = null;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_connection_report);
        // Android 13 (API 33) adds the getParcelableExtra overload that checks the class; earlier
        // releases fall back to the untyped call.
        if (Build.VERSION.SDK_INT >= 33) {
            this.reportBean = getIntent().getParcelableExtra("bean", ConnectReportBean.class);
        } else {
            this.reportBean = getIntent().getParcelableExtra("bean");
        }
        View flContainerYandex = findViewById(R.id.flContainerYandex);
        // Each findViewById result is checked for null and cast to the type the layout should
        // hold; a mismatch throws ClassCastException here.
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
        View tvCurrentServer = findViewById(R.id.tv_current_server);
        Checks.checkNotNullExpressionValue(tvCurrentServer, "findViewById(...)");
        this.currentServerView = (TextView) tvCurrentServer;
        View tvTimeDur = findViewById(R.id.tvTimeDur);
        Checks.checkNotNullExpressionValue(tvTimeDur, "findViewById(...)");
        this.durationView = (AppCompatTextView) tvTimeDur;
        TextView textView = this.titleView;
        // Later field reads repeat this guard: throwUninitialized gets the layout id name, and
        // throw null ends the branch if that call returns.
        if (textView != null) {
            textView.setText(getString(R.string.connection_report));
        } else {
            Checks.throwUninitialized("tvTitle");
            throw null;
        }
        View back = this.backButton;
        if (back == null) {
            Checks.throwUninitialized("ivBack");
            throw null;
        }
        back.setOnClickListener(new ActivityClickListener(this, 11));
        ConnectReportBean bean = this.reportBean;
        if (bean != null) {
            String country = bean.getCountry();
            if (country != null) {
                // The flag assets use "GB" for the United Kingdom
                String flagName = StringsKt.startsWith(country, "UK", false) ? "GB" : country;
                AssetManager assets = App.instance.getAssets();
                Checks.checkNotNullExpressionValue(assets, "getAssets(...)");
                Bitmap bitmap;
                try {
                    // For example, "UK" opens flags/GB.png and "FR" opens flags/FR.png. The prefix
                    // test is case-sensitive, so "uk" is kept as it is. A missing asset throws
                    // IOException, handled below.
                    InputStream stream = assets.open("flags/" + flagName + ".png");
                    Checks.checkNotNullExpressionValue(stream, "open(...)");
                    // A null from decodeStream, meaning the data could not be decoded, leads to
                    // the same fallback as a missing file.
                    bitmap = BitmapFactory.decodeStream(stream);
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    bitmap = null;
                }
                // Without a usable flag, the bundled automatic drawable is used; if even that is
                // null, the line gets no icon.
                if (bitmap == null) {
                    Drawable flag = ContextCompat.getDrawable(this, R.drawable.automatic);
                    if (flag != null) {
                        // setCompoundDrawables uses the drawable's existing bounds, so they are
                        // set to its minimum size first; without this step the icon has zero size.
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
                // The raw country string is shown, not the mapped flag name.
                serverView.setText(country);
            }
        }
        AppCompatTextView duration = this.durationView;
        if (duration == null) {
            Checks.throwUninitialized("tvTimeDur");
            throw null;
        }
        ConnectReportBean currentBean = this.reportBean;
        // The getDurtion value is shown as given; with no bean the view receives null, which
        // TextView displays as empty text.
        duration.setText(currentBean != null ? currentBean.getDurtion() : null);
        // Each branch sets both containers' visibility, so exactly one of flContainer and
        // flContainerYandex is visible after this.
        if (AdSwitch.useAdmob) {
            View container = this.nativeContainer;
            if (container == null) {
                Checks.throwUninitialized("flContainer");
                throw null;
            }
            container.setVisibility(View.VISIBLE);
            View yandexView = this.yandexContainer;
            if (yandexView == null) {
                Checks.throwUninitialized("flContainerYandex");
                throw null;
            }
            yandexView.setVisibility(View.GONE);
            NativeViewAdManager adManager = NativeViewAdManager.getInstance();
            NativeRenderView renderView = this.nativeContainer;
            if (renderView == null) {
                Checks.throwUninitialized("flContainer");
                throw null;
            }
            adManager.renderInto(renderView);
        } else {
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
            String tag = NativeAdManager.adUnitId;
            YandexNativeRenderView yandexRenderView = this.yandexContainer;
            if (yandexRenderView == null) {
                Checks.throwUninitialized("flContainerYandex");
                throw null;
            }
            NativeAdManager.bindView(yandexRenderView);
        }
    }

    @Override
    public final void onDestroy() {
        // The shared native ad is destroyed before super.onDestroy, even when the Yandex container
        // was the one shown.
        NativeViewAdManager.getInstance().destroy();
        super.onDestroy();
    }
}
