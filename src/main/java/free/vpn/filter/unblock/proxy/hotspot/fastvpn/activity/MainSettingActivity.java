/*
 * Shows the settings menu as a list of seven entries and handles taps on them. A tap's list
 * position selects the action: a version check with an optional update dialog, opening another
 * screen, a browser page, a share sheet, an email chooser, or a rating dialog. The update and
 * rating dialogs are created on first use and kept in fields, so later taps reuse them. Rating
 * results and popup times are saved through SPUtils, and the offered update version is saved to a
 * private preferences file.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import listener.ActivityClickListener;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.R;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.adapter.MenuAdapter;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.MenuData;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.ServerData;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.VersionBean;

import java.util.ArrayList;

import util.VersionCheck;

import app.server.ServerHolder;

import app.remoteconfig.RemoteConfigManager;

import dialogs.RateDialog;
import dialogs.RateDialogListener;
import dialogs.RateNowListener;
import dialogs.UpdateDialog;

/**
 * Acts as the list's item click listener, as the rating dialog's callback target and as the
 * listener for the dialog's rating bar, so all the menu and rating flows end up in this class.
 */
public final class MainSettingActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, RateDialogListener, RateNowListener, RatingBar.OnRatingBarChangeListener {
    /**
     * Used as the default when a rate-us preference key has never been written, so the first reads
     * return 0.
     */
    public static final int DEFAULT_INDEX = 0;

