/*
 * Reads per-UID traffic counters from the xt_qtaguid stats file under /proc and collects untagged,
 * set-1 rows on Wi-Fi or mobile interfaces into a UsageSnapshot. Each row's interface name is
 * classified through a cached name-to-type map, filled first from ConnectivityManager networks and
 * then from java.net interfaces, /proc/net/wireless and the wifi.interface property. Parse
 * failures surface as IllegalStateException, which loadStats turns into an empty snapshot.
 */
package app.net.stats;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build.VERSION_CODES;
import android.support.v4.media.session.MediaSessionCompat;
import app.sdk.core.SdkComponent;
import app.sdk.core.SdkContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NetStatsReader {

  public final File wirelessFile;

  public final File qtaguidFile;

  public SdkComponent context;

  /**
   * Interface name to type label, built on first use and kept across reads; an unseen name
   * triggers a fresh lookup merged on top.
   */
  public Map<String, String> typeByInterface;

  public NetStatsReader(SdkComponent context) {
    this.context = context;
    wirelessFile = new File("/proc/", "net/wireless");
    qtaguidFile = new File("/proc/", "net/xt_qtaguid/stats");
  }

  /**
   * Any parse failure, including a bad row index, yields an empty snapshot instead of an
   * exception, as does every type other than 4.
   */
  public final UsageSnapshot loadStats(int type) {
    UsageSnapshot stats = null;
    // Only type 4 is parsed from the qtaguid stats file
    if (type == 4) {
      try {
        stats = this.readTrafficStats();
      } catch (IllegalStateException e) {
      }
    }
    return (stats) != null ? stats : new UsageSnapshot(type);
  }

  public final UsageSnapshot readTrafficStats() {
    TokenReader reader = null;
    int ndx = 1;
    try {
      UsageSnapshot stats = new UsageSnapshot(4);
      reader = new TokenReader(new FileInputStream(qtaguidFile));
      reader.skipLine();
      // The loop ends when the buffer is empty after a line skip, which happens only at end of
      // file because discard refills an emptied buffer.
      for (int index = 1; reader.length > 0; reader.skipLine()) {
        ndx = reader.readInt();
        // Rows must be numbered consecutively from 2: with index starting at 1, rows numbered 2,
        // 3, 5 fail at 5.
        if (ndx != index + 1) {
          throw new IllegalStateException(
              MediaSessionCompat.format("Bad index expected [%d], actual [%d]", index + 1, ndx));
        }
        final AppUsageRecord record = new AppUsageRecord();
        final String name = reader.readToken();
        record.interfaceName = name;
        // Interfaces can appear after the map was built, so a missing name prompts a new lookup;
        // the merge overwrites existing entries.
        if (typeByInterface == null) {
          typeByInterface = getInterfaceTypes();
        } else if (!typeByInterface.containsKey(name)) {
          typeByInterface.putAll(getInterfaceTypes());
        }
        String type = typeByInterface.get(name);
        if (type == null) {
          // Names still unresolved are cached with the fallback label so later rows do not repeat
          // the lookup.
          type = MediaSessionCompat.interfaceType(name, "Unknown");
          typeByInterface.put(name, type);
        }
        if (type.equals("Wifi") || type.equals("Mobile")) {
          final String hex = reader.readToken();
          final int hexLen = hex.length();
          int tag = 0;
          // Everything but the last 8 hex digits is decoded as the tag, so 0x0000000100000000
          // gives 1, while a short field such as 0x0 gives 0.
          if (hexLen > 10) {
            tag = Long.decode(hex.substring(0, hexLen - 8)).intValue();
          }
          record.tag = tag;
          // Tagged rows, like rows on other interface types, keep their remaining tokens for the
          // loop's skipLine to discard.
          if (tag == 0) {
            record.uid = reader.readInt();
            record.set = reader.readInt();
            record.rxBytes = reader.readLong();
            reader.skipToken();
            record.txBytes = reader.readLong();
            reader.skipToken();
            reader.readLong();
            reader.skipToken();
            reader.readLong();
            reader.skipToken();
            reader.readLong();
            reader.skipToken();
            reader.readLong();
            reader.skipToken();
            reader.readLong();
            reader.skipToken();
            reader.readLong();
            // The last token ends the line and sets lineEnded, so the loop's skipLine only clears
            // that flag instead of consuming the next row.
            reader.skipToken();
            record.interfaceType = type;
            final boolean fg = record.set == 1;
            if (fg) {
              stats.putIfNewer(record);
            }
          }
        }
        index = ndx;
      }
      return stats;
    } catch (NumberFormatException e) {
      // Parse and I/O errors both become IllegalStateException carrying the last index read.
      throw new IllegalStateException(MediaSessionCompat.format("Problem parsing index [%d] [%s]", ndx,
          e.getMessage()), e);
    } catch (IOException e) {
      throw new IllegalStateException(MediaSessionCompat.format("Problem parsing index [%d] [%s]", ndx,
          e.getMessage()), e);
    } finally {
      if (reader != null) {
        reader.close();
      }
    }
  }

  /**
   * Errors are swallowed and whatever was collected is returned; network-derived types go in
   * first, and the system pass only adds names still missing.
   */
  public final Map<String, String> getInterfaceTypes() {
    final Map<String, String> interfaceMap = new HashMap<>();
    try {
      addNetworkInterfaces(interfaceMap);
      addSystemInterfaces(interfaceMap);
    } catch (Exception e) {
    }
    return interfaceMap;
  }

  @TargetApi(VERSION_CODES.LOLLIPOP)
  @SuppressLint("MissingPermission") public final void addNetworkInterfaces(
      Map<String, String> interfaceMap) {
    final ConnectivityManager conManager = ((SdkContext) context).connectivityManager;
    for (final Network network : conManager.getAllNetworks()) {
      final LinkProperties linkProperties = conManager.getLinkProperties(network);
      final NetworkInfo networkInfo = conManager.getNetworkInfo(network);
      // A network that disconnected since getAllNetworks has no info or link properties left.
      if (networkInfo == null || linkProperties == null) {
        continue;
      }
      final int netType = networkInfo.getType();
      String type = "Unknown";
      switch (netType) {
        case ConnectivityManager.TYPE_BLUETOOTH:
          type = "Bluetooth";
          break;
        case ConnectivityManager.TYPE_WIFI:
          type = "Wifi";
          break;
        case ConnectivityManager.TYPE_VPN:
          type = "Vpn";
          break;
        // Wi-Fi P2P
        case 13:
          type = "WifiLink";
          break;
        case ConnectivityManager.TYPE_MOBILE:
        default:
          type = "Mobile";
          break;
      }
      final String interfaceName = linkProperties.getInterfaceName();
      if (!type.equals("Unknown") && interfaceName != null) {
        interfaceMap.put(interfaceName, type);
      }
    }
  }

  /**
   * Labels interfaces listed by NetworkInterface that the map lacks, using Wi-Fi names from
   * /proc/net/wireless and the wifi.interface property; a source that fails is skipped.
   */
  public final void addSystemInterfaces(final Map<String, String> interfaceMap) {
    final List<String> wifiInterfaces = new ArrayList<>();
    try {
      wifiInterfaces.addAll(readWirelessInterfaces());
    } catch (IllegalStateException e) {
    }
    Process process = null;
    String props = null;
    BufferedReader reader = null;
    InputStreamReader isReader = null;
    try {
      // Only the first output line is used, and the process is destroyed whether or not reading
      // succeeded.
      process = Runtime.getRuntime().exec("getprop wifi.interface");
      isReader = new InputStreamReader(process.getInputStream());
      reader = new BufferedReader(isReader);
      props = reader.readLine();
    } catch (IOException e) {
    } finally {
      try {
        if (reader != null) {
          reader.close();
        }
        if (isReader != null) {
          isReader.close();
        }
      } catch (IOException e) {
      }
      if (process != null) {
        process.destroy();
      }
    }
    if (MediaSessionCompat.isNotEmpty(props)) {
      wifiInterfaces.add(props);
    }
    try {
      final Enumeration<NetworkInterface> enums = NetworkInterface.getNetworkInterfaces();
      while (enums.hasMoreElements()) {
        final NetworkInterface netInt = enums.nextElement();
        final String name = netInt.getDisplayName();
        String type = MediaSessionCompat.interfaceType(name, "Mobile");
        final boolean contains = interfaceMap.containsKey(name);
        if (!contains) {
          // For new names, loopback wins, then a tun_flags entry marks Vpn, then Wi-Fi list
          // membership, which cannot override a WifiLink label.
          if (netInt.isLoopback()) {
            type = "LoopBack";
          } else {
            boolean tunExists = false;
            final String tunPath = String.format("/sys/class/net/%s/tun_flags", name);
            try {
              tunExists = new File(tunPath).exists();
            } catch (Exception e) {
            }
            if (tunExists) {
              type = "Vpn";
            } else if (wifiInterfaces.contains(name) && !type.equals("WifiLink")) {
              type = "Wifi";
            }
          }
          interfaceMap.put(name, type);
        }
      }
    } catch (Exception e) {
    }
  }

  /**
   * Data lines start with the name and a colon, so wlan0: yields wlan0; two header lines come
   * first. I/O failures become IllegalStateException.
   */
  public final List<String> readWirelessInterfaces() {
    final List<String> interfaces = new ArrayList<>();
    TokenReader reader = null;
    String name = null;
    try {
      reader = new TokenReader(new FileInputStream(wirelessFile));
      reader.skipLine();
      reader.skipLine();
      while (reader.length > 0) {
        name = reader.readToken();
        // Leading spaces give empty tokens, which are consumed without skipping the line so the
        // name is still reached.
        if (name.length() > 0) {
          final int index = name.indexOf(":");
          final String interfaceName = name.substring(0, index);
          reader.skipLine();
          interfaces.add(interfaceName);
        }
      }
    } catch (IOException e) {
      throw new IllegalStateException
          (MediaSessionCompat.format("Problem parsing interface [%s] [%s]", name, e.getMessage()));
    } finally {
      if (reader != null) {
        reader.close();
      }
    }
    return interfaces;
  }
}
