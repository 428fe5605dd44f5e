package app.net.stats;

import app.sdk.core.SdkContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NetStatsReaderTest {
    static final String HEADER = "idx iface acct_tag_hex uid_tag_int cnt_set rx_bytes rx_packets tx_bytes"
            + " tx_packets rx_tcp_bytes rx_tcp_packets rx_udp_bytes rx_udp_packets rx_other_bytes"
            + " rx_other_packets tx_tcp_bytes tx_tcp_packets tx_udp_bytes tx_udp_packets tx_other_bytes"
            + " tx_other_packets\n";

    static UsageSnapshot read(String rows) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "stats");
        Files.write(file.toPath(), (HEADER + rows).getBytes());
        NetStatsReader reader = new NetStatsReader(new SdkContext(RuntimeEnvironment.getApplication()));
        java.lang.reflect.Field qtaguid = NetStatsReader.class.getField("qtaguidFile");
        qtaguid.setAccessible(true);
        qtaguid.set(reader, file);
        return reader.loadStats(4);
    }

    @Test
    public void keepsForegroundUntaggedWifiAndMobileRows() throws Exception {
        UsageSnapshot snapshot = read("2 wlan0 0x0 10001 0 7 1 7 1 0 0 0 0 0 0 0 0 0 0 0 0\n"
                + "3 wlan0 0x0 10001 1 1000 10 500 5 0 0 0 0 0 0 0 0 0 0 0 0\n"
                + "4 rmnet0 0x0 10001 1 300 3 200 2 0 0 0 0 0 0 0 0 0 0 0 0\n"
                + "5 wlan0 0x100000000 10001 1 9999 9 9999 9 0 0 0 0 0 0 0 0 0 0 0 0\n"
                + "6 p2p0 0x0 10002 1 50 1 50 1 0 0 0 0 0 0 0 0 0 0 0 0\n");
        assertEquals(2, snapshot.records.size());
        assertEquals(500, snapshot.records.get("10001/Wifi").txBytes);
        assertEquals(300, snapshot.records.get("10001/Mobile").rxBytes);
    }

    @Test
    public void aGapInTheRowNumbersGivesAnEmptySnapshot() throws Exception {
        assertTrue(read("2 wlan0 0x0 10001 1 1 1 1 1 0 0 0 0 0 0 0 0 0 0 0 0\n"
                + "4 wlan0 0x0 10002 1 1 1 1 1 0 0 0 0 0 0 0 0 0 0 0 0\n").records.isEmpty());
    }
}
