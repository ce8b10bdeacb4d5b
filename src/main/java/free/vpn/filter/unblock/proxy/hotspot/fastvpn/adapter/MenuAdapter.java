/*
 * Renders MenuData items into item_main_menu rows through BaseQuickAdapter, which is given the
 * constructor's list as its data. Each row's TextView gets the item's name resource as text and
 * its icon resource as a left compound drawable.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.R;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.MenuData;

import java.util.ArrayList;
import java.util.List;

import util.Checks;

public final class MenuAdapter extends BaseQuickAdapter {
    public final Context context;
    /**
     * Kept alongside the list handed to the base class, which drives the row count and binding.
     */
    public final List menuItems;

    public MenuAdapter(Context context, ArrayList menuItems) {
        super(R.layout.item_main_menu, menuItems);
        Checks.checkParameter(context, "context");
        this.context = context;
        this.menuItems = menuItems;
    }

    @Override
    public void convert(BaseViewHolder helper, Object itemT) {
        MenuData item = (MenuData) itemT;
        Checks.checkParameter(helper, "helper");
        // A null item leaves the row's views as they were from any earlier binding.
        if (item != null) {
            TextView menuView = (TextView) helper.getView(R.id.tvItemMenu);
            menuView.setText(item.getNameRes());
            Context context = this.context;
            Drawable icon = context.getResources().getDrawable(item.getIconRes());
            // setCompoundDrawables draws nothing without bounds, so the icon is sized to its
            // minimum width and height.
            icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
            menuView.setCompoundDrawables(icon, null, null, null);
        }
    }
}
