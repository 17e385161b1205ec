/*
 * Backs the chats database with a single `userChats` table keyed by `roomId`. createOpenHelper
 * hands schema version 13 and the column list to RoomTable, which builds the CREATE statement and
 * opens the helper through the configured factory. When the database opens, the anonymous delegate
 * stores it in mDatabase and starts the invalidation tracker, which watches only `userChats`.
 * clearAllTables deletes every row through RoomTable.clear. getChatsDao lazily builds one
 * ChatsDao_Impl bound to this database and returns that same instance on every later call.
 */
package com.tech.hailu.abstractclasses;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.tech.hailu.interfaces.ChatsDao;
import com.tech.hailu.interfaces.ChatsDao_Impl;

public final class ChatsDbClass_Impl extends ChatsDbClass {
    /**
     * Volatile so the double-checked lock in getChatsDao publishes a fully built DAO to other
     * threads; it stays null until the first call.
     */
    private volatile ChatsDao _chatsDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        return new RoomTable(13, "userChats", "`companyId` INTEGER, `imagePath` INTEGER, `userID` INTEGER, `noOfParticipants` INTEGER, "
                + "`userImg` TEXT, `secUserName` TEXT, `userMsg` TEXT, `typerName` TEXT, `unseenCounter` INTEGER, `lastMsgTime` TEXT, "
                + "`roomId` INTEGER, `secUserId` INTEGER, `employeeId` INTEGER, `myEmployeeId` INTEGER, `firstName` TEXT, "
                + "`contactNumber` TEXT, `lastName` TEXT, `secUserEmail` TEXT, `date` TEXT, `address` TEXT, `isResent` INTEGER NOT NULL, "
                + "`isImgAttched` INTEGER NOT NULL, `isFileAttched` INTEGER NOT NULL, `isAudioAttached` INTEGER NOT NULL, "
                + "`userExist` INTEGER NOT NULL, `companyName` TEXT, `isSelected` INTEGER, `permissionName` TEXT, `isBlocked` INTEGER NOT NULL, "
                + "`isMuted` INTEGER NOT NULL, `isAdmin` INTEGER NOT NULL, `isCurrentAdmin` INTEGER NOT NULL, `onlineStatus` INTEGER, "
                + "`isTyping` INTEGER NOT NULL, `chatType` TEXT, `isChatDeleted` INTEGER, `listType` TEXT, PRIMARY KEY(`roomId`)") {
            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                mDatabase = db;
                // Hands the freshly opened database to the invalidation tracker, so the tracker
                // can observe writes to `userChats` from then on.
                internalInitInvalidationTracker(db);
            }
        }.open(config);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "userChats");
    }

    @Override
    public void clearAllTables() {
        RoomTable.clear(this, "userChats");
    }

    @Override
    public ChatsDao getChatsDao() {
        // Double-checked locking: the unlocked check skips the lock once the DAO exists, and the
        // check inside the lock stops two racing threads from each building an instance.
        if (_chatsDao == null) {
            synchronized (this) {
                if (_chatsDao == null) _chatsDao = new ChatsDao_Impl(this);
            }
        }
        return _chatsDao;
    }
}
