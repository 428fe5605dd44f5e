package app.usage.xml;

import android.net.Uri;
import android.os.Build;
import android.support.v4.media.session.MediaSessionCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import app.engine.config.AppConfig;
import app.sdk.core.DataSource;
import app.sdk.core.SdkComponent;
import app.sdk.core.SdkContext;
import app.sdk.core.StatsDao;
import app.sdk.util.DateUtils;
import app.sdk.util.PermissionChecker;
import app.sdk.core.CancelledException;
import app.sdk.core.CancelToken;
import app.sdk.core.PersistentContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;
import java.util.zip.DeflaterOutputStream;

import org.xmlpull.v1.XmlSerializer;

/**
 * Abstract class that's used to write an XML report down to a file.
 * Subclasses write the content of a specific report document.
 */
public abstract class ReportWriter implements ReportBase {

    /** Device and app information. */
    public SdkComponent deviceContext;

    /** Reports the permissions granted to the app. */
    public PermissionChecker permissionChecker;

    /** Object that serializes the report to disk. */
    public XmlSerializer serializer;

    /** Keeps track of if this report writer should continue processing. */
    public CancelToken syncState;

    /** Source of report data to be synced to the server. */
    public DataSource store;

    /** Start of the reported period. */
    public Date startTime;

    /** End of the reported period. */
    public Date endTime;

    /** Last time the reporting server provided a response to a command. */
    public Date lastResponseTime;

    /**
     * Writes the attribute and its value in the writer stream.
     * Control characters are removed from the value; if writing fails, an empty value is written.
     * @param serializer The current stream at the current tag.
     * @param name Name of the attribute.
     * @param value Value of the attribute.
     * @throws IOException if the serializer fails to write
     */
    public static void writeAttribute(XmlSerializer serializer, String name, String value) throws IOException {

        // A null value is written as an empty attribute rather than being passed on to the
        // serializer.
        if (value == null)
            value = "";
        // If writing the value throws, the attribute is written a second time with an empty value;
        // an exception from that second write reaches the caller.
        try
        {
            // Control characters are stripped only when MediaSessionCompat.isNotEmpty accepts the value;
            // otherwise the value is written unchanged.
            if (MediaSessionCompat.isNotEmpty(value)) {
                // The pattern for Unicode "other" characters is compiled on first use and then
                // reused for every later call.
                if (MediaSessionCompat.controlChars == null)
                    MediaSessionCompat.controlChars = Pattern.compile("\\p{C}");
                value = MediaSessionCompat.controlChars.matcher(value).replaceAll("");
            }
            serializer.attribute("", name, value);
        }
        catch (Exception e)
        {
            // Fall back to an empty attribute value.
            serializer.attribute("", name, "");
        }
    }

    /** Writes an int attribute to the serializer. */
    public static void writeInt(XmlSerializer serializer, String name, int value) throws IOException {
        writeAttribute(serializer, name, String.valueOf(value));
    }

    /** Writes a long attribute to the serializer. */
    public static void writeLong(XmlSerializer serializer, String name, long value) throws IOException {
        writeAttribute(serializer, name, String.valueOf(value));
    }

    /** Starts a tag with a "table" attribute. */
    public static void writeTable(XmlSerializer serializer, String name, String table) throws IOException {
        // The tag is left open, so the caller writes any further attributes and must close it with
        // endTag.
        serializer.startTag("", name);
        writeAttribute(serializer, "table", table);
    }

    /**
     * Writes a date attribute to the serializer.
     *
     * @param name Name of the attribute.
     * @param datetime Date time of the attribute.
     */
    public static void writeDate(XmlSerializer serializer, String name, Date datetime) throws IOException {
        writeAttribute(serializer, name, DateUtils.formatDate(datetime));
    }

    /**
     * Combines the installer name with the name of its market type.
     *
     * @param installer Name of the installer, may be empty
     * @param marketType Type of the market
     * @return the market value to report
     */
    public static String formatMarket(String installer, int marketType) {
        // With no installer, only the name of the market type is reported. Types 1 and 2 put their
        // name in front of the installer, so name "N" and installer "I" give "N/I". Any other type
        // reports the installer alone.
        if (TextUtils.isEmpty(installer))
            return MediaSessionCompat.marketName(marketType);
        if (marketType != 1 && marketType != 2)
            return installer;
        return String.format("%s/%s", MediaSessionCompat.marketName(marketType), installer);
    }

