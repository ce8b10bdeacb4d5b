/*
 * Each SettingData row shows a title, an optional subtitle and a switch. The switch state is read
 * from the "setting" SharedPreferences under the item's key, and a missing value counts as on.
 * saveSetting writes the switch state back under that same key. Each bind attaches a
 * CheckChangeListener of kind 1.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import listener.CheckChangeListener;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.R;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.SettingData;

import util.Checks;

public final class SettingAdapter extends BaseQuickAdapter {
    /**
     * Static, with the adapter passed explicitly, so the listener can reach mContext. apply()
     * updates memory at once and writes to disk in the background.
     */
    public static void saveSetting(SettingAdapter adapter, SettingData data, boolean isChecked) {
        Checks.checkParameter(adapter, "this$0");
        Context context = adapter.mContext;
        String key = data != null ? data.getKey() : null;
        SharedPreferences pref = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, isChecked);
        editor.apply();
    }

    public SettingAdapter() {
        super(R.layout.item_setting);
    }

    @Override
    public void convert(BaseViewHolder helper, Object itemT) {
        SettingData item = (SettingData) itemT;
        Checks.checkParameter(helper, "helper");
        helper.setText(R.id.item_tv_title, (CharSequence) (item != null ? item.getTitle() : null));
        String text = item != null ? item.getContent() : null;
        boolean isEmpty = TextUtils.isEmpty(text);
        if (isEmpty) {
            // In BaseViewHolder, setGone with false makes the subtitle GONE, so it takes no space
            // when the content is null or empty.
            helper.setGone(R.id.item_tv_sub_title, false);
        } else if (!isEmpty) {
            // The subtitle is made visible again because a recycled row may have had it hidden.
            helper.setVisible(R.id.item_tv_sub_title, true);
            text = item != null ? item.getContent() : null;
            helper.setText(R.id.item_tv_sub_title, (CharSequence) text);
        }

        Context context = this.mContext;
        text = item != null ? item.getKey() : null;
        SharedPreferences preferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        // true is the default, so a setting never saved shows as switched on.
        boolean checked = preferences.getBoolean(text, true);

        helper.setChecked(R.id.item_switch, checked);
        final int listenerType = 1;
        helper.setOnCheckedChangeListener(R.id.item_switch, new CheckChangeListener(this, item, listenerType));
    }
}
