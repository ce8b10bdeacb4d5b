/*
 * Shows one row per installed app, with its label, its icon and a switch. The label falls back to
 * the package name when the app has no label. The constructor reads the stored package selection
 * from MMKV into selectedPackages once. Each bind then sets the switch from that list and attaches
 * a CheckChangeListener of kind 0, which carries this adapter and the row's ApplicationInfo. Both
 * getItemCount and binding read the apps vector, so rows appear only once entries are in it.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.adapter;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mmkv.MMKV;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import listener.CheckChangeListener;

import kotlin.collections.CollectionsKt;

import util.Checks;

/**
 * Lists installed apps, each with a switch. A switch is off when its package is in the selection
 * the VPN services read (MMKV pref_per_app_proxy_set). The app list starts empty.
 */
public final class AppsAdapter extends RecyclerView.Adapter {
    /**
     * Snapshot of the stored selection taken in the constructor; later writes to MMKV are not seen
     * here unless this list is also changed.
     */
    public final ArrayList selectedPackages;
    public final Activity activity;
    public final LayoutInflater inflater;
    public final PackageManager packageManager;
    /**
     * Holds ApplicationInfo objects; a row's adapter position is used directly as the index into
     * this vector.
     */
    public final Vector apps;

    public AppsAdapter(Activity activity) {
        super();
        Checks.checkParameter(activity, "context");
        this.activity = activity;
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        Checks.checkExpression(layoutInflater, "from(...)");
        this.inflater = layoutInflater;
        
        PackageManager manager = activity.getPackageManager();
        Checks.checkExpression(manager, "getPackageManager(...)");
        this.packageManager = manager;
        this.apps = new Vector();
        this.selectedPackages = new ArrayList();
        // A missing key yields an empty set, so a first run starts with nothing selected.
        MMKV pref = MMKV.defaultMMKV();
        Set selectedApps = pref.decodeStringSet("pref_per_app_proxy_set", new HashSet());
        Checks.checkExpression(selectedApps, "getSelectedApps(...)");
        // The set goes through a String array into the list, so the list starts with no duplicates
        // and in the set's iteration order.
        CollectionsKt.addAll(this.selectedPackages, ((Collection) selectedApps).toArray(new String[0]));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppsAdapter.AppsViewHolder viewHolder = (AppsAdapter.AppsViewHolder) holder;
        Checks.checkParameter(viewHolder, "viewHolder");
        Object item = this.apps.get(position);
        ApplicationInfo app = (ApplicationInfo) item;
        PackageManager packageManager = this.packageManager;
        CharSequence appName = app.loadLabel(packageManager);
        Checks.checkExpression(appName, "loadLabel(...)");
        // An app whose label loads as null or empty is shown by its package name, e.g. a row
        // reading "com.example.tool".
        if (TextUtils.isEmpty(appName)) {
            appName = (CharSequence) app.packageName;
            Checks.checkExpression(appName, "packageName");
        }

        ((TextView) viewHolder.nameView).setText(appName);
        Drawable icon = app.loadIcon(packageManager);
        ((ImageView) viewHolder.iconView).setImageDrawable(icon);
        String packageName = app.packageName;
        Switch switchView = ((Switch) viewHolder.switchView);
        // The tag ties the switch to its package, so a handler given only the switch view can tell
        // which app it belongs to.
        switchView.setTag(packageName);
        CheckChangeListener listener =
                new CheckChangeListener(this, app, 0);
        // The listener is attached before the setChecked call below. If a recycled switch's old
        // state differs, the new listener receives that programmatic change for this row's app.
        switchView.setOnCheckedChangeListener(listener);
        // Packages in the stored selection are shown switched off
        switchView.setChecked(!this.selectedPackages.contains(app.packageName));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Checks.checkParameter(viewGroup, "viewGroup");
        int layout = R.layout.item_apps;
        // attachToRoot is false because RecyclerView adds the row to its parent itself; the parent
        // is still passed so the layout params resolve.
        View view = this.inflater.inflate(layout, viewGroup, false);
        Checks.checkExpression(view, "inflate(...)");
        return new AppsAdapter.AppsViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.apps.size();
    }

    /**
     * Looks up the icon, name and switch views once per inflated row, so binding does not repeat
     * findViewById.
     */
    public final class AppsViewHolder extends RecyclerView.ViewHolder {
        public final ImageView iconView;
        public final TextView nameView;
        public final Switch switchView;

        public AppsViewHolder(View view) {
            super(view);
            View name = view.findViewById(R.id.item_tv_name);
            Checks.checkExpression(name, "findViewById(...)");
            this.nameView = (TextView) name;
            View icon = view.findViewById(R.id.item_iv_icon);
            Checks.checkExpression(icon, "findViewById(...)");
            this.iconView = (ImageView) icon;
            View switchItem = view.findViewById(R.id.item_switch);
            Checks.checkExpression(switchItem, "findViewById(...)");
            this.switchView = (Switch) switchItem;

        }
    }
}
