/*
 * Serves persistent key/value context through a content provider and controls when its stats
 * database and app config are ready. onCreate opens the database at once only when the stored
 * client version equals the current one. Otherwise a client must insert into the initialised URI.
 * That insert migrates old database files and loads AppConfig from XML, and when the
 * database/config version pair changed it runs ConfigLoadTask in the background before marking the
 * provider ready. The static flags ready, configPending and consentChecked are shared by all these
 * paths and the completion callback. Subclasses choose readable and writable keys through
 * isAllowedKey.
 */
package app.provider.consent;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.support.v4.media.session.MediaSessionCompat;

import app.engine.config.AppConfig;
import app.sdk.config.ConsentState;
import app.sdk.core.DataSource;
import app.sdk.core.DatabaseHelper;
import app.sdk.core.PersistentContext;
import app.sdk.core.ReportingConfig;
import app.sdk.core.StatsDao;
import app.sdk.job.ConsentStateParser;
import app.sdk.session.CollectionScheduler;

import java.io.File;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ConsentProvider extends ContentProvider {

    /**
     * Path segments registered under the authority in onCreate; the initialised path maps to ALL
     * and drives the startup handshake in insert.
     */
    public static final String PERSISTENT_CONTEXT_PATH = "persistent_context_path";
    public static final String DATA_CONSENT_PATH = "data_consent_path";
    public static final String CONTENT_PROVIDER_INITIALISED = "content_provider_initialised";
    public static final String DUMP_DATABASE = "dump_database";

    /**
     * Match codes returned by uriMatcher; ALL is the only code insert accepts before ready is set.
     */
    protected static final int ALL = 0;
    protected static final int PERSISTENT_CONTEXT_PROVIDER_ITEM = 2;
    protected static final int DATA_CONSENT_PROVIDER_ITEM = 1;
    protected static final int DUMP_DATABASE_ITEM = 400;

    /**
     * URI matcher to identify this content provider.
     */
    public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Content provider authority.
     */
    public static String authority;

    /**
     * Database helper.
     */
    public DatabaseHelper database;

    /**
     * Flag indicating that the provider is ready for client operations.
     */
    public static volatile boolean ready;

    /**
     * Flag set when initialization is interrupted by config load activity.
     */
    public static volatile boolean configPending;

    /**
     * Flag set once the data consent state has been checked.
     */
    public static volatile boolean consentChecked;

    /**
     * Compares the version saved by ensureGuid under config_from_client_version with the given
     * one. Before ensureGuid has ever run nothing is stored, so any non-empty client version
     * counts as changed and onCreate leaves startup to insert.
     */
    public static boolean isConfigVersionChanged(Context context, String clientVersion) {
        final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        String appVersionFromClient = sharedPrefs.getString("config_from_client_version", "");
        return !appVersionFromClient.equals(clientVersion);
    }

    @Override
    public boolean onCreate() {
        // The flags are static, so they are reset here and each provider starts the handshake from
        // the not-ready state; ready and configPending then gate query, update and insert.
        ready = false;
        consentChecked = configPending = false;
        Context context = getContext();
        if (context == null) {
            throw new IllegalStateException("Context is null, can't initialize ContentProvider");
        }
        // The authority is built from the package name, for example package "my.app" gives
        // "my.app.tb.provider"; clients must build URIs on the same pattern.
        authority = String.format("%s.tb.provider", context.getPackageName());
        uriMatcher.addURI(authority, PERSISTENT_CONTEXT_PATH, PERSISTENT_CONTEXT_PROVIDER_ITEM);
        uriMatcher.addURI(authority, DATA_CONSENT_PATH, DATA_CONSENT_PROVIDER_ITEM);
        uriMatcher.addURI(authority, CONTENT_PROVIDER_INITIALISED, ALL);
        uriMatcher.addURI(authority, DUMP_DATABASE, DUMP_DATABASE_ITEM);

        context = getContext();
        // Fast path: an unchanged client version means an earlier run already finished the config
        // load, so the database opens now and the provider is ready without the insert handshake.
        if (!ready && !configPending && !isConfigVersionChanged(context, MediaSessionCompat.getVersionCode(context))) {
            initDatabase(context);
            ready = true;
            configPending = false;
        }
        return true;
    }

    /**
     * Creates the shared StatsDao helper lazily for tb.db at ReportingConfig's schema version;
     * later callers reuse it, so provider instances and ConfigLoadTask work on the same helper.
     */
    public final void initDatabase(Context context) {
        final String dbName = "tb.db";
        final StatsDao dao = StatsDao.getInstance();
        final int databaseVersion = ReportingConfig.INSTANCE.databaseVersion;
        if (dao.helper == null) {
            dao.helper = new DatabaseHelper(context, dbName, databaseVersion);
        }
        database = StatsDao.getInstance().helper;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        // Until the startup handshake completes the database may not be opened, so callers get
        // null instead of a cursor.
        if (!ready) {
            return null;
        }

        switch (uriMatcher.match(uri)) {
            case PERSISTENT_CONTEXT_PROVIDER_ITEM:
                Cursor cursor = null;
                // Exactly one key must be given in selectionArgs, and the subclass must allow it
                // for operation 1, the code query uses (update uses 2); any other shape returns
                // null.
                if (selectionArgs != null && selectionArgs.length == 1 && isAllowedKey(
                        selectionArgs[0],
                        1)) {
                    // The key binds to the "key = ?" placeholder, so the cursor holds only
                    // persistent_context rows with that key.
                    cursor = database.getReadableWrapper()
                            .query("persistent_context", null, "key = ?", selectionArgs, null);
                }

                if (cursor != null) {
                    cursor.getCount();
                }
                return cursor;
            case DUMP_DATABASE_ITEM: {
                // Copy the database (and its WAL file) to the backup folder in the app's private storage
                DatabaseHelper helper = database;
                Context context = getContext();
                // A TRUNCATE checkpoint flushes the write-ahead log into the main file first, so
                // the copied database carries recent writes; any remaining -wal file is copied as
                // well.
                helper.getWritableWrapper().execute("PRAGMA wal_checkpoint(TRUNCATE)", null);
                File backupDir = new File(context.getFilesDir(), "tb/backup/");
                backupDir.mkdirs();
                // The backup takes only the last path segment of selection, or the helper's
                // database name when selection is null; for example selection "x/y/copy.db" writes
                // tb/backup/copy.db.
                String backupName = new File(selection == null ? helper.databaseName : selection).getName();
                File backupFile = new File(backupDir, backupName);
                File databaseFile = DatabaseHelper.getDatabaseFile(context, helper.databaseName);
                File walFile = new File(DatabaseHelper.getDatabaseFile(context, helper.databaseName).getPath() + "-wal");
                if (walFile.exists()) {
                    MediaSessionCompat.copyFile(walFile, new File(backupDir, backupName + "-wal"));
                }
                MediaSessionCompat.copyFile(databaseFile, backupFile);
                // The dump returns null like an unmatched URI; its only effect is the files it
                // writes.
                break;
            }
            default:
                break;
        }
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Before the provider is ready, writes are ignored and report zero rows.
        if (!ready) {
            return 0;
        }

        int rowsUpdated = 0;
        switch (uriMatcher.match(uri)) {
            case PERSISTENT_CONTEXT_PROVIDER_ITEM:
                // selectionArgs must name exactly one key allowed for operation 2, and values must
                // hold that key and nothing else; for example {"k"} with {k: "v"} passes, while an
                // extra or differing value key returns 0.
                if (selectionArgs != null && selectionArgs.length == 1 && isAllowedKey(selectionArgs[0], 2)
                        && values != null && values.size() == 1 && values.containsKey(selectionArgs[0])) {
                    // The boolean result becomes a row count of 1 or 0, which ConsentUpdateTask
                    // compares with values.size() to decide success.
                    rowsUpdated = StatsDao.getInstance().updatePersistentContext(
                            selectionArgs[0], values.getAsString(selectionArgs[0])) ? 1 : 0;

                    if (rowsUpdated > 0) {
                        // A change to the local consent key is also announced on the gatekeeper
                        // URI with the data consent path appended. Every successful update then
                        // notifies the updated URI itself.
                        if (selectionArgs[0].equals("data_consent_local")) {
                            // Notify TB data consent gatekeeper provider if it exists.
                            getContext().getContentResolver().notifyChange(Uri.withAppendedPath(MediaSessionCompat.gatekeeperUri(getContext()),
                                    ConsentProvider.DATA_CONSENT_PATH), null);
                        }
                        getContext().getContentResolver().notifyChange(uri, null);
                    }
                }
                break;
            default:
                break;
        }
        return rowsUpdated;
    }

    /**
     * Makes sure a non-empty guid is stored in persistent context, then records the client version
     * that completed config loading so isConfigVersionChanged can compare it on the next start.
     */
    public void ensureGuid(Context context, DataSource dataSource, String clientVersion) {
        String prefGuid = PreferenceManager.getDefaultSharedPreferences(context).getString("guid", "");
        PersistentContext dbGuid = StatsDao.getInstance().fetchPersistentContext("guid");

        // A guid already in the database is kept. Otherwise the guid from default shared
        // preferences is copied in, and a new one is generated only if that is empty too.
        if ((dbGuid == null ? "" : dbGuid.value).isEmpty()) {
            String guid = prefGuid;
            if (guid == null || guid.isEmpty()) {
                // A new guid is 16 hex characters from a random UUID followed by epoch
                // milliseconds padded to 16 digits; for example 1234567890123 becomes
                // "0001234567890123", giving 32 characters.
                String rndStr = UUID.randomUUID().toString().replaceAll("-", "").substring(0, 16);
                // Locale.ENGLISH with grouping off keeps the time part as plain ASCII digits
                // without separators.
                final NumberFormat nf = NumberFormat.getInstance(Locale.ENGLISH);
                nf.setGroupingUsed(false);
                nf.setMinimumIntegerDigits(16);
                StringBuilder time = new StringBuilder(nf.format(System.currentTimeMillis()));
                while (time.length() < 16) {
                    time.insert(0, "0");
                }
                guid = String.format("%s%s", rndStr, time.toString());
            }
            if (guid.isEmpty()) {
                guid = "U/A";
            }
            StatsDao.getInstance().updatePersistentContext("guid", guid);
        }

        // Saving the version here is what lets onCreate take its fast path on the next start; with
        // a null clientVersion the stored value stays as it was.
        if (clientVersion != null) {
            // Remember client version of last successful config receiving.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("config_from_client_version", clientVersion).apply();
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Insert only works as a signal. Inserting into the initialised URI (match ALL) runs or
        // joins startup, other URIs do nothing, the values are ignored and null is always
        // returned.
        int match = uriMatcher.match(uri);
        if (!ready && match != ALL) {
            return null;
        }
        switch (match) {
            case ALL: {
                // Once the provider is ready, only the consent check and the change notification
                // remain; ensureConsent does its work once until onCreate resets consentChecked.
                if (ready) { //Config load was finished
                    ensureConsent();
                    getContext().getContentResolver().notifyChange(uri, null);
                } else if (!configPending) {
                    // The callback runs either synchronously at the end of this block or from
                    // ConfigLoadTask.doInBackground on the worker thread. It sets ready before
                    // ensureConsent, so query and update work once it has run.
                    final CompletionCallback onCompletion = new CompletionCallback() {
                        @Override
                        public final void onComplete() {
                            ready = true;
                            configPending = false;
                            ensureConsent();
                            getContext().getContentResolver().notifyChange(uri, null);
                        }
                    };
                    final Context context = getContext();
                    final String clientVersion = MediaSessionCompat.getVersionCode(context);
                    // Migration and config loading happen only when the stored client version
                    // differs; otherwise completion runs at once below.
                    if (isConfigVersionChanged(context, clientVersion)) {
                        final File oldTBDatabaseFile = DatabaseHelper.getDatabaseFile(context, "mdm.db");
                        final File newTBDatabaseFile = DatabaseHelper.getDatabaseFile(context, "tb.db");
                        final File oldTBAdditionalDatabaseFile = DatabaseHelper.getDatabaseFile(context, "mdm.db-wal");
                        final File newTBAdditionalDatabaseFile = DatabaseHelper.getDatabaseFile(context, "tb.db-wal");
                        // mdm.db is copied to tb.db only when the old file exists and no tb.db
                        // exists yet, so an existing tb.db is never overwritten; the old WAL is
                        // copied alongside when present.
                        final boolean isRename = oldTBDatabaseFile != null && oldTBDatabaseFile.exists()
                                && !(newTBDatabaseFile != null && newTBDatabaseFile.exists());
                        if (isRename) {
                            MediaSessionCompat.copyFile(oldTBDatabaseFile, newTBDatabaseFile);
                            if (oldTBAdditionalDatabaseFile.exists())
                                MediaSessionCompat.copyFile(oldTBAdditionalDatabaseFile, newTBAdditionalDatabaseFile);
                        }

                        //Remove mdm database unless the package matches the legacy mdm package pattern
                        final String TBPackage = context.getPackageName();
                        final Pattern pattern = Pattern.compile("com\\.example.android\\.(.*?)mdm");
                        final Matcher matcher = pattern.matcher(TBPackage);
                        // Deletion comes after the copy above, so data copied into tb.db survives
                        // removal of the old database, WAL and shared-memory files.
                        if (!matcher.find()) {
                            final File mdmDb = DatabaseHelper.getDatabaseFile(context, "mdm.db");
                            final File mdmDbWal = DatabaseHelper.getDatabaseFile(context, "mdm.db-wal");
                            final File mdmDbShm = DatabaseHelper.getDatabaseFile(context, "mdm.db-shm");
                            if (mdmDb != null && mdmDb.exists()) {
                                mdmDb.delete();
                            }
                            if (mdmDbWal != null && mdmDbWal.exists()) {
                                mdmDbWal.delete();
                            }
                            if (mdmDbShm != null && mdmDbShm.exists()) {
                                mdmDbShm.delete();
                            }
                        }

                        // initDatabase runs after the migration, so the helper is created for the
                        // copied tb.db file.
                        initDatabase(context);
                        AppConfig config;

                        // getIdentifier looks up engine_config by name in the app package; if the
                        // resource is missing, getXml throws NotFoundException and AppConfig is
                        // built without XML.
                        int configResId = context.getResources().getIdentifier("engine_config", "xml", context.getPackageName());
                        try {
                            XmlResourceParser engineConfigXml = context.getResources().getXml(configResId);
                            config = new AppConfig(context, engineConfigXml);
                        } catch (Resources.NotFoundException e) {
                            config = new AppConfig(context);
                        }

                        String lastDbAndConfigVersion = PreferenceManager.getDefaultSharedPreferences(context)
                                .getString("last_db_and_config_version", "");
                        // Joins the schema version and the config version, for example database
                        // version 7 and config version 3 give "7-3"; a change in either forces the
                        // background load.
                        String currentDbAndConfigVersion = String.format("%s-%s",
                                ReportingConfig.INSTANCE.databaseVersion,
                                config.configVersion);
                        final boolean dbAndConfigVersionsChanged =
                                !lastDbAndConfigVersion.equals(currentDbAndConfigVersion);
                        if (dbAndConfigVersionsChanged) {
                            // configPending must be set before the task starts so the check below
                            // skips the synchronous completion and further inserts wait for the
                            // task.
                            configPending = true;
                            final ConfigLoadContext loadContext = new ConfigLoadContext(this, config, context, clientVersion, onCompletion);
                            // The helper is passed as the task's parameter array; doInBackground
                            // reads element 0.
                            final DatabaseHelper[] helpers = new DatabaseHelper[]{database};
                            new ConfigLoadTask(loadContext).execute(helpers);
                        } else {
                            final StatsDao statsDao = StatsDao.getInstance();
                            // With an unchanged version pair no background load is needed, so the
                            // guid and client version are recorded directly.
                            ensureGuid(context, statsDao, clientVersion);
                        }
                    }

                    // Completion runs here unless a ConfigLoadTask has taken it over, in which
                    // case the task calls it when done.
                    if (!configPending) {
                        onCompletion.onComplete();
                    }
                }
                break;
            }
            default:
                break;
        }
        return null;
    }

    /**
     * Decides which persistent context keys clients may reach; query passes operation 1 and update
     * passes 2.
     */
    public abstract boolean isAllowedKey(String key, int operation);

    /**
     * Runs its body once until onCreate clears consentChecked. It makes sure a local consent state
     * is stored, then schedules collection from the local and remote states.
     */
    public final void ensureConsent() {
        if (!consentChecked) {
            final StatsDao dao = StatsDao.getInstance();
            ConsentState localState = ConsentStateParser.parseConfig(dao, "data_consent_local");
            final Context context = getContext();
            if (localState == null) {
                // Local data consent state not available: migrate users that already agreed before.
                boolean userAlreadyDidAgree = false;
                PersistentContext termsOfUseAccepted = dao.fetchPersistentContext("terms_of_use_accepted");
                String termsOfUseAcceptedValue = termsOfUseAccepted == null ? null : termsOfUseAccepted.value;
                // A non-empty terms_of_use_accepted value other than "0" counts as agreement.
                // Otherwise a true astro_tos_accepted flag or an eula.accepted value of 2 in the
                // firststart preferences counts.
                if (termsOfUseAcceptedValue == null || termsOfUseAcceptedValue.isEmpty() || "0".equals(termsOfUseAcceptedValue)) {
                    // Legacy acceptance checks
                    PersistentContext astroTosAccepted = dao.fetchPersistentContext("astro_tos_accepted");
                    if ((astroTosAccepted != null && Boolean.parseBoolean(astroTosAccepted.value))
                            || context.getSharedPreferences("firststart", Context.MODE_PRIVATE).getInt("eula.accepted", -1) == 2) {
                        userAlreadyDidAgree = true;
                    }
                } else {
                    userAlreadyDidAgree = true;
                }

                // Read again under the same key; only whether its value starts with "5.9.5"
                // matters for the level.
                PersistentContext termsOfUseAcceptedVersion = dao.fetchPersistentContext("terms_of_use_accepted");
                boolean terms595Accepted = termsOfUseAcceptedVersion != null &&
                        termsOfUseAcceptedVersion.value != null &&
                        termsOfUseAcceptedVersion.value.startsWith("5.9.5");
                boolean reporterEnabled = dao.getIntValue("reporter_enabled", 0) != 0;

                ConsentState consentState = new ConsentState();
                if (userAlreadyDidAgree) {
                    consentState.enabled = true;

                    // Level 2 if the stored terms version or the reporter setting is present
                    consentState.level = (terms595Accepted || reporterEnabled) ? 2 : 1;
                } else {
                    consentState.enabled = false;
                }
                // The client version string becomes the state version; a non-numeric value stores
                // -1, which the next branch repairs on a later run.
                String mappedVersionAsString = MediaSessionCompat.getVersionCode(context);
                try {
                    consentState.version = Integer.parseInt(mappedVersionAsString);
                } catch (Exception e) {
                    consentState.version = -1;
                }

                String jsonConfig = consentState.toString();
                dao.updatePersistentContext("data_consent_local", jsonConfig);
            } else if (localState.version == -1) {
                String appVersionAsString = MediaSessionCompat.getVersionCode(context);
                int appVersion;
                try {
                    appVersion = Integer.parseInt(appVersionAsString);
                } catch (NumberFormatException e) {
                    appVersion = -1;
                }
                if (appVersion != -1) {
                    localState.version = appVersion;
                    String jsonConfig = localState.toString();
                    dao.updatePersistentContext("data_consent_local", jsonConfig);
                }
            }

            // Re-read after the writes above so the scheduler gets the state as stored, including
            // one created just now.
            localState = ConsentStateParser.parseConfig(dao, "data_consent_local");
            ConsentState remoteState = ConsentStateParser.parseConfig(dao, "data_consent_remote");
            CollectionScheduler.schedule(getContext(), localState, remoteState);

            consentChecked = true;
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletion is not supported; every call reports zero rows.
        return 0;
    }

    /**
     * Marker type with no methods; ConfigLoadTask casts its listener to ConfigLoadContext to reach
     * the data it needs.
     */
    public interface ConfigLoadListener {
    }

    /**
     * Called once startup finishes, either directly from insert or from ConfigLoadTask.
     */
    public interface CompletionCallback {
        void onComplete();
    }

    //Async Task for configuration load
    public static final class ConfigLoadTask extends AsyncTask {

        /**
         * Must be a ConfigLoadContext, because doInBackground casts it.
         */
        public ConfigLoadListener listener;

        public ConfigLoadTask(ConfigLoadListener listener) {
            this.listener = listener;
        }

        /**
         * On the worker thread, closes the database handed in by insert and writes AppConfig as
         * JSON when it is newer than the stored engine_config_version. It then records the guid
         * and fires the completion callback.
         */
        @Override
        public final Object doInBackground(Object[] data) {
            ((DatabaseHelper[]) data)[0].getReadableWrapper().database.close();
            ConfigLoadContext loadContext = (ConfigLoadContext) listener;
            StatsDao dao = StatsDao.getInstance();
            int engineConfigVersion = dao.getIntValue("engine_config_version", -1);
            // With no stored version the default -1 makes any non-negative config version newer;
            // for example stored 2 and config 3 rewrite the config, while stored 3 and config 3
            // skip it.
            if (engineConfigVersion < loadContext.config.configVersion) {
                AppConfig config = loadContext.config;
                JSONObject jsonConfig = new JSONObject();

                try {
                    jsonConfig.put("reporting_domains", new JSONArray(config.reportingDomains));
                    jsonConfig.put("reporting_https_port", config.reportingHttpsPort);
                    jsonConfig.put("market_id", config.marketId);
                    jsonConfig.put("product_distributor", config.productDistributor);
                    jsonConfig.put("app_flavor", config.appFlavor);
                    jsonConfig.put("is_beta", config.isBeta);
                    jsonConfig.put("app_tag", config.appTag);
                    jsonConfig.put("api_app_id", config.apiAppId);
                    jsonConfig.put("api_package_name", config.apiPackageName);
                    jsonConfig.put("smart_sense_server", config.smartSenseServer);
                    jsonConfig.put("smart_sense_port", config.smartSensePort);
                    jsonConfig.put("smart_sense_common_server", config.smartSenseCommonServer);
                    jsonConfig.put("smart_sense_common_port", config.smartSenseCommonPort);
                    jsonConfig.put("use_crashlytics", config.useCrashlytics);
                    jsonConfig.put("collect_app_days_running", config.collectAppDaysRunning);
                    jsonConfig.put("should_sync_consent", config.shouldSyncConsent);
                    jsonConfig.put("external_content_providers", new JSONArray(config.externalContentProviders));
                    jsonConfig.put("config_version", config.configVersion);
                    // Storing the version makes the comparison above skip an identical config on
                    // the next load.
                    dao.updatePersistentContext("engine_config_version", Integer.toString(config.configVersion));
                    dao.updatePersistentContext("engine_config", jsonConfig.toString());
                } catch (JSONException e) {
                }
            }

            // ensureGuid runs whether or not the config was rewritten, so the client version is
            // saved before completion marks the provider ready.
            loadContext.provider.ensureGuid(loadContext.context, dao, loadContext.clientVersion);
            CompletionCallback onCompletion = loadContext.callback;
            onCompletion.onComplete();
            return null;
        }
    }
}
