/*
 * Saves the state of a toggled list-row switch, choosing by index how to cast the adapter and item
 * it was built with. Case 0 edits the apps adapter's package collection and writes it to the
 * default MMKV store. Every other index, not just 1, goes to SettingAdapter.saveSetting. The
 * adapter and item must match the index, or the casts throw ClassCastException.
 */
package listener;

import android.content.pm.ApplicationInfo;
import android.widget.CompoundButton;

import com.tencent.mmkv.MMKV;

import java.util.HashSet;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.adapter.AppsAdapter;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.adapter.SettingAdapter;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.SettingData;

/**
 * The switch of a list row. Index 0 is a row of AppsAdapter: an app switched off joins the apps
 * the VPN leaves out, and the set is saved where the VPN services read it (per-app proxy on, in
 * bypass mode). Index 1 is a row of SettingAdapter: the switch is saved under the row's key.
 */
public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public CheckChangeListener(Object adapter, Object item, int index) {
        this.adapter = adapter;
        this.item = item;
        this.index = index;
    }

    public final Object adapter;
    public final Object item;
    public final int index;

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (index) {
            case 0: {
                AppsAdapter appsAdapter = (AppsAdapter) adapter;
                String packageName = ((ApplicationInfo) item).packageName;
                // Removing first and re-adding only when switched off leaves the package in
                // selectedPackages exactly when its switch is off, whatever the collection held
                // before.
                appsAdapter.selectedPackages.remove(packageName);
                if (!isChecked) {
                    appsAdapter.selectedPackages.add(packageName);
                }
                MMKV mmkv = MMKV.defaultMMKV();
                // A fresh HashSet is built from the collection at this moment and then stored.
                mmkv.encode("pref_per_app_proxy_set", new HashSet<String>(appsAdapter.selectedPackages));
                mmkv.encode("pref_per_app_proxy", true);
                mmkv.encode("pref_bypass_apps", true);
                return;
            }
            default:
                SettingAdapter.saveSetting((SettingAdapter) adapter, (SettingData) item, isChecked);
        }
    }
}