    /**
     * Writes all fields of this report.
     *
     * @param serializer XML stream of serialization destination to disk.
     */
    public abstract void writeContent(XmlSerializer serializer);

    /** Called once a report is completely written. */
    public void onReportWritten() {
    }

    /**
     * Indicates if this task has been cancelled.
     *
     * @return true if the task is cancelled, false otherwise
     */
    public final boolean isCancelled() {
        // Cancellation is read from the token on every call, so the result can change while a
        // report is being written.
        return syncState.isCancelled();
    }
    /**
     * Creates and writes to an xml report file.
     *
     * @param store Metric source to pull from
     * @param file Destination file
     * @param syncState Encapsulates cancellation handling.
     * @param startTime Earliest time to search starting from
     * @param endTime Latest time to search upto
     * @return true if the file is generated and written, false otherwise; the file is deleted when false.
     */
    public final boolean writeReport(DataSource store, File file, CancelToken syncState, Date startTime, Date endTime) {

        // Parameters
        this.syncState = syncState;
        // These fields are replaced on every call, so one instance must not write two reports at
        // the same time.
        this.store = store;
        this.startTime = startTime;
        this.endTime = endTime;

        // Time of the server's last command response.
        final PersistentContext context = ((StatsDao)store).fetchPersistentContext("last_command_response_time");
        // This runs before the try block. A failure here, such as a store that is not a StatsDao,
        // reaches the caller before any file is opened.
        this.lastResponseTime = DateUtils.parseDate(context == null ? "" : context.value);

        // Both streams start as null so that the finally block closes only the streams that were
        // opened.
        DeflaterOutputStream deflaterOut = null;
        FileOutputStream fileOut = null;
        boolean status = false;
        try {

            // The xml is written compressed to the file.
            fileOut = new FileOutputStream(file);
            // The XML is deflate-compressed in zlib format, so readers must inflate the file
            // before parsing it.
            deflaterOut = new DeflaterOutputStream(fileOut);

            // This encoding must match the one declared by startDocument on the next line.
            serializer.setOutput(new OutputStreamWriter(deflaterOut, "UTF-8"));
            serializer.startDocument("UTF-8", true);

            // <mdmserver />
            serializer.startTag("", "mdmserver");

            // Attributes are valid only directly after a startTag, so every writeField call for a
            // tag must come before its first child tag.
            writeField(serializer, "protocol");

            // <id />
            serializer.startTag("", "id");

            // get values
            final String lastUpdate = this.lastResponseTime == null ? null : DateUtils.formatDate(lastResponseTime);
            // The same end-of-period string is used for both utctime and currentupdate.
            final String curUpdate = DateUtils.formatDate(this.endTime);

            // add 'guid, osversion, mdmversion, brandedversion, ostypeid, lastupdate, currentupdate, country_iso' attributes to the 'id' tag.
            writeField(serializer, "guid");
            writeField(serializer, "osversion");
            writeField(serializer, "mdmversion");
            writeField(serializer, "brandedversion");
            writeField(serializer, "ostypeid");

            // lastupdate is written only when a last response time was parsed and formats to a
            // non-empty string.
            if (!TextUtils.isEmpty(lastUpdate))
                writeAttribute(serializer, "lastupdate", lastUpdate);
            writeAttribute(serializer, "utctime", curUpdate);
            writeAttribute(serializer, "currentupdate", curUpdate);

            // country iso field functionality
            final TelephonyManager telephonyManager = ((SdkContext)deviceContext).telephonyManager;
            // The SIM country is used when there is one. With no telephony manager, or a null or
            // empty SIM country, the country of the default locale is used instead, and that can
            // also be empty.
            String countryIso = "";
            if (telephonyManager != null)
                countryIso = telephonyManager.getSimCountryIso();
            if (countryIso == null || countryIso.isEmpty())
                countryIso = Locale.getDefault().getCountry();

            writeAttribute(serializer, "country_iso", countryIso);

            serializer.endTag("", "id"); // </id>

            // <table table="device" />
            writeTable(serializer, "table", "device");

            serializer.startTag("", "d"); // <d />
            // The single device row always has id 1.
            writeAttribute(serializer, "id", "1");

            // <d manufacturer=".." model="" screen_size="" permissions_bitmask="..." report_start_time="" report_end_time="" />
            writeField(serializer, "manufacturer");
            writeField(serializer, "model");
            writeField(serializer, "screen_size");

            // Both period bounds are written or neither, so a report never carries just one of
            // them.
            if (this.startTime != null && this.endTime != null) {
                writeDate(serializer, "report_start_time", this.startTime);
                writeDate(serializer, "report_end_time", this.endTime);
            }
            writeLong(serializer, "permissions_bitmask", permissionChecker.grantedPermissionFlags(((SdkContext)this.deviceContext).getContext()));
            serializer.endTag("", "d"); // </d>
            serializer.endTag("", "table"); // </table>

            // If the task is already cancelled, the subclass content is skipped, but the closing
            // tags are still written.
            if (!isCancelled())
                // Infer by type of content we're writing
                writeContent(serializer);

            serializer.endTag("", "mdmserver");
            serializer.endDocument();

            // A cancellation during writeContent still finishes the document, but the report
            // counts as failed and the file is deleted.
            status = !isCancelled();
            if (status)
                onReportWritten();
        }
        catch (CancelledException e) {
            // status stays false on every exception, so the finally block deletes the partial
            // file.
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (deflaterOut != null) {
                    // Flushing writes out the compressed data the deflater still holds. The
                    // deflater is closed before the file stream it wraps.
                    deflaterOut.flush();
                    deflaterOut.close();
                }
                // fileOut is also closed on its own, which covers the case where the deflater was
                // never created.
                if (fileOut != null) {
                    fileOut.close();
                }
            } catch (IOException e) {
                // Closing errors are ignored.
            }
            // The file is deleted on every failed or cancelled path, including a cancellation
            // after a complete document was written.
            if (!status) {
                file.delete();
            }
        }

