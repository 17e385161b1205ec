/*
 * Stores chat rooms as rows of chats_table in a Room database and turns them back into
 * NewChatsListModel objects. The constructor builds one insertion adapter, one delete adapter, one
 * update adapter and ten reusable statements, each holding fixed SQL. The three entity methods
 * pass a whole model to an adapter. The other write methods acquire a statement, bind their
 * arguments by position and run it inside a transaction, then release it. Reads run once
 * (getRoomById, exists) or as LiveData (getAllChatRooms), which queries again whenever chats_table
 * changes. Booleans are stored as 1 or 0, absent strings as NULL and the message list as one
 * string through Converters, so every reader and writer depends on these encodings.
 */
package com.tech.hailu.interfaces;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tech.hailu.abstractclasses.Converters;
import com.tech.hailu.models.MessagesModel;
import com.tech.hailu.models.chatroommodels.NewChatsListModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The adapter fields below are declared with raw types but hold generic anonymous subclasses, so
 * calls such as insert and handle are unchecked; this annotation silences those warnings for the
 * whole class.
 */
@SuppressWarnings("unchecked")
public final class NewChatsListDao_Impl implements NewChatsListDao {
    /**
     * Every adapter, statement, transaction and query in this class runs against this one
     * database. Its invalidation tracker is what makes the LiveData from getAllChatRooms query
     * again after any write to chats_table.
     */
    private final RoomDatabase __db;

    /**
     * Writes a whole model using INSERT OR REPLACE. If the new row conflicts with an existing row
     * on a unique or primary key, SQLite deletes the old row and inserts the new one instead of
     * failing, so calling insertSingleChatRoom again for the same room overwrites it.
     */
    private final EntityInsertionAdapter __insertionAdapterOfNewChatsListModel;

    /**
     * Its WHERE clause uses only roomId, so deleteChatRoom ignores every other field of the model
     * it is given; a model carrying just the right roomId is enough.
     */
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfNewChatsListModel;

    /**
     * Overwrites all thirty columns of the row whose roomId matches. With UPDATE OR ABORT, a
     * constraint violation throws. Because updateChatRoom then skips setTransactionSuccessful, the
     * surrounding transaction is rolled back.
     */
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfNewChatsListModel;

    /**
     * Its SQL is an UPDATE, so insertMsgInChatRoom only changes a row that already exists and
     * never adds a room.
     */
    private final SharedSQLiteStatement __preparedStmtOfInsertMsgInChatRoom;

    /**
     * Has no WHERE clause and no placeholders, so running it empties chats_table completely.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllChatRooms;

    /**
     * Sets the typing flag and the typer's name together, so the two columns always change in one
     * statement.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateTypingStatus;

    /**
     * Changes only isBlocked of the row matched by roomId.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateBlockedStatus;

    /**
     * Changes only isActive of the row matched by roomId.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateActiveStatus;

    /**
     * Its SQL is a DELETE, so updateDeleteStatus removes the whole row rather than setting the
     * isChatDeleted column.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateDeleteStatus;

    /**
     * Changes only isMuted of the row matched by roomId.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateMutedStatus;

    /**
     * Matches rows on userEmpId rather than roomId, so one call can change several rows.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateOnlineStatus;

    /**
     * Updates the four last-message columns of one room and leaves messagesArray as it is.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateNewMsg;

    /**
     * Its SQL is an UPDATE of isSelected, so selectRoomById writes a flag and returns no row.
     */
    private final SharedSQLiteStatement __preparedStmtOfSelectRoomById;

    /**
     * A single converter instance shared by both adapters, insertMsgInChatRoom and both readers.
     * fromArrayList turns the message list into the string stored in messagesArray, and fromString
     * turns it back into a list.
     */
    private final Converters __converters = new Converters();

