package app.sdk.core;

import app.sdk.core.Column;
import app.sdk.core.Table;

/**
 * Represents the App table.
 */
@Table(name = "app")
public class App {
    // The identifier for the record.
    @Column(name = "id", primaryKey = true)
    public int id;

    // The package name for the app.
    @Column(name = "package_name")
    public String packageName;

    // The uid that the app runs as.
    @Column(name = "uid")
    public int uid;

    // Whether the app is the launcher for the device.
    @Column(name = "is_launcher")
    public boolean isLauncher;

    // The version string of the app.
    @Column(name = "version_string")
    public String versionString;

    // The installer package that installed the app.
    @Column(name = "installer_package")
    public String installerPackage;

    // The type of market that the app was installed from.
    @Column(name = "market_type")
    public int marketType = 0;

    /**
     * Unsaved records (id 0) are matched by content; once both have ids, only the ids are
     * compared.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (null != o && o instanceof App) {
            App that = (App) o;
            // An id of 0 on either side means that record has no stored id, so packageName, uid
            // and isLauncher decide. packageName must be non-null on this side.
            if (0 == this.id || 0 == that.id) {
                result = this.packageName.equals(that.packageName)
                      && this.uid == that.uid && this.isLauncher == that.isLauncher;
            } else {
                result = 0 != this.id && this.id == that.id;
            }
        }

        return result;
    }
}
