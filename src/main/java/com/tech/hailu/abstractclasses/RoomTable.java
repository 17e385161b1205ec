/*
 * Each database here passes RoomTable a version, a table name and a column list. The constructor
 * builds the CREATE TABLE IF NOT EXISTS statement from them, and the delegate callbacks create or
 * drop that one table. open wraps the delegate in a RoomOpenHelper and builds the platform helper
 * from the configuration's factory, context and name. clear empties the table inside a
 * transaction, off the main thread.
 */
package com.tech.hailu.abstractclasses;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/** The schema part that Room's generator writes into each database _Impl, for a database of one table. */
abstract class RoomTable extends RoomOpenHelper.Delegate {
    final String table;
    private final String create;

    RoomTable(int version, String table, String columns) {
        super(version);
        this.table = table;
        // Example: table `phoneNumbers` with its column list gives CREATE TABLE IF NOT EXISTS
        // `phoneNumbers` (`contactNumber` TEXT NOT NULL, ...); IF NOT EXISTS leaves an existing
        // table untouched.
        this.create = "CREATE TABLE IF NOT EXISTS `" + table + "` (" + columns + ")";
    }

    @Override public void createAllTables(SupportSQLiteDatabase db) { db.execSQL(create); }
    @Override public void dropAllTables(SupportSQLiteDatabase db) { db.execSQL("DROP TABLE IF EXISTS `" + table + "`"); }
    @Override public void onCreate(SupportSQLiteDatabase db) {}
    @Override public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) { return new RoomOpenHelper.ValidationResult(true, null); }

    SupportSQLiteOpenHelper open(DatabaseConfiguration config) {
        // The hash is derived from the CREATE text, so any change to the table name or columns
        // yields a different value. The same string is passed as both the identity hash and the
        // legacy hash.
        String hash = Integer.toHexString(create.hashCode());
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(new RoomOpenHelper(config, this, hash, hash)).build());
    }

    static void clear(RoomDatabase db, String table) {
        // Fails on the main thread unless the database allows main-thread queries, so callers of
        // clearAllTables must run it in the background.
        db.assertNotMainThread();
        SupportSQLiteDatabase sql = db.getOpenHelper().getWritableDatabase();
        // The DELETE is committed only if setTransactionSuccessful is reached; if execSQL throws,
        // endTransaction in finally rolls it back and the rows stay.
        db.beginTransaction();
        try {
            sql.execSQL("DELETE FROM `" + table + "`");
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
