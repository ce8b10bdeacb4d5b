/*
 * Binds ServiceGroup rows. The automatic entry gets a fixed icon and the localized "auto" label.
 * Every other entry loads a PNG flag from assets/flags/<code>.png and looks up a display name by
 * matching its code against a country list. That list is parsed from JSON into the AllCountryDatas
 * singleton the first time a non-automatic row binds, and later rows reuse it. The selection
 * circle follows item.getSelected().
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.adapter;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.App;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.R;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.v2ray.AllCountryDatas;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.v2ray.Country;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.v2ray.CountryBean;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.v2ray.ServiceGroup;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.v2ray.connect.SuperVpnService;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import json.JsonParser;

import kotlin.text.StringsKt;

import util.Checks;

public final class V2rayFreeServerAdapter extends BaseQuickAdapter {
    public V2rayFreeServerAdapter() {
        super(R.layout.layout_v2ray_free_server);
    }

    @Override
    public void convert(BaseViewHolder holder, Object itemT) {
        ServiceGroup item = (ServiceGroup) itemT;
        Checks.checkParameter(holder, "holder");
        Checks.checkParameter(item, "item");

        Bitmap flagBitmap = null;
        String countryName;
        // A group whose country equals SuperVpnService.autoLabel is the automatic choice, not a
        // real country.
        if (Checks.areEqual(item.getCountry(), SuperVpnService.autoLabel)) {
            holder.setImageResource(R.id.ivItemFlag, R.drawable.automatic);
            countryName = App.instance.getString(R.string.auto);
        } else {
            String flagCode = item.getCountry();
            // The comparison is case-sensitive, so "UK" loads flags/GB.png, while "uk" stays as
            // "uk" and looks for flags/uk.png.
            boolean isUk = StringsKt.equals(flagCode, "UK", false);
            if ((isUk)){
                flagCode = "GB";
            }
            AssetManager assets = App.instance.getAssets();
            Checks.checkExpression(assets, "getAssets(...)");

            // When the asset is missing, the IOException is caught and flagBitmap stays null, so
            // setImageBitmap(null) clears the flag image.
            try {
                InputStream stream = assets.open("flags/" + flagCode + ".png");
                Checks.checkExpression(stream, "open(...)");
                flagBitmap = BitmapFactory.decodeStream(stream);
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            holder.setImageBitmap(R.id.ivItemFlag, flagBitmap);
            countryName = item.getCountry();
            AllCountryDatas countryData = AllCountryDatas.INSTANCE;
            // Parsed only while the shared list is null; every later bind takes the list already
            // stored in the singleton.
            if (countryData.getGLOBAL_DATA_LIST() == null) {
                CountryBean countryBean = (CountryBean) (new JsonParser()).parse(CountryBean.class, countryData.getCounties());
                countryData.setGLOBAL_DATA_LIST(countryBean.getData());
            }

            String code = countryName;
            // Maps "UK" to "GB" for the name lookup too, again case-sensitively.
            if ((StringsKt.equals(countryName, "UK", false))) {
                code = "GB";
            }

            // Look up the display name for the country code
            Country match = null;
            List<Country> countries = countryData.getGLOBAL_DATA_LIST();
            if (countries != null) {
                // The code match ignores case, so "gb" finds an entry coded "GB"; the first
                // matching entry wins.
                for (Country candidate : countries) {
                    if (StringsKt.equals(candidate.getC(), code, true)) {
                        match = candidate;
                        break;
                    }
                }
            }

            // With no matching entry, or a null name, the row shows the raw code, e.g. "DE".
            if (match != null) {
                String countryInList = match.getN();
                if (countryInList != null) {
                    countryName = countryInList;
                }
            }
        }

        holder.setText(R.id.tvItemCountry, countryName);
        int imageId;
        Drawable drawable;
        // Both branches set the same view and differ only in which circle drawable they use.
        if (item.getSelected()) {
            imageId = R.id.iv_selected;
            drawable = ContextCompat.getDrawable(this.mContext, R.drawable.circle_server_item_selected);
            holder.setImageDrawable(imageId, drawable);
        } else {
            imageId = R.id.iv_selected;
            drawable = ContextCompat.getDrawable(this.mContext, R.drawable.circle_server_item);
            holder.setImageDrawable(imageId, drawable);
        }
    }
}
