/*
 * Opens the SDK's SQLite database through SQLiteOpenHelper, builds its schema when the file is
 * first created, and moves older schemas forward step by step on upgrade. onCreate writes the
 * tables defined by each EntityLoader, three indexes and the vw_aie view in one pass. onUpgrade
 * walks DatabaseVersion in declaration order and runs the SQL of each step whose version lies in
 * range. Both paths go through DatabaseWrapper, which retries on a locked database only while no
 * transaction is open. The helper also hands out lazily created EntityLoader instances, one per
 * entity type, whose createTableSql output createTables runs.
 */
package app.sdk.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.v4.media.session.MediaSessionCompat;

import app.sdk.core.App;
import app.sdk.core.AppEvent;
import app.sdk.core.RuntimeRecord;
import app.sdk.core.PersistentContext;
import app.sdk.core.Report;
import app.sdk.core.ReporterCheckIn;
import app.sdk.core.ReportingServer;
import app.sdk.core.Sim;
import app.sdk.core.Usage;
import app.sdk.core.UsageStat;
import app.sdk.core.ReportingConfig;
import app.sdk.core.InitialMigration;
import app.sdk.core.SchemaMigration;
import app.sdk.core.EntityLoader;

import java.io.File;

public final class DatabaseHelper extends SQLiteOpenHelper {


	/**
	 * Builds the path dataDir/databases/dbName from the package's ApplicationInfo and does not
	 * check that the file exists; when the package lookup or formatting throws, the catch leaves
	 * databaseFile at null and null is returned.
	 */
	public static File getDatabaseFile(Context context, String dbName) {
		String packageName = context.getPackageName();
		File databaseFile = null;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
			databaseFile = new File(String.format("%s/databases/%s",
					packageInfo.applicationInfo.dataDir, dbName));
		} catch (Exception e) {
		}

