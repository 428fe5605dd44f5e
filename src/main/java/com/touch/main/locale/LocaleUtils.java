package com.touch.main.locale;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

import app.score.guide.ScoreGuide;
import app.core.lib.common.PrefsStore;
import f.d.d.settings.ActionType;

/**
 * The app's language, the rate-us guide currently shown and the notification's quick action.
 */
public class LocaleUtils {
    public static ScoreGuide scoreGuide;

    /** Applies a language tag such as "en" or "zh-CN" to the context's resources; "auto" keeps the system one. */
    public static void applyLanguage(Context context, String lang) {
        Locale locale = "auto".equals(lang) ? Resources.getSystem().getConfiguration().getLocales().get(0)
                : Locale.forLanguageTag(lang);
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /** The system's language tag, such as "en" or "zh-CN". */
    public static String getSystemLanguage(Context context) {
        return Resources.getSystem().getConfiguration().getLocales().get(0).toLanguageTag();
    }

    /** The ActionType name of the notification's quick action. */
    public static String getQuickAction() {
        return PrefsStore.getString("nt_quick_action", ActionType.NONE.name());
    }
}
