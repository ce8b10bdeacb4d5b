/*
 * Speed test screen: its header shows the current server's name and flag, taken from intent extras
 * and an asset image. A SpeedTestTask is created and started as soon as the screen is created. The
 * start button's clicks go to a SpeedTestClickListener along with a number format. The static
 * speedToAngle helper turns a speed into a gauge angle.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.SpeedTestClickListener;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.App;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.R;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.HashSet;

import app.speed.SpeedTestTask;

import listener.ActivityClickListener;

import kotlin.text.StringsKt;

import log.AppLog;

public class SpeedTestActivity extends BaseActivity {
    /**
     * These are static, so their values are shared by all instances and persist after the screen
     * closes.
     */
    public static int maxProgress = 0;
    public static int lastProgress = 0;

    /**
     * Created empty in onCreate, before the task is constructed and started.
     */
    public HashSet pingResults;
    public ImageView barImageView;
    public TextView pingTextView;
    public TextView downloadTextView;
    public TextView uploadTextView;
    public SpeedTestTask speedTestTask = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_test);
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.activity_title_speed);
        View ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new ActivityClickListener(this, 1));
        // Any failure in the header setup, such as a missing "country" extra making toLowerCase
        // throw, is caught by the outer catch and skips the rest of the header, while the
        // remaining setup below still runs.
        try {
            String countryName = getIntent().getStringExtra("country_name");
            String country = getIntent().getStringExtra("country").toLowerCase();
            TextView tvCurrentServer = findViewById(R.id.tv_current_server);
            tvCurrentServer.setText(countryName);
            int resId = getResources().getIdentifier(country.toLowerCase(), "drawable", getPackageName());
            ImageView ivCurrentServer = findViewById(R.id.iv_current_server);
            // The flag file name comes from the country name, not the country code, with "UK"
            // matched case-insensitively and mapped to "GB".
            String flagName = StringsKt.equals(countryName, "UK", false) ? "GB" : countryName;
            AssetManager assets = App.instance.getAssets();
            Bitmap bitmap = null;
            try {
                // Loads flags/<name>.png from assets. A missing file leaves the bitmap null, and
                // the automatic drawable is shown instead.
                InputStream stream = assets.open("flags/" + flagName + ".png");
                bitmap = BitmapFactory.decodeStream(stream);
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bitmap == null) {
                ivCurrentServer.setImageResource(R.drawable.automatic);
            } else {
                ivCurrentServer.setImageBitmap(bitmap);
            }
            String message = "countryName " + countryName + " country " + country;
            AppLog.log(message);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Points the inherited ad container at this layout's placeholder.
        adContainer = findViewById(R.id.fl_ad_placeholder);
        TextView startButton = findViewById(R.id.startButton);
        DecimalFormat format = new DecimalFormat("#.##");
        startButton.setText("Begin Test");
        this.pingResults = new HashSet<>();
        // The task is given this activity and started right away, before the result views below
        // are looked up.
        speedTestTask = new SpeedTestTask(this);
        speedTestTask.start();
        barImageView = findViewById(R.id.barImageView);
        pingTextView = findViewById(R.id.pingTextView);
        downloadTextView = findViewById(R.id.downloadTextView);
        uploadTextView = findViewById(R.id.uploadTextView);
        // The listener receives the button and a formatter with up to two decimals, so 12.345 is
        // shown as 12.35.
        startButton.setOnClickListener(new SpeedTestClickListener(this, startButton, format));

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Maps speed to a gauge angle with a piecewise scale, for example 0.5 → 15, 5 → 60, 20 → 120,
     * 40 → 165, 75 → 210 and 100 → 240. Any speed above 100 returns 240, the full scale.
     */
    public static int speedToAngle(double speed) {
        // The (int) cast truncates in every segment, so 0.99 gives 29 rather than 30.
        if (speed <= 1.0) {
            return (int) (speed * 30);
        } else if (speed <= 10.0) {
            // At 10 this gives 90, the value the next segment starts from; 2.5 gives 30 + 15 = 45.
            return (int) (30 + ((speed) * 6));
        } else if (speed <= 30.0) {
            // Three degrees per unit from 10 to 30, reaching 150 at 30.
            return (int) (90 + ((speed - 10.0) * 3));
        } else if (speed <= 50.0) {
            // One and a half degrees per unit, from 150 at 30 to 180 at 50.
            return (int) (150 + ((speed - 30.0) * 1.5));
        } else if (speed <= 100.0) {
            // 1.2 degrees per unit, from 180 at 50 to 240 at 100, which matches the cap below.
            return (int) (180 + ((speed - 50.0) * 1.2));
        } else {
            return 240;
        }
    }
}
