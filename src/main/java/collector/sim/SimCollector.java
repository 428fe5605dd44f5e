/*
 * Reads the current SIM from the telephony manager and compares it with each stored SIM using
 * Sim.equals. The search stops at the first match, and the SIM is inserted only when none matches.
 * Stats count one total per pass and one processed per insert.
 */
package collector.sim;

import android.support.v4.media.session.MediaSessionCompat;

import app.sdk.core.SdkComponent;
import app.sdk.core.SdkContext;
import app.sdk.core.StatsDao;
import app.usage.collector.BaseCollector;
import app.sdk.core.Sim;

import java.util.Iterator;

/**
 * Stores the current SIM in the "sim" table only when none of the SIMs the SDK store already
 * holds equals it.
 */
public final class SimCollector extends BaseCollector {
    public SimCollector(SdkComponent sdkComponent) {
        super(sdkComponent, 128);
    }

    @Override
    public final String getName() {
        return "SimCollector";
    }

    @Override
    public final boolean doCollect() {
        Sim sim = MediaSessionCompat.readSim(((SdkContext) this.host).telephonyManager);
        // When both the carrier name and the serial number equal "-1", the pass ends with success
        // and adds nothing to the stats.
        if (sim.carrierName.equals("-1") && sim.serialNumber.equals("-1")) {
            return true;
        }
        getStats().addTotal(1L);
        Sim simDetails = null;
        Iterator<Sim> it = ((SdkContext) this.host).statsDao.fetchAllSims().iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Sim candidate = it.next();
            if (candidate.equals(sim)) {
                simDetails = candidate;
                break;
            }
        }
        // Only unknown SIMs are stored
        if (simDetails == null) {
            StatsDao statsDao = (StatsDao) getStorage();
            long rowId = statsDao.helper.getWritableWrapper().insert("sim", statsDao.helper.getSims().toContentValues(sim));
            // The id is set only for a non-negative row id and is narrowed to int.
            if (rowId > -1) {
                sim.id = (int) rowId;
            }
            getStats().addProcessed(1L);
        }
        return true;
    }
}
