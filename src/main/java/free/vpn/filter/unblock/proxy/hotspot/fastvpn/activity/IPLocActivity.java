package free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwnerKt;

import ui.IpInfoCoroutine;
import app.ui.IpDnsCallback;
import app.ui.IpLocationCallback;

import listener.ActivityClickListener;

import config.ServerHolder;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.R;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.ServerEntity;

import coroutines.CoroutineBuilders;

import http.RequestBuilder;
import http.Request;

import httpqueue.RequestQueue;

public final class IPLocActivity extends BaseActivity {
   public static final int defaultFlag = 0;
   public WebView webView;
   public String ip = "";
   
   /**
    * A null or empty ip shows a short "Error" toast and sends no request. Otherwise ip-api.com is
    * queried for that address and IpLocationCallback receives the JSON.
    */
   public final void loadIpInfo() {
      if (TextUtils.isEmpty(this.ip)) {
         Toast.makeText(this, "Error", 0).show();
      } else {
         String url = "http://ip-api.com/json/" + this.ip;
         RequestBuilder requestBuilder = new RequestBuilder(url);
         requestBuilder.mode = 3;
         Request request = new Request(requestBuilder);
         IpLocationCallback callback = new IpLocationCallback(this);
         request.responseType = 1;
         request.listener = callback;
         RequestQueue.getInstance().enqueue(request);
      }

   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_ip_loc);
      ((TextView)findViewById(R.id.tvTitle)).setText(R.string.activity_title_ip_loc);
      ((ImageView)findViewById(R.id.ivBack)).setOnClickListener(new ActivityClickListener(this, 6));
      webView = (WebView)findViewById(R.id.wvLocation);
      WebSettings webSettings = null;
      // JavaScript is turned on only when the WebView and its settings exist.
      WebView webView = this.webView;
      if (webView != null)
        webSettings = webView.getSettings(); 
      if (webSettings != null)
        webSettings.setJavaScriptEnabled(true); 
      // May be null when the intent carries no "ip"; TextUtils.isEmpty treats null as empty.
      this.ip = getIntent().getStringExtra("ip");
      // In server mode 0, a non-empty intent ip together with a current server means the server's
      // ip replaces it before the lookup; otherwise the fixed edns endpoint is queried with
      // IpDnsCallback. Other modes run a coroutine in the lifecycle scope, which is cancelled when
      // the activity is destroyed.
      if (MainActivity.serverMode == 0) {
        ServerEntity serverEntity;
        if (!TextUtils.isEmpty(this.ip) && (serverEntity = ServerHolder.currentServer) != null) {
          this.ip = serverEntity.getIp();
          loadIpInfo();
        } else {
          String str = "http://4gm4qeff7wq7ti2z5uz1dv2480mbecm9.edns.ip-api.com/json";
          RequestBuilder requestBuilder = new RequestBuilder(str);
          requestBuilder.mode = 3;
          Request request = new Request(requestBuilder);
          IpDnsCallback callback = new IpDnsCallback(this);
          request.responseType = 1;
          request.listener = callback;
          RequestQueue.getInstance().enqueue(request);
        } 
      } else {
        CoroutineBuilders.launch(LifecycleOwnerKt.getLifecycleScope(this), null, 0, new IpInfoCoroutine(this, null), 3);
      } 
      this.adContainer = (FrameLayout)findViewById(R.id.fl_ad_placeholder);
   }
}
