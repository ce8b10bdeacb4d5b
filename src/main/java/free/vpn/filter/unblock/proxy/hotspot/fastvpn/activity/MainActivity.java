/*
 * Runs the home screen. onCreate binds the views and clicks, and onResume and onPause attach the
 * speed listener only while the screen is visible. updateButtonState switches the label and the
 * clock between connected and idle. A connect click opens the disconnecting screen, or goes
 * through VPN consent (code 2) to the connecting screen, each given a report from report. The
 * server screens answer in onActivityResult, which updates serverView. Both handlers run on the
 * main looper and are emptied in onDestroy.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity;

import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.blankj.utilcode.util.SPUtils;

import observers.SpeedListener;
import observers.SpeedObservers;
import tunnel.TunnelManager;
import app.remoteconfig.RemoteConfigManager;
import app.ui.MainActivityRunnable;
import app.ui.MainMenuClickListener;
import app.server.ServerHolder;
import app.ui.TimerRunnable;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.R;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.connect.ConnectingActivity;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.connect.DisconnectActivity;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.v2ray.ConnectReportBean;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.ServerEntity;

/**
 * Home screen: the connect button with the connection clock, the chosen server and the menu.
 * serverMode (0 classic server list, else V2Ray groups) comes from the saved "key_mode".
 */
