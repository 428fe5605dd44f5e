package app.remote.config;

import android.os.Handler;

import f.g.d.u.g_2;
import f.g.d.u.r.m_2;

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
        // Returns def only when an exception is thrown; a key found in neither source returns 0,
        // not def.
        try {
            m_2 config = g_2.c().h;
            Long cloud = m_2.d(config.c, key);
            if (cloud != null) {
                long storedValue = cloud.longValue();
                config.a(key, m_2.b(config.c));
                return storedValue;
            } else {
                Long defaultFetch = m_2.d(config.d, key);
                if (defaultFetch != null) {
                    return defaultFetch.longValue();
                }
                m_2.g(key, "Long");
                return 0;
            }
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
            m_2 config = g_2.c().h;
            String cloud = m_2.e(config.c, key);
            if (cloud != null) {
                config.a(key, m_2.b(config.c));
                return cloud;
            } else {
                String defaultFetch = m_2.e(config.d, key);
                if (defaultFetch != null) {
                    return defaultFetch;
                } else {
                    m_2.g(key, "String");
                    return "";
                }
            }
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
            g_2.c().a();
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
