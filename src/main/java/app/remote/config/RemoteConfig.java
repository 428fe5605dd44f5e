package app.remote.config;

import android.os.Handler;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.ad.AdConfig;
import app.score.guide.ScoreGuideConfig;

import java.util.concurrent.TimeUnit;

/**
 * 远程配置，支持多种数据类型的配置获取
 */
public class RemoteConfig {
    /**
     * Set before the fetch runs, so a failed attempt still blocks retries for FETCH_INTERVAL_MS.
     */
    public static volatile long lastFetchTime;

    // 获取间隔5分钟
    public static final long FETCH_INTERVAL_MS = TimeUnit.MINUTES.toMillis(5);

    public static class SingletonHolder {
        public static final RemoteConfig INSTANCE = new RemoteConfig();
    }

    public static RemoteConfig getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 获取长整型配置
     * 
     * @param key 配置键
     * @param def 出错时返回的默认值
     */
    public static long getLong(String key, long def) {
        // Returns def only when an exception is thrown; a key found in neither the fetched values
        // nor the defaults returns 0, not def.
        try {
            return FirebaseRemoteConfig.getInstance().getLong(key);
        } catch (Throwable th) {
            return def;
        }
    }

    /**
     * 获取字符串配置
     * 
     * @param key 配置键
     * @param def 出错时返回的默认值
     */
    public static String getString(String key, String def) {
        // As in getLong, def comes back only on an exception, and "" when the key is missing.
        try {
            return FirebaseRemoteConfig.getInstance().getString(key);
        } catch (Throwable th) {
            return def;
        }
    }

    /**
     * 获取远程配置
     */
    public static void fetchConfig() {
        long currentTime = System.currentTimeMillis();
        long timeSinceLastFetch = currentTime - lastFetchTime;
        // Skips only when 0 < elapsed < 5 minutes. Zero or negative elapsed, e.g. after the clock
        // moves back, fetches again.
        if (timeSinceLastFetch < FETCH_INTERVAL_MS && timeSinceLastFetch > 0) {
            // 如果距离上次获取时间不足5分钟，直接返回
            return;
        }
        try {
            lastFetchTime = currentTime;
            FirebaseRemoteConfig.getInstance().fetchAndActivate();
        } catch (Throwable th) {
            // ignore
        }
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one. The refresh is posted even if the fetch threw, but not when throttled.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AdConfig.refresh();
                ScoreGuideConfig.loadConfig();
            }
        }, 2000);
    }
}
