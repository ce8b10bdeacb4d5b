package com.gyf.immersionbar;

import android.app.Activity;

/**
 * ImmersionBar under the short name LoadingActivity calls: i(activity) starts the settings for a
 * screen, d() hands them to the library's ImmersionBar and applies them. m is the fit mode, 4 =
 * fit to the system windows.
 */
public final class i_2 {
    public final Activity b_3;
    public final b i = new b();
    public int m;

    private i_2(Activity activity) {
        this.b_3 = activity;
    }

    public static i_2 i(Activity activity) {
        return new i_2(activity);
    }

    public final void d() {
        ImmersionBar.with(b_3).statusBarColorInt(i.b).statusBarDarkFont(i.e).fitsSystemWindows(i.h || m == 4).init();
    }
}