        return status;
    }

    /**
     * Writes the field as an attribute of the current tag.
     *
     * @param serializer Output stream that's written to disk
     * @param name       Name of the field
     * @throws IOException if the serializer fails to write
     */
    public final void writeField(XmlSerializer serializer, String name)
            throws IOException {
        // An unknown name matches neither switch and is written with an empty value.
        String value = "";
        PersistentContext context;
        int index = -1; // corresponds to no switch statement case

        switch (name) {
            case "protocol":
                index = 0;
                break;
            case "mdmversion":
                index = 1;
                break;
            case "brandedversion":
                index = 2;
                break;
            case "ostypeid":
                index = 3;
                break;
            case "guid":
                index = 4;
                break;
            case "manufacturer":
                index = 5;
                break;
            case "model":
                index = 6;
                break;
            case "screen_size":
                index = 7;
                break;
            case "osversion":
                index = 8;
                break;
            default:
                break;
        }

        switch (index) {
            case 0:
                value = "1";
                break;
            case 4:
                context = ((StatsDao) store).fetchPersistentContext("guid");
                // A missing guid is reported as "U/A".
                value = (context == null ? "U/A" : context.value);
                break;
            case 1: {
                // Version string of the SDK with app details as query parameters.
                AppConfig config = ((SdkContext)deviceContext).config;
                // The value has the form sdkVersion-appTag-buildId, with "-beta" added for beta
                // configs, and the app details follow as query parameters.
                String version = String.format("%s-%s-%s", "7.2.2.0000", config.appTag, "2010121332");
                Uri.Builder builder = Uri.parse(config.isBeta ? version + "-beta" : version).buildUpon();
                builder.appendQueryParameter("app_tag", config.appTag);
                builder.appendQueryParameter("app_build_timestamp", "2020-10-12T13:32:21");
                builder.appendQueryParameter("app_flavor", config.appFlavor);
                builder.appendQueryParameter("sdk_name", "tweetybird");
                builder.appendQueryParameter("sdk_version", "7.2.2.0000");
                builder.appendQueryParameter("app_bundle_id", AppConfig.getAppBundleId(config, ((SdkContext)deviceContext).getContext()));
                builder.appendQueryParameter("app_version", ((SdkContext)deviceContext).getPackageInfo().versionName);
                builder.appendQueryParameter("platform", "android");
                builder.appendQueryParameter("is_preload", "0");
                String market = config.marketId;
                String installer = ((SdkContext)deviceContext).getInstallerPackageName();
                // A configured market takes precedence. Otherwise the market is derived from the
                // installer and the application info, which is loaded once and kept on the
                // context.
                if (TextUtils.isEmpty(market)) {
                    SdkContext sdkContext = (SdkContext)deviceContext;
                    if (sdkContext.applicationInfo == null)
                        sdkContext.applicationInfo = sdkContext.getContext().getApplicationInfo();
                    market = formatMarket(installer, MediaSessionCompat.marketType(sdkContext.applicationInfo, installer));
                }
                // An empty market is reported as "N/A".
                builder.appendQueryParameter("market", TextUtils.isEmpty(market) ? "N/A" : market);
                builder.appendQueryParameter("distributor", config.productDistributor);
                value = builder.build().toString();
                break;
            }
            case 3:
                value = "2";
                break;
            case 2:
                // below value is the same as Application version.
                value = ((SdkContext)deviceContext).getPackageInfo().versionName;
                // A null or empty version name is reported as "U/A".
                if (value == null || value.isEmpty())
                    value = "U/A";
                break;
            case 5:
                value = Build.MANUFACTURER;
                break;
            case 6:
                value = Build.MODEL;
                break;
            case 7:
                // Screen diagonal
                WindowManager windowManager = ((SdkContext)this.deviceContext).windowManager;
                DisplayMetrics metrics = new DisplayMetrics();
                Display display = windowManager.getDefaultDisplay();
                boolean rotated = false;
                int rotation = display.getRotation();
                // At 90 or 270 degree rotation, the pixel width and height are swapped before they
                // are divided by xdpi and ydpi.
                if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270)
                    rotated = true;

                display.getMetrics(metrics);

                // screen density is not available
                if ((metrics.xdpi < 1.0f) || (metrics.ydpi < 1.0f))
                {
                    // A density below 1 dpi would give huge or infinite sizes in inches, so "-1"
                    // is reported instead.
                    value = "-1";
                    break;
                }

                double pixelWidth = rotated ? metrics.heightPixels : metrics.widthPixels;
                double pixelHeight = rotated ? metrics.widthPixels : metrics.heightPixels;
                double inchesWidth = pixelWidth/metrics.xdpi;
                double inchesHeight = pixelHeight/metrics.ydpi;
                double inchesDiagonal = Math.sqrt(Math.pow(inchesWidth, 2) + Math.pow(inchesHeight, 2));

                // The diagonal is rounded to tenths of an inch and then multiplied by ten. For
                // example, 5.46 in gives 55 and then "550", so the value is always a multiple of
                // 10.
                int screenSize = (int)Math.round(inchesDiagonal * 10);
                value = Integer.valueOf(screenSize * 10).toString();
                break;
            case 8:
                // For example, a release of "11" gives "Android OS 11".
                value = "Android OS " + Build.VERSION.RELEASE;
                break;
            default:
                break;
        }

        writeAttribute(serializer, name, value);
    }

    /**
     * Base constructor for a ReportWriter, a class that writes contnts of the
     * database to disk.
     * @param deviceContext Various fields retrieved from Android APIs
     * @param permissionChecker Reports app-granted permissions used on the device.
     * @param serializer XML stream of serialization destination to disk.
     */
    public ReportWriter(SdkComponent deviceContext, PermissionChecker permissionChecker, XmlSerializer serializer) {
        // The same serializer is used for every writeReport call, and setOutput points it at each
        // new file.
        this.deviceContext = deviceContext;
        this.permissionChecker = permissionChecker;
        this.serializer = serializer;
    }

}
