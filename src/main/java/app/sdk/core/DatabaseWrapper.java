/*
 * Wraps a SQLiteDatabase and sends update, delete, insert, queries and raw SQL through one rule:
 * when no transaction is open, a SQLiteDatabaseLockedException is retried at once until the call
 * succeeds; inside a transaction the call runs once and the exception reaches the caller, so
 * whoever owns the transaction can roll back. Other exceptions pass through unchanged. The raw
 * database is public, and callers use it directly to begin transactions.
 */
package app.sdk.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;

public final class DatabaseWrapper {

	public SQLiteDatabase database;

	public DatabaseWrapper(SQLiteDatabase database) { this.database = database; }


	public final int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		if (!database.inTransaction()) {
			while (true) {
				try {
					return database.update(table, values, whereClause, whereArgs);

				} catch (SQLiteDatabaseLockedException e) {
				}
			}
		} else {
			return database.update(table, values, whereClause, whereArgs);
		}
	}

	public final int delete(String table, String whereClause, String[] whereArgs) {
		if (!database.inTransaction()) {
			while (true) {
				try {
					return database.delete(table, whereClause, whereArgs);

				} catch (SQLiteDatabaseLockedException e) {
				}
			}
		} else {
			return database.delete(table, whereClause, whereArgs);
		}
	}

	public final long insert(String table, ContentValues values) {
		if (!database.inTransaction()) {
			while (true) {
				try {
					return database.insert(table, null, values);

				} catch (SQLiteDatabaseLockedException e) {
				}
			}
		} else {
			return database.insert(table, null, values);
		}
	}

	public final Cursor rawQuery(String sql, String[] selectionArgs) {
		if (!database.inTransaction()) {
			while (true) {
				try {
					return database.rawQuery(sql, selectionArgs);

				} catch (SQLiteDatabaseLockedException e) {
				}
			}
		} else {
			return database.rawQuery(sql, selectionArgs);
		}
	}

	public final Cursor query(
			String table, String[] columns, String selection, String[] selectionArgs,
			String sortOrder) {
		// Delegates with no row limit.
		return queryWithLimit(table, columns, selection, selectionArgs, sortOrder, null);
	}

	public final Cursor queryWithLimit(String table, String[] columns, String selection,
								  String[] selectionArgs, String sortOrder, String limit) {
		// groupBy and having are passed as null on both paths.
		if (!database.inTransaction()) {
			while (true) {
				try {
					return database.query(table, columns, selection, selectionArgs, null, null,
							sortOrder, limit);

				} catch (SQLiteDatabaseLockedException e) {
				}
			}
		} else {
			return database.query(table, columns, selection, selectionArgs, null, null, sortOrder,
					limit);
		}
	}

	public final void execSql(String sql) {
		if (!database.inTransaction()) {
			while (true) {
				try {
					// execSQL returns nothing, so the loop needs an explicit return after success
					// to stop retrying.
					database.execSQL(sql);
					return;

				} catch (SQLiteDatabaseLockedException e) {
				}
			}
		} else {
			database.execSQL(sql);
		}
	}

	/**
	 * Runs a statement that returns rows, such as a PRAGMA, and drops its result.
	 */
	public final void execute(String sql, String[] args) {
		Cursor cursor = rawQuery(sql, args);
		// moveToFirst makes the statement run, since a cursor from rawQuery is filled lazily; the
		// cursor is then closed without reading any row.
		cursor.moveToFirst();
		cursor.close();
	}

	public final void endTransaction() { database.endTransaction(); }

	public final void setTransactionSuccessful() { database.setTransactionSuccessful(); }

	public final boolean isInTransaction() { return database.inTransaction(); }

}
