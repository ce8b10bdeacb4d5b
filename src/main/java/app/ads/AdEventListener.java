/*
 * Routes ad SDK lifecycle events to one of two owners, chosen by the mode code: an
 * AdaptiveBannerManager for mode 0, a NativeViewAdManager for any other mode. For the banner, a
 * load failure moves the manager to the next unit ID in its list and builds and loads a fresh
 * view. For the native view manager, a failure clears its loading flag and steps its index through
 * the unit list. When the list runs out, the index wraps to 0 and the failure goes to the
 * manager's callback. The banner path ignores click, open, close and impression events.
 */
package app.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import app.ui2.AdResultCallback;

import log.AppLog;

public final class AdEventListener extends AdListener {
    /** 0: the target is an {@link AdaptiveBannerManager}; otherwise a {@link NativeViewAdManager}. */
    public final int mode;
    /**
     * Each event casts this according to mode, so it must hold the matching manager type or a
     * ClassCastException follows.
     */
    public final Object target;

    public AdEventListener(Object owner, int mode) {
        this.mode = mode;
        this.target = owner;
    }

    @Override
    public void onAdLoaded() {
        switch (mode) {
            case 0: {
                AppLog.log("AdaptiveBanner banner loaded");
                break;
            }
            default: {
                super.onAdLoaded();
                NativeViewAdManager owner = (NativeViewAdManager) target;
                // Clearing the flag lets a later preloadAd or renderInto start another request.
                owner.loading = false;
                break;
            }
        }
    }

    @Override
    public void onAdClicked() {
        switch (mode) {
            case 0:
                break;
            default:
                super.onAdClicked();
                break;
        }
    }

    @Override
    public void onAdClosed() {
        switch (mode) {
            case 0:
                break;
            default:
                super.onAdClosed();
                break;
        }
    }

    @Override
    public void onAdImpression() {
        switch (mode) {
            case 0:
                break;
            default:
                super.onAdImpression();
                break;
        }
    }

    @Override
    public void onAdOpened() {
        switch (mode) {
            case 0:
                break;
            default:
                super.onAdOpened();
                break;
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        switch (mode) {
            case 0: {
                AdaptiveBannerManager manager = (AdaptiveBannerManager) target;
                // Ends the fallback at the last unit. With units [A, B], a failure on B stops here
                // and no further load is made.
                if (manager.unitId.equals(manager.unitIds.get(manager.unitIds.size() - 1))) {
                    break;
                }
                try {
                    // indexOf finds the first match, so a unit ID listed twice resumes after its
                    // first occurrence.
                    int index = manager.unitIds.indexOf(manager.unitId);
                    if (index < manager.unitIds.size() - 1) {
                        manager.unitId = manager.unitIds.get(index + 1);
                    }
                    // The old view is destroyed and dropped because loadBanner builds a new AdView
                    // and attaches a new listener to it.
                    manager.adView.destroy();
                    manager.adView = null;
                    manager.loadBanner();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            default: {
                NativeViewAdManager manager = (NativeViewAdManager) target;
                manager.loading = false;
                // With three units, a failure at index 2 wraps index back to 0 and calls
                // onAdLoadResult(1, false). A failure at 0 or 1 tries the next unit instead.
                if (manager.index == manager.unitIds.size() - 1) {
                    manager.index = 0;
                    AdResultCallback callback = manager.callback;
                    if (callback != null) {
                        callback.onAdLoadResult(1, false);
                    }
                } else {
                    try {
                        manager.index++;
                        manager.loadAdAt(manager.index);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
        }
    }
}
