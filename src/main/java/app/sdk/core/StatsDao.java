/*
 * Reads and writes the SDK's tables for the rest of the code. Each fetch builds a projection,
 * queries through DatabaseHelper's wrappers, turns every cursor row into an entity with an
 * EntityLoader or a read method, and closes the cursor in finally. Writes turn entities into
 * ContentValues and go through getWritableWrapper, so outside a transaction they retry on a locked
 * database. One shared instance comes from getInstance, but its helper field is not set there and
 * must be assigned before any other method runs. Fetch methods catch database errors instead of
 * throwing, while those taking a CancelToken rethrow CancelledException.
 */
package app.sdk.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.SparseArray;

import app.sdk.core.App;
import app.sdk.core.AppEvent;
import app.sdk.core.PersistentContext;
import app.sdk.core.Report;
import app.sdk.core.ReporterCheckIn;
import app.sdk.core.ReportingServer;
import app.sdk.core.Sim;
import app.sdk.core.Usage;
import app.sdk.core.UsageCategory;
import app.sdk.core.UsageStat;
import app.sdk.core.CancelledException;
import app.sdk.core.CancelToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class StatsDao implements DataSource {

	public static StatsDao instance;


	public DatabaseHelper helper;

	/**
	 * SQLiteOpenHelper hands back its one open database, so a transaction begun here covers later
	 * writes from this class on the same thread until endTransaction.
	 */
	public final void beginTransaction() { helper.getWritableWrapper().database.beginTransaction(); }

	public final void endTransaction() { helper.getWritableWrapper().database.endTransaction(); }

	public final void setTransactionSuccessful() { helper.getWritableWrapper().database.setTransactionSuccessful(); }


	/**
	 * Returns fallback when the key has no row or the lookup failed; a stored value that is not an
	 * integer makes Integer.parseInt throw NumberFormatException to the caller.
	 */
	public final int getIntValue(String key, int fallback) {
		PersistentContext pc = fetchPersistentContext(key);
		if (pc == null) {
			return fallback;
		}

		return Integer.parseInt(pc.value);
	}


	/**
	 * Reads the seven app_ aliases, so the cursor must select all of them, as getColumnIndex
	 * returns -1 for a missing name. A null column leaves the App field at its default, and
	 * is_launcher counts as true only when it equals 1.
	 */
	public static App readApp(Cursor cursor) {
		int app_id = cursor.getColumnIndex("app_id");
		int app_package_name = cursor.getColumnIndex("app_package_name");
		int app_uid = cursor.getColumnIndex("app_uid");
		int app_installer_package = cursor.getColumnIndex("app_installer_package");
		int app_market_type = cursor.getColumnIndex("app_market_type");
		int app_is_launcher = cursor.getColumnIndex("app_is_launcher");
		int app_version_string = cursor.getColumnIndex("app_version_string");

		App app = new App();
		if (!cursor.isNull(app_id)) {
			app.id = cursor.getInt(app_id);
		}

		if (!cursor.isNull(app_package_name)) {
			app.packageName = cursor.getString(app_package_name);
		}

		if (!cursor.isNull(app_uid)) {
			app.uid = cursor.getInt(app_uid);
		}

		if (!cursor.isNull(app_installer_package)) {
			app.installerPackage = cursor.getString(app_installer_package);
		}

		if (!cursor.isNull(app_market_type)) {
			app.marketType = cursor.getInt(app_market_type);
		}

		if (!cursor.isNull(app_is_launcher)) {
			app.isLauncher = cursor.getInt(app_is_launcher) == 1;
		}

		if (!cursor.isNull(app_version_string)) {
			app.versionString = cursor.getString(app_version_string);
		}

		return app;
	}

	/**
	 * Expects the columns built by buildInstallationEventQuery. The caller passes one SparseArray,
	 * keyed by app id, for all rows, so events of one app share an App object: for two rows with
	 * app_id 7, the first creates App 7 with its package name and stores it, and the second reuses
	 * it.
	 */
	public final AppEvent readInstallationEvent(Cursor cursor, SparseArray<App> cachedApps) {
		AppEvent event = new AppEvent();
		helper.getInstallationEvents().populate(event, cursor, true);

		int aie_app_id = cursor.getColumnIndex("app_installation_event_app_id");
		int aie_event_type = cursor.getColumnIndex("app_installation_event_event_type");
		int aie_timestamp = cursor.getColumnIndex("app_installation_event_timestamp");
		int aie_formattedTimestamp =
				cursor.getColumnIndex("app_installation_event_formatted_timestamp");
		int app_id = cursor.getColumnIndex("app_id");
		int app_package_name = cursor.getColumnIndex("app_package_name");
		if (!cursor.isNull(app_id)) {
			App cachedApp = cachedApps.get(cursor.getInt(app_id));
			if (cachedApp == null) {
				cachedApp = new App();
				cachedApp.id = cursor.getInt(app_id);
				cachedApp.packageName = cursor.getString(app_package_name);
				cachedApps.append(cursor.getInt(app_id), cachedApp);
			}
			event.app = cachedApps.get(cursor.getInt(app_id));
		}

		if (!cursor.isNull(aie_event_type)) {
			event.eventType = cursor.getInt(aie_event_type);
		}

		if (!cursor.isNull(aie_timestamp)) {
			event.timestamp = new Date(cursor.getLong(aie_timestamp));
		}

		if (!cursor.isNull(aie_formattedTimestamp)) {
			event.formattedTimestamp = cursor.getString(aie_formattedTimestamp);
		}

		return event;
	}

	/**
	 * Unlike readInstallationEvent, builds a new App per row with readApp, so the cursor must also
	 * carry all seven app_ columns; the app is read only when the event's app id column is not
	 * null.
	 */
	public final AppEvent readInstallationEventWithApp(Cursor cursor) {
		AppEvent event;
		event = new AppEvent();
		helper.getInstallationEvents().populate(event, cursor, true);

		int aie_app_id = cursor.getColumnIndex("app_installation_event_app_id");
		int aie_event_type = cursor.getColumnIndex("app_installation_event_event_type");
		int aie_timestamp = cursor.getColumnIndex("app_installation_event_timestamp");

		if (!cursor.isNull(aie_app_id)) {
			event.app = readApp(cursor);
		}

		if (!cursor.isNull(aie_event_type)) {
			event.eventType = cursor.getInt(aie_event_type);
		}

		if (!cursor.isNull(aie_timestamp)) {
			event.timestamp = new Date(cursor.getLong(aie_timestamp));
		}

		return event;
	}

	/**
	 * Synchronized so concurrent first calls create only one instance.
	 */
	public static synchronized StatsDao getInstance() {
		if (instance == null) {
			instance = new StatsDao();
		}

		return instance;
	}

	/**
	 * Selects every sim column under the aliases from addColumnAliases and fills one Sim per row;
	 * on an error the sims read before it are returned, and an empty table gives an empty list.
	 */
	public final List<Sim> fetchAllSims() {
		List<Sim> sims = new ArrayList<>();

		Cursor simsCursor = null;
		try {
			ArrayList<String> cols = new ArrayList<>();
			MediaSessionCompat.addColumnAliases(cols, "sim", helper.getSims().columnNames());
			simsCursor = helper.getReadableWrapper().query("sim", cols.toArray
					(new String[cols.size()]), null, null, null);

			if (simsCursor.moveToFirst()) {
				do {
					Sim sim = new Sim();
					helper.getSims().populate(sim, simsCursor, true);
					sims.add(sim);
				} while (simsCursor.moveToNext());
			}

		} catch (Exception e) {
		} finally {
			if (simsCursor != null) {
				simsCursor.close();
			}
		}
		return sims;
	}

	/**
	 * Returns the fixed text usage LEFT OUTER JOIN app ON (usage.app_id = app.id), which keeps
	 * usage rows that have no app.
	 */
	public static String getUsageJoinClause() {
		return "usage " + String.format("LEFT OUTER JOIN %s ON (%s.%s = %s.%s)", "app", "usage", "app_id",
				"app", "id");
	}

	/**
	 * Selects one event per app: the inner query picks, for each app, the id of its earliest (asc)
	 * or latest event of a listed type before jobTimestamp, and the outer query returns those rows
	 * with their app. For example, with types 2 and 5, asc false and jobTimestamp 1000, an app
	 * with events id 10 at 500 type 2, id 11 at 900 type 5 and id 12 at 1200 type 2 yields event
	 * 11.
	 */
	public static String buildInstallationEventQuery(List<Integer> typesList, boolean asc,
														   long jobTimestamp) {
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT ");
		sb.append("a.package_name AS ");
		sb.append("app_");
		sb.append("package_name,");
		sb.append("ai.app_id AS ");
		sb.append("app_installation_event_");
		sb.append("app_id, ");
		sb.append("ai.event_type AS ");
		sb.append("app_installation_event_");
		sb.append("event_type, ");
		sb.append("ai.timestamp AS ");
		sb.append("app_installation_event_");
		sb.append("timestamp, ");
		sb.append("ai.id AS ");
		sb.append("app_installation_event_");
		sb.append("id, ");
		sb.append("a.id AS ");
		sb.append("app_");
		sb.append("id, ");
		// timestamp holds milliseconds, so it is divided by 1000 for 'unixepoch', and strftime
		// formats the result in UTC.
		sb.append("strftime('%Y-%m-%d %H:%M:%f', ai.timestamp/1000, 'unixepoch') " +
				"AS ");
		sb.append("app_installation_event_");
		sb.append("formatted_timestamp ");
		sb.append("FROM ");
		sb.append("app_installation_event ai,");
		sb.append("app a ");
		sb.append("WHERE ");
		sb.append("ai.app_id = a.id");
		sb.append(" AND ai.id IN (");
		sb.append("SELECT(");
		sb.append("SELECT ");
		sb.append("ai2.id ");
		sb.append("FROM ");
		sb.append("app_installation_event ai2,");
		sb.append("app a2 ");
		sb.append("WHERE ");
		sb.append("ai2.app_id = a2.id");
		sb.append(" AND a2.id = a.id");

		sb.append(" AND ai2.timestamp < ");
		// The comparison is strict, so an event exactly at jobTimestamp is left out.
		sb.append(jobTimestamp);

		sb.append(" AND ai2.event_type IN (");
		// The type values are written into the SQL text rather than bound as arguments.
		sb.append(MediaSessionCompat.join(typesList, ","));
		sb.append(") ");
		sb.append("ORDER BY ai2.timestamp ");
		sb.append(asc ? "ASC" : "DESC");
		sb.append(" LIMIT 1) ");
		sb.append("FROM ");
		sb.append("app a,");
		sb.append("app_installation_event ai ");
		sb.append("WHERE ");
		sb.append("ai.app_id = a.id");
		sb.append(" GROUP BY a.id)");
		return sb.toString();
	}

	public final void insertReport(Report report) {
		ContentValues cv = helper.getReports().toContentValues(report);
		// The new row id is not stored back on report.
		helper.getWritableWrapper().insert("report", cv);
	}

	public final void insertReportingServer(ReportingServer report) {
		ContentValues cv = helper.getReportingServers().toContentValues(report);

		// Updates the row whose domain equals report.domain; when no row matches, nothing is
		// written and the count from update is discarded.
		helper.getWritableWrapper().update("reporting_server", cv,
				"domain = ?", new String[]{report.domain});
	}

	/**
	 * Inserts a row when the key has none, otherwise updates the value by key. Returns false when
	 * insert gives an id of 0 or less (it returns -1 on error), when the update touches no row, or
	 * when either call throws.
	 */
	public final boolean updatePersistentContext(String key, String value) {
		PersistentContext pc = fetchPersistentContext(key);
		try {
			if (pc == null) {
				pc = new PersistentContext(key, value);
				long id = helper.getWritableWrapper().insert("persistent_context",
						helper.getPersistentContexts().toContentValues(pc));
				if (id <= 0) {
					return false;
				}
			} else {
				pc.value = value;
				long count = helper.getWritableWrapper().update("persistent_context",
						helper.getPersistentContexts().toContentValues(pc), "key = ?", new String[]{pc.key});
				if (count <= 0) {
					return false;
				}
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}


	/**
	 * Filters and sorts on the table-prefixed aliases such as report_status, returning reports of
	 * one status by ascending start time; on an error the reports read so far are returned.
	 */
	public final List<Report> fetchReportsForStatus(int reportStatus) {
		List<Report> reports = new ArrayList<>();
		Cursor reportCursor = null;
		try {
			ArrayList<String> cols = new ArrayList<>();
			MediaSessionCompat.addColumnAliases(cols, "report", helper.getReports().columnNames());
			String selection = "report_status = ?";
			String sortOrder = "report_start_time ASC";
			String[] projection = cols.toArray(new String[0]);
			String[] selectArgs = new String[]{String.valueOf(reportStatus)};
			reportCursor = helper.getReadableWrapper().query("report", projection, selection,
					selectArgs, sortOrder);
			if (reportCursor.moveToFirst()) {
				do {
					Report report = new Report();
					helper.getReports().populate(report, reportCursor, true);
					reports.add(report);
				} while (reportCursor.moveToNext());
			}
		} catch (Exception e) {
		} finally {
			if (reportCursor != null) {
				reportCursor.close();
			}
		}
		return reports;
	}

	public final void updateReport(Report report) {
		ContentValues cv = helper.getReports().toContentValues(report);
		helper.getWritableWrapper().update("report", cv, "id = ?",
				new String[]{String.valueOf(report.id)});
	}


	/**
	 * Queries with no projection, so the cursor has plain column names and populate gets false;
	 * only the first matching row is read, and null comes back when none matches or the query
	 * fails.
	 */
	public final PersistentContext fetchPersistentContext(String key) {
		PersistentContext pc = null;
		Cursor pcCursor = null;
		try {
			pcCursor = helper.getReadableWrapper().query("persistent_context", null,
					"key = ?", new String[]{key}, null);

			if (pcCursor.moveToFirst()) {
				pc = new PersistentContext();
				helper.getPersistentContexts().populate(pc, pcCursor, false);
			}
		} catch (Exception e) {
		} finally {
			if (pcCursor != null) {
				pcCursor.close();
			}
		}
		return pc;
	}

	/**
	 * Returns stats whose end time lies in [startTime, endTime], both ends included, ordered by
	 * start time, each with its app when one is joined. The token is checked before each row, so
	 * cancelling stops within one row.
	 */
	public final List<UsageStat> fetchUsageStats(long startTime, long endTime,
												 CancelToken cancelToken)
			throws CancelledException {
		List<UsageStat> usageStats = new ArrayList<>();
		Cursor usageStatsCursor = null;
		try {
			ArrayList<String> cols = new ArrayList<>();
			MediaSessionCompat.addColumnAliases(cols, "usage_stat", helper.getUsageStats().columnNames());
			MediaSessionCompat.addColumnAliases(cols, "app", helper.getApps().columnNames());

			StringBuilder joinClause =
					new StringBuilder().append("usage_stat ").append(MediaSessionCompat.leftJoin("usage_stat",
							"app_id", "app", "id"));

			String selection = "usage_stat_end_time >= ? AND usage_stat_end_time <= ?";
			String sortOrder = "usage_stat_start_time";
			String[] projection = cols.toArray(new String[cols.size()]);
			String[] selectArgs = new String[]{String.valueOf(startTime), String.valueOf(endTime)};
			usageStatsCursor = helper.getReadableWrapper().query(joinClause.toString(), projection,
					selection, selectArgs, sortOrder);

			if (usageStatsCursor.moveToFirst()) {
				do {
					if (cancelToken != null && cancelToken.isCancelled()) {
						throw new CancelledException(
								"Engine is cancelled " + "- Stop fetching usage stats");
					}
					usageStats.add(readUsageStat(usageStatsCursor));
				} while (usageStatsCursor.moveToNext());
			}
		} catch (Exception e) {
			// Any failure other than cancellation drops the rows already read and returns an empty
			// list.
			usageStats = new ArrayList<>();
			if (e instanceof CancelledException) {
				throw e;
			}
		} finally {
			if (usageStatsCursor != null) {
				usageStatsCursor.close();
			}
		}
		return usageStats;
	}

	/**
	 * Reads every reporting_server row with the aliases from getReportingServerColumns; on an
	 * error the servers read so far are returned.
	 */
	public final List<ReportingServer> fetchAllReportingServers() {
		List<ReportingServer> servers = new ArrayList<>();

		Cursor serverCursor = null;
		try {
			List<String> cols = getReportingServerColumns();
			serverCursor = helper.getReadableWrapper().query("reporting_server",
					cols.toArray(new String[0]), null, null, null);

			if (serverCursor.moveToFirst()) {
				do {
					ReportingServer server = readReportingServer(serverCursor);
					servers.add(server);
				} while (serverCursor.moveToNext());
			}
		} catch (Exception e) {
		} finally {
			if (serverCursor != null) {
				serverCursor.close();
			}
		}
		return servers;
	}

	public final List<String> getReportingServerColumns() {
		ArrayList<String> cols = new ArrayList<>();
		MediaSessionCompat.addColumnAliases(cols, "reporting_server", helper.getReportingServers().columnNames());
		return cols;
	}

	public final void deleteReport(Report report) {
		// Deletes by id; when no row has that id, nothing changes and no error is raised.
		helper.getWritableWrapper().delete("report", "id = ?",
				new String[]{String.valueOf(report.id)});
	}

	/**
	 * insert returns -1 on failure; on success the new row id, cast to int, is stored in app.id.
	 */
	public final boolean insertApp(App app) {
		ContentValues values = helper.getApps().toContentValues(app);
		long recordId = helper.getWritableWrapper().insert("app", values);
		if (recordId <= -1) {
			return false;
		}
		app.id = (int) recordId;
		return true;
	}

	/**
	 * update returns the number of rows changed, so this is true whenever the call returns,
	 * including when no row has app.id.
	 */
	public final boolean updateApp(App app) {
		ContentValues values = helper.getApps().toContentValues(app);
		long affectedRows = helper.getWritableWrapper().update("app", values, "id = ?",
				new String[]{String.valueOf(app.id)});
		return affectedRows >= 0;
	}

	/**
	 * Used on cursors with plain column names, so populate gets false and timestamp is read as
	 * milliseconds from the timestamp column.
	 */
	public final ReporterCheckIn readCheckIn(Cursor cursor) {
		ReporterCheckIn checkIn = new ReporterCheckIn();
		helper.getCheckIns().populate(checkIn, cursor, false);
		checkIn.timestamp = new Date(cursor.getLong(cursor.getColumnIndex("timestamp")));

		return checkIn;
	}

	/**
	 * Returns only check-ins whose status is exactly Pending, read with plain column names.
	 */
	public final List<ReporterCheckIn> fetchPendingCheckIns() {
		List<ReporterCheckIn> checkIns = new ArrayList<>();

		Cursor checkInCursor = null;
		try {
			checkInCursor =
					helper.getReadableWrapper().query("reporter_check_in", null, "status = ?",
							new String[]{"Pending"}, null);
			if (checkInCursor.moveToFirst()) {
				do {
					checkIns.add(readCheckIn(checkInCursor));
				} while (checkInCursor.moveToNext());
			}
		} catch (Exception e) {
		} finally {
			if (checkInCursor != null) {
				checkInCursor.close();
			}
		}

		return checkIns;
	}

	/**
	 * Marks reported check-ins as Sent, so they are no longer pending and the trimmer may drop them.
	 */
	public final void markCheckInsSent(List<ReporterCheckIn> checkIns) {
		// Each check-in is updated by id in a separate call; without a transaction from the
		// caller, a failure partway leaves the earlier ones already marked.
		for (ReporterCheckIn checkIn : checkIns) {
			checkIn.status = "Sent";
			helper.getWritableWrapper().update("reporter_check_in", checkInToValues(checkIn), "id = ?",
					new String[]{String.valueOf(checkIn.id)});
		}
	}

	/**
	 * On success the new row id, cast to int, becomes checkIn.id; a -1 from insert returns false.
	 */
	public final boolean insertCheckIn(ReporterCheckIn checkIn) {
		ContentValues cv = checkInToValues(checkIn);

		long recordId = helper.getWritableWrapper().insert("reporter_check_in", cv);
		if (recordId <= -1) {
			return false;
		}
		checkIn.id = (int) recordId;

		return true;
	}

	/**
	 * status, reason and timestamp are put after toContentValues, so these values replace any it
	 * set; timestamp must not be null, since getTime is called on it.
	 */
	public final ContentValues checkInToValues(ReporterCheckIn checkIn) {
		ContentValues cv = helper.getCheckIns().toContentValues(checkIn);

		cv.put("status", checkIn.status);
		cv.put("reason", checkIn.reason);
		cv.put("timestamp", checkIn.timestamp.getTime());

		return cv;
	}

	/**
	 * Declares no checked exception, so cancellation is rethrown through sneakyThrow; other errors
	 * return the apps read so far.
	 */
	public final List<App> fetchAllApps(CancelToken cancelToken) {
		List<App> apps = new ArrayList<>();

		Cursor appCursor = null;
		try {
			ArrayList<String> cols = new ArrayList<>();
			MediaSessionCompat.addColumnAliases(cols, "app", helper.getApps().columnNames());
			appCursor = helper.getReadableWrapper().query("app",
					cols.toArray(new String[cols.size()]), null, null, null);

			if (appCursor.moveToFirst()) {
				do {
					if (cancelToken != null && cancelToken.isCancelled()) {
						throw new CancelledException("Engine is cancelled - Stop fetching apps");
					}

					App app = readApp(appCursor);
					apps.add(app);
				} while (appCursor.moveToNext());
			}
		} catch (Exception e) {
			if (e instanceof CancelledException) {
				throw sneakyThrow(e);
			}
		} finally {
			if (appCursor != null) {
				appCursor.close();
			}
		}

		return apps;
	}

	public final boolean insertUsage(Usage usage) {
		long recordId = helper.getWritableWrapper().insert("usage", usageToValues(usage));
		if (recordId <= -1) {
			return false;
		}
		usage.id = (int) recordId;
		return true;
	}

	/**
	 * usage_category is stored as the enum ordinal and readUsage maps it back through values(), so
	 * reordering UsageCategory changes what stored rows mean; app_id is written only when
	 * usage.app is set, and timestamp must not be null.
	 */
	public final ContentValues usageToValues(Usage usage) {
		ContentValues values = helper.getUsages().toContentValues(usage);
		if (usage.app != null) {
			values.put("app_id", usage.app.id);
		}

		values.put("timestamp", usage.timestamp.getTime());
		values.put("usage_category", usage.usageCategory.ordinal());
		values.put("flags", usage.flags);
		values.put("backfill_period", usage.backfillPeriod);

		return values;
	}

	/**
	 * Reads the usage_ aliases; a stored ordinal outside UsageCategory.values() throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public final Usage readUsage(Cursor cursor) {
		Usage usage = new Usage();
		helper.getUsages().populate(usage, cursor, true);

		usage.timestamp = new Date(cursor.getLong(cursor.getColumnIndex("usage_timestamp")));
		usage.usageCategory =
				UsageCategory.values()[cursor.getInt(cursor.getColumnIndex("usage_usage_category"))];

		return usage;
	}

	/**
	 * Expects the usage_stat and app aliases from fetchUsageStats. app_id is the alias of the app
	 * table's id, so the App is read only when a joined app row is present with an id above 0.
	 */
	public final UsageStat readUsageStat(Cursor cursor) {
		UsageStat usageStat = new UsageStat();
		helper.getUsageStats().populate(usageStat, cursor, true);

		usageStat.startTime =
				new Date(cursor.getLong(cursor.getColumnIndex("usage_stat_start_time")));
		usageStat.endTime =
				new Date(cursor.getLong(cursor.getColumnIndex("usage_stat_end_time")));

		int app_id = cursor.getColumnIndex("app_id");
		if (!cursor.isNull(app_id) && cursor.getInt(app_id) > 0) {
			usageStat.app = readApp(cursor);
		}

		return usageStat;
	}

	/**
	 * Reports whether the writable database has a transaction open on the current thread.
	 */
	public final boolean isInTransaction() { return helper.getWritableWrapper().isInTransaction(); }

	/**
	 * An id of 0 is treated as never saved, so nothing is deleted and false is returned; otherwise
	 * the int id goes into the where clause, and true means at least one row was removed.
	 */
	public final boolean deleteInstallationEvent(AppEvent event) {
		int affectedRows = 0;

		try {
			if (event.id != 0) {
				affectedRows = helper.getWritableWrapper().delete("app_installation_event",
						"id = " + event.id, null);
			}
		} catch (Exception e) {
		}

		return affectedRows > 0;
	}

	public final ReportingServer readReportingServer(Cursor cursor) {
		ReportingServer server = new ReportingServer();
		helper.getReportingServers().populate(server, cursor, true);

		return server;
	}

	/**
	 * Keeps apps whose market_type is 1 to 4 (above 0 and below 5), one row per id, sorted by
	 * package name, with the aliases readApp reads. Cancellation is checked before each row and
	 * rethrown, while other errors return the apps read so far.
	 */
	public final List<App> fetchReportableApps(CancelToken cancelToken)
			throws CancelledException {
		List<App> apps = new ArrayList<>();
		Cursor usageStatsCursor = null;
		try {

			StringBuilder query = new StringBuilder();

			query.append("SELECT ");
			query.append("a.package_name AS ");
			query.append("app_");
			query.append("package_name,");
			query.append("a.uid AS ");
			query.append("app_");
			query.append("uid, ");
			query.append("a.is_launcher AS ");
			query.append("app_");
			query.append("is_launcher, ");
			query.append("a.market_type AS ");
			query.append("app_");
			query.append("market_type, ");
			query.append("a.version_string AS ");
			query.append("app_");
			query.append("version_string, ");
			query.append("a.installer_package AS ");
			query.append("app_");
			query.append("installer_package, ");
			query.append("a.id AS ");
			query.append("app_");
			query.append("id ");
			query.append("FROM app a WHERE a.market_type > 0 AND a.market_type < 5 GROUP BY a.id ORDER BY a.package_name;");

			usageStatsCursor = helper.getReadableWrapper().rawQuery(query.toString(), null);

			if (usageStatsCursor.moveToFirst()) {
				do {
					if (cancelToken != null && cancelToken.isCancelled()) {
						throw new CancelledException(
								"Engine is cancelled " + "- Stop fetching reportable apps");
					}
					App app = readApp(usageStatsCursor);
					apps.add(app);
				} while (usageStatsCursor.moveToNext());
			}
		} catch (Exception e) {
			if (e instanceof CancelledException) {
				throw e;
			}
		} finally {
			if (usageStatsCursor != null) {
				usageStatsCursor.close();
			}
		}
		return apps;
	}

	// Rethrows the given throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so the throwable leaves as it is whatever its
		// type; the RuntimeException return type only lets callers write throw sneakyThrow(e).
		throw (T) thrown;
	}

}