		return databaseFile;
	}

	/**
	 * The three statements share one try, so if one fails, for example because its index already
	 * exists, the ones after it are skipped and no error reaches the caller.
	 */
	public static void createIndexes(DatabaseWrapper db) {
		try {
			db.execSql("CREATE INDEX `usage_index` ON `usage` (" +
					"`usage_category`, `timestamp` )");
			db.execSql("CREATE INDEX `usagestat_index` ON `usage_stat` (`app_id` )");
			db.execSql("CREATE INDEX `persistent_context_key_index` ON `persistent_context` ( `key` )");
		} catch (Exception e) {
		}
	}


	/**
	 * SQLiteOpenHelper calls this only for a new database file, so onUpgrade's steps are not
	 * applied on top of it; tables come first, then indexes, then the view, because the indexes
	 * and the view refer to those tables.
	 */
	@Override
	public final void onCreate(SQLiteDatabase database) {
		DatabaseWrapper db = new DatabaseWrapper(database);

		// Passing true also creates persistent_context, which the key index in createIndexes
		// needs.
		createTables(db, true);
		createIndexes(db);
		try {
			// The LEFT JOIN keeps events with no matching app, whose app columns are then null,
			// and rows are ordered by newest timestamp, then id, then package name; V7000 in
			// onUpgrade creates the same view for upgraded databases.
			db.execSql("CREATE VIEW IF NOT EXISTS vw_aie AS SELECT aie.id AS aie_id, aie.event_type, aie.timestamp, aie.app_id as app_id, a.installer_package, a.market_type, a.version_string, a.is_launcher, a.package_name, a.uid FROM app_installation_event aie LEFT JOIN app a ON aie.app_id = a.id ORDER BY aie.timestamp desc, aie.id desc, a.package_name asc");

		} catch (Exception e) {
		}

	}

	/**
	 * Runs each step whose version v satisfies oldVersion <= v < newVersion, in enum order. For
	 * example, from 6010 to 7020 it runs V6010, V6030, V6031, V6080 (no case, so nothing), V6082,
	 * V7000 and V7010, but not V7020, which runs only when the target is above 7020. Each case
	 * catches its own exceptions, so a failing step is skipped and the loop goes on with the next
	 * one.
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		// A target lower than the current version leaves the schema as it is.
		if (newVersion < oldVersion) {
			return;
		}
		try {
			DatabaseWrapper db = new DatabaseWrapper(database);

			// Below ReportingConfig.initialVersion the schema goes to SchemaMigration instead;
			// setting oldVersion to newVersion then makes the range check false for every step, so
			// no numbered step runs after it.
			if (oldVersion < ReportingConfig.initialVersion) {
				SchemaMigration.migrate(this, db);
				oldVersion = newVersion;
			}
			for (DatabaseVersion dbVersion : DatabaseVersion.values()) {
				if (dbVersion.version >= oldVersion && dbVersion.version < newVersion) {
					switch (dbVersion) {
						case V6000:
							InitialMigration.migrate(db);
							break;
						case V6010:
							try {
								// IF NOT EXISTS keeps this statement from failing when the index
								// is already present.
								db.execSql("CREATE INDEX IF NOT EXISTS `persistent_context_key_index` ON `persistent_context` ( `key` )");
							} catch (Exception e) {
							}
							break;
						case V6030:
							try {
								// Created without IF NOT EXISTS, so an existing location table
								// makes this throw and the step ends quietly; V6082 drops this
								// table again.
								db.execSql("CREATE TABLE `location` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `coordinate` VARCHAR NOT NULL, `start_time` BIGINT NOT NULL, `time_zone_offset` INTEGER NOT NULL )");
							} catch (Exception e) {
							}
							break;
						case V6031:
							try {
								// Same pattern for reporting_server; V7000 later rebuilds it with
								// domain and status no longer declared NOT NULL.
								db.execSql("CREATE TABLE reporting_server (id INTEGER PRIMARY KEY AUTOINCREMENT, domain VARCHAR NOT NULL, status INTEGER NOT NULL )");
							} catch (Exception e) {
							}
							break;
						case V6082:
							try {
								// runtime and sim are created before the transaction opens, so
								// they remain even if the statements inside it fail and roll back.
								db.execSql("CREATE TABLE IF NOT EXISTS `runtime` (`id` INTEGER PRIMARY KEY " +
										"AUTOINCREMENT, `status` INTEGER, `start_time` BIGINT, `total_duration`" +
										" BIGINT, `init_duration` BIGINT, `collect_duration` BIGINT, `report_duration`" +
										" BIGINT);");

								// The copy source is mobile_subscriber followed by the join text
								// MediaSessionCompat.leftJoin returns for mobile_network_id and
								// mobile_network.id; the loop below reads columns named mcc and
								// mnc from it.
								String mobileSubscriberTable = "mobile_subscriber ";
								mobileSubscriberTable += MediaSessionCompat.leftJoin("mobile_subscriber",
										"mobile_network_id", "mobile_network", "id");
								db.execSql("CREATE TABLE IF NOT EXISTS `sim` (`id` INTEGER PRIMARY KEY " +
										"AUTOINCREMENT, `mcc` VARCHAR, `mnc` VARCHAR);");

								// From here until setTransactionSuccessful every DatabaseWrapper
								// call sees an open transaction and runs once, with no lock retry;
								// any exception jumps to finally, where endTransaction rolls back
								// the copy, drops, index changes and deletes together.
								db.database.beginTransaction();
								Cursor mobileSubscriberCursor = db.query(mobileSubscriberTable, null, null,
										null, null);

								if (mobileSubscriberCursor != null) {
									int mccIndex = mobileSubscriberCursor.getColumnIndex("mcc");
									int mncIndex = mobileSubscriberCursor.getColumnIndex("mnc");

									while (mobileSubscriberCursor.moveToNext()) {
										String mcc = mobileSubscriberCursor.getString(mccIndex);
										String mnc = mobileSubscriberCursor.getString(mncIndex);
										// A row is copied only when both mcc and mnc pass
										// MediaSessionCompat.isNotEmpty.
										if (MediaSessionCompat.isNotEmpty(mcc) && MediaSessionCompat.isNotEmpty(mnc)) {
											// Bound arguments; a transaction is open, so no lock retry is needed
											db.database.execSQL("INSERT INTO `sim` (`mcc`, `mnc`) VALUES (?, ?)",
													new Object[]{mcc, mnc});
										}
									}
									// The cursor is closed before the tables it reads from are
									// dropped below.
									mobileSubscriberCursor.close();
								}

								// The old indexes go before their tables change, and usage_index
								// and usagestat_index are rebuilt right after; usagestat_index now
								// covers app_version_id, which V7000 swaps for app_id.
								db.execSql("DROP INDEX IF EXISTS `usagestat_index`");
								db.execSql("DROP INDEX IF EXISTS `usage_index`");
								db.execSql("DROP INDEX IF EXISTS `mobile_subscriber_index`");
								db.execSql("DROP TABLE IF EXISTS `plan_config`");
								db.execSql("DROP TABLE IF EXISTS `mobile_network`");
								db.execSql("DROP TABLE IF EXISTS `mobile_subscriber`");
								db.execSql("DROP TABLE IF EXISTS `wifi_network`");
								db.execSql("DROP TABLE IF EXISTS `location`");

								db.execSql("CREATE INDEX `usage_index` ON `usage` (`usage_category`, `timestamp` )");
								db.execSql("CREATE INDEX `usagestat_index` ON `usage_stat` (`app_version_id` )");

								// app_version rows are deleted first because the subquery finds
								// their app ids through the app rows the next statement removes;
								// BETWEEN includes both ends, so uids 20999 through 21024 are all
								// affected.
								db.execSql("DELETE FROM `app_version` WHERE `app_id` IN " +
										"(SELECT `id` FROM `app` WHERE `uid` BETWEEN 20999 AND 21024)");
								db.execSql("DELETE FROM `app` WHERE `uid` BETWEEN 20999 AND 21024");
								db.setTransactionSuccessful();
							} catch (Exception e) {
							} finally {
								db.endTransaction();
							}
							break;
						// Moves app data off app_version in one transaction: four tables are
						// rebuilt through temp tables, app gains version fields, usage and
						// usage_stat gain app_id, installation events are re-keyed by app, and
						// app_version is dropped last.
						case V7000:
							try {
								db.database.beginTransaction();

								String statementPC = "CREATE TABLE persistent_context_temp (key VARCHAR, value VARCHAR)";
								String statementPC2 = "INSERT INTO persistent_context_temp (key, " +
										"value) SELECT key, value FROM persistent_context";
								db.execSql("DROP TABLE IF EXISTS `screen_session`");
								// Each rebuildTable call receives the temp table name, the SQL
								// that creates it, the SQL that fills it from the old table, and
								// the name of the table being rebuilt.
								MediaSessionCompat.rebuildTable(db, "persistent_context_temp", statementPC, statementPC2,
										"persistent_context");
								// The key index is dropped and created again on persistent_context
								// after its rebuild.
								db.execSql("DROP INDEX IF EXISTS persistent_context_key_index");
								db.execSql("CREATE INDEX `persistent_context_key_index` ON " +
										"`persistent_context` ( `key` )");

								String statementRS = "CREATE TABLE reporting_server_temp (id INTEGER PRIMARY KEY "
										+ "AUTOINCREMENT, domain VARCHAR," + "status INTEGER)";
								// The copy lists domain and status but not id, so AUTOINCREMENT
								// gives copied rows new ids; sim and reporter_check_in below are
								// copied the same way.
								String statementRS2 = "INSERT INTO reporting_server_temp (domain, status) "
										+ "SELECT domain, status FROM reporting_server";
								MediaSessionCompat.rebuildTable(db, "reporting_server_temp", statementRS, statementRS2,
										"reporting_server");

								String statementS = "CREATE TABLE sim_temp (id INTEGER PRIMARY KEY "
										+ "AUTOINCREMENT, mcc VARCHAR," + "mnc VARCHAR)";
								String statementS2 = "INSERT INTO sim_temp (mcc, mnc) SELECT mcc, "
										+ "mnc FROM sim";
								MediaSessionCompat.rebuildTable(db, "sim_temp", statementS, statementS2, "sim");

								String statementRCI = "CREATE TABLE reporter_check_in_temp (id INTEGER PRIMARY KEY "
										+ "AUTOINCREMENT, timestamp BIGINT," + "reason VARCHAR,status VARCHAR)";
								String statementRCI2 = "INSERT INTO reporter_check_in_temp (timestamp, "
										+ "reason, status) SELECT timestamp, reason, status "
										+ "FROM reporter_check_in";
								MediaSessionCompat.rebuildTable(db, "reporter_check_in_temp", statementRCI, statementRCI2,
										"reporter_check_in");

								String[] appColumns = new String[]{
										"version_string VARCHAR", "installer_package VARCHAR",
										"market_type INTEGER"};
								// These three columns are then filled from app_version by the
								// UPDATE below.
								MediaSessionCompat.addColumns(db, "app", appColumns);
								// Each column takes its value from the app's app_version row with
								// the highest id; an app with no app_version row gets null in all
								// three. For example, an app with version rows 4 and 9 takes all
								// three values from row 9.
								db.execSql("UPDATE app SET version_string = " +
										"(SELECT version_string " +
										"FROM app_version " +
										"WHERE app_version.app_id = app.id " +
										"ORDER BY app_version.id DESC " +
										"LIMIT 1)," +
										" installer_package = " +
										"(SELECT installer_package " +
										"FROM app_version " +
										"WHERE app_version.app_id = app.id " +
										"ORDER BY app_version.id DESC " +
										"LIMIT 1)," +
										" market_type = " +
										"(SELECT market_type " +
										"FROM app_version " +
										"WHERE app_version.app_id = app.id " +
										"ORDER BY app_version.id DESC " +
										"LIMIT 1)");
								// Add app id column to usage
								String[] usageColumns = new String[]{"app_id INTEGER"};

								// The same one-column array is applied to both usage and
								// usage_stat.
								MediaSessionCompat.addColumns(db, "usage", usageColumns);
								MediaSessionCompat.addColumns(db, "usage_stat", usageColumns);
								// Populate app id column in usage
								db.execSql("UPDATE usage SET app_id = " +
										" (SELECT app_id FROM app_version WHERE id = usage.app_version_id)");
								db.execSql("UPDATE usage_stat SET app_id = " +
										" (SELECT app_id FROM app_version WHERE id = usage_stat.app_version_id)");
								// Without IF EXISTS this DROP throws when usagestat_index is
								// absent, which rolls back the whole V7000 step; the new index
								// covers app_id, as in createIndexes.
								db.execSql("DROP INDEX usagestat_index");
								db.execSql("CREATE INDEX `usagestat_index` ON `usage_stat` (`app_id` )");


								String statementAIE = "CREATE TABLE app_installation_event_temp " +
										"(id INTEGER PRIMARY KEY AUTOINCREMENT, app_id INTEGER " +
										"NOT NULL, timestamp BIGINT NOT NULL, event_type INTEGER " +
										"NOT NULL)";
								// Only events of type 2, 4 or 5 whose app_version row exists are
								// kept, each taking that version's app_id; id is not copied, so
								// new ids are assigned.
								String statementAIE2 = "INSERT INTO app_installation_event_temp (app_id,"
										+ " timestamp, event_type)  SELECT av.app_id, aie.timestamp, "
										+ "aie.event_type  FROM app_installation_event aie "
										+ " INNER JOIN app_version av ON av.id = aie.app_version_id "
										+ "WHERE aie.event_type IN (2, 4, 5)";
								MediaSessionCompat.rebuildTable(db, "app_installation_event_temp", statementAIE, statementAIE2,
										"app_installation_event");


								// The view is dropped after the event table rebuild and created
								// again with the definition onCreate uses; DROP VIEW without IF
								// EXISTS throws if vw_aie is missing, rolling back the step.
								db.execSql("DROP VIEW vw_aie");

								String VW_AIE_QUERY = "CREATE VIEW IF NOT EXISTS "
										+ "vw_aie AS" + " SELECT aie.id AS aie_id, aie.event_type, aie.timestamp, aie.app_id as "
										+ "app_id, a.installer_package, a.market_type, a.version_string, a.is_launcher, a"
										+ ".package_name, a.uid" + " FROM app_installation_event" + " aie LEFT JOIN app"
										+ " a ON aie.app_id = a.id" + " ORDER BY aie.timestamp desc, aie.id desc, "
										+ "a.package_name asc";

								db.execSql(VW_AIE_QUERY);

								// app_version is dropped only after the UPDATEs and the event copy
								// above have read from it.
								db.execSql("DROP TABLE IF EXISTS app_version");

								db.setTransactionSuccessful();
							} catch (Exception e) {
							} finally {
								// endTransaction runs only while a transaction is open; without
								// setTransactionSuccessful it rolls back.
								if (db.isInTransaction()) {
									db.endTransaction();
								}
							}
							break;

						case V7010:
							try {
								db.database.beginTransaction();
								// The report table and both runtime columns share one transaction;
								// ADD COLUMN throws if a column already exists, and the rollback
								// then also undoes the report table.
								db.execSql("CREATE TABLE IF NOT EXISTS `report` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `filename` VARCHAR, `type` INTEGER, `start_time` BIGINT, `end_time` BIGINT, `upload_failure_count` INTEGER, `status` INTEGER);");

								db.execSql("ALTER TABLE `runtime` ADD COLUMN `reports_discarded` INTEGER");
								db.execSql("ALTER TABLE `runtime` ADD COLUMN `reports_failed` INTEGER");

								db.setTransactionSuccessful();
							} catch (Exception e) {
							} finally {
								if (db.isInTransaction()) {
									db.endTransaction();
								}
							}
							break;
						case V7020:
							try {
								db.database.beginTransaction();
								// Marked successful through the raw database, which is the same
								// object the wrapper's own methods use.
								db.execSql("ALTER TABLE `runtime` ADD COLUMN `reports_sent` INTEGER");
								db.database.setTransactionSuccessful();
							} catch (Exception e) {
							} finally {
								if (db.isInTransaction()) {
									db.endTransaction();
								}
							}
							break;
					}
				}
			}
		} catch (Exception e) {
			// Any unhandled failure stops the remaining migration steps and reaches the caller
			throw e;
		}
	}

	/**
	 * Wraps a new DatabaseWrapper around the open database on each call; a
	 * SQLiteDatabaseLockedException is retried at once with no delay or limit, so the call returns
	 * only once opening succeeds, and any other exception passes to the caller.
	 */
	public final DatabaseWrapper getWritableWrapper() {
		while (true) {
			try {
				return new DatabaseWrapper(getWritableDatabase());
			} catch (SQLiteDatabaseLockedException e) {
			}
		}
	}

	/**
	 * Runs each EntityLoader's createTableSql in a fixed order inside one try, so a failing
	 * statement skips the tables after it and nothing reaches the caller; persistent_context is
	 * created only when createPC is true.
	 */
	public final void createTables(DatabaseWrapper db, boolean createPC) {
		try {
			db.execSql(getSims().createTableSql());
			db.execSql(getApps().createTableSql());
			db.execSql(getUsages().createTableSql());
			db.execSql(getCheckIns().createTableSql());
			db.execSql(getUsageStats().createTableSql());
			db.execSql(getInstallationEvents().createTableSql());
			db.execSql(getReportingServers().createTableSql());
			db.execSql(getRuntimeRecords().createTableSql());
			db.execSql(getReports().createTableSql());

			if (createPC) {
				db.execSql(getPersistentContexts().createTableSql());
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Passes a null CursorFactory so default cursors are used, and turns on write-ahead logging,
	 * which lets readers run while a writer is active.
	 */
	public DatabaseHelper(Context context, String name, int version) {
		super(context, name, null, version);
		setWriteAheadLoggingEnabled(true);
		this.databaseName = name;
	}

	/**
	 * Same unbounded retry as getWritableWrapper, around getReadableDatabase.
	 */
	public final DatabaseWrapper getReadableWrapper() {
		while (true) {
			try {
				return new DatabaseWrapper(getReadableDatabase());
			} catch (SQLiteDatabaseLockedException e) {
			}
		}
	}

	/**
	 * The name passed to the constructor.
	 */
	public String databaseName;


	/* * * * * * * * * * * * * * Database Entity Helper * * * * * * * * * * * * * * * * * */
	public final EntityLoader<App> getApps() {
		// Each getter builds its EntityLoader on first call and returns the cached one afterwards;
		// the public fields at the end hold them and start as null.
		if (apps == null) {
			apps = new EntityLoader<App>(App.class);
		}
		return this.apps;
	}

	public final EntityLoader<Sim> getSims() {
		if (sims == null) {
			sims = new EntityLoader<Sim>(Sim.class);
		}
		return this.sims;
	}

	public final EntityLoader<PersistentContext> getPersistentContexts() {
		if (persistentContexts == null) {
			persistentContexts = new EntityLoader<PersistentContext>(PersistentContext.class);
		}
		return this.persistentContexts;
	}

	public final EntityLoader<Usage> getUsages() {
		if (usages == null) {
			usages = new EntityLoader<Usage>(Usage.class);
		}
		return this.usages;
	}

	public final EntityLoader<ReporterCheckIn> getCheckIns() {
		if (checkIns == null) {
			checkIns = new EntityLoader<ReporterCheckIn>(ReporterCheckIn.class);
		}
		return this.checkIns;
	}

	public final EntityLoader<AppEvent> getInstallationEvents() {
		if (installationEvents == null) {
			installationEvents = new EntityLoader<AppEvent>(AppEvent.class);
		}
		return installationEvents;
	}

	public final EntityLoader<UsageStat> getUsageStats() {
		if (this.usageStats == null) {
			this.usageStats = new EntityLoader<UsageStat>(UsageStat.class);
		}
		return usageStats;
	}


	public final EntityLoader<ReportingServer> getReportingServers() {
		if (reportingServers == null) {
			reportingServers = new EntityLoader<ReportingServer>(ReportingServer.class);
		}
		return reportingServers;
	}


	public final EntityLoader<RuntimeRecord> getRuntimeRecords() {
		if (runtimeRecords == null) {
			runtimeRecords = new EntityLoader<RuntimeRecord>(RuntimeRecord.class);
		}
		return runtimeRecords;
	}


	public final EntityLoader<Report> getReports() {
		if (reports == null) {
			reports = new EntityLoader<Report>(Report.class);
		}
		return reports;
	}


	/* * * * * * * * * * * * * EntityLoader declaration * * * * * * * * * * * * * * * * * * */
	public EntityLoader<App> apps = null;
	public EntityLoader<Usage> usages = null;
	public EntityLoader<PersistentContext> persistentContexts = null;
	public EntityLoader<Sim> sims = null;
	public EntityLoader<ReporterCheckIn> checkIns = null;

	public EntityLoader<AppEvent> installationEvents = null;
	public EntityLoader<UsageStat> usageStats = null;
	public EntityLoader<ReportingServer> reportingServers = null;

	public EntityLoader<RuntimeRecord> runtimeRecords = null;
	public EntityLoader<Report> reports = null;

}
