/*
 * Parses an XML resource into plain public fields. The parsing constructor first applies the
 * defaults, then walks the document once. List settings go straight into their lists, and every
 * other child of the root goes into a name-to-text map from which the typed fields are filled
 * afterwards. load picks the resource by name at run time.
 */
package app.engine.config;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's engine config, read from res/xml/engine_config: one element per setting, holding its
 * value as text; list settings repeat their element.
 */
public class AppConfig {
    public int configVersion;
    public List<String> reportingDomains = new ArrayList<>();
    public int reportingHttpsPort;
    public String marketId;
    public String productDistributor;
    public String appFlavor;
    public boolean isBeta;
    public String appTag;
    public String apiAppId;
    public String apiPackageName;
    public String smartSenseServer;
    public int smartSensePort;
    public String smartSenseCommonServer;
    public int smartSenseCommonPort;
    public boolean useCrashlytics;
    public boolean collectAppDaysRunning;
    public boolean shouldSyncConsent;
    public List<String> externalContentProviders = new ArrayList<>();

    /** Defaults, for an app without engine_config. */
    public AppConfig(Context context) {
        // apiPackageName is the only default that is not zero, false, null or an empty list.
        apiPackageName = context.getPackageName();
    }

    public AppConfig(Context context, XmlResourceParser parser) {
        this(context);
        Map<String, String> values = new HashMap<>();
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // Depth 2 selects only the root's direct children; the root itself and deeper
                // elements never enter the map.
                if (event == XmlPullParser.START_TAG && parser.getDepth() == 2) {
                    String name = parser.getName();
                    // nextText returns the element's text and leaves the parser on its end tag, so
                    // the loop's next call moves past the element.
                    String text = parser.nextText().trim();
                    if (name.equals("reporting_domain")) {
                        reportingDomains.add(text);
                    } else if (name.equals("external_content_provider")) {
                        externalContentProviders.add(text);
                    } else {
                        values.put(name, text);
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            // The parser is closed on every path. An error partway stops the walk, and the fields
            // are still filled from whatever was read before it.
            parser.close();
        }
        // A missing or empty number becomes 0; Boolean.parseBoolean gives false for a missing
        // value and true only for the text true in any letter case.
        configVersion = number(values.get("config_version"));
        reportingHttpsPort = number(values.get("reporting_https_port"));
        marketId = values.get("market_id");
        productDistributor = values.get("product_distributor");
        appFlavor = values.get("app_flavor");
        isBeta = Boolean.parseBoolean(values.get("is_beta"));
        appTag = values.get("app_tag");
        apiAppId = values.get("api_app_id");
        // Only an api_package_name element replaces the default; an empty one stores an empty
        // string, which getAppBundleId treats as unset.
        if (values.containsKey("api_package_name")) {
            apiPackageName = values.get("api_package_name");
        }
        smartSenseServer = values.get("smart_sense_server");
        smartSensePort = number(values.get("smart_sense_port"));
        smartSenseCommonServer = values.get("smart_sense_common_server");
        smartSenseCommonPort = number(values.get("smart_sense_common_port"));
        useCrashlytics = Boolean.parseBoolean(values.get("use_crashlytics"));
        collectAppDaysRunning = Boolean.parseBoolean(values.get("collect_app_days_running"));
        shouldSyncConsent = Boolean.parseBoolean(values.get("should_sync_consent"));
    }

    /**
     * Non-numeric text makes Integer.parseInt throw NumberFormatException; since this runs outside
     * the try block, the exception reaches the constructor's caller.
     */
    private static int number(String value) {
        return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
    }

    /** The config of the app's res/xml/engine_config, or the defaults when it has none. */
    public static AppConfig load(Context context) {
        // getIdentifier returns 0 for an absent resource, and getXml(0) then throws
        // NotFoundException, which selects the default config.
        int id = context.getResources().getIdentifier("engine_config", "xml", context.getPackageName());
        try {
            return new AppConfig(context, context.getResources().getXml(id));
        } catch (Resources.NotFoundException e) {
            return new AppConfig(context);
        }
    }

    /** The bundle id reported for the app: the configured API package, else the app's own. */
    public static String getAppBundleId(AppConfig config, Context context) {
        return TextUtils.isEmpty(config.apiPackageName) ? context.getPackageName() : config.apiPackageName;
    }

    @Override
    public String toString() {
        return "AppConfig{version=" + configVersion + ", tag=" + appTag + ", flavor=" + appFlavor + "}";
    }
}