    /**
     * Only creates the adapter and statement objects; each createQuery supplies SQL text that is
     * compiled later, when the statement is first acquired. All of them share the given database,
     * so it must be the database that owns chats_table.
     */
    public NewChatsListDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfNewChatsListModel = new EntityInsertionAdapter<NewChatsListModel>(__db) {
            @Override
            public String createQuery() {
                // The column order here fixes the placeholder numbers used in bind below: position
                // 1 is chatType, 9 is roomId, 29 is messagesArray and 30 is isChatDeleted. Adding,
                // removing or reordering a column means changing this list and bind together, or
                // values land in the wrong columns.
                return "INSERT OR REPLACE INTO `chats_table`(`chatType`,`isOnline`,`lastMsg`,`lastMsgTime`,`lastMsgTimeRaw`,`companyName`,`companyImg`,`companyId`,`roomId`,`unreadMsgsCount`,`totalMsgPages`,`roomImage`,`roomTitle`,`isMuted`,`isActive`,`isBlocked`,`participantsCount`,`userEmpId`,`userName`,`firstName`,`lastName`,`userEmail`,`userId`,`userImg`,`lastMsgType`,`isSelected`,`isTyping`,`typerName`,`messagesArray`,`isChatDeleted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Binds all thirty fields by position. Each String getter that returns null becomes
            // SQL NULL, each boolean becomes 1 or 0, and ids and counts are bound as longs. For
            // example, a model with isOnline true and a null lastMsg binds 1 at position 2 and
            // NULL at position 3.
            @Override
            public void bind(SupportSQLiteStatement stmt, NewChatsListModel value) {
                if (value.getChatType() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getChatType());
                }
                final int _tmp;
                // SQLite has no boolean type, so true is stored as 1 and false as 0. Both readers
                // rebuild the flag with != 0, so any nonzero stored value reads back as true.
                _tmp = value.isOnline() ? 1 : 0;
                stmt.bindLong(2, _tmp);
                if (value.getLastMsg() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getLastMsg());
                }
                if (value.getLastMsgTime() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getLastMsgTime());
                }
                if (value.getLastMsgTimeRaw() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getLastMsgTimeRaw());
                }
                if (value.getCompanyName() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getCompanyName());
                }
                if (value.getCompanyImg() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getCompanyImg());
                }
                // The id and count getters are bound directly with no null check, unlike the
                // string columns around them.
                stmt.bindLong(8, value.getCompanyId());
                stmt.bindLong(9, value.getRoomId());
                stmt.bindLong(10, value.getUnreadMsgsCount());
                stmt.bindLong(11, value.getTotalMsgPages());
                if (value.getRoomImage() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getRoomImage());
                }
                if (value.getRoomTitle() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getRoomTitle());
                }
                final int _tmp_1;
                _tmp_1 = value.isMuted() ? 1 : 0;
                stmt.bindLong(14, _tmp_1);
                final int _tmp_2;
                _tmp_2 = value.isActive() ? 1 : 0;
                stmt.bindLong(15, _tmp_2);
                final int _tmp_3;
                _tmp_3 = value.isBlocked() ? 1 : 0;
                stmt.bindLong(16, _tmp_3);
                stmt.bindLong(17, value.getParticipantsCount());
                stmt.bindLong(18, value.getUserEmpId());
                if (value.getUserName() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getUserName());
                }
                if (value.getFirstName() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getFirstName());
                }
                if (value.getLastName() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getLastName());
                }
                if (value.getUserEmail() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getUserEmail());
                }
                stmt.bindLong(23, value.getUserId());
                if (value.getUserImg() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getUserImg());
                }
                stmt.bindLong(25, value.getLastMsgType());
                final int _tmp_4;
                _tmp_4 = value.isSelected() ? 1 : 0;
                stmt.bindLong(26, _tmp_4);
                final int _tmp_5;
                _tmp_5 = value.isTyping() ? 1 : 0;
                stmt.bindLong(27, _tmp_5);
                if (value.getTyperName() == null) {
                    stmt.bindNull(28);
                } else {
                    stmt.bindString(28, value.getTyperName());
                }
                // The whole message list is stored as one string made by the converter. If the
                // converter returns null, the column gets NULL; readers pass whatever is stored
                // back to fromString.
                final String _tmp_6 = __converters.fromArrayList(value.getMessagesArray());
                if (_tmp_6 == null) {
                    stmt.bindNull(29);
                } else {
                    stmt.bindString(29, _tmp_6);
                }
                final int _tmp_7;
                _tmp_7 = value.isChatDeleted() ? 1 : 0;
                stmt.bindLong(30, _tmp_7);
            }
        };
        this.__deletionAdapterOfNewChatsListModel = new EntityDeletionOrUpdateAdapter<NewChatsListModel>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `chats_table` WHERE `roomId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NewChatsListModel value) {
                // Only roomId is bound, because it is the single placeholder in the DELETE.
                stmt.bindLong(1, value.getRoomId());
            }
        };
        this.__updateAdapterOfNewChatsListModel = new EntityDeletionOrUpdateAdapter<NewChatsListModel>(__db) {
            @Override
            public String createQuery() {
                // roomId appears twice: as placeholder 9 in the SET list and as placeholder 31 in
                // the WHERE clause, and both come from the same getter. So this update can never
                // move a row to a different roomId. If no row has that roomId, nothing changes and
                // no error is raised.
                return "UPDATE OR ABORT `chats_table` SET `chatType` = ?,`isOnline` = ?,`lastMsg` = ?,`lastMsgTime` = ?,`lastMsgTimeRaw` = ?,`companyName` = ?,`companyImg` = ?,`companyId` = ?,`roomId` = ?,`unreadMsgsCount` = ?,`totalMsgPages` = ?,`roomImage` = ?,`roomTitle` = ?,`isMuted` = ?,`isActive` = ?,`isBlocked` = ?,`participantsCount` = ?,`userEmpId` = ?,`userName` = ?,`firstName` = ?,`lastName` = ?,`userEmail` = ?,`userId` = ?,`userImg` = ?,`lastMsgType` = ?,`isSelected` = ?,`isTyping` = ?,`typerName` = ?,`messagesArray` = ?,`isChatDeleted` = ? WHERE `roomId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NewChatsListModel value) {
                if (value.getChatType() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getChatType());
                }
                final int _tmp;
                _tmp = value.isOnline() ? 1 : 0;
                stmt.bindLong(2, _tmp);
                if (value.getLastMsg() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getLastMsg());
                }
                if (value.getLastMsgTime() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getLastMsgTime());
                }
                if (value.getLastMsgTimeRaw() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getLastMsgTimeRaw());
                }
                if (value.getCompanyName() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getCompanyName());
                }
                if (value.getCompanyImg() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getCompanyImg());
                }
                stmt.bindLong(8, value.getCompanyId());
                stmt.bindLong(9, value.getRoomId());
                stmt.bindLong(10, value.getUnreadMsgsCount());
                stmt.bindLong(11, value.getTotalMsgPages());
                if (value.getRoomImage() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getRoomImage());
                }
                if (value.getRoomTitle() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getRoomTitle());
                }
                final int _tmp_1;
                _tmp_1 = value.isMuted() ? 1 : 0;
                stmt.bindLong(14, _tmp_1);
                final int _tmp_2;
                _tmp_2 = value.isActive() ? 1 : 0;
                stmt.bindLong(15, _tmp_2);
                final int _tmp_3;
                _tmp_3 = value.isBlocked() ? 1 : 0;
                stmt.bindLong(16, _tmp_3);
                stmt.bindLong(17, value.getParticipantsCount());
                stmt.bindLong(18, value.getUserEmpId());
                if (value.getUserName() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getUserName());
                }
                if (value.getFirstName() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getFirstName());
                }
                if (value.getLastName() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getLastName());
                }
                if (value.getUserEmail() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getUserEmail());
                }
                stmt.bindLong(23, value.getUserId());
                if (value.getUserImg() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getUserImg());
                }
                stmt.bindLong(25, value.getLastMsgType());
                final int _tmp_4;
                _tmp_4 = value.isSelected() ? 1 : 0;
                stmt.bindLong(26, _tmp_4);
                final int _tmp_5;
                _tmp_5 = value.isTyping() ? 1 : 0;
                stmt.bindLong(27, _tmp_5);
                if (value.getTyperName() == null) {
                    stmt.bindNull(28);
                } else {
                    stmt.bindString(28, value.getTyperName());
                }
                final String _tmp_6 = __converters.fromArrayList(value.getMessagesArray());
                if (_tmp_6 == null) {
                    stmt.bindNull(29);
                } else {
                    stmt.bindString(29, _tmp_6);
                }
                final int _tmp_7;
                _tmp_7 = value.isChatDeleted() ? 1 : 0;
                stmt.bindLong(30, _tmp_7);
                // The final placeholder fills the WHERE roomId condition. It must stay at 31
                // because it comes after the thirty SET placeholders.
                stmt.bindLong(31, value.getRoomId());
            }
        };
        this.__preparedStmtOfInsertMsgInChatRoom = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The placeholders run in the order list, raw time, formatted time, room id.
                // insertMsgInChatRoom binds positions 1 to 4 in exactly that order, not in the
                // order of its own parameters.
                final String _query = "UPDATE chats_table SET messagesArray =?,lastMsgTimeRaw=?,lastMsgTime=? WHERE roomId=?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAllChatRooms = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // There are no placeholders, so deleteAllChatRooms binds nothing before running
                // it.
                final String _query = "DELETE FROM chats_table";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateTypingStatus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The placeholder order is flag, name, room id, which matches the positions 1 to 3
                // used by updateTypingStatus.
                final String _query = "UPDATE chats_table SET isTyping = ?,typerName =? WHERE roomId =?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateBlockedStatus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE chats_table SET isBlocked = ? WHERE roomId =?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateActiveStatus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE chats_table SET isActive = ? WHERE roomId =?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateDeleteStatus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes the row itself. After this runs for a roomId, exists returns false and
                // getRoomById returns null for that id.
                final String _query = "DELETE FROM chats_table  WHERE roomId =?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateMutedStatus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE chats_table SET isMuted = ? WHERE roomId =?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateOnlineStatus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Keyed on userEmpId. Every row with the matching userEmpId gets the new isOnline
                // value; for example, two rooms that both hold userEmpId 7 change together.
                final String _query = "UPDATE chats_table SET isOnline = ? WHERE userEmpId =?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateNewMsg = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The placeholder order differs from the parameter order of updateNewMsg: lastMsg,
                // lastMsgTime, lastMsgTimeRaw, lastMsgType, then roomId last.
                final String _query = "UPDATE chats_table SET lastMsg = ?,lastMsgTime =?,lastMsgTimeRaw =?,lastMsgType = ? WHERE roomId =?";
                return _query;
            }
        };
        this.__preparedStmtOfSelectRoomById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Writes isSelected for one room. Rows of other rooms are not touched by this
                // statement.
                final String _query = "UPDATE chats_table SET isSelected = ? WHERE roomId =?";
                return _query;
            }
        };
    }

    /**
     * Runs the insert in its own transaction. If insert throws, setTransactionSuccessful is
     * skipped and endTransaction in the finally block rolls the work back. endTransaction has to
     * sit in finally so the transaction is always closed, even on failure.
     */
    @Override
    public void insertSingleChatRoom(NewChatsListModel chatRoom) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfNewChatsListModel.insert(chatRoom);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Deletes the row whose roomId equals the model's roomId, inside its own transaction. A roomId
     * that matches no row leaves the table unchanged and raises no error.
     */
    @Override
    public void deleteChatRoom(NewChatsListModel chatRoom) {
        __db.beginTransaction();
        try {
            __deletionAdapterOfNewChatsListModel.handle(chatRoom);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Overwrites every column of the matching row from the model, so fields left at their defaults
     * in the model also replace the stored values. The transaction makes a failed update roll back
     * as a whole.
     */
    @Override
    public void updateChatRoom(NewChatsListModel chatRoom) {
        __db.beginTransaction();
        try {
            __updateAdapterOfNewChatsListModel.handle(chatRoom);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Replaces the stored message list and both last-message times for room id in a single UPDATE.
     * Nothing is appended, so the list passed in must already hold every message that should
     * remain. If no row has that id, nothing is written.
     */
    @Override
    public void insertMsgInChatRoom(ArrayList<MessagesModel> messagesArray, int id,
            String lastMsgTimeRaw, String lastMsgTime) {
        // The statement is acquired before the transaction begins and released in finally after
        // endTransaction. It therefore goes back for reuse even when binding or execution throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfInsertMsgInChatRoom.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            // The list goes through the same converter the adapters use, so getRoomById and
            // getAllChatRooms can read it back with fromString. A null result from the converter
            // is stored as NULL.
            final String _tmp = __converters.fromArrayList(messagesArray);
            if (_tmp == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _tmp);
            }
            _argIndex = 2;
            if (lastMsgTimeRaw == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, lastMsgTimeRaw);
            }
            _argIndex = 3;
            if (lastMsgTime == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, lastMsgTime);
            }
            _argIndex = 4;
            _stmt.bindLong(_argIndex, id);
            // executeUpdateDelete returns the number of rows changed, but that count is dropped
            // here. A caller cannot tell whether the room existed.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfInsertMsgInChatRoom.release(_stmt);
        }
    }

    /**
     * Deletes every row in one statement inside a transaction. An observer of getAllChatRooms then
     * receives an empty list rather than null.
     */
    @Override
    public void deleteAllChatRooms() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllChatRooms.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAllChatRooms.release(_stmt);
        }
    }

    /**
     * Sets the flag and the name together. A null name stores NULL in typerName; for example,
     * updateTypingStatus(5, false, null) sets isTyping to 0 and clears typerName for room 5 in one
     * write.
     */
    @Override
    public void updateTypingStatus(int roomId, boolean isTyping, String name) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTypingStatus.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            final int _tmp;
            _tmp = isTyping ? 1 : 0;
            // The flag is bound at position 1 and the room id at position 3, following the
            // placeholder order of the SQL rather than the parameter order.
            _stmt.bindLong(_argIndex, _tmp);
            _argIndex = 2;
            if (name == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, name);
            }
            _argIndex = 3;
            _stmt.bindLong(_argIndex, roomId);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateTypingStatus.release(_stmt);
        }
    }

    /**
     * Stores isBlocked as 1 or 0 for the row with this roomId only. No other column changes, and
     * if no row matches, nothing happens.
     */
    @Override
    public void updateBlockedStatus(int roomId, boolean isBlocked) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBlockedStatus.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            final int _tmp;
            _tmp = isBlocked ? 1 : 0;
            _stmt.bindLong(_argIndex, _tmp);
            _argIndex = 2;
            _stmt.bindLong(_argIndex, roomId);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateBlockedStatus.release(_stmt);
        }
    }

    /**
     * Stores isActive as 1 or 0 for the row with this roomId only. If no row matches, the call has
     * no effect.
     */
    @Override
    public void updateActiveStatus(int roomId, boolean isActive) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateActiveStatus.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            final int _tmp;
            _tmp = isActive ? 1 : 0;
            _stmt.bindLong(_argIndex, _tmp);
            _argIndex = 2;
            _stmt.bindLong(_argIndex, roomId);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateActiveStatus.release(_stmt);
        }
    }

    /**
     * Deletes the room's row instead of flagging it, inside a transaction. Nothing here sets
     * isChatDeleted, so that column is only ever written by the insert and update adapters.
     */
    @Override
    public void updateDeleteStatus(int roomId) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDeleteStatus.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, roomId);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateDeleteStatus.release(_stmt);
        }
    }

    /**
     * Stores isMuted as 1 or 0 for the row with this roomId only.
     */
    @Override
    public void updateMutedStatus(int roomId, boolean isMuted) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMutedStatus.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            final int _tmp;
            _tmp = isMuted ? 1 : 0;
            _stmt.bindLong(_argIndex, _tmp);
            _argIndex = 2;
            _stmt.bindLong(_argIndex, roomId);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateMutedStatus.release(_stmt);
        }
    }

    /**
     * The argument is matched against userEmpId, not roomId. Every room row with that userEmpId
     * gets the same isOnline value in one statement, and they are rolled back together if the
     * statement fails.
     */
    @Override
    public void updateOnlineStatus(int empId, boolean isOnline) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOnlineStatus.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            final int _tmp;
            _tmp = isOnline ? 1 : 0;
            _stmt.bindLong(_argIndex, _tmp);
            _argIndex = 2;
            _stmt.bindLong(_argIndex, empId);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateOnlineStatus.release(_stmt);
        }
    }

    /**
     * Binds in SQL order, not parameter order: lastMsg to 1, lastMsgTime to 2, lastMsgTimeRaw to
     * 3, lastMsgType to 4 and id to 5. For example, updateNewMsg(3, "hi", 0, a, b) stores "hi" and
     * type 0 on room 3, with a in lastMsgTime and b in lastMsgTimeRaw. messagesArray is left
     * untouched; insertMsgInChatRoom is the method that writes the list.
     */
    @Override
    public void updateNewMsg(int id, String lastMsg, int lastMsgType, String lastMsgTime,
            String lastMsgTimeRaw) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNewMsg.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            if (lastMsg == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, lastMsg);
            }
            _argIndex = 2;
            if (lastMsgTime == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, lastMsgTime);
            }
            _argIndex = 3;
            if (lastMsgTimeRaw == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, lastMsgTimeRaw);
            }
            _argIndex = 4;
            // lastMsgType is a primitive, so it is bound without a null check, while the three
            // strings before it may become NULL.
            _stmt.bindLong(_argIndex, lastMsgType);
            _argIndex = 5;
            _stmt.bindLong(_argIndex, id);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateNewMsg.release(_stmt);
        }
    }

    /**
     * Sets isSelected of room id to status. Only the matched row changes, so any other room
     * already marked as selected stays selected unless it is changed by a separate call.
     */
    @Override
    public void selectRoomById(int id, boolean status) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfSelectRoomById.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            final int _tmp;
            _tmp = status ? 1 : 0;
            _stmt.bindLong(_argIndex, _tmp);
            _argIndex = 2;
            _stmt.bindLong(_argIndex, id);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfSelectRoomById.release(_stmt);
        }
    }

    /**
     * Returns LiveData whose query runs on the database's query executor rather than on the
     * caller's thread, and which runs again whenever chats_table is reported changed. Rows come
     * newest first by lastMsgTimeRaw, comparing the stored values, which every writer in this
     * class binds as strings.
     */
    @Override
    public LiveData<List<NewChatsListModel>> getAllChatRooms() {
        final String _sql = "SELECT * FROM chats_table ORDER BY lastMsgTimeRaw DESC";
        // The query object is acquired once for each call to getAllChatRooms and is reused by
        // every recomputation. It has no arguments, hence the zero.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new ComputableLiveData<List<NewChatsListModel>>(__db.getQueryExecutor()) {
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<NewChatsListModel> compute() {
                // The observer is created and registered on the first compute, which happens when
                // the LiveData becomes active. The null check keeps it to one registration for
                // each LiveData, however often compute runs.
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("chats_table") {
                        @Override
                        public void onInvalidated(Set<String> tables) {
                            // invalidate marks the current list as stale, which leads to compute
                            // running again and a fresh list being posted to observers.
                            invalidate();
                        }
                    };
                    // Registered weakly, so the tracker alone does not keep the observer alive.
                    // The _observer field holds it for as long as this object lives.
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                // The query runs without a transaction. Each recomputation opens a new cursor over
                // the whole table.
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Column positions are looked up by name once per query instead of once per
                    // row. A missing column throws IllegalArgumentException before any row is
                    // read.
                    final int _cursorIndexOfChatType = _cursor.getColumnIndexOrThrow("chatType");
                    final int _cursorIndexOfIsOnline = _cursor.getColumnIndexOrThrow("isOnline");
                    final int _cursorIndexOfLastMsg = _cursor.getColumnIndexOrThrow("lastMsg");
                    final int _cursorIndexOfLastMsgTime = _cursor.getColumnIndexOrThrow("lastMsgTime");
                    final int _cursorIndexOfLastMsgTimeRaw = _cursor.getColumnIndexOrThrow("lastMsgTimeRaw");
                    final int _cursorIndexOfCompanyName = _cursor.getColumnIndexOrThrow("companyName");
                    final int _cursorIndexOfCompanyImg = _cursor.getColumnIndexOrThrow("companyImg");
                    final int _cursorIndexOfCompanyId = _cursor.getColumnIndexOrThrow("companyId");
                    final int _cursorIndexOfRoomId = _cursor.getColumnIndexOrThrow("roomId");
                    final int _cursorIndexOfUnreadMsgsCount = _cursor.getColumnIndexOrThrow("unreadMsgsCount");
                    final int _cursorIndexOfTotalMsgPages = _cursor.getColumnIndexOrThrow("totalMsgPages");
                    final int _cursorIndexOfRoomImage = _cursor.getColumnIndexOrThrow("roomImage");
                    final int _cursorIndexOfRoomTitle = _cursor.getColumnIndexOrThrow("roomTitle");
                    final int _cursorIndexOfIsMuted = _cursor.getColumnIndexOrThrow("isMuted");
                    final int _cursorIndexOfIsActive = _cursor.getColumnIndexOrThrow("isActive");
                    final int _cursorIndexOfIsBlocked = _cursor.getColumnIndexOrThrow("isBlocked");
                    final int _cursorIndexOfParticipantsCount = _cursor.getColumnIndexOrThrow("participantsCount");
                    final int _cursorIndexOfUserEmpId = _cursor.getColumnIndexOrThrow("userEmpId");
                    final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
                    final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("firstName");
                    final int _cursorIndexOfLastName = _cursor.getColumnIndexOrThrow("lastName");
                    final int _cursorIndexOfUserEmail = _cursor.getColumnIndexOrThrow("userEmail");
                    final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
                    final int _cursorIndexOfUserImg = _cursor.getColumnIndexOrThrow("userImg");
                    final int _cursorIndexOfLastMsgType = _cursor.getColumnIndexOrThrow("lastMsgType");
                    final int _cursorIndexOfIsSelected = _cursor.getColumnIndexOrThrow("isSelected");
                    final int _cursorIndexOfIsTyping = _cursor.getColumnIndexOrThrow("isTyping");
                    final int _cursorIndexOfTyperName = _cursor.getColumnIndexOrThrow("typerName");
                    final int _cursorIndexOfMessagesArray = _cursor.getColumnIndexOrThrow("messagesArray");
                    final int _cursorIndexOfIsChatDeleted = _cursor.getColumnIndexOrThrow("isChatDeleted");
                    // The capacity is set to the row count, so the list does not need to grow
                    // while rows are added.
                    final List<NewChatsListModel> _result = new ArrayList<NewChatsListModel>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final NewChatsListModel _item;
                        _item = new NewChatsListModel();
                        final String _tmpChatType;
                        _tmpChatType = _cursor.getString(_cursorIndexOfChatType);
                        _item.setChatType(_tmpChatType);
                        final boolean _tmpIsOnline;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsOnline);
                        // Any nonzero stored value becomes true, mirroring the 1 or 0 written by
                        // the adapters.
                        _tmpIsOnline = _tmp != 0;
                        _item.setOnline(_tmpIsOnline);
                        final String _tmpLastMsg;
                        _tmpLastMsg = _cursor.getString(_cursorIndexOfLastMsg);
                        _item.setLastMsg(_tmpLastMsg);
                        final String _tmpLastMsgTime;
                        _tmpLastMsgTime = _cursor.getString(_cursorIndexOfLastMsgTime);
                        _item.setLastMsgTime(_tmpLastMsgTime);
                        final String _tmpLastMsgTimeRaw;
                        _tmpLastMsgTimeRaw = _cursor.getString(_cursorIndexOfLastMsgTimeRaw);
                        _item.setLastMsgTimeRaw(_tmpLastMsgTimeRaw);
                        final String _tmpCompanyName;
                        _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
                        _item.setCompanyName(_tmpCompanyName);
                        final String _tmpCompanyImg;
                        _tmpCompanyImg = _cursor.getString(_cursorIndexOfCompanyImg);
                        _item.setCompanyImg(_tmpCompanyImg);
                        final int _tmpCompanyId;
                        _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
                        _item.setCompanyId(_tmpCompanyId);
                        final int _tmpRoomId;
                        _tmpRoomId = _cursor.getInt(_cursorIndexOfRoomId);
                        _item.setRoomId(_tmpRoomId);
                        final int _tmpUnreadMsgsCount;
                        _tmpUnreadMsgsCount = _cursor.getInt(_cursorIndexOfUnreadMsgsCount);
                        _item.setUnreadMsgsCount(_tmpUnreadMsgsCount);
                        final int _tmpTotalMsgPages;
                        _tmpTotalMsgPages = _cursor.getInt(_cursorIndexOfTotalMsgPages);
                        _item.setTotalMsgPages(_tmpTotalMsgPages);
                        final String _tmpRoomImage;
                        _tmpRoomImage = _cursor.getString(_cursorIndexOfRoomImage);
                        _item.setRoomImage(_tmpRoomImage);
                        final String _tmpRoomTitle;
                        _tmpRoomTitle = _cursor.getString(_cursorIndexOfRoomTitle);
                        _item.setRoomTitle(_tmpRoomTitle);
                        final boolean _tmpIsMuted;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsMuted);
                        _tmpIsMuted = _tmp_1 != 0;
                        _item.setMuted(_tmpIsMuted);
                        final boolean _tmpIsActive;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsActive);
                        _tmpIsActive = _tmp_2 != 0;
                        _item.setActive(_tmpIsActive);
                        final boolean _tmpIsBlocked;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfIsBlocked);
                        _tmpIsBlocked = _tmp_3 != 0;
                        _item.setBlocked(_tmpIsBlocked);
                        final int _tmpParticipantsCount;
                        _tmpParticipantsCount = _cursor.getInt(_cursorIndexOfParticipantsCount);
                        _item.setParticipantsCount(_tmpParticipantsCount);
                        final int _tmpUserEmpId;
                        _tmpUserEmpId = _cursor.getInt(_cursorIndexOfUserEmpId);
                        _item.setUserEmpId(_tmpUserEmpId);
                        final String _tmpUserName;
                        _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
                        _item.setUserName(_tmpUserName);
                        final String _tmpFirstName;
                        _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
                        _item.setFirstName(_tmpFirstName);
                        final String _tmpLastName;
                        _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
                        _item.setLastName(_tmpLastName);
                        final String _tmpUserEmail;
                        _tmpUserEmail = _cursor.getString(_cursorIndexOfUserEmail);
                        _item.setUserEmail(_tmpUserEmail);
                        final int _tmpUserId;
                        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
                        _item.setUserId(_tmpUserId);
                        final String _tmpUserImg;
                        _tmpUserImg = _cursor.getString(_cursorIndexOfUserImg);
                        _item.setUserImg(_tmpUserImg);
                        final int _tmpLastMsgType;
                        _tmpLastMsgType = _cursor.getInt(_cursorIndexOfLastMsgType);
                        _item.setLastMsgType(_tmpLastMsgType);
                        final boolean _tmpIsSelected;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfIsSelected);
                        _tmpIsSelected = _tmp_4 != 0;
                        _item.setSelected(_tmpIsSelected);
                        final boolean _tmpIsTyping;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfIsTyping);
                        _tmpIsTyping = _tmp_5 != 0;
                        _item.setTyping(_tmpIsTyping);
                        final String _tmpTyperName;
                        _tmpTyperName = _cursor.getString(_cursorIndexOfTyperName);
                        _item.setTyperName(_tmpTyperName);
                        final String _tmp_6;
                        _tmp_6 = _cursor.getString(_cursorIndexOfMessagesArray);
                        final ArrayList<MessagesModel> _tmpMessagesArray;
                        // The stored string, which may be NULL, goes back through the converter to
                        // rebuild the message list that was saved by fromArrayList.
                        _tmpMessagesArray = __converters.fromString(_tmp_6);
                        _item.setMessagesArray(_tmpMessagesArray);
                        final boolean _tmpIsChatDeleted;
                        final int _tmp_7;
                        _tmp_7 = _cursor.getInt(_cursorIndexOfIsChatDeleted);
                        _tmpIsChatDeleted = _tmp_7 != 0;
                        _item.setChatDeleted(_tmpIsChatDeleted);
                        _result.add(_item);
                    }
                    // An empty table yields an empty list, not null, so observers can always
                    // iterate the result.
                    return _result;
                } finally {
                    // Only the cursor is closed here; the query object must stay open because the
                    // next compute reuses it.
                    _cursor.close();
                }
            }

            // Releases the reused query only when this object is garbage collected. Releasing it
            // at the end of compute would break later recomputations that still use it.
            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }

    /**
     * Runs on the calling thread and returns a plain object rather than LiveData. It returns null
     * when no row has this roomId.
     */
    @Override
    public NewChatsListModel getRoomById(int roomId) {
        final String _sql = "SELECT * FROM chats_table WHERE roomId=?";
        // Acquires a query with one argument slot. The slot is filled below, and the query is
        // released in finally after the cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, roomId);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfChatType = _cursor.getColumnIndexOrThrow("chatType");
            final int _cursorIndexOfIsOnline = _cursor.getColumnIndexOrThrow("isOnline");
            final int _cursorIndexOfLastMsg = _cursor.getColumnIndexOrThrow("lastMsg");
            final int _cursorIndexOfLastMsgTime = _cursor.getColumnIndexOrThrow("lastMsgTime");
            final int _cursorIndexOfLastMsgTimeRaw = _cursor.getColumnIndexOrThrow("lastMsgTimeRaw");
            final int _cursorIndexOfCompanyName = _cursor.getColumnIndexOrThrow("companyName");
            final int _cursorIndexOfCompanyImg = _cursor.getColumnIndexOrThrow("companyImg");
            final int _cursorIndexOfCompanyId = _cursor.getColumnIndexOrThrow("companyId");
            final int _cursorIndexOfRoomId = _cursor.getColumnIndexOrThrow("roomId");
            final int _cursorIndexOfUnreadMsgsCount = _cursor.getColumnIndexOrThrow("unreadMsgsCount");
            final int _cursorIndexOfTotalMsgPages = _cursor.getColumnIndexOrThrow("totalMsgPages");
            final int _cursorIndexOfRoomImage = _cursor.getColumnIndexOrThrow("roomImage");
            final int _cursorIndexOfRoomTitle = _cursor.getColumnIndexOrThrow("roomTitle");
            final int _cursorIndexOfIsMuted = _cursor.getColumnIndexOrThrow("isMuted");
            final int _cursorIndexOfIsActive = _cursor.getColumnIndexOrThrow("isActive");
            final int _cursorIndexOfIsBlocked = _cursor.getColumnIndexOrThrow("isBlocked");
            final int _cursorIndexOfParticipantsCount = _cursor.getColumnIndexOrThrow("participantsCount");
            final int _cursorIndexOfUserEmpId = _cursor.getColumnIndexOrThrow("userEmpId");
            final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
            final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("firstName");
            final int _cursorIndexOfLastName = _cursor.getColumnIndexOrThrow("lastName");
            final int _cursorIndexOfUserEmail = _cursor.getColumnIndexOrThrow("userEmail");
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
            final int _cursorIndexOfUserImg = _cursor.getColumnIndexOrThrow("userImg");
            final int _cursorIndexOfLastMsgType = _cursor.getColumnIndexOrThrow("lastMsgType");
            final int _cursorIndexOfIsSelected = _cursor.getColumnIndexOrThrow("isSelected");
            final int _cursorIndexOfIsTyping = _cursor.getColumnIndexOrThrow("isTyping");
            final int _cursorIndexOfTyperName = _cursor.getColumnIndexOrThrow("typerName");
            final int _cursorIndexOfMessagesArray = _cursor.getColumnIndexOrThrow("messagesArray");
            final int _cursorIndexOfIsChatDeleted = _cursor.getColumnIndexOrThrow("isChatDeleted");
            final NewChatsListModel _result;
            // Only the first row is read. If several rows share this roomId, the others are
            // ignored.
            if (_cursor.moveToFirst()) {
                _result = new NewChatsListModel();
                final String _tmpChatType;
                _tmpChatType = _cursor.getString(_cursorIndexOfChatType);
                _result.setChatType(_tmpChatType);
                final boolean _tmpIsOnline;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsOnline);
                _tmpIsOnline = _tmp != 0;
                _result.setOnline(_tmpIsOnline);
                final String _tmpLastMsg;
                _tmpLastMsg = _cursor.getString(_cursorIndexOfLastMsg);
                _result.setLastMsg(_tmpLastMsg);
                final String _tmpLastMsgTime;
                _tmpLastMsgTime = _cursor.getString(_cursorIndexOfLastMsgTime);
                _result.setLastMsgTime(_tmpLastMsgTime);
                final String _tmpLastMsgTimeRaw;
                _tmpLastMsgTimeRaw = _cursor.getString(_cursorIndexOfLastMsgTimeRaw);
                _result.setLastMsgTimeRaw(_tmpLastMsgTimeRaw);
                final String _tmpCompanyName;
                _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
                _result.setCompanyName(_tmpCompanyName);
                final String _tmpCompanyImg;
                _tmpCompanyImg = _cursor.getString(_cursorIndexOfCompanyImg);
                _result.setCompanyImg(_tmpCompanyImg);
                final int _tmpCompanyId;
                _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
                _result.setCompanyId(_tmpCompanyId);
                final int _tmpRoomId;
                _tmpRoomId = _cursor.getInt(_cursorIndexOfRoomId);
                _result.setRoomId(_tmpRoomId);
                final int _tmpUnreadMsgsCount;
                _tmpUnreadMsgsCount = _cursor.getInt(_cursorIndexOfUnreadMsgsCount);
                _result.setUnreadMsgsCount(_tmpUnreadMsgsCount);
                final int _tmpTotalMsgPages;
                _tmpTotalMsgPages = _cursor.getInt(_cursorIndexOfTotalMsgPages);
                _result.setTotalMsgPages(_tmpTotalMsgPages);
                final String _tmpRoomImage;
                _tmpRoomImage = _cursor.getString(_cursorIndexOfRoomImage);
                _result.setRoomImage(_tmpRoomImage);
                final String _tmpRoomTitle;
                _tmpRoomTitle = _cursor.getString(_cursorIndexOfRoomTitle);
                _result.setRoomTitle(_tmpRoomTitle);
                final boolean _tmpIsMuted;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsMuted);
                _tmpIsMuted = _tmp_1 != 0;
                _result.setMuted(_tmpIsMuted);
                final boolean _tmpIsActive;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsActive);
                _tmpIsActive = _tmp_2 != 0;
                _result.setActive(_tmpIsActive);
                final boolean _tmpIsBlocked;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsBlocked);
                _tmpIsBlocked = _tmp_3 != 0;
                _result.setBlocked(_tmpIsBlocked);
                final int _tmpParticipantsCount;
                _tmpParticipantsCount = _cursor.getInt(_cursorIndexOfParticipantsCount);
                _result.setParticipantsCount(_tmpParticipantsCount);
                final int _tmpUserEmpId;
                _tmpUserEmpId = _cursor.getInt(_cursorIndexOfUserEmpId);
                _result.setUserEmpId(_tmpUserEmpId);
                final String _tmpUserName;
                _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
                _result.setUserName(_tmpUserName);
                final String _tmpFirstName;
                _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
                _result.setFirstName(_tmpFirstName);
                final String _tmpLastName;
                _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
                _result.setLastName(_tmpLastName);
                final String _tmpUserEmail;
                _tmpUserEmail = _cursor.getString(_cursorIndexOfUserEmail);
                _result.setUserEmail(_tmpUserEmail);
                final int _tmpUserId;
                _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
                _result.setUserId(_tmpUserId);
                final String _tmpUserImg;
                _tmpUserImg = _cursor.getString(_cursorIndexOfUserImg);
                _result.setUserImg(_tmpUserImg);
                final int _tmpLastMsgType;
                _tmpLastMsgType = _cursor.getInt(_cursorIndexOfLastMsgType);
                _result.setLastMsgType(_tmpLastMsgType);
                final boolean _tmpIsSelected;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfIsSelected);
                _tmpIsSelected = _tmp_4 != 0;
                _result.setSelected(_tmpIsSelected);
                final boolean _tmpIsTyping;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfIsTyping);
                _tmpIsTyping = _tmp_5 != 0;
                _result.setTyping(_tmpIsTyping);
                final String _tmpTyperName;
                _tmpTyperName = _cursor.getString(_cursorIndexOfTyperName);
                _result.setTyperName(_tmpTyperName);
                final String _tmp_6;
                _tmp_6 = _cursor.getString(_cursorIndexOfMessagesArray);
                final ArrayList<MessagesModel> _tmpMessagesArray;
                // The message list is rebuilt by the same converter the writers use, so a change
                // to that converter's format affects both directions.
                _tmpMessagesArray = __converters.fromString(_tmp_6);
                _result.setMessagesArray(_tmpMessagesArray);
                final boolean _tmpIsChatDeleted;
                final int _tmp_7;
                _tmp_7 = _cursor.getInt(_cursorIndexOfIsChatDeleted);
                _tmpIsChatDeleted = _tmp_7 != 0;
                _result.setChatDeleted(_tmpIsChatDeleted);
            } else {
                // No matching row gives null rather than an empty model, so callers must check for
                // null before using the result.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            // The cursor is closed before the query is released, and both happen even if reading a
            // column throws.
            _statement.release();
        }
    }

    /**
     * Uses SQLite EXISTS, which produces one row holding 1 or 0. For example, it returns true
     * after insertSingleChatRoom for that roomId, and false after updateDeleteStatus or
     * deleteAllChatRooms removes the row.
     */
    @Override
    public boolean exists(int roomId) {
        final String _sql = "SELECT EXISTS (SELECT 1 FROM chats_table WHERE roomId =?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, roomId);
        final Cursor _cursor = __db.query(_statement);
        try {
            final boolean _result;
            // SELECT EXISTS always yields exactly one row, so the first branch normally runs. The
            // else branch maps an empty cursor to false.
            if (_cursor.moveToFirst()) {
                final int _tmp;
                // Reads column 0 by index, because the EXISTS expression has no column name to
                // look up.
                _tmp = _cursor.getInt(0);
                _result = _tmp != 0;
            } else {
                _result = false;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
