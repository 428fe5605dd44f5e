/*
 * Checks remote config for an upgrade notice at most once per 30 minutes and, when the notice
 * applies, keeps it in upgradeInfo. The fetch and JSON parse run on an io thread. A filter drops
 * stale, skipped or empty notices, and the result is stored on the main thread. subscription both
 * blocks overlapping checks and lets UpgradeDialog cancel one.
 */
package f.d.d.upgrade;

import android.text.TextUtils;

import com.briviren.touchmaster.app.TouchApp;

import app.core.lib.common.PrefsStore;
import com.touch.main.locale.LocaleUtils;
import app.remote.config.RemoteConfig;
import f.d.d.settings.Prefs;

import java.util.concurrent.Callable;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeManager {
    public final static long MIN_INTERVAL = TimeUnit.MINUTES.toMillis(30L);
    public static long upgradeLastCheckTime;
    public static UpgradeInfo upgradeInfo;
    public static Disposable subscription;
    public static String minIntervalKey = "min_float_upgrade_guide_interval";

    /**
     * 检测版本更新 from remote config
     */
    public static void checkForUpgrade() {
        // A check that is still running makes this call a no-op.
        if (subscription != null && !subscription.isDisposed()) {
            return;
        }
        final long now = System.currentTimeMillis();
        // upgradeLastCheckTime starts at 0, so the first call passes; a call 10 minutes after the
        // last passing one returns here.
        if (now - upgradeLastCheckTime < MIN_INTERVAL) {
            return;
        }
        // The time is stamped before fetching, so an empty, failed or rejected check still waits
        // the full interval.
        upgradeLastCheckTime = now;
        Single<UpgradeInfo> single = Single.fromCallable(new Callable<UpgradeInfo>() {
            @Override
            public UpgradeInfo call() throws Exception {
                Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
                String strJson = RemoteConfig.getString("upgrade_json", null);
                if (TextUtils.isEmpty(strJson)) {
                    // In RxJava 2 a null from the callable makes the Single signal an error, which
                    // the empty error consumer ignores, leaving upgradeInfo as it was.
                    return null;
                }
                try {
                    JSONObject jo = new JSONObject(strJson);
                    // getInt and getString throw JSONException when a key is missing or has the
                    // wrong type, so if any of these four fields is absent the result is null.
                    int type = jo.getInt("type");
                    int newVerCode = jo.getInt("newVerCode");
                    String newVerName = jo.getString("newVerName");
                    String msg = jo.getString("msg");
                    if (msg != null) {
                        // Turns literal backslash-n pairs in the config text into real line
                        // breaks.
                        msg = msg.replace("\\n", "\n");
                    }
                    UpgradeInfo upgradeInfo = new UpgradeInfo();
                    upgradeInfo.type = type;
                    upgradeInfo.newVerCode = newVerCode;
                    upgradeInfo.newVerName = newVerName;
                    upgradeInfo.msg = msg;
                    String language = Prefs.getLanguage();
                    if ("auto".equals(language)) {
                        language = LocaleUtils.getSystemLanguage(TouchApp.instance);
                    }
                    // lang records the language used for the lookup, so the filter can reject the
                    // result if the language changes before it runs.
                    upgradeInfo.lang = language;
                    if (language != null) {
                        // 将-替换为_
                        language = language.replace("-", "_");
                        // 以ms开头的语言统一视为ms
                        language = language.startsWith("ms") ? "ms" : language;
                        // For example, zh-CN looks up upgrade_msg_zh_CN and ms_MY looks up
                        // upgrade_msg_ms; null is the fallback when no such key is found.
                        String localizedMsg = RemoteConfig.getString("upgrade_msg_" + language, null);
                        // 将'\\n'换成换行
                        if (localizedMsg != null) {
                            localizedMsg = localizedMsg.replace("\\n", "\n");
                        }
                        upgradeInfo.localizedMsg = localizedMsg;
                    }
                    return upgradeInfo;
                } catch (JSONException ex) {
                    return null;
                }
            }
        });
        single = single.subscribeOn(Schedulers.io());
        Predicate<UpgradeInfo> predicate = new Predicate<UpgradeInfo>() {
            @Override
            public boolean test(UpgradeInfo t) throws Exception {
                boolean passed = false;
                // A notice passes only if newVerCode is above 500005, the current language equals
                // lang, at least one message is non-empty, and skip_upgrade_<code> is not true.
                if (t != null && 500005 < t.newVerCode) {
                    String language = Prefs.getLanguage();
                    if ("auto".equals(language)) {
                        language = LocaleUtils.getSystemLanguage(TouchApp.instance);
                    }
                    if (TextUtils.equals(language, t.lang)
                            && (!TextUtils.isEmpty(t.msg) || !TextUtils.isEmpty(t.localizedMsg))) {
                        passed = !PrefsStore.getBoolean("skip_upgrade_" + t.newVerCode, false);
                    }
                }
                return passed;
            }
        };
        // filter turns the Single into a Maybe, so a rejected notice completes without calling the
        // consumer and upgradeInfo keeps its old value.
        subscription = single.filter(predicate).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UpgradeInfo>() {
                    @Override
                    public void accept(UpgradeInfo t) throws Exception {
                        upgradeInfo = t;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                    }
                });


    }

}