    /**
     * Created on the first tap of the update entry that finds a newer version, then reused for
     * later taps.
     */
    public UpdateDialog updateDialog;
    /**
     * Created on the first tap of the like-us entry; its rating bar is wired to onRatingChanged
     * only at that point.
     */
    public RateDialog rateDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_setting);
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.activity_title_setting);
        ImageView ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new ActivityClickListener(this, 7));
        RecyclerView menuList = findViewById(R.id.mRecyclerview);
        menuList.setLayoutManager(new LinearLayoutManager(this));
        // Adding an entry in a different place changes its list position, so the cases in
        // onItemClick must be reordered to match.
        ArrayList<MenuData> menuDataList = new ArrayList<>();
        menuDataList.add(new MenuData(
                R.string.menu_version_update,
                R.mipmap.icon_version_update
        ));

        menuDataList.add(new MenuData(
                R.string.menu_apps_use_vpn,
                R.drawable.app_icon
        ));

        menuDataList.add(new MenuData(
                R.string.menu_privacy,
                R.drawable.privacy_icon
        ));

        menuDataList.add(new MenuData(
                R.string.menu_tell_friends,
                R.drawable.friends_icon
        ));

        menuDataList.add(new MenuData(
                R.string.menu_help_us_improve,
                R.drawable.improve_icon
        ));

        menuDataList.add(new MenuData(
                R.string.menu_like_us,
                R.drawable.like_icon
        ));

        menuDataList.add(new MenuData(
                R.string.menu_setting,
                R.drawable.setting_icon
        ));

        MenuAdapter menuAdapter = new MenuAdapter(this, menuDataList);
        menuAdapter.setOnItemClickListener(MainSettingActivity.this);
        menuList.setAdapter(menuAdapter);

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only cases 1 and 6 set this, and only those two go through the shared start-and-ad step
        // after the switch.
        Intent data = null;
        switch (position) {
            case 0:
                String currentAppVersion = "";
                try {
                    PackageManager pm = getPackageManager();
                    // If the package cannot be found, the error is printed and the installed
                    // version keeps its initial value, but the check still runs.
                    PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
                    currentAppVersion = info.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // The latest version comes from the server data or from the remote config
                String nextVersion = null;
                // Mode 0 reads the latest version from the server data held in ServerHolder, where
                // a null server data or version object leaves nextVersion null. Any other mode
                // asks RemoteConfigManager.
                if (MainActivity.serverMode == 0) {
                    ServerData serverData = ServerHolder.serverData;
                    if (serverData != null) {
                        VersionBean versionBean = serverData.getVersion();
                        if (versionBean != null) {
                            nextVersion = versionBean.getVersionName();
                        }
                    }
                } else {
                    nextVersion = RemoteConfigManager.INSTANCE.getLatestClientVersion();
                }
                // If a newer version exists, its name is put into the prompt and the update dialog
                // is shown; otherwise a toast reports that the app is up to date.
                if (VersionCheck.isNewerVersion(currentAppVersion, nextVersion)) {
                    String msg = getResources().getString(R.string.would_you_like_to_update_now_or_later, nextVersion);
                    if (updateDialog == null) {
                        updateDialog = new UpdateDialog(this);
                        updateDialog.listener = this;
                    }

                    UpdateDialog updateDialog = this.updateDialog;
                    if (updateDialog != null) {
                        updateDialog.showUpdate(0, msg);
                    }

                    // Saves the version that was offered, under the same key each time, so a later
                    // check overwrites the earlier value.
                    SharedPreferences.Editor sharedPrefs = getSharedPreferences("servers_v2022", Context.MODE_PRIVATE).edit();
                    sharedPrefs.putString("update_versionName", nextVersion);
                    sharedPrefs.apply();

                } else {
                    Toast.makeText(this, getString(R.string.your_version_is_up_to_date), Toast.LENGTH_LONG).show();
                }
                break;
            case 1:
                data = new Intent(this, AppsListActivity.class);
                break;
            case 2:
                // Opens the privacy policy page in whatever app handles web views, and skips the
                // ad step.
                Intent browserIntent = new Intent();
                browserIntent.setAction(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse("https://privacy.example/policy")); // Set the URL.
                startActivity(browserIntent);
                break;
            case 3:
                shareApp();
                break;
            case 4:
                // Builds a plain-text message with the support address and subject filled in, then
                // lets the user pick an email client through a chooser.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@vpnapp.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, "Fast VPN");
                Intent mailer = Intent.createChooser(intent, "Choose Email Client");
                startActivity(mailer);
                break;
            case 5:
                long rateUsLastPopupTime = SPUtils.getInstance().getLong("RATE_US_LAST_POPUP_TIME", DEFAULT_INDEX);
                long rateUsLastRatingTime = SPUtils.getInstance().getLong("RATE_US_LAST_RATING_TIME", DEFAULT_INDEX);
                int rateUsLastRatingScore = SPUtils.getInstance().getInt("RATE_US_LAST_RATING_SCORE", DEFAULT_INDEX);
                long currentTimeMillis = System.currentTimeMillis();
                // Sets up the dialog once, with this activity as both the button listener and the
                // rating bar listener.
                if (rateDialog == null) {
                    rateDialog = new RateDialog(this);
                    rateDialog.listener = this;
                    rateDialog.ratingBar.setOnRatingBarChangeListener(this);
                }

                if (rateDialog != null) rateDialog.show();

                // The popup time is stored every time the dialog opens from this menu, whatever
                // the user does next.
                SPUtils.getInstance().put("RATE_US_LAST_POPUP_TIME", System.currentTimeMillis());
                break;
            case 6:
                data = new Intent(this, SettingActivity.class);
                break;
        }
        // After starting the chosen screen, loadFullAd is called, so an ad can follow the
        // apps-list and settings screens but not the other entries.
        if (data != null) {
            startActivity(data);
            loadFullAd();
        }
    }

    @Override
    public void onRateDismiss() {
    }

    @Override
    public void onRateLater() {
        shareApp();
        if (rateDialog != null) rateDialog.dismiss();
    }

    @Override
    public void onRateNow() {
        openPlayStore();
    }

    /**
     * Tries the store app's market scheme first. If no activity handles it, it falls back to the
     * web page for the same package id.
     */
    public void openPlayStore() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
            startActivity(intent);
        }
    }

    /**
     * Shares a text containing the store link for this app's own package name, through a chooser
     * titled with the app name.
     */
    public void shareApp() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "Best Free Vpn app download now. https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(intent, "Share " + getResources().getString(R.string.app_name)));
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        SPUtils.getInstance().put("RATE_US_LAST_RATING_TIME", System.currentTimeMillis());
        final boolean fiveStar = (rating == 5f);
        if (fiveStar) {
            openPlayStore();
            SPUtils.getInstance().put("RATE_US_LAST_RATING_SCORE", 5);
        } else {
            SPUtils.getInstance().put("RATE_US_LAST_RATING_SCORE", (int) rating);
            Toast.makeText(this, "Thanks for your rate", Toast.LENGTH_SHORT).show();
        }
        if (rateDialog != null) rateDialog.dismiss();
    }
}
