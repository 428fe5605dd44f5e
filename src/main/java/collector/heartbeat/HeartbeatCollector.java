/*
 * Tracks install state, OS version and a periodic heartbeat in persistent-context keys on each
 * collection pass. doCollect compares the stored "mdmversion" with the built-in version string to
 * set the newInstall and upgraded flags. It then records the current OS release and inserts a
 * "Heartbeat" check-in once the interval since the stored heartbeat time has passed. Every read
 * and write goes through the StatsDao returned by getStorage.
 */
package collector.heartbeat;

import android.os.Build;
import android.text.TextUtils;

import app.metrics.usage.sdk.common.config.TimeConstants;
import app.sdk.util.DateUtils;
import app.sdk.core.SdkComponent;
import app.sdk.core.StatsDao;
import app.usage.collector.BaseCollector;
import app.sdk.core.PersistentContext;
import app.sdk.core.ReporterCheckIn;

import java.util.Date;

public final class HeartbeatCollector extends BaseCollector implements HeartbeatTask {
    public static final long heartbeatInterval = TimeConstants.HEARTBEAT_INTERVAL;
    /**
     * Set only to true, by doCollect when no version was stored; nothing in this class sets it
     * back to false.
     */
    public boolean newInstall = false;
    public boolean upgraded;

    public HeartbeatCollector(SdkComponent sdkComponent) {
        super(sdkComponent, 1);
    }

    @Override
    public final String getName() {
        return "Heartbeat";
    }

    @Override
    public final boolean doCollect() {
        StatsDao statsDao = (StatsDao) getStorage();
        PersistentContext mdmVersionContext = statsDao.fetchPersistentContext("mdmversion");
        String mdmVersion = mdmVersionContext == null ? "" : mdmVersionContext.value;
        // An empty value covers both a missing row and a stored empty string, so either case
        // counts as a first install.
        if (mdmVersion.isEmpty()) {
            this.upgraded = true;
            this.newInstall = true;
            statsDao.insertCheckIn(new ReporterCheckIn("NewInstall"));
        } else if (!mdmVersion.equals("7.2.2.0000")) {
            this.upgraded = true;
            statsDao.updatePersistentContext("last_mdmversion", mdmVersion);
        }
        // Written on every pass, so the next pass with the same version sets neither flag.
        statsDao.updatePersistentContext("mdmversion", "7.2.2.0000");
        StatsDao osVersionDao = (StatsDao) getStorage();
        String osVersion = Build.VERSION.RELEASE;
        PersistentContext osVersionContext = osVersionDao.fetchPersistentContext("last_known_os_version");
        String lastKnownOsVersion = osVersionContext == null ? null : osVersionContext.value;
        // The release is stored when none is stored yet, or when it differs from the stored one;
        // an empty current release never replaces a stored value.
        if (TextUtils.isEmpty(lastKnownOsVersion) || (!TextUtils.isEmpty(osVersion) && !lastKnownOsVersion.equals(osVersion))) {
            osVersionDao.updatePersistentContext("last_known_os_version", osVersion);
        }
        long currentTimeMillis = System.currentTimeMillis();
        StatsDao heartbeatDao = (StatsDao) getStorage();
        PersistentContext heartbeatContext = heartbeatDao.fetchPersistentContext("last_daily_heartbeat_time");
        Date lastHeartbeat = DateUtils.parseDate(heartbeatContext != null ? heartbeatContext.value : "");
        // Missing or future heartbeat times restart the interval from now
        if (lastHeartbeat == null || lastHeartbeat.getTime() > System.currentTimeMillis()) {
            lastHeartbeat = new Date(currentTimeMillis);
            heartbeatDao.updatePersistentContext("last_daily_heartbeat_time", DateUtils.formatDate(lastHeartbeat));
        }
        // With a stored time T, a check-in is written only once now >= T + heartbeatInterval; on a
        // first run T was just set to now, so the first heartbeat waits a full interval.
        if (currentTimeMillis >= lastHeartbeat.getTime() + heartbeatInterval) {
            StatsDao checkInDao = (StatsDao) getStorage();
            // Moving the stored time to now makes the next interval count from this heartbeat.
            checkInDao.updatePersistentContext("last_daily_heartbeat_time", DateUtils.formatDate(new Date(currentTimeMillis)));
            checkInDao.insertCheckIn(new ReporterCheckIn("Heartbeat"));
        }
        return true;
    }
}
