/*
 * Holds an ApplicationInfo together with a mutable checked flag, nothing more.
 */
package app.boost.info;

import android.content.pm.ApplicationInfo;

public class AppEntry {
    public ApplicationInfo appInfo;
    public boolean checked;
}
