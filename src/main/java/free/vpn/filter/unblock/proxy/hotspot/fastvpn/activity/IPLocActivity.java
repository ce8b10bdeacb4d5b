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

import app.server.ServerHolder;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.R;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.ServerEntity;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import com.blankj.utilcode.util.SPUtils;

import http.RequestBuilder;
import http.Request;

import http.RequestQueue;

public final class IPLocActivity extends BaseActivity {
   public static final int defaultFlag = 0;
   public WebView webView;
   public String ip = "";
   
   /**
    * A null or empty ip shows a short "Error" toast and sends no request. Otherwise ip-api (at the
    * "ip_api_url" setting) is queried for that address and IpLocationCallback receives the JSON.
    */
   public final void loadIpInfo() {
      if (TextUtils.isEmpty(this.ip)) {
         Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
      } else {
         String url = SPUtils.getInstance().getString("ip_api_url", "http://127.0.0.1") + "/json/" + this.ip;
         RequestBuilder requestBuilder = new RequestBuilder(url);
         Request request = new Request(requestBuilder);
         IpLocationCallback callback = new IpLocationCallback(this);
         request.listener = callback;
         RequestQueue.getInstance().add(request);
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
      // ip replaces it before the lookup; otherwise the edns endpoint is queried with
      // IpDnsCallback. Other modes run a coroutine in the lifecycle scope, which is cancelled when
      // the activity is destroyed.
      if (MainActivity.serverMode == 0) {
        ServerEntity serverEntity;
        if (!TextUtils.isEmpty(this.ip) && (serverEntity = ServerHolder.current) != null) {
          this.ip = serverEntity.getIp();
          loadIpInfo();
        } else {
          String url = SPUtils.getInstance().getString("ip_api_url", "http://127.0.0.1") + "/json";
          RequestBuilder requestBuilder = new RequestBuilder(url);
          Request request = new Request(requestBuilder);
          IpDnsCallback callback = new IpDnsCallback(this);
          request.listener = callback;
          RequestQueue.getInstance().add(request);
        } 
      } else {
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new IpInfoCoroutine(this, null));
      } 
      this.adContainer = (FrameLayout)findViewById(R.id.fl_ad_placeholder);
   }
}
