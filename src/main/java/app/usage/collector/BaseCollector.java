/*
 * Base of collectors: the engine calls doCollect, reads getStats for the items seen and written,
 * and stops a run by setting cancelled, which doCollect can check through isCancelled. Storage is
 * always the shared StatsDao instance.
 */
package app.usage.collector;

import app.sdk.core.CancelToken;
import app.sdk.core.DataSource;
import app.sdk.core.Job;
import app.sdk.core.SdkComponent;
import app.sdk.core.StatsDao;

/**
 * A collector the engine runs: doCollect writes what it gathers to the SDK's store.
 */
public abstract class BaseCollector implements Job, CancelToken {
    public final SdkComponent host;
    /**
     * volatile, so a cancel set on another thread is seen by the thread running doCollect.
     */
    public volatile boolean cancelled;
    public final Stats stats = new Stats();

    public BaseCollector(SdkComponent host, int collectorId) {
        this.host = host;
    }

    public abstract String getName();

    public abstract boolean doCollect();

    public DataSource getStorage() {
        return StatsDao.getInstance();
    }

    public Stats getStats() {
        return stats;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    /** Items seen and items written by one run. */
    public static class Stats {
        public long total;
        public long processed;

        /**
         * The counters only grow: addTotal(10) then addProcessed(7) records 10 seen and 7 written.
         */
        public void addTotal(long count) {
            total += count;
        }

        public void addProcessed(long count) {
            processed += count;
        }
    }
}
