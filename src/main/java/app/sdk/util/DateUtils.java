/*
 * Converts between Date and the SDK's stored text through a new UtcDateFormat on each call, and
 * truncates dates to the start of their UTC day. Format and parse pass null through, so optional
 * stored fields stay null.
 */
package app.sdk.util;

import app.usage.xml.UtcDateFormat;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Dates as the SDK stores and reports them: "yyyy-MM-dd HH:mm:ss.SSS" in UTC.
 */
public class DateUtils {

    public static String formatDate(Date date) {
        return date == null ? null : new UtcDateFormat().getUtcFormat().format(date);
    }

    /** Null for a null, empty or unreadable text. */
    public static Date parseDate(String text) {
        try {
            // The empty check comes first, so an empty stored value returns null instead of
            // reaching the parser.
            return text == null || text.isEmpty() ? null : new UtcDateFormat().getUtcFormat().parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** The start of the UTC day that holds date. */
    public static Date truncateToDay(Date date) {
        // A UTC calendar makes truncation follow UTC days whatever the device zone: 13:45:10.500
        // UTC becomes 00:00:00.000 of the same UTC day. date must not be null, because setTime
        // needs a value.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
}
