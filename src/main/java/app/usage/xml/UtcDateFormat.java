package app.usage.xml;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Holds a date format in UTC.
 */
public final class UtcDateFormat {

    /** Honours UTC timezone */
    public DateFormat utcFormat;

    /**
     * Gets a simple format that honours UTC timezone
     * @return  Simple date format with UTC timezone.
     */
    public final DateFormat getUtcFormat() {
        // The format is built on the first call and then reused. SimpleDateFormat is not
        // thread-safe, so the instance must not be shared across threads.
        if (utcFormat == null) {
            utcFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);
            utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        return utcFormat;
    }
}
