/*
 * Backs the chat-rooms database with a single `chats_table` keyed by `roomId`, at schema version
 * 7. createOpenHelper passes the table name and columns to RoomTable, whose delegate stores the
 * opened database in mDatabase and starts the invalidation tracker for `chats_table`.
 * clearAllTables empties that table through RoomTable.clear. newChatListDao lazily builds one
 * NewChatsListDao_Impl and reuses it afterwards.
 */
package com.tech.hailu.abstractclasses;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.tech.hailu.interfaces.NewChatsListDao;
import com.tech.hailu.interfaces.NewChatsListDao_Impl;

public final class NewChatRoomsDb_Impl extends NewChatRoomsDb {
    /**
     * Volatile for the double-checked lock in newChatListDao; it stays null until the first call.
     */
    private volatile NewChatsListDao _newChatsListDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Unlike `userChats`, most flag and count columns here are NOT NULL, so SQLite rejects an
        // insert that leaves any of them null.
        return new RoomTable(7, "chats_table", "`chatType` TEXT, `isOnline` INTEGER NOT NULL, `lastMsg` TEXT, `lastMsgTime` TEXT, "
                + "`lastMsgTimeRaw` TEXT, `companyName` TEXT, `companyImg` TEXT, `companyId` INTEGER NOT NULL, `roomId` INTEGER NOT NULL, "
                + "`unreadMsgsCount` INTEGER NOT NULL, `totalMsgPages` INTEGER NOT NULL, `roomImage` TEXT, `roomTitle` TEXT, "
                + "`isMuted` INTEGER NOT NULL, `isActive` INTEGER NOT NULL, `isBlocked` INTEGER NOT NULL, `participantsCount` INTEGER NOT NULL, "
                + "`userEmpId` INTEGER NOT NULL, `userName` TEXT, `firstName` TEXT, `lastName` TEXT, `userEmail` TEXT, "
                + "`userId` INTEGER NOT NULL, `userImg` TEXT, `lastMsgType` INTEGER NOT NULL, `isSelected` INTEGER NOT NULL, "
                + "`isTyping` INTEGER NOT NULL, `typerName` TEXT, `messagesArray` TEXT, `isChatDeleted` INTEGER NOT NULL, PRIMARY KEY(`roomId`)") {
            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }
        }.open(config);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "chats_table");
    }

    @Override
    public void clearAllTables() {
        RoomTable.clear(this, "chats_table");
    }

    @Override
    public NewChatsListDao newChatListDao() {
        // The first check avoids locking once the DAO exists; the second, under the lock, stops
        // two threads from each building an instance.
        if (_newChatsListDao == null) {
            synchronized (this) {
                if (_newChatsListDao == null) _newChatsListDao = new NewChatsListDao_Impl(this);
            }
        }
        return _newChatsListDao;
    }
}
