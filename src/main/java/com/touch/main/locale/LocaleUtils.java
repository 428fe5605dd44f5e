/*
 * Static helpers for the app's language: applying a tag to a context's resources, reading the
 * system's tag, and building the language dialog's name and code arrays from a resource list. It
 * also reads the notification quick-action preference, opens the music screen and holds the
 * rate-us guide that is shown.
 */
package com.touch.main.locale;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.briviren.touchmaster.music.MusicActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.score.guide.ScoreGuide;
import app.core.lib.common.PrefsStore;
import app.core.lib.common.launch.IntentLauncher;
import f.d.d.settings.ActionType;

/**
 * The app's language, the rate-us guide currently shown and the notification's quick action.
 */
public class LocaleUtils {
    public static ScoreGuide scoreGuide;

    /** Applies a language tag such as "en" or "zh-CN" to the context's resources; "auto" keeps the system one. */
    public static void applyLanguage(Context context, String lang) {
        // Resources.getSystem() reflects the device's locale rather than one already applied to
        // the app, so "auto" maps to the system's first locale.
        Locale locale = "auto".equals(lang) ? Resources.getSystem().getConfiguration().getLocales().get(0)
                : Locale.forLanguageTag(lang);
        Resources resources = context.getResources();
        // The current configuration is copied, the copy is changed, and the copy is then handed to
        // updateConfiguration.
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /** The system's language tag, such as "en" or "zh-CN". */
    public static String getSystemLanguage(Context context) {
        return Resources.getSystem().getConfiguration().getLocales().get(0).toLanguageTag();
    }

    // --- the language list of the language dialog

    /** [0] the names, [1] the codes of the languages offered; built once per process. */
    public static String[][] sLangs;

    /** Splits R.array.lang_array's "code|name" entries; the country's language comes right after "auto". */
    public static String[][] buildLangs(String[] langArray, String defLang) {
        // Arrays.asList is fixed-size, so copying into an ArrayList is needed for remove and add;
        // the loop starts at 1 so that entry 0 stays first.
        List<String> entries = new ArrayList<>(Arrays.asList(langArray));
        for (int i = 1; i < entries.size(); i++) {
            // Example with defLang "fr": [auto|Auto, en|English, fr|French] becomes [auto|Auto,
            // fr|French, en|English]; when nothing matches, the order is unchanged.
            if (entries.get(i).startsWith(defLang + "|")) {
                entries.add(1, entries.remove(i));
                break;
            }
        }
        String[][] langs = new String[2][entries.size()];
        for (int i = 0; i < entries.size(); i++) {
            // Every entry must contain "|": without it, parts has one element and parts[1] throws
            // ArrayIndexOutOfBoundsException.
            String[] parts = entries.get(i).split("\\|");
            langs[1][i] = parts[0];
            langs[0][i] = parts[1];
        }
        return langs;
    }

    /** The ActionType name of the notification's quick action. */
    public static String getQuickAction() {
        return PrefsStore.getString("nt_quick_action", ActionType.NONE.name());
    }

    /** Opens the music page (the home screen's music row). */
    public static void open(Context context, boolean fromHome) {
        IntentLauncher.launch(context, new Intent(context, MusicActivity.class));
    }
}
