/*
 * Holds ad settings fetched from remote config and decides whether an ad may be shown. refresh
 * parses the JSON string under ad_config_new on an IO thread and merges its keys into the shared
 * map sAdParams, which getInt and getString read back with fallbacks. shouldShowAd runs a chain of
 * checks, each able to veto an ad: VIP status, the app-wide forbid flag, an on/off switch, an IP
 * blacklist, an install grace period, a per-install sampling percentage, a version list and a
 * country list. Keys missing from the map fall back to the caller's defaults.
 */
package app.ad;

import android.text.TextUtils;

import com.briviren.touchmaster.app.TouchApp;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import app.billing.BillingManager;
import com.touch.main.state.AppState;
import app.remote.config.RemoteConfig;
import f.d.d.settings.Prefs;
import app.util.DeviceInfo;
import app.core.lib.common.PrefsStore;
import app.util.RegionUtils;

public class AdConfig {

    /**
     * Written from the IO thread in refresh and read from callers on other threads, hence the
     * concurrent map. Keys are only added or overwritten, never removed, so a key dropped from a
     * later config keeps its old value.
     */
    public static final Map<String, Object> sAdParams = new ConcurrentHashMap<>();
    /**
     * Handle of the current load; refresh checks it so that only one load runs at a time.
     */
    public static Disposable loadDisposable;

    public static synchronized void refresh(){
        // A load still in flight makes this call a no-op. A Single subscription reports disposed
        // once it finishes, so the next call fetches again.
        if(loadDisposable!=null&&!loadDisposable.isDisposed()){
            return;
        }
        loadDisposable = Single.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                String config = RemoteConfig.getString("ad_config_new",null);
                if(!TextUtils.isEmpty(config)) {
                    JSONObject obj = null;
                    // Invalid JSON leaves obj null, so the map stays as it was and no error is
                    // raised.
                    try {
                        obj = new JSONObject(config);
                    } catch (JSONException e) {
                    }

                    if (obj != null) {
                        Iterator<String> it = obj.keys();
                        while (it.hasNext()) {
                            String key = it.next();
                            sAdParams.put(key, obj.opt(key));
                        }
                    }
                }
                // RxJava 2 does not allow a Single to emit null, so an empty string is returned;
                // nothing reads it.
                return "";
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    /**
     * Returns true only if every check passes. Checks run in order and the first failing one
     * returns false. force skips only the install grace check.
     */
    public static boolean shouldShowAd(boolean force){
        if(BillingManager.getInstance().isVipValid()){
            return false;
        }
        if(AppState.appConfig.forbidAd){
            return false;
        }
        // A value of 0 turns ads off; any other value, or a missing or non-numeric one, keeps them
        // on.
        int open = AdConfig.getInt("ad_open_4_7", 1);
        if(open==0){
            return false;
        }

        // The ip is read from the prefs once and cached
        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        if(deviceInfo.ip==null){
            // When no ip is stored, "NA" is used and matched against the blacklist like any other
            // entry.
            deviceInfo.ip = PrefsStore.getString("ip", "NA");
        }
        String ip = deviceInfo.ip;
        boolean inIpBlacklist = false;
        if(!TextUtils.isEmpty(ip)){
            String[] ips = null;
            String block = AdConfig.getString("ad_ip_blacklist", "");
            if(!TextUtils.isEmpty(block)){
                ips = block.split(",");
            }
            if(ips!=null){
                for(String ip2:ips){
                    if(ip.equals(ip2)){
                        inIpBlacklist = true;
                        break;
                    }
                }
            }
        }

        if(inIpBlacklist){
            return false;
        }

        if(!force) {
            if (isWithinInstallGrace()) {

                return false;
            }
        }
        // A random number per install, kept so that ad_probability picks the same installs each time
        int random = PrefsStore.getInt("ad_random_no", -1);
        // -1 marks an install with no stored number yet. nextInt(100) gives 0 to 99.
        if(random==-1) {
            random = new Random().nextInt(100);
            Prefs.setIntPref("ad_random_no", random);
        }
        // An install passes only when random < ad_probability. With 30, stored numbers 0–29 pass
        // and 30–99 are dropped; the default 100 lets all pass and 0 lets none.
        int ad_probability = AdConfig.getInt("ad_probability", 100);
        if(random>=ad_probability){

            return false;
        }
        String vers = AdConfig.getString("no_ad_ver",null);
        int[] bak_versions = null;
        // Comma-separated integer list. A single non-numeric entry, as in "1,x", throws, clears
        // the whole list and so turns this check off.
        if(vers!=null){
            String[] strs = vers.split(",");
            if(strs!=null&&strs.length>0) {
                bak_versions = new int[strs.length];
                try {
                    for (int i = 0; i < strs.length; i++) {
                        String s = strs[i];
                        int version = Integer.parseInt(s);
                        bak_versions[i] = version;
                    }
                }catch (NumberFormatException e){
                    bak_versions = null;
                }
            }
        }
        boolean suitableVer = true;
        boolean found = false;
        if (bak_versions != null) {
            for (int version : bak_versions) {
                // Ads are blocked when the list contains the fixed value 500005.
                if (500005 == version) {
                    found = true;
                    break;
                }
            }
            if (found) {
                suitableVer = false;
            }
        }
        if(!suitableVer){

            return false;
        }
        boolean suitableCountry = true;
        String cts = AdConfig.getString("no_ad_ct",null);
        String[] bak_countries = null;
        if(cts!=null){
            bak_countries = cts.split(",");
        }

        if(bak_countries!=null){
            String country = RegionUtils.getCountryCode(TouchApp.instance);
            for(String bak_country:bak_countries){
                boolean equals = false;
                // A null country code matches no entry, so the country check passes.
                if(country!=null){
                    equals = country.equals(bak_country);
                }
                if(equals){
                    suitableCountry = false;
                    break;
                }
            }
        }

        return suitableCountry;
    }

    /**
     * Integer values are returned directly, and other values are parsed from their text. "5" gives
     * 5, while "0.5", "yes" or a missing key give defaultValue.
     */
    public static int getInt(String key,int defaultValue){
        if(sAdParams.containsKey(key)){
            Object obj = sAdParams.get(key);
            if(obj instanceof Integer){
                return (int)obj;
            }
            if(obj!=null){
                try {
                    return Integer.parseInt(obj.toString());
                }catch (NumberFormatException e){

                }
            }
        }
        return defaultValue;
    }

    /**
     * Only String values are returned; a number or any other type stored under the key yields
     * defaultValue.
     */
    public static String getString(String key,String defaultValue){
        if(sAdParams.containsKey(key)){
            Object obj = sAdParams.get(key);
            if(obj instanceof String){
                return (String)obj;
            }
        }
        return defaultValue;
    }

    /**
     * True while fewer than min_show_ad_time_install hours have passed since install. The default
     * of 24 hours is 86,400,000 ms.
     */
    public static boolean isWithinInstallGrace() {
        int hours = AdConfig.getInt("min_show_ad_time_install", 24);
        long duration = TimeUnit.HOURS.toMillis(hours);
        return System.currentTimeMillis() - RegionUtils.getInstallTime(TouchApp.instance) < duration;
    }
}
