package app.common;

import android.util.Log;

/**
 * The app's shared static helpers: debug logging with the caller's place.
 */
public class AppUtils {
    public static boolean debugEnabled;
    public static String lastFileName = "TouchMaster";
    private static String lastMethodName = "";
    private static int lastLineNumber;

    /** Remembers where the first element of the trace was made, for the next log line. */
    public static void saveCallerInfo(StackTraceElement[] trace) {
        if (trace != null && trace.length > 0) {
            lastFileName = trace[0].getFileName();
            lastMethodName = trace[0].getMethodName();
            lastLineNumber = trace[0].getLineNumber();
        }
    }

    public static String formatLogMessage(String msg) {
        return lastMethodName + "(" + lastFileName + ":" + lastLineNumber + ") " + msg;
    }

    public static void logDebug(String msg) {
        if (debugEnabled) {
            StackTraceElement[] trace = new Throwable().getStackTrace();
            saveCallerInfo(java.util.Arrays.copyOfRange(trace, 1, trace.length));
            Log.d(lastFileName, formatLogMessage(msg));
        }
    }

    public static void logDebugThrowable(String msg, Throwable t) {
        if (debugEnabled) {
            Log.d(lastFileName, msg, t);
        }
    }

    /** The last path segment without its extension: "/a/b/c.png" gives "c". */
    public static String stripExtension(String path) {
        String name = new java.io.File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** The root folders of the mounted storage volumes, primary first. */
    public static java.util.List<String> getExternalStoragePaths(android.content.Context context) {
        java.util.List<String> paths = new java.util.ArrayList<>();
        for (java.io.File dir : context.getExternalFilesDirs(null)) {
            String path = dir == null ? null : dir.getAbsolutePath();
            int cut = path == null ? -1 : path.indexOf("/Android/data/");
            if (cut > 0) {
                paths.add(path.substring(0, cut));
            }
        }
        return paths;
    }

    public static String toStringSafe(Object value) {
        return value == null ? "" : value.toString();
    }
}
