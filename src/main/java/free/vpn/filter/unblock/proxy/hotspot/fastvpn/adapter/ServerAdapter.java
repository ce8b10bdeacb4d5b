/*
 * Binds ServerEntity rows with the server alias, a country flag, a selection circle and the
 * measured delay. The flag is a drawable named after the lower-cased country code, with a generic
 * flag when none exists. Row 0 is marked selected whenever ServerHolder.current is non-null. The
 * delay text colour goes from green to yellow to red as the delay grows.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.R;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.ServerEntity;

import app.server.ServerHolder;

import util.Checks;

public final class ServerAdapter extends BaseQuickAdapter {
    public final Context context;

    public ServerAdapter(Context context) {
        super(R.layout.item_server);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, Object itemT) {
        ServerEntity item = (ServerEntity) itemT;
        Checks.checkParameter(helper, "helper");
        if (item != null) {
            helper.setText(R.id.tvItemCountry, item.getAlias());
            Context context = this.context;
            Resources resources = context.getResources();
            String country = item.getCountry();
            Checks.checkExpression(country, "getCountry(...)");
            String lowerCountry = country.toLowerCase();
            Checks.checkExpression(lowerCountry, "toLowerCase(...)");
            // getIdentifier returns 0 when no drawable has that name, e.g. "xx".
            // Resources.getDrawable(0) then throws, which the catch below turns into the generic
            // flag.
            int flag = resources.getIdentifier(lowerCountry, "drawable", context.getPackageName());

            // Fall back to the generic flag when no drawable matches the country
            try {
                Resources flagResources = this.mContext.getResources();
                flagResources.getDrawable(flag);
            } catch (Exception e) {
                flag = R.drawable.other;
            }


            helper.setImageResource(R.id.ivItemFlag, flag);
            // The flag variable is reused for the selection indicator once the flag image has been
            // set.
            flag = R.drawable.circle_server_item;
            boolean isSelected = false;
            // Selection is tied to position 0, not to the identity of the item.
            if (ServerHolder.current != null && helper.getAdapterPosition() == 0) {
                flag = R.drawable.circle_server_item_selected;
                isSelected = true;
            }

            helper.setImageResource(R.id.iv_selected, flag);
            ((LinearLayout) helper.getView(R.id.layout_item_server)).setSelected(isSelected);
            // A zero delay (not measured yet) clears tv_delay's text, but the color below is still set.
            if (0L != item.getDelay()) {
                helper.setText(R.id.tv_delay, item.getDelay() + "ms");
            } else {
                helper.setText(R.id.tv_delay, "");
            }

            // Worked ranges: 0 shows green with empty text, 120 is green, 450 is yellow, and 800
            // or any negative value is red.
            if (0L <= item.getDelay() && item.getDelay() < 300L) {
                helper.setTextColor(R.id.tv_delay, Color.GREEN);
            } else if (300L <= item.getDelay() && item.getDelay() < 800L) {
                helper.setTextColor(R.id.tv_delay, Color.YELLOW);
            } else {
                helper.setTextColor(R.id.tv_delay, Color.RED);
            }
        }
    }
}
