/*
 * Checks that the consent provider answers, then that the stored local and remote consents allow
 * collection, and only then runs four collectors one after another: heartbeat, installed packages,
 * SIM, then the database trimmer. Failing either check ends the run with nothing collected.
 */
package app.core.main.bird;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.sdk.core.SdkContext;
import app.sdk.core.StatsDao;
import app.sdk.job.ConsentStateParser;
import app.sdk.session.CollectionScheduler;
import app.usage.collector.BaseCollector;
import collector.heartbeat.HeartbeatCollector;
import collector.packages.InstalledPackagesCollector;
import collector.sim.SimCollector;
import collector.trim.DatabaseTrimmer;

/**
 * One run of the bird: the usage-statistics collectors that are due.
 */
public class BirdWork {
    public static void doWork(Context context) {
        // Asking the consent provider for the local consent brings it up; it answers nothing until
        // BirdService has started the SDK for this app version.
        Cursor consent = context.getContentResolver().query(Uri.parse("content://" + context.getPackageName()
                + ".tb.provider/persistent_context_path"), null, null, new String[]{"data_consent_local"}, null);
        if (consent == null) {
            return;
        }
        // Only the presence of a cursor matters; its rows are never read, and it is closed at
        // once.
        consent.close();
        StatsDao dao = StatsDao.getInstance();
        // The consent states are parsed from StatsDao, and CollectionScheduler decides from both
        // whether collecting is allowed.
        if (!CollectionScheduler.allows(ConsentStateParser.parseConfig(dao, "data_consent_local"),
                ConsentStateParser.parseConfig(dao, "data_consent_remote"))) {
            return;
        }
        SdkContext sdk = new SdkContext(context);
        for (BaseCollector collector : new BaseCollector[]{new HeartbeatCollector(sdk),
                new InstalledPackagesCollector(sdk), new SimCollector(sdk), new DatabaseTrimmer(sdk)}) {
            collector.doCollect();
        }
    }
}
