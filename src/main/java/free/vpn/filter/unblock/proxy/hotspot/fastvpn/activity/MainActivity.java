package free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.blankj.utilcode.util.SPUtils;

import tunnel.TunnelManager;
import app.ui.MainActivityRunnable;
import app.ui.MainMenuClickListener;
import app.server.ServerHolder;
import app.ui.TimerRunnable;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.R;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.ServerEntity;

/**
 * Home screen: the connect button with the connection clock, the chosen server and the menu.
 * serverMode (0 classic server list, else V2Ray groups) comes from the saved "key_mode".
 */
public final class MainActivity extends BaseActivity {
   public static int $stable;
   public static int serverMode;
   public String startTag;
   public String connectedTag;
   public TextView connectButton;
   public TextView chronometerView;
   public TextView serverView;
   public AppCompatDialog alertDialog;
   /**
    * Seconds waited for a full-screen ad before pendingAction runs anyway (TimerRunnable 0).
    */
   public int pendingStep;
   public Handler uiHandler;
   /**
    * Connection clock, ticked by TimerRunnable 1 on timerHandler.
    */
   public int elapsedSeconds;
   public Handler timerHandler;
   public final TimerRunnable clockRunnable = new TimerRunnable(this, 1);
   /**
    * What onResultOk does once the full-screen ad is over; null when nothing waits.
    */
   public Runnable pendingAction;

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_main);
      serverMode = SPUtils.getInstance().getInt("key_mode", 0);
      this.startTag = this.getString(R.string.main_connect);
      this.connectedTag = this.getString(R.string.disconnect);
      this.uiHandler = new Handler(Looper.getMainLooper());
      this.timerHandler = new Handler(Looper.getMainLooper());
      this.chronometerView = (TextView)this.findViewById(R.id.tvTimer);
      this.connectButton = (TextView)this.findViewById(R.id.tvConnect);
      this.serverView = (TextView)this.findViewById(R.id.tvServer);
      this.serverView.setOnClickListener(view -> this.navigate(1));
      this.findViewById(R.id.tvMenu).setOnClickListener(view -> this.showMenu());
      this.adContainer = (FrameLayout)this.findViewById(R.id.fl_ad_placeholder);
   }

   @Override
   public final void onResume() {
      super.onResume();
      new MainActivityRunnable(this, 1).run();
   }

   /**
    * Shows the label for the tunnel state and runs the clock only while connected.
    */
   public final void updateButtonState(String text) {
      this.connectButton.setText(text);
      this.timerHandler.removeCallbacks(this.clockRunnable);
      if (text.equals(this.connectedTag)) {
         this.clockRunnable.run();
      } else {
         this.elapsedSeconds = 0;
         this.chronometerView.setText("00:00:00");
      }
   }

   /**
    * Asks for a full-screen ad and runs action when it is over, or after ten seconds without one.
    */
   public final void runAfterAd(Runnable action) {
      this.pendingAction = action;
      this.pendingStep = 0;
      this.loadFullAd();
      if (this.adLoading) {
         this.uiHandler.postDelayed(new TimerRunnable(this, 0), 1000L);
      }
   }

   /**
    * The menu dialog; its entries run MainMenuClickListener 0 to 6 in their order.
    */
   public final void showMenu() {
      if (this.alertDialog == null) {
         this.alertDialog = new AppCompatDialog(this);
         this.alertDialog.setContentView(R.layout.dialog_main_menu);
         int[] entries = {R.id.menuClose, R.id.menuServers, R.id.menuIpLocation, R.id.menuSpeedTest, R.id.menuShare, R.id.menuFaq, R.id.menuSettings};
         for (int i = 0; i < entries.length; i++) {
            this.alertDialog.findViewById(entries[i]).setOnClickListener(new MainMenuClickListener(this, i));
         }
      }
      this.alertDialog.show();
   }

   /**
    * 1 opens the server list for a result, request code 1; 2 the speed test, told the current
    * server's country when there is one.
    */
   public final void navigate(int target) {
      if (target == 1 && serverMode == 0) {
         this.startActivityForResult(new Intent(this, ServersActivity2.class), 1);
      } else if (target == 2) {
         ServerEntity server = ServerHolder.current;
         Intent intent = new Intent(this, SpeedTestActivity.class).putExtra("country_name", server != null ? server.getCountry() : this.getString(R.string.auto));
         if (server != null) {
            intent.putExtra("country", server.getCountry());
         }
         this.startActivity(intent);
      }
   }

   /**
    * The server list answers with the chosen server under "choice"/"server", and "auto" when it
    * was the fastest one picked for the user; it becomes the server to connect to.
    */
   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
         ServerEntity server = data.getBundleExtra("choice").getParcelable("server");
         ServerHolder.current = server;
         String name = server.getCountry() + " " + server.getAlias();
         this.serverView.setText(data.getBooleanExtra("auto", false) ? this.getString(R.string.auto) + " · " + name : name);
      }
   }

   public final void shareApp() {
      Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Best Free Vpn app download now. https://play.google.com/store/apps/details?id=" + this.getPackageName());
      this.startActivity(Intent.createChooser(intent, "Share " + this.getString(R.string.app_name)));
   }

   @Override
   public final void onResultOk() {
      this.uiHandler.removeCallbacksAndMessages(null);
      Runnable action = this.pendingAction;
      this.pendingAction = null;
      if (action != null) {
         action.run();
      }
   }

   @Override
   public final void onDestroy() {
      this.uiHandler.removeCallbacksAndMessages(null);
      this.timerHandler.removeCallbacksAndMessages(null);
      super.onDestroy();
   }
}
