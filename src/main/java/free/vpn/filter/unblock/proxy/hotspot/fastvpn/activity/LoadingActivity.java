/*
 * Launch screen that styles the status bar with ImmersionBar and shows a random tagline. It
 * fetches remote config if ads are not yet loaded and preloads a native ad for the selected
 * network. One second later it posts an AdStepRunnable on a separate handler. navigateRunnable is
 * the pending step kept on this.handler. onResultOk, reached through BaseActivity when request 200
 * returns, cancels that step and opens MainActivity, and onDestroy also cancels it.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.AdStepRunnable;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.ScreenTimerRunnable;
import com.gyf.immersionbar.OSUtils;
import com.gyf.immersionbar.BarParams;
import com.gyf.immersionbar.ImmersionBar;

import app.ads.NativeViewAdManager;

import ads.NativeAdManager;

import config.AdSwitch;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.R;

import java.util.ArrayList;

import ads2.AdConfigManager;

import random.RandomSource;

import app.remoteconfig.RemoteConfigManager;

import kotlin.collections.CollectionsKt;

public final class LoadingActivity extends BaseActivity {
   public static final int defaultFlag = 0;
   public TextView descriptionText;
   /**
    * onCreate picks one entry at random for the description text.
    */
   public final ArrayList descriptions = CollectionsKt.arrayListOf(new String[]{"Free|Unlimited|Secure and Super Fast",
           "Extremely fast, and free forever", "Large number of servers covering all around the world",
           "Unblock geo-restricted contents", "No limit on traffic and usage time at all",
           "Bypass government censorship and network restrictions",
           "Break through school network firewall restrictions", "Stay anonymous online and protect privacy",
           "Secure your device and your mobile data"});
   public Handler handler = new Handler();
   /**
    * Starts at 1; nothing in this class reads it.
    */
   public int pageIndex = 1;
   
   public final ScreenTimerRunnable navigateRunnable =
           new ScreenTimerRunnable(this, 9);
   
   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_loading);
      ImmersionBar immersionBar = ImmersionBar.with(this);
      int colorRes = R.color.colorBg1;
      int color = ContextCompat.getColor(this, colorRes);
      BarParams barParams = immersionBar.getBarParams();
      barParams.statusBarColor = color;
      barParams.statusBarDarkFont = true;
      if (!OSUtils.isMIUI6Later()) {
         OSUtils.isFlymeOS4Later();
      }
      immersionBar.fitsSystemWindows(true);
      immersionBar.init();
      ArrayList descriptions = this.descriptions;

      int index;
      // Any exception from finding the view or picking the text is swallowed, so the loading flow
      // continues without a tagline.
      try {
         TextView descriptionView = (TextView)this.findViewById(R.id.tvLoadingDescription);
         this.descriptionText = descriptionView;
         // nextInt(size) returns a value from 0 to size minus 1, so the nine strings give indexes
         // 0 through 8.
         index = RandomSource.DEFAULT.nextInt(descriptions.size());
         TextView textView = this.descriptionText;
         if (textView != null) {
            textView.setText((CharSequence)descriptions.get(index));
         }
      } catch (Exception ignored) {
      }

      // The remote config is fetched only when the ads config has not loaded yet.
      if (!AdConfigManager.adsLoaded) {
         RemoteConfigManager.INSTANCE.fetch();
      }


      // The AdMob path preloads through NativeViewAdManager, and the other path loads through
      // ads.NativeAdManager if needed. The delayed AdStepRunnable that follows uses a new Handler,
      // so the removeCallbacks calls on this.handler do not cancel it.
      if (AdSwitch.useAdmob) {
        NativeViewAdManager.getInstance().preloadAd();
      } else {
       NativeAdManager.loadIfNeeded();
      }

      (new Handler()).postDelayed(new AdStepRunnable(this, 10), 1000L);
   }

   @Override
   public final void onResultOk() {
      Handler handler = this.handler;
      if (handler != null) {
         handler.removeCallbacks(this.navigateRunnable);
      }

      this.handler = null;
      this.startActivity(new Intent(this, MainActivity.class));
      this.finish();
   }
   
   @Override
   public final void onDestroy() {
      Handler handler = this.handler;
      if (handler != null) {
         handler.removeCallbacks(this.navigateRunnable);
      }

      this.handler = null;
      super.onDestroy();
   }

   @Override
   public final void onPause() {
      super.onPause();
   }

   @Override
   public final void onResume() {
      super.onResume();
   }
}
