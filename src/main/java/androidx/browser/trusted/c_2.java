package androidx.browser.trusted;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

import app.ads.AdaptiveBannerManager;

/**
 * The decompiler's merged runnable class (an app class in a library package): kind picks the work,
 * first and second are its two objects.
 */
public final class c_2 implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public c_2(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (kind) {
            case 13: {
                // Moves the AdMob banner into the screen's container.
                AdView adView = ((AdaptiveBannerManager) first).adView;
                FrameLayout container = (FrameLayout) second;
                if (adView == null) {
                    return;
                }
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                container.removeAllViews();
                container.addView(adView);
                return;
            }
            default:
                return;
        }
    }
}
