/*
 * Syncs the packages reported by PackageManager into the SDK's app table and keeps in-memory
 * lookups of them. doCollect loads the stored apps keyed by package name and builds a record for
 * each installed package with buildAppRecord. New packages are inserted and known ones updated
 * when their uid or version changed, all inside one transaction. Every built record also goes into
 * appsByName and appsByUid, which getAppByName reads later. The stats total counts installed
 * packages, while processed counts only the rows inserted or updated.
 */
package collector.packages;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;
import android.util.SparseArray;

import app.sdk.core.DataSource;
import app.sdk.core.SdkComponent;
import app.sdk.core.SdkContext;
import app.sdk.core.StatsDao;
import app.usage.collector.BaseCollector;
import app.sdk.core.App;
import app.sdk.core.CancelledException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class InstalledPackagesCollector extends BaseCollector implements PackageTask {
    /**
     * Keyed by uid; when several packages share a uid, only the last one processed stays.
     */
    public SparseArray<App> appsByUid = new SparseArray<>();
    public Map<String, App> appsByName = new HashMap();
    /**
     * Holds the list from the latest doCollect and stays null until doCollect has run.
     */
    public List<PackageInfo> installedPackages;

    /**
     * Returns null for unknown names and before doCollect has filled the map.
     */
    public final App getAppByName(String packageName) {
        return this.appsByName.get(packageName);
    }

    public InstalledPackagesCollector(SdkComponent sdkComponent) {
        super(sdkComponent, 4);
    }

    @Override
    public final String getName() {
        return "InstalledPackages";
    }

    /**
     * Returns null when a PackageManager lookup throws IllegalArgumentException; the caller then
     * skips that package.
     */
    public static App buildAppRecord(PackageInfo packageInfo, PackageManager packageManager) {
        String versionName;
        App app = null;
        try {
            String packageName = packageInfo.packageName;
            // A null or empty version name becomes "-1", so the version comparison in doCollect
            // never sees null.
            if (TextUtils.isEmpty(packageInfo.versionName)) {
                versionName = "-1";
            } else {
                versionName = packageInfo.versionName;
            }
            String installerPackageName = packageManager.getInstallerPackageName(packageName);
            // The market type is derived from the application info together with the installer
            // package name.
            int marketType = MediaSessionCompat.marketType(packageInfo.applicationInfo, installerPackageName);
            App record = new App();
            record.packageName = packageName;
            record.uid = packageInfo.applicationInfo.uid;
            record.versionString = versionName;
            record.marketType = marketType;
            record.installerPackage = installerPackageName;
            app = record;
        } catch (IllegalArgumentException e) {
        }
        return app;
    }

    @Override
    public final boolean doCollect() {
        boolean success = true;
        this.installedPackages = ((SdkContext) this.host).packageManager.getInstalledPackages(PackageManager.GET_META_DATA);
        // An empty list makes the pass fail without touching storage.
        if (this.installedPackages.isEmpty()) {
            success = false;
        } else {
            DataSource dataSource = getStorage();
            PackageManager packageManager = ((SdkContext) this.host).packageManager;
            try {
                Map<String, App> storedApps = new HashMap<>();
                for (App app : ((StatsDao) dataSource).fetchAllApps(this)) {
                    storedApps.put(app.packageName, app);
                }
                // The total counts every installed package, including ones that are later skipped
                // or left unchanged.
                getStats().addTotal(this.installedPackages.size());
                StatsDao statsDao = (StatsDao) dataSource;
                statsDao.beginTransaction();
                for (PackageInfo packageInfo : this.installedPackages) {
                    // Checked before each package; the exception skips setTransactionSuccessful
                    // and is handled by the catch below.
                    if (isCancelled()) {
                        throw new CancelledException("Cancelled during updating persistent of new app versions");
                    }
                    App record = buildAppRecord(packageInfo, packageManager);
                    if (record != null) {
                        App existing = storedApps.get(record.packageName);
                        int uid = record.uid;
                        String versionName = record.versionString;
                        int marketType = record.marketType;
                        if (existing != null) {
                            // The stored id is copied so the record placed in the maps carries the
                            // row id.
                            record.id = existing.id;
                            // Only changed apps are written back
                            if (uid != existing.uid || !versionName.equals(existing.versionString)) {
                                existing.uid = uid;
                                existing.versionString = versionName;
                                existing.marketType = marketType;
                                statsDao.updateApp(existing);
                                getStats().addProcessed(1L);
                            }
                        } else {
                            statsDao.insertApp(record);
                            getStats().addProcessed(1L);
                        }
                        // The maps receive the freshly built record, not the stored one.
                        this.appsByName.put(record.packageName, record);
                        this.appsByUid.put(record.uid, record);
                    }
                }
                statsDao.setTransactionSuccessful();
                // The transaction is ended only if one is still open, here and in each catch.
                if (statsDao.isInTransaction()) {
                    statsDao.endTransaction();
                }
            } catch (CancelledException e) {
                StatsDao statsDao = (StatsDao) dataSource;
                if (statsDao.isInTransaction()) {
                    statsDao.endTransaction();
                }
                success = false;
            } catch (Exception e) {
                StatsDao statsDao = (StatsDao) dataSource;
                if (statsDao.isInTransaction()) {
                    statsDao.endTransaction();
                }
                success = false;
            } catch (Throwable th) {
                StatsDao statsDao = (StatsDao) dataSource;
                if (statsDao.isInTransaction()) {
                    statsDao.endTransaction();
                }
                throw th;
            }
        }
        return success;
    }
}
