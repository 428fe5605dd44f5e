/*
 * Decides when to show the full-screen page interstitial and which one, shows rewarded ads, reads
 * the assistant preferences and offers an uninstall helper. Static fields hold the shared ad
 * state. loadNewPageFullAd builds newPageFullAd on one call and requests an ad only on a later
 * call that passes the remote-config gates. showPageAd applies a per-page flag, the same gates and
 * a minimum interval, then shows that ad or another loaded one from LoadedAdCache.
 * NewPageAdListener stores the last show time that the interval reads, and RewardLoadCallback
 * clears loading.
 */
package f.d.d.d.ad;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.briviren.touchmaster.lockscreen.LockReceiver;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import app.core.touch.ui.ActivityTracker;
import app.core.lib.common.PrefsStore;
import app.core.lib.common.launch.IntentLauncher;
import app.ad.AdConfig;
import f.d.d.settings.ActionType;
import f.d.d.settings.Prefs;

import java.util.Random;
import java.util.concurrent.TimeUnit;

public class AdManager {
    /**
     * Assigned only in loadNewPageFullAd, which adds it to LoadedAdCache.adList at the same
     * moment; it stays null until a top context exists outside the install grace period.
     */
    public static InterstitialAd newPageFullAd;
    public static RewardedAd rewardedAd;
    /**
     * Volatile because load callbacks clear it. RewardLoadCallback sets it false on both success
     * and failure.
     */
    public static volatile boolean loading;

    public static String getAssistantAction() {
        return PrefsStore.getString("assistant_action", ActionType.SCREEN_CAP.name());
    }

    /**
     * Puts the install in a bucket from 0 to 99, drawn once, and compares it with the remote
     * percentage newpage_ad_random. For example, bucket 37 gives true when newpage_ad_random is 50
     * and false when it is 30. The default of 100 lets every bucket through, and 0 lets none
     * through.
     */
    public static boolean shouldShowNewPageAd() {
        int rand = PrefsStore.getInt("newpage_ad_random_no", -1);
        // -1 marks a bucket not yet drawn. The drawn value is saved so later calls reuse it, and
        // the answer stays the same until the percentage changes.
        if (rand == -1) {
            rand = new Random().nextInt(100);
            Prefs.setIntPref("newpage_ad_random_no", rand);
        }
        int allowRand = AdConfig.getInt("newpage_ad_random", 100);
        return rand < allowRand;
    }

    public static boolean isAssistantEnabled() {
        return PrefsStore.getBoolean("assistant", false);
    }

    public static boolean isAssistantHidden() {
        return PrefsStore.getBoolean("assistant_hide", false);
    }

    public static void loadNewPageFullAd() {
        if (newPageFullAd == null) {
            Context ctx = ActivityTracker.getTopContext();
            if (ctx == null) {
                return;
            }
            // Inside the install grace period no ad object is made, so each call returns here
            // until the period ends.
            if (!AdConfig.isWithinInstallGrace()) {
                newPageFullAd = new InterstitialAd(ctx);
                newPageFullAd.setAdUnitId("ca-app-pub-PUBLISHER_ID/NEW_PAGE_FULL_AD_UNIT_ID");
                NewPageAdListener adListener = new NewPageAdListener("new_page_full");
                newPageFullAd.setAdListener(adListener);
                // Registering the ad here lets showPageAd and other lookups find it through
                // LoadedAdCache once it loads.
                LoadedAdCache.adList.add(newPageFullAd);
            }
            // The call that builds the ad does not request one; loading starts on the next call.
            return;
        }
        if (newPageFullAd.isLoading()) {
            return;
        }
        // These three checks read remote config values that default to 1. They match the gates
        // showPageAd applies before showing.
        if (!AdConfig.shouldShowAd(AdConfig.getInt("newpage_ignore_early", 1) != 0)) {
            return;
        }
        if ((AdConfig.getInt("newpage_full_ad_open", 1) != 0) == false) {
            return;
        }
        if (!shouldShowNewPageAd()) {
            return;
        }
        if (newPageFullAd.isLoaded()) {
            return;
        }
        // Skips the request when LoadedAdCache already holds a loaded ad it would return for this
        // unit. With ad_mix_enable on, that includes another unit's ad.
        boolean hasFullAd = LoadedAdCache.findLoadedAd("ca-app-pub-PUBLISHER_ID/NEW_PAGE_FULL_AD_UNIT_ID") != null;
        if (hasFullAd) {
            return;
        }
        AdRequest request = new AdRequest.Builder().build();
        newPageFullAd.loadAd(request);
    }

    /**
     * Ignores anything that is not a RewardedAd. rewardedAd is cleared only when loadedAd is that same instance,
     * so a different held ad is kept.
     */
    public static void showRewardAd(Activity activity, Object loadedAd) {
        if (loadedAd instanceof RewardedAd) {
            if (loadedAd == rewardedAd) {
                rewardedAd = null;
            }
            RewardedAd ad = (RewardedAd) loadedAd;
            RewardCallback callback = new RewardCallback();
            ad.show(activity, callback);
        }
    }

