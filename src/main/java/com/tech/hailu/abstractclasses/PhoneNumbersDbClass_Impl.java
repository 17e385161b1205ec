/*
 * Stores contacts in a single `phoneNumbers` table at schema version 3, keyed by the non-null
 * `contactNumber`, so each number is held at most once. Opening, invalidation tracking and
 * clearing go through RoomTable the same way as the other databases. getPhoneNoDao lazily builds
 * and then reuses one PhoneNumberDao_Impl.
 */
package com.tech.hailu.abstractclasses;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.tech.hailu.interfaces.PhoneNumberDao;
import com.tech.hailu.interfaces.PhoneNumberDao_Impl;

public final class PhoneNumbersDbClass_Impl extends PhoneNumbersDbClass {
    /**
     * Volatile so the lazily built DAO is visible to all threads once set.
     */
    private volatile PhoneNumberDao _phoneNumberDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        return new RoomTable(3, "phoneNumbers", "`contactNumber` TEXT NOT NULL, `contactName` TEXT, `pageNo` INTEGER, PRIMARY KEY(`contactNumber`)") {
            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }
        }.open(config);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "phoneNumbers");
    }

    @Override
    public void clearAllTables() {
        RoomTable.clear(this, "phoneNumbers");
    }

    @Override
    public PhoneNumberDao getPhoneNoDao() {
        if (_phoneNumberDao == null) {
            synchronized (this) {
                // The re-check under the lock keeps a single DAO even when two threads call this
                // method at once.
                if (_phoneNumberDao == null) _phoneNumberDao = new PhoneNumberDao_Impl(this);
            }
        }
        return _phoneNumberDao;
    }
}
