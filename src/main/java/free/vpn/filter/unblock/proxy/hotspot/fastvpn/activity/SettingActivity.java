/*
 * Settings screen that lists two notification options in a RecyclerView through a SettingAdapter.
 * It extends AppCompatActivity directly rather than BaseActivity, and its back button uses
 * ActivityClickListener with code 8.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import listener.ActivityClickListener;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.R;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.adapter.SettingAdapter;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.SettingData;

import java.util.ArrayList;
import java.util.List;

public final class SettingActivity extends AppCompatActivity {
    public static final int DEFAULT_INDEX = 0;

    public SettingAdapter settingAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
    }

    private void initView() {
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.menu_setting);
        ImageView ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new ActivityClickListener(this, 8));
        RecyclerView rvSetting = findViewById(R.id.rvSetting);
        rvSetting.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is attached to the list before it receives data, so the list starts empty
        // until setNewData runs.
        settingAdapter = new SettingAdapter();
        rvSetting.setAdapter(settingAdapter);
        // Each entry has a title, a subtitle (empty for the first) and a key string that the
        // adapter receives along with the text.
        List<SettingData> items = new ArrayList<>();
        items.add(new SettingData("Enable/Disable Notification", "", "setting_screen_present"));
        items.add(new SettingData("Notify me if I connect to new hotspot", "Alerts you when hotspot is not secure and your data is at risk", "setting_wifi"));
        settingAdapter.setNewData(items);
    }
}
