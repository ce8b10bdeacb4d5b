/*
 * Exit screen with close and share buttons, a countdown and a native ad. One second after
 * creation, a ScreenTimerRunnable built with this activity is posted to the handler; timerText and
 * secondsLeft are the state it can reach. AdSwitch.useAdmob decides whether an AdMob native ad is
 * rendered into nativeView or the Yandex view is bound through ads.NativeAdManager. The back key
 * is swallowed, so only the on-screen controls leave the screen.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.ExitClickListener;

import com.airbnb.lottie.ScreenTimerRunnable;

import app.ads.NativeViewAdManager;

import ads.NativeAdManager;

import config.AdSwitch;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.R;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.ad.NativeRenderView;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.ad.yandex.YandexNativeRenderView;

public final class ExitActivity extends BaseActivity {
   public TextView timerText;
   /**
    * The countdown starts at 5.
    */
   public int secondsLeft = 5;
   public final Handler handler = new Handler();
   
   public final ScreenTimerRunnable timerRunnable =
           new ScreenTimerRunnable(this, 7);
   
   public ImageView closeButton;
   
   public NativeRenderView nativeView;
   
   public YandexNativeRenderView yandexNativeView;
   
   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_exit);
      this.timerText = (TextView)this.findViewById(R.id.tv_timer);
      
      ImageView closeView = (ImageView)this.findViewById(R.id.iv_close);
      this.closeButton = closeView;
      // The close view is null-checked, so a layout without it still works. The share view is not
      // checked.
      if (closeView != null) {
            closeView.setOnClickListener(new ExitClickListener(this, 0));
      }

      TextView share = this.findViewById(R.id.tv_share);
      share.setOnClickListener(new ExitClickListener(this, 1));
      // The first timer tick runs one second after creation.
      this.handler.postDelayed(this.timerRunnable, 1000L);
      View nativeView =  this.findViewById(R.id.fl_ad_placeholder);
     
      // The view with id fl_ad_placeholder must be a NativeRenderView, or this cast throws.
      this.nativeView =  (NativeRenderView)nativeView;
      this.yandexNativeView = (YandexNativeRenderView) this.findViewById(R.id.fl_ad_placeholder_yandex);
      // Exactly one of the two ad views is made visible, depending on the ad network switch.
      if (AdSwitch.useAdmob) {
         View admobView = this.nativeView;
         
         admobView.setVisibility(View.VISIBLE);
        NativeViewAdManager nativeAdManager = NativeViewAdManager.getInstance();
            NativeRenderView adLayout = this.nativeView;
            nativeAdManager.renderInto(adLayout);
      } else {
         View admobView = this.nativeView;
        admobView.setVisibility(View.GONE);
         View yandexView = this.yandexNativeView;
   // The Yandex view is null-checked for visibility, but it is still passed to bindView when it is
   // null.
   if (yandexView != null) {
            yandexView.setVisibility(View.VISIBLE);

      }

         NativeAdManager.bindView(this.yandexNativeView);
      }
   }

   @Override
   public final void onDestroy() {
      // Releases the ad held by the shared NativeViewAdManager when this screen goes away.
      NativeViewAdManager.getInstance().destroy();
      super.onDestroy();
   }

   @Override
   public final boolean onKeyDown(int keyCode, KeyEvent event) {
      // Returning false without calling super stops the back key from closing this screen.
      if (keyCode == KeyEvent.KEYCODE_BACK) {
         return false;
      } else {
         return super.onKeyDown(keyCode, event);
      }
   }
}