public final class MainActivity extends BaseActivity {
   /**
    * Static, so the last created instance's setting is what report and navigate read.
    */
   public static int serverMode;
   public String startTag;
   /**
    * updateButtonState compares labels against this text, so the button shows connected only when
    * given exactly the disconnect string.
    */
   public String connectedTag;
   public TextView connectButton;
   public TextView chronometerView;
   public TextView serverView;
   public AppCompatDialog alertDialog;
   /**
    * Seconds waited for a full-screen ad by TimerRunnable 0 on uiHandler.
    */
   public int pendingStep;
   public Handler uiHandler;
   /**
    * Connection clock, ticked by TimerRunnable 1 on timerHandler.
    */
   public int elapsedSeconds;
   public Handler timerHandler;
   /**
    * Final, so removeCallbacks always removes the same instance that was posted.
    */
   public final TimerRunnable clockRunnable = new TimerRunnable(this, 1);
   /**
    * The live traffic rates while connected, as the traffic monitor samples them.
    */
   public TextView speedView;
   public final SpeedListener speedListener = (download, upload, elapsed) ->
         this.uiHandler.post(() -> this.speedView.setText(this.getString(R.string.main_speed, download, upload)));

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_main);
      // Read again on every creation, so a mode saved elsewhere applies the next time this screen
      // is built.
      serverMode = SPUtils.getInstance().getInt("key_mode", 0);
      this.startTag = this.getString(R.string.main_connect);
      this.connectedTag = this.getString(R.string.disconnect);
      this.uiHandler = new Handler(Looper.getMainLooper());
      this.timerHandler = new Handler(Looper.getMainLooper());
      this.chronometerView = this.findViewById(R.id.tvTimer);
      this.speedView = this.findViewById(R.id.tvSpeed);
      this.connectButton = this.findViewById(R.id.tvConnect);
      this.connectButton.setOnClickListener(view -> this.onConnectClick());
      this.serverView = this.findViewById(R.id.tvServer);
      this.serverView.setOnClickListener(view -> this.navigate(1));
      this.findViewById(R.id.tvMenu).setOnClickListener(view -> this.showMenu());
      // Inherited field; the ad code in BaseActivity places ads in this container.
      this.adContainer = this.findViewById(R.id.fl_ad_placeholder);
   }

   @Override
   public final void onResume() {
      super.onResume();
      // Run directly, on the main thread, every time the screen returns.
      new MainActivityRunnable(this, 1).run();
      // Added on resume and removed on pause, so no rate updates reach a hidden screen.
      SpeedObservers.add(this.speedListener);
   }

   @Override
   public final void onPause() {
      SpeedObservers.remove(this.speedListener);
      super.onPause();
   }

   /**
    * Shows the label for the tunnel state and runs the clock only while connected.
    */
   public final void updateButtonState(String text) {
      this.connectButton.setText(text);
      // Clearing first keeps only one clock chain. Two connected calls in a row restart it rather
      // than run two.
      this.timerHandler.removeCallbacks(this.clockRunnable);
      if (text.equals(this.connectedTag)) {
         this.clockRunnable.run();
      } else {
         // Any other label resets the clock, its text and the rates.
         this.elapsedSeconds = 0;
         this.chronometerView.setText("00:00:00");
         this.speedView.setText("");
      }
   }

   /**
    * The connect button. While connected it opens the disconnecting screen with the session's
    * report (the clock's text as its duration); else it asks for VPN consent (request code 2) when
    * Android still wants it, then opens the connecting screen.
    */
   public final void onConnectClick() {
      if (TunnelManager.getInstance().state == 1) {
         this.startActivity(new Intent(this, DisconnectActivity.class).putExtra("bean", this.report(this.chronometerView.getText().toString())));
         return;
      }
      // prepare returns null once the user has already allowed this app as a VPN.
      Intent consent = VpnService.prepare(this);
      if (consent != null) {
         this.startActivityForResult(consent, 2);
      } else {
         this.startConnecting();
      }
   }

   /**
    * Opens the connecting screen for the server in use, or the list's pick when none is in use.
    */
   public final void startConnecting() {
      // A new connection has no duration yet, so the report gets null.
      this.startActivity(new Intent(this, ConnectingActivity.class).putExtra("bean", this.report(null)));
   }

   /**
    * In V2Ray mode the report names the chosen group's country (the first of the priority list for
    * Auto).
    */
   private ConnectReportBean report(String duration) {
      if (serverMode != 0) {
         // With no group saved, service_id is -1.
         return new ConnectReportBean(RemoteConfigManager.INSTANCE.getCountryForGroup(SPUtils.getInstance().getInt("service_id", -1)), null, duration);
      }
      // The server in use wins over the list's pick; if neither exists, the report has no country
      // or IP.
      ServerEntity server = ServerHolder.current != null ? ServerHolder.current : ServerHolder.selectedServer;
      return server == null ? new ConnectReportBean(null, null, duration)
            : new ConnectReportBean(server.getCountry(), server.getIp(), duration);
   }

   /**
    * The menu dialog; its entries run MainMenuClickListener 0 to 6 in their order.
    */
   public final void showMenu() {
      // Built once and reused, so the click listeners are bound only once.
      if (this.alertDialog == null) {
         this.alertDialog = new AppCompatDialog(this);
         this.alertDialog.setContentView(R.layout.dialog_main_menu);
         int[] entries = {R.id.menuClose, R.id.menuServers, R.id.menuIpLocation, R.id.menuSpeedTest, R.id.menuShare, R.id.menuFaq, R.id.menuSettings};
         for (int i = 0; i < entries.length; i++) {
            // The index in entries is the listener's kind, so reordering the array changes what
            // each entry does.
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
      } else if (target == 1) {
         // In V2Ray mode the group list uses request code 3, answered with "country".
         this.startActivityForResult(new Intent(this, ServersV2RayActivity.class), 3);
      } else if (target == 2) {
         ServerEntity server = ServerHolder.current;
         // Without a current server, the screen gets the Auto label and no "country" extra.
         Intent intent = new Intent(this, SpeedTestActivity.class).putExtra("country_name", server != null ? server.getCountry() : this.getString(R.string.auto));
         if (server != null) {
            intent.putExtra("country", server.getCountry());
         }
         this.startActivity(intent);
      }
   }

   /**
    * The server list answers with the chosen server under "choice"/"server", and "auto" when it
    * was the fastest one picked for the user; it becomes the server to connect to. Request code 2
    * is the VPN consent: granted, the connect goes on.
    */
   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
         // The answer must carry the "choice" bundle, or this throws.
         ServerEntity server = data.getBundleExtra("choice").getParcelable("server");
         ServerHolder.current = server;
         String name = server.getCountry() + " " + server.getAlias();
         // If auto is true, this shows the Auto label, then " · ", then the country and alias.
         this.serverView.setText(data.getBooleanExtra("auto", false) ? this.getString(R.string.auto) + " · " + name : name);
      } else if (requestCode == 2 && resultCode == RESULT_OK) {
         this.startConnecting();
      } else if (requestCode == 3 && resultCode == RESULT_OK && data != null) {
         this.serverView.setText(data.getStringExtra("country"));
      }
   }

   public final void shareApp() {
      // The shared link is built from the app's own package name.
      Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Best Free Vpn app download now. https://play.google.com/store/apps/details?id=" + this.getPackageName());
      this.startActivity(Intent.createChooser(intent, "Share " + this.getString(R.string.app_name)));
   }

   /**
    * Leaving home goes through the exit screen, whose close button ends the app.
    */
   @Override
   public final void onBackPressed() {
      this.startActivity(new Intent(this, ExitActivity.class));
      // Finishing removes home from the back stack, so leaving the exit screen does not return
      // here.
      this.finish();
   }

   @Override
   public final void onDestroy() {
      // A null token drops every pending clock tick and rate update, so none touches views after
      // destroy.
      this.uiHandler.removeCallbacksAndMessages(null);
      this.timerHandler.removeCallbacksAndMessages(null);
      super.onDestroy();
   }
}
