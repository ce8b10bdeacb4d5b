/*
 * Until refreshAds sets it, the default false selects Yandex.
 */
package config;

/**
 * Which ad back end the screens use: AdMob when true, Yandex when false. AdConfigManager.refreshAds
 * sets it from the ad config.
 */
public final class AdSwitch {
    public static boolean useAdmob;
}
