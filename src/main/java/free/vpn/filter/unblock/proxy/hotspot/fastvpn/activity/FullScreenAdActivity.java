/*
 * Full-screen native ad with a skip countdown. The constructor reads the skip seconds from
 * AdConfigManager and creates the timer runnable. onCreate shows the count, posts the runnable
 * after one second, and renders the cached native ad from app.ads.NativeAdManager if one is ready,
 * or else starts a load. onClick finishes the screen and the back key is swallowed. onDestroy
 * stops the timer, destroys the shown ad, and preloads the next one.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.airbnb.lottie.ScreenTimerRunnable;

import app.ads.NativeAdManager;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.R;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.ad.NativeRenderView;

import ads2.AdConfigManager;

import tunnel.TunnelManager;

public class FullScreenAdActivity extends BaseActivity implements View.OnClickListener {
   public final Handler handler;
   public final ScreenTimerRunnable timerRunnable;
   /**
    * Taken from the remote ads config's skip seconds in the constructor, and shown as the starting
    * count in timerText.
    */
   public int skipSeconds;
   public ProgressBar progressBar;
   public TextView timerText;
   
   public NativeRenderView nativeView;
   
   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_full_screen_ad);
      this.adLoading = false;
      this.timerText = (TextView)this.findViewById(R.id.tv_timer);
      TextView tvTimer = this.timerText;
      tvTimer.setText("" + this.skipSeconds);
      this.progressBar = (ProgressBar)this.findViewById(R.id.progress_bar);
      this.handler.postDelayed(this.timerRunnable, 1000L);
      View adLayout = this.findViewById(R.id.fl_ad_placeholder);
      this.nativeView = (NativeRenderView)adLayout;
      
      int from = this.getIntent().getIntExtra("from", 0);
      NativeAdManager.getInstance().preloadAd();
      NativeAdManager nativeAdManager = NativeAdManager.getInstance();
      NativeRenderView nativeView = this.nativeView;
        // The ad is shown only when country blocking is off or the tunnel state is 1, and only if
        // the placeholder view exists.
        if ((!AdConfigManager.blockAllCountries || TunnelManager.getInstance().state == 1)
                && nativeView != null) {
            // If no ad exists, the view is hidden and a load starts at the manager's current
            // index. If a load is in progress, the view is hidden. If the headline is empty, the
            // view's visibility is left as it was.
            if (nativeAdManager.nativeAd == null) {
                nativeView.setVisibility(View.GONE);
                NativeAdManager.getInstance().loadAdAt(nativeAdManager.index);
            } else if (nativeAdManager.loading) {
                nativeView.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(nativeAdManager.nativeAd.getHeadline())) {
                nativeView.setVisibility(View.VISIBLE);
                nativeView.render(nativeAdManager.nativeAd);
            }
        }

   }

   @Override
   public void onClick(View v) {
      this.finish();
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
      // Removes pending timer ticks so that the runnable no longer runs against this finished
      // activity.
      this.handler.removeCallbacks(this.timerRunnable);
      NativeAdManager nativeAdManager = NativeAdManager.getInstance();

        // The shown native ad is destroyed and nulled so it is not rendered again. The preload
        // that follows fetches a fresh one.
        if (nativeAdManager.nativeAd != null) {
            nativeAdManager.nativeAd.destroy();
            nativeAdManager.nativeAd = null;
        }

        NativeAdManager.getInstance().preloadAd();
   }

   @Override
   public final boolean onKeyDown(int keyCode, KeyEvent event) {
      if (keyCode == KeyEvent.KEYCODE_BACK) {
         return false;
      } else {
         return super.onKeyDown(keyCode, event);
      }
   }

   /**
    * Runs before onCreate, so AdConfigManager.instance and its ads data must already exist when
    * this activity is created.
    */
   public FullScreenAdActivity() {
      AdConfigManager config = AdConfigManager.instance;
      this.skipSeconds = config.getAdsData().getSkip_sec();
      this.handler = new Handler();
      this.timerRunnable = new ScreenTimerRunnable(this, 8);
   }
   
}
