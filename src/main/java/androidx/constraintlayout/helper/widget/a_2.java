package androidx.constraintlayout.helper.widget;

import android.view.ViewGroup;

import com.yandex.mobile.ads.banner.BannerAdView;

import ads.BannerAdManager;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.BaseActivity;

/**
 * The decompiler's merged runnable class (an app class in a library package): kind picks the work
 * done on target.
 */
public final class a_2 implements Runnable {
    public final Object target;
    public final int kind;

    public a_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 10:
                ((BaseActivity) target).onResultOk();
                return;
            case 11: {
                // Moves the loaded Yandex banner into the screen's container.
                BannerAdView bannerView = BannerAdManager.bannerView;
                ViewGroup container = (ViewGroup) target;
                if (bannerView == null) {
                    return;
                }
                if (bannerView.getParent() != null) {
                    ((ViewGroup) bannerView.getParent()).removeView(bannerView);
                }
                container.removeAllViews();
                container.addView(bannerView);
                return;
            }
            default:
                return;
        }
    }
}
