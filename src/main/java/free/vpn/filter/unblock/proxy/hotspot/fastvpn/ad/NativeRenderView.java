/*
 * Inflates its own layout into itself when constructed, so a layout file that declares this view
 * gets the whole card with no extra setup. render then only sets text on the headline view, which
 * is looked up once.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.R;

/**
 * The AdMob native card: a FrameLayout holding layout_native_render, into which render writes an
 * ad's headline.
 */
public final class NativeRenderView extends FrameLayout {
    public final TextView headline;

    public NativeRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true makes this FrameLayout the parent of the inflated children, which must
        // happen before findViewById can find ad_headline.
        LayoutInflater.from(context).inflate(R.layout.layout_native_render, this, true);
        this.headline = findViewById(R.id.ad_headline);
    }

    public void render(NativeAd nativeAd) {
        headline.setText(nativeAd.getHeadline());
    }
}