    /**
     * Maps page ids to page_ad_* config switches that default to 1. Ids not listed, such as 0 or
     * 23, keep enablePageAd true and face only the shared gates below.
     */
    public static void showPageAd(final int page) {
        boolean enablePageAd = true;
        switch (page) {
            case 1:
                enablePageAd = AdConfig.getInt("page_ad_cap_settings", 1) != 0;
                break;
            case 12:
                enablePageAd = AdConfig.getInt("page_ad_boost_settings", 1) != 0;
                break;
            case 2:
                enablePageAd = AdConfig.getInt("page_ad_image_page", 1) != 0;
                break;
            case 16:
                enablePageAd = AdConfig.getInt("page_ad_ges_settings", 1) != 0;
                break;
            case 17:
                enablePageAd = AdConfig.getInt("page_ad_hover_main", 1) != 0;
                break;
            case 18:
                enablePageAd = AdConfig.getInt("page_ad_cap_main", 1) != 0;
                break;
            case 3:
                enablePageAd = AdConfig.getInt("page_ad_video_gallery", 1) != 0;
                break;
            case 19:
                enablePageAd = AdConfig.getInt("page_ad_sr_main", 1) != 0;
                break;
            case 13:
                enablePageAd = AdConfig.getInt("page_ad_dot_style", 1) != 0;
                break;
            case 14:
                enablePageAd = AdConfig.getInt("page_ad_menu_style", 1) != 0;
                break;
            case 15:
                enablePageAd = AdConfig.getInt("page_ad_menu_layout", 1) != 0;
                break;
            case 20:
                enablePageAd = AdConfig.getInt("page_ad_nc_main", 1) != 0;
                break;
            case 21:
                enablePageAd = AdConfig.getInt("page_ad_volume_settings", 1) != 0;
                break;
            case 4:
                enablePageAd = AdConfig.getInt("page_ad_music_home", 1) != 0;
                break;
            case 5:
                enablePageAd = AdConfig.getInt("page_ad_music_theme", 1) != 0;
                break;
            case 6:
                enablePageAd = AdConfig.getInt("page_ad_music_app_select", 1) != 0;
                break;
            case 7:
                enablePageAd = AdConfig.getInt("page_ad_music_album", 1) != 0;
                break;
            case 8:
                enablePageAd = AdConfig.getInt("page_ad_music_artist", 1) != 0;
                break;
            case 9:
                enablePageAd = AdConfig.getInt("page_ad_music_recent", 1) != 0;
                break;
            case 10:
                enablePageAd = AdConfig.getInt("page_ad_music_rank", 1) != 0;
                break;
            case 11:
                enablePageAd = AdConfig.getInt("page_ad_music_pl_songs", 1) != 0;
                break;
            case 22:
                enablePageAd = AdConfig.getInt("page_ad_music_songs_act", 1) != 0;
                break;
        }
        if (!enablePageAd) {
            return;
        }
        boolean greedyShow;
        // Because of short-circuit order, shouldShowNewPageAd draws and saves its bucket only
        // after shouldShowAd has passed.
        boolean aggressiveShow = AdConfig.shouldShowAd(AdConfig.getInt("newpage_ignore_early", 1) != 0)
                && shouldShowNewPageAd()
                && (AdConfig.getInt("newpage_full_ad_open", 1) != 0);
        if (aggressiveShow) {
            int minInterval = AdConfig.getInt("newpage_full_ad_min_show_interval", 10);
            // The interval is in minutes, default 10, measured from the time NewPageAdListener
            // stores when the ad opens. A missing time reads as 0, so the first show passes. For
            // example, with a 10-minute interval and a show 7 minutes ago, 420000 ms is under
            // 600000 ms, so nothing is shown.
            greedyShow = System.currentTimeMillis() - Prefs.getLongPref("newpage_full_ad_last_showtime", 0L) >= TimeUnit.MINUTES.toMillis(minInterval);
        } else {
            greedyShow = false;
        }
        // Shows this unit's ad if it has loaded, else a ready ad from LoadedAdCache. Failing both,
        // it starts a load so a later page can show one.
        if (greedyShow) {
            if (newPageFullAd != null && newPageFullAd.isLoaded()) {
                newPageFullAd.show();
            } else {
                InterstitialAd ad = LoadedAdCache.findLoadedAd("ca-app-pub-PUBLISHER_ID/NEW_PAGE_FULL_AD_UNIT_ID");
                if (ad != null) {
                    ad.show();
                } else {
                    // loadNewPageFullAd reapplies its own gates. If newPageFullAd is still null,
                    // this call only builds it.
                    loadNewPageFullAd();
                }
            }
        }
    }

    /**
     * Deactivates this app's LockReceiver device admin if it is active, because Android will not
     * uninstall an app that is an active device admin. It then opens the system uninstall screen
     * for this package.
     */
    public static void uninstallApp(Context context) {
        DevicePolicyManager manager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        if (manager != null) {
            ComponentName componentName = new ComponentName(context.getPackageName(), LockReceiver.class.getName());
            if (manager.isAdminActive(componentName)) {
                manager.removeActiveAdmin(componentName);
            }
        }
        Uri uri = Uri.parse("package:" + context.getPackageName());
        IntentLauncher.launch(context, new Intent(Intent.ACTION_DELETE, uri));
    }
}
