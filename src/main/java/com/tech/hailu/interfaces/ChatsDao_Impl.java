/*
 * Stores and reads chat-list rows of the userChats table through Room, mapping each BaseListModel
 * field to one column. The constructor builds three reusable SQL helpers on the shared database:
 * an insert-or-replace adapter, a delete-by-roomId adapter and a delete-by-owner-and-list
 * statement. The write methods wrap their helper in a begin/mark-successful/end transaction, so a
 * failure rolls the change back. The two read methods bind their arguments into a pooled query,
 * resolve every column position once, and copy each row into a new BaseListModel. Integer and
 * Boolean fields are copied as nullable values, while primitive booleans are stored as 0 or 1.
 */
package com.tech.hailu.interfaces;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tech.hailu.models.BaseListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ChatsDao over one RoomDatabase. Every helper it uses is built once in the constructor
 * and reused on each call, so all the methods share the same database and compiled SQL objects.
 */
@SuppressWarnings("unchecked")
public final class ChatsDao_Impl implements ChatsDao {
  /**
   * Database shared by all methods. Writes open and close a transaction on it, and reads run their
   * queries through it.
   */
  private final RoomDatabase __db;

  /**
   * Insert adapter for BaseListModel. Its bind method fills the 37 placeholders in the same order
   * as the column list in its query.
   */
  private final EntityInsertionAdapter __insertionAdapterOfBaseListModel;

  /**
   * Delete adapter that removes rows matching only the roomId of the model it is given.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfBaseListModel;

  /**
   * One reusable compiled statement for deleteAllChats. It is acquired before each use and must be
   * released afterwards so that the next call can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllChats;

  /**
   * Builds the three SQL helpers against the given database. No query runs here; each helper is
   * used only when a DAO method is called.
   */
  public ChatsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBaseListModel = new EntityInsertionAdapter<BaseListModel>(__db) {
      @Override
      public String createQuery() {
        // The position of each column in this list is the placeholder index that bind uses, from
        // companyId at 1 to listType at 37. Adding, removing or reordering a column means changing
        // this list, every index in bind, and the column lookups in both read methods together. OR
        // REPLACE means a row that conflicts with an existing one on a unique constraint replaces
        // it rather than failing.
        return "INSERT OR REPLACE INTO `userChats`(`companyId`,`imagePath`,`userID`,`noOfParticipants`,`userImg`,`secUserName`,`userMsg`,`typerName`,`unseenCounter`,`lastMsgTime`,`roomId`,`secUserId`,`employeeId`,`myEmployeeId`,`firstName`,`contactNumber`,`lastName`,`secUserEmail`,`date`,`address`,`isResent`,`isImgAttched`,`isFileAttched`,`isAudioAttached`,`userExist`,`companyName`,`isSelected`,`permissionName`,`isBlocked`,`isMuted`,`isAdmin`,`isCurrentAdmin`,`onlineStatus`,`isTyping`,`chatType`,`isChatDeleted`,`listType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BaseListModel value) {
        // Nullable Integer fields follow one pattern: null becomes SQL NULL, and anything else is
        // widened to long and bound as an integer. Binding 0 would be a different value, so the
        // null check keeps "unknown" separate from zero.
        if (value.getCompanyId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getCompanyId());
        }

        if (value.getImagePath() == null) {
          stmt.bindNull(2);
        } else {
          // imagePath is bound as an integer here, and getChats and loadSingleItem read it back
          // with getInt, so both sides agree on an integer column.
          stmt.bindLong(2, value.getImagePath());
        }

        if (value.getUserID() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getUserID());
        }

        if (value.getNoOfParticipants() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getNoOfParticipants());
        }

        // String fields are bound as text, and a null value becomes SQL NULL. The reads get them
        // back with getString.
        if (value.getUserImg() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUserImg());
        }

        if (value.getSecUserName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSecUserName());
        }

        if (value.getUserMsg() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUserMsg());
        }

        if (value.getTyperName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTyperName());
        }

        if (value.getUnseenCounter() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getUnseenCounter());
        }

        if (value.getLastMsgTime() == null) {
          stmt.bindNull(10);
        } else {
          // lastMsgTime is stored as text, and getChats sorts on this column.
          stmt.bindString(10, value.getLastMsgTime());
        }

        if (value.getRoomId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getRoomId());
        }

        if (value.getSecUserId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getSecUserId());
        }

        if (value.getEmployeeId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getEmployeeId());
        }

        if (value.getMyEmployeeId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getMyEmployeeId());
        }

        if (value.getFirstName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getFirstName());
        }

        if (value.getContactNumber() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getContactNumber());
        }

        if (value.getLastName() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getLastName());
        }

        if (value.getSecUserEmail() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getSecUserEmail());
        }

        if (value.getDate() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getDate());
        }

        if (value.getAddress() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getAddress());
        }

        // Primitive booleans can never be null, so they are always bound as 1 for true or 0 for
        // false. For example, isResent() true binds 1 at index 21.
        final int _tmp;
        _tmp = value.isResent() ? 1 : 0;
        stmt.bindLong(21, _tmp);

        final int _tmp_1;
        _tmp_1 = value.isImgAttched() ? 1 : 0;
        stmt.bindLong(22, _tmp_1);

        final int _tmp_2;
        _tmp_2 = value.isFileAttched() ? 1 : 0;
        stmt.bindLong(23, _tmp_2);

        final int _tmp_3;
        _tmp_3 = value.isAudioAttached() ? 1 : 0;
        stmt.bindLong(24, _tmp_3);

        final int _tmp_4;
        // userExist follows the same 0/1 rule at index 25, through a getter named getUserExist
        // rather than isUserExist.
        _tmp_4 = value.getUserExist() ? 1 : 0;
        stmt.bindLong(25, _tmp_4);

        if (value.getCompanyName() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getCompanyName());
        }

        // isSelected is a nullable Boolean, so it keeps three states: null binds NULL, true binds
        // 1 and false binds 0. getChats and loadSingleItem reverse this with an isNull check.
        final Integer _tmp_5;
        if (value.isSelected() == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = value.isSelected() ? 1 : 0;
        }
        if (_tmp_5 == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, _tmp_5);
        }

        if (value.getPermissionName() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getPermissionName());
        }

        final int _tmp_6;
        _tmp_6 = value.isBlocked() ? 1 : 0;
        stmt.bindLong(29, _tmp_6);

        final int _tmp_7;
        _tmp_7 = value.isMuted() ? 1 : 0;
        stmt.bindLong(30, _tmp_7);

        final int _tmp_8;
        _tmp_8 = value.isAdmin() ? 1 : 0;
        stmt.bindLong(31, _tmp_8);

        final int _tmp_9;
        _tmp_9 = value.isCurrentAdmin() ? 1 : 0;
        stmt.bindLong(32, _tmp_9);

        // onlineStatus uses the same three-state mapping at index 33. A missing status stays NULL
        // instead of becoming 0.
        final Integer _tmp_10;
        if (value.getOnlineStatus() == null) {
          _tmp_10 = null;
        } else {
          _tmp_10 = value.getOnlineStatus() ? 1 : 0;
        }
        if (_tmp_10 == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindLong(33, _tmp_10);
        }

        final int _tmp_11;
        _tmp_11 = value.isTyping() ? 1 : 0;
        stmt.bindLong(34, _tmp_11);

        if (value.getChatType() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getChatType());
        }

        // isChatDeleted also keeps three states, at index 36.
        final Integer _tmp_12;
        if (value.isChatDeleted() == null) {
          _tmp_12 = null;
        } else {
          _tmp_12 = value.isChatDeleted() ? 1 : 0;
        }
        if (_tmp_12 == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindLong(36, _tmp_12);
        }

        // listType fills the last placeholder, 37. deleteAllChats and getChats filter on this
        // column, together with myEmployeeId.
        if (value.getListType() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getListType());
        }
      }
    };
    // The delete adapter ignores every field of the model except roomId. Any model carrying the
    // same roomId removes the stored row, even if its other fields differ.
    this.__deletionAdapterOfBaseListModel = new EntityDeletionOrUpdateAdapter<BaseListModel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `userChats` WHERE `roomId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BaseListModel value) {
        // A null roomId binds NULL. In SQL, "roomId = NULL" is never true, so in that case no row
        // is deleted.
        if (value.getRoomId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getRoomId());
        }
      }
    };
    // Statement shared by every deleteAllChats call. Its two placeholders are myEmployeeId at
    // index 1 and listType at index 2.
    this.__preparedStmtOfDeleteAllChats = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM userChats WHERE myEmployeeId= ? AND listType = ?";
        return _query;
      }
    };
  }

  @Override
  public void addChats(BaseListModel baseListModel) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfBaseListModel.insert(baseListModel);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction sits in finally so the transaction is always closed. Leaving it open would
      // keep later work on the database tied to this transaction.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSingleChat(BaseListModel baseListModel) {
    __db.beginTransaction();
    try {
      // handle binds the model's roomId and executes the delete. The number of rows removed, 0 or
      // more, is not returned to the caller.
      __deletionAdapterOfBaseListModel.handle(baseListModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllChats(int myEmpId, String listType) {
    // Takes the shared statement. It stays checked out until the release in finally, whatever
    // happens in between.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllChats.acquire();
    int _argIndex = 1;
    // The int argument is widened to long for binding, so every int value fits.
    _stmt.bindLong(_argIndex, myEmpId);
    _argIndex = 2;
    // A null listType binds NULL. Because "listType = NULL" never matches, the call then deletes
    // nothing, even if rows with a NULL listType exist.
    if (listType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, listType);
    }
    // The arguments are bound before the transaction starts, so only the execute step runs inside
    // it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction and runs on failure too, so the shared statement is
      // always handed back for reuse.
      __preparedStmtOfDeleteAllChats.release(_stmt);
    }
  }

  @Override
  public List<BaseListModel> getChats(int myEmpId, String listType) {
    // lastMsgTime is text, so when the stored values are text, SQLite compares them character by
    // character. For example, "10:05" sorts after "09:30" but before "9:30", so descending order
    // puts "9:30" first.
    final String _sql = "select * from userChats WHERE myEmployeeId= ? AND listType = ? ORDER BY lastMsgTime DESC";
    // Takes a query object from Room's pool, sized for two arguments. It must be released once the
    // cursor is finished.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, myEmpId);
    _argIndex = 2;
    // As in deleteAllChats, a null listType binds NULL and matches no row, so the result is an
    // empty list.
    if (listType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, listType);
    }
    // Runs the query on the calling thread and returns a cursor over all matching rows.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved once, before the loop, rather than once per row.
      // getColumnIndexOrThrow throws IllegalArgumentException if the table lacks any of these
      // columns, and the finally block still closes the cursor.
      final int _cursorIndexOfCompanyId = _cursor.getColumnIndexOrThrow("companyId");
      final int _cursorIndexOfImagePath = _cursor.getColumnIndexOrThrow("imagePath");
      final int _cursorIndexOfUserID = _cursor.getColumnIndexOrThrow("userID");
      final int _cursorIndexOfNoOfParticipants = _cursor.getColumnIndexOrThrow("noOfParticipants");
      final int _cursorIndexOfUserImg = _cursor.getColumnIndexOrThrow("userImg");
      final int _cursorIndexOfSecUserName = _cursor.getColumnIndexOrThrow("secUserName");
      final int _cursorIndexOfUserMsg = _cursor.getColumnIndexOrThrow("userMsg");
      final int _cursorIndexOfTyperName = _cursor.getColumnIndexOrThrow("typerName");
      final int _cursorIndexOfUnseenCounter = _cursor.getColumnIndexOrThrow("unseenCounter");
      final int _cursorIndexOfLastMsgTime = _cursor.getColumnIndexOrThrow("lastMsgTime");
      final int _cursorIndexOfRoomId = _cursor.getColumnIndexOrThrow("roomId");
      final int _cursorIndexOfSecUserId = _cursor.getColumnIndexOrThrow("secUserId");
      final int _cursorIndexOfEmployeeId = _cursor.getColumnIndexOrThrow("employeeId");
      final int _cursorIndexOfMyEmployeeId = _cursor.getColumnIndexOrThrow("myEmployeeId");
      final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("firstName");
      final int _cursorIndexOfContactNumber = _cursor.getColumnIndexOrThrow("contactNumber");
      final int _cursorIndexOfLastName = _cursor.getColumnIndexOrThrow("lastName");
      final int _cursorIndexOfSecUserEmail = _cursor.getColumnIndexOrThrow("secUserEmail");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfResent = _cursor.getColumnIndexOrThrow("isResent");
      final int _cursorIndexOfImgAttched = _cursor.getColumnIndexOrThrow("isImgAttched");
      final int _cursorIndexOfFileAttched = _cursor.getColumnIndexOrThrow("isFileAttched");
      final int _cursorIndexOfAudioAttached = _cursor.getColumnIndexOrThrow("isAudioAttached");
      final int _cursorIndexOfUserExist = _cursor.getColumnIndexOrThrow("userExist");
      final int _cursorIndexOfCompanyName = _cursor.getColumnIndexOrThrow("companyName");
      final int _cursorIndexOfIsSelected = _cursor.getColumnIndexOrThrow("isSelected");
      final int _cursorIndexOfPermissionName = _cursor.getColumnIndexOrThrow("permissionName");
      final int _cursorIndexOfIsBlocked = _cursor.getColumnIndexOrThrow("isBlocked");
      final int _cursorIndexOfIsMuted = _cursor.getColumnIndexOrThrow("isMuted");
      final int _cursorIndexOfIsAdmin = _cursor.getColumnIndexOrThrow("isAdmin");
      final int _cursorIndexOfIsCurrentAdmin = _cursor.getColumnIndexOrThrow("isCurrentAdmin");
      final int _cursorIndexOfOnlineStatus = _cursor.getColumnIndexOrThrow("onlineStatus");
      final int _cursorIndexOfTyping = _cursor.getColumnIndexOrThrow("isTyping");
      final int _cursorIndexOfChatType = _cursor.getColumnIndexOrThrow("chatType");
      final int _cursorIndexOfChatDeleted = _cursor.getColumnIndexOrThrow("isChatDeleted");
      final int _cursorIndexOfListType = _cursor.getColumnIndexOrThrow("listType");
      // The list is presized to the row count, so adding rows in the loop does not grow it.
      final List<BaseListModel> _result = new ArrayList<BaseListModel>(_cursor.getCount());
      // moveToNext walks every row in the query's order and returns false at once on an empty
      // result. The list order therefore matches the ORDER BY.
      while (_cursor.moveToNext()) {
        final BaseListModel _item;
        // Each row gets a fresh model. Nothing is shared between list entries.
        _item = new BaseListModel();
        // Integer columns are checked with isNull first. A stored NULL comes back as a null
        // Integer rather than 0, which mirrors the insert side.
        final Integer _tmpCompanyId;
        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompanyId = null;
        } else {
          _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
        }
        _item.setCompanyId(_tmpCompanyId);
        final Integer _tmpImagePath;
        if (_cursor.isNull(_cursorIndexOfImagePath)) {
          _tmpImagePath = null;
        } else {
          _tmpImagePath = _cursor.getInt(_cursorIndexOfImagePath);
        }
        _item.setImagePath(_tmpImagePath);
        final Integer _tmpUserID;
        if (_cursor.isNull(_cursorIndexOfUserID)) {
          _tmpUserID = null;
        } else {
          _tmpUserID = _cursor.getInt(_cursorIndexOfUserID);
        }
        _item.setUserID(_tmpUserID);
        final Integer _tmpNoOfParticipants;
        if (_cursor.isNull(_cursorIndexOfNoOfParticipants)) {
          _tmpNoOfParticipants = null;
        } else {
          _tmpNoOfParticipants = _cursor.getInt(_cursorIndexOfNoOfParticipants);
        }
        _item.setNoOfParticipants(_tmpNoOfParticipants);
        // String columns are copied straight from getString, with no separate null check.
        final String _tmpUserImg;
        _tmpUserImg = _cursor.getString(_cursorIndexOfUserImg);
        _item.setUserImg(_tmpUserImg);
        final String _tmpSecUserName;
        _tmpSecUserName = _cursor.getString(_cursorIndexOfSecUserName);
        _item.setSecUserName(_tmpSecUserName);
        final String _tmpUserMsg;
        _tmpUserMsg = _cursor.getString(_cursorIndexOfUserMsg);
        _item.setUserMsg(_tmpUserMsg);
        final String _tmpTyperName;
        _tmpTyperName = _cursor.getString(_cursorIndexOfTyperName);
        _item.setTyperName(_tmpTyperName);
        final Integer _tmpUnseenCounter;
        if (_cursor.isNull(_cursorIndexOfUnseenCounter)) {
          _tmpUnseenCounter = null;
        } else {
          _tmpUnseenCounter = _cursor.getInt(_cursorIndexOfUnseenCounter);
        }
        _item.setUnseenCounter(_tmpUnseenCounter);
        final String _tmpLastMsgTime;
        _tmpLastMsgTime = _cursor.getString(_cursorIndexOfLastMsgTime);
        _item.setLastMsgTime(_tmpLastMsgTime);
        final Integer _tmpRoomId;
        if (_cursor.isNull(_cursorIndexOfRoomId)) {
          _tmpRoomId = null;
        } else {
          _tmpRoomId = _cursor.getInt(_cursorIndexOfRoomId);
        }
        _item.setRoomId(_tmpRoomId);
        final Integer _tmpSecUserId;
        if (_cursor.isNull(_cursorIndexOfSecUserId)) {
          _tmpSecUserId = null;
        } else {
          _tmpSecUserId = _cursor.getInt(_cursorIndexOfSecUserId);
        }
        _item.setSecUserId(_tmpSecUserId);
        final Integer _tmpEmployeeId;
        if (_cursor.isNull(_cursorIndexOfEmployeeId)) {
          _tmpEmployeeId = null;
        } else {
          _tmpEmployeeId = _cursor.getInt(_cursorIndexOfEmployeeId);
        }
        _item.setEmployeeId(_tmpEmployeeId);
        final Integer _tmpMyEmployeeId;
        if (_cursor.isNull(_cursorIndexOfMyEmployeeId)) {
          _tmpMyEmployeeId = null;
        } else {
          _tmpMyEmployeeId = _cursor.getInt(_cursorIndexOfMyEmployeeId);
        }
        _item.setMyEmployeeId(_tmpMyEmployeeId);
        final String _tmpFirstName;
        _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        _item.setFirstName(_tmpFirstName);
        final String _tmpContactNumber;
        _tmpContactNumber = _cursor.getString(_cursorIndexOfContactNumber);
        _item.setContactNumber(_tmpContactNumber);
        final String _tmpLastName;
        _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
        _item.setLastName(_tmpLastName);
        final String _tmpSecUserEmail;
        _tmpSecUserEmail = _cursor.getString(_cursorIndexOfSecUserEmail);
        _item.setSecUserEmail(_tmpSecUserEmail);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        // Primitive boolean columns are read as int and turned into true for any value that is not
        // zero. For example, 1 or 2 reads as true and 0 reads as false.
        final boolean _tmpIsResent;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfResent);
        _tmpIsResent = _tmp != 0;
        _item.setResent(_tmpIsResent);
        final boolean _tmpIsImgAttched;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfImgAttched);
        _tmpIsImgAttched = _tmp_1 != 0;
        _item.setImgAttched(_tmpIsImgAttched);
        final boolean _tmpIsFileAttched;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfFileAttched);
        _tmpIsFileAttched = _tmp_2 != 0;
        _item.setFileAttched(_tmpIsFileAttched);
        final boolean _tmpIsAudioAttached;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfAudioAttached);
        _tmpIsAudioAttached = _tmp_3 != 0;
        _item.setAudioAttached(_tmpIsAudioAttached);
        final boolean _tmpUserExist;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfUserExist);
        _tmpUserExist = _tmp_4 != 0;
        _item.setUserExist(_tmpUserExist);
        final String _tmpCompanyName;
        _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
        _item.setCompanyName(_tmpCompanyName);
        // isSelected is read back in two steps, first as a nullable Integer and then as a nullable
        // Boolean. NULL gives null, 0 gives false and 1 gives true, so the three states written by
        // bind survive the round trip.
        final Boolean _tmpIsSelected;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfIsSelected)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfIsSelected);
        }
        if (_tmp_5 == null) {
          _tmpIsSelected = null;
        } else {
          _tmpIsSelected = _tmp_5 != 0;
        }
        _item.setSelected(_tmpIsSelected);
        final String _tmpPermissionName;
        _tmpPermissionName = _cursor.getString(_cursorIndexOfPermissionName);
        _item.setPermissionName(_tmpPermissionName);
        final boolean _tmpIsBlocked;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsBlocked);
        _tmpIsBlocked = _tmp_6 != 0;
        _item.setBlocked(_tmpIsBlocked);
        final boolean _tmpIsMuted;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsMuted);
        _tmpIsMuted = _tmp_7 != 0;
        _item.setMuted(_tmpIsMuted);
        final boolean _tmpIsAdmin;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfIsAdmin);
        _tmpIsAdmin = _tmp_8 != 0;
        _item.setAdmin(_tmpIsAdmin);
        final boolean _tmpIsCurrentAdmin;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfIsCurrentAdmin);
        _tmpIsCurrentAdmin = _tmp_9 != 0;
        _item.setCurrentAdmin(_tmpIsCurrentAdmin);
        // onlineStatus is restored with the same three-state conversion as isSelected.
        final Boolean _tmpOnlineStatus;
        final Integer _tmp_10;
        if (_cursor.isNull(_cursorIndexOfOnlineStatus)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getInt(_cursorIndexOfOnlineStatus);
        }
        if (_tmp_10 == null) {
          _tmpOnlineStatus = null;
        } else {
          _tmpOnlineStatus = _tmp_10 != 0;
        }
        _item.setOnlineStatus(_tmpOnlineStatus);
        final boolean _tmpIsTyping;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfTyping);
        _tmpIsTyping = _tmp_11 != 0;
        _item.setTyping(_tmpIsTyping);
        final String _tmpChatType;
        _tmpChatType = _cursor.getString(_cursorIndexOfChatType);
        _item.setChatType(_tmpChatType);
        // isChatDeleted is restored with the same three-state conversion.
        final Boolean _tmpIsChatDeleted;
        final Integer _tmp_12;
        if (_cursor.isNull(_cursorIndexOfChatDeleted)) {
          _tmp_12 = null;
        } else {
          _tmp_12 = _cursor.getInt(_cursorIndexOfChatDeleted);
        }
        if (_tmp_12 == null) {
          _tmpIsChatDeleted = null;
        } else {
          _tmpIsChatDeleted = _tmp_12 != 0;
        }
        _item.setChatDeleted(_tmpIsChatDeleted);
        final String _tmpListType;
        _tmpListType = _cursor.getString(_cursorIndexOfListType);
        _item.setListType(_tmpListType);
        // Each filled model is added in cursor order, so the list keeps the newest-first ordering.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when the loop or a column lookup throws. The cursor is closed first, and then
      // the query object goes back to the pool for reuse.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public BaseListModel loadSingleItem(int empId, int myEmpId) {
    // The query has no ORDER BY. When several rows match, the SQL does not fix which one comes
    // first.
    final String _sql = "SELECT * FROM userChats WHERE myEmployeeId= ? AND  employeeId= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The binding order follows the SQL, not the parameter order. For example, loadSingleItem(7,
    // 3) binds myEmployeeId = 3 at index 1 and employeeId = 7 at index 2.
    _statement.bindLong(_argIndex, myEmpId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, empId);
    // Runs the query on the calling thread. The cursor and the pooled query are released in the
    // finally block below.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved once, exactly as in getChats. Any missing column throws
      // IllegalArgumentException before a row is read.
      final int _cursorIndexOfCompanyId = _cursor.getColumnIndexOrThrow("companyId");
      final int _cursorIndexOfImagePath = _cursor.getColumnIndexOrThrow("imagePath");
      final int _cursorIndexOfUserID = _cursor.getColumnIndexOrThrow("userID");
      final int _cursorIndexOfNoOfParticipants = _cursor.getColumnIndexOrThrow("noOfParticipants");
      final int _cursorIndexOfUserImg = _cursor.getColumnIndexOrThrow("userImg");
      final int _cursorIndexOfSecUserName = _cursor.getColumnIndexOrThrow("secUserName");
      final int _cursorIndexOfUserMsg = _cursor.getColumnIndexOrThrow("userMsg");
      final int _cursorIndexOfTyperName = _cursor.getColumnIndexOrThrow("typerName");
      final int _cursorIndexOfUnseenCounter = _cursor.getColumnIndexOrThrow("unseenCounter");
      final int _cursorIndexOfLastMsgTime = _cursor.getColumnIndexOrThrow("lastMsgTime");
      final int _cursorIndexOfRoomId = _cursor.getColumnIndexOrThrow("roomId");
      final int _cursorIndexOfSecUserId = _cursor.getColumnIndexOrThrow("secUserId");
      final int _cursorIndexOfEmployeeId = _cursor.getColumnIndexOrThrow("employeeId");
      final int _cursorIndexOfMyEmployeeId = _cursor.getColumnIndexOrThrow("myEmployeeId");
      final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("firstName");
      final int _cursorIndexOfContactNumber = _cursor.getColumnIndexOrThrow("contactNumber");
      final int _cursorIndexOfLastName = _cursor.getColumnIndexOrThrow("lastName");
      final int _cursorIndexOfSecUserEmail = _cursor.getColumnIndexOrThrow("secUserEmail");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfResent = _cursor.getColumnIndexOrThrow("isResent");
      final int _cursorIndexOfImgAttched = _cursor.getColumnIndexOrThrow("isImgAttched");
      final int _cursorIndexOfFileAttched = _cursor.getColumnIndexOrThrow("isFileAttched");
      final int _cursorIndexOfAudioAttached = _cursor.getColumnIndexOrThrow("isAudioAttached");
      final int _cursorIndexOfUserExist = _cursor.getColumnIndexOrThrow("userExist");
      final int _cursorIndexOfCompanyName = _cursor.getColumnIndexOrThrow("companyName");
      final int _cursorIndexOfIsSelected = _cursor.getColumnIndexOrThrow("isSelected");
      final int _cursorIndexOfPermissionName = _cursor.getColumnIndexOrThrow("permissionName");
      final int _cursorIndexOfIsBlocked = _cursor.getColumnIndexOrThrow("isBlocked");
      final int _cursorIndexOfIsMuted = _cursor.getColumnIndexOrThrow("isMuted");
      final int _cursorIndexOfIsAdmin = _cursor.getColumnIndexOrThrow("isAdmin");
      final int _cursorIndexOfIsCurrentAdmin = _cursor.getColumnIndexOrThrow("isCurrentAdmin");
      final int _cursorIndexOfOnlineStatus = _cursor.getColumnIndexOrThrow("onlineStatus");
      final int _cursorIndexOfTyping = _cursor.getColumnIndexOrThrow("isTyping");
      final int _cursorIndexOfChatType = _cursor.getColumnIndexOrThrow("chatType");
      final int _cursorIndexOfChatDeleted = _cursor.getColumnIndexOrThrow("isChatDeleted");
      final int _cursorIndexOfListType = _cursor.getColumnIndexOrThrow("listType");
      final BaseListModel _result;
      // moveToFirst reads only the first matching row and ignores any others. It returns false on
      // an empty result, which leads to the null branch.
      if (_cursor.moveToFirst()) {
        _result = new BaseListModel();
        // Nullable Integer fields keep NULL as null instead of 0, using the same isNull check as
        // getChats.
        final Integer _tmpCompanyId;
        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompanyId = null;
        } else {
          _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
        }
        _result.setCompanyId(_tmpCompanyId);
        final Integer _tmpImagePath;
        if (_cursor.isNull(_cursorIndexOfImagePath)) {
          _tmpImagePath = null;
        } else {
          _tmpImagePath = _cursor.getInt(_cursorIndexOfImagePath);
        }
        _result.setImagePath(_tmpImagePath);
        final Integer _tmpUserID;
        if (_cursor.isNull(_cursorIndexOfUserID)) {
          _tmpUserID = null;
        } else {
          _tmpUserID = _cursor.getInt(_cursorIndexOfUserID);
        }
        _result.setUserID(_tmpUserID);
        final Integer _tmpNoOfParticipants;
        if (_cursor.isNull(_cursorIndexOfNoOfParticipants)) {
          _tmpNoOfParticipants = null;
        } else {
          _tmpNoOfParticipants = _cursor.getInt(_cursorIndexOfNoOfParticipants);
        }
        _result.setNoOfParticipants(_tmpNoOfParticipants);
        final String _tmpUserImg;
        _tmpUserImg = _cursor.getString(_cursorIndexOfUserImg);
        _result.setUserImg(_tmpUserImg);
        final String _tmpSecUserName;
        _tmpSecUserName = _cursor.getString(_cursorIndexOfSecUserName);
        _result.setSecUserName(_tmpSecUserName);
        final String _tmpUserMsg;
        _tmpUserMsg = _cursor.getString(_cursorIndexOfUserMsg);
        _result.setUserMsg(_tmpUserMsg);
        final String _tmpTyperName;
        _tmpTyperName = _cursor.getString(_cursorIndexOfTyperName);
        _result.setTyperName(_tmpTyperName);
        final Integer _tmpUnseenCounter;
        if (_cursor.isNull(_cursorIndexOfUnseenCounter)) {
          _tmpUnseenCounter = null;
        } else {
          _tmpUnseenCounter = _cursor.getInt(_cursorIndexOfUnseenCounter);
        }
        _result.setUnseenCounter(_tmpUnseenCounter);
        final String _tmpLastMsgTime;
        _tmpLastMsgTime = _cursor.getString(_cursorIndexOfLastMsgTime);
        _result.setLastMsgTime(_tmpLastMsgTime);
        final Integer _tmpRoomId;
        if (_cursor.isNull(_cursorIndexOfRoomId)) {
          _tmpRoomId = null;
        } else {
          _tmpRoomId = _cursor.getInt(_cursorIndexOfRoomId);
        }
        _result.setRoomId(_tmpRoomId);
        final Integer _tmpSecUserId;
        if (_cursor.isNull(_cursorIndexOfSecUserId)) {
          _tmpSecUserId = null;
        } else {
          _tmpSecUserId = _cursor.getInt(_cursorIndexOfSecUserId);
        }
        _result.setSecUserId(_tmpSecUserId);
        final Integer _tmpEmployeeId;
        if (_cursor.isNull(_cursorIndexOfEmployeeId)) {
          _tmpEmployeeId = null;
        } else {
          _tmpEmployeeId = _cursor.getInt(_cursorIndexOfEmployeeId);
        }
        _result.setEmployeeId(_tmpEmployeeId);
        final Integer _tmpMyEmployeeId;
        if (_cursor.isNull(_cursorIndexOfMyEmployeeId)) {
          _tmpMyEmployeeId = null;
        } else {
          _tmpMyEmployeeId = _cursor.getInt(_cursorIndexOfMyEmployeeId);
        }
        _result.setMyEmployeeId(_tmpMyEmployeeId);
        final String _tmpFirstName;
        _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        _result.setFirstName(_tmpFirstName);
        final String _tmpContactNumber;
        _tmpContactNumber = _cursor.getString(_cursorIndexOfContactNumber);
        _result.setContactNumber(_tmpContactNumber);
        final String _tmpLastName;
        _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
        _result.setLastName(_tmpLastName);
        final String _tmpSecUserEmail;
        _tmpSecUserEmail = _cursor.getString(_cursorIndexOfSecUserEmail);
        _result.setSecUserEmail(_tmpSecUserEmail);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _result.setDate(_tmpDate);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _result.setAddress(_tmpAddress);
        // Primitive booleans treat any value that is not zero as true, so a stored 0 is the only
        // value that reads as false.
        final boolean _tmpIsResent;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfResent);
        _tmpIsResent = _tmp != 0;
        _result.setResent(_tmpIsResent);
        final boolean _tmpIsImgAttched;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfImgAttched);
        _tmpIsImgAttched = _tmp_1 != 0;
        _result.setImgAttched(_tmpIsImgAttched);
        final boolean _tmpIsFileAttched;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfFileAttched);
        _tmpIsFileAttched = _tmp_2 != 0;
        _result.setFileAttched(_tmpIsFileAttched);
        final boolean _tmpIsAudioAttached;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfAudioAttached);
        _tmpIsAudioAttached = _tmp_3 != 0;
        _result.setAudioAttached(_tmpIsAudioAttached);
        final boolean _tmpUserExist;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfUserExist);
        _tmpUserExist = _tmp_4 != 0;
        _result.setUserExist(_tmpUserExist);
        final String _tmpCompanyName;
        _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
        _result.setCompanyName(_tmpCompanyName);
        // The three-state Boolean fields, isSelected here and onlineStatus and isChatDeleted
        // below, keep NULL as null, in the same way as in getChats.
        final Boolean _tmpIsSelected;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfIsSelected)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfIsSelected);
        }
        if (_tmp_5 == null) {
          _tmpIsSelected = null;
        } else {
          _tmpIsSelected = _tmp_5 != 0;
        }
        _result.setSelected(_tmpIsSelected);
        final String _tmpPermissionName;
        _tmpPermissionName = _cursor.getString(_cursorIndexOfPermissionName);
        _result.setPermissionName(_tmpPermissionName);
        final boolean _tmpIsBlocked;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsBlocked);
        _tmpIsBlocked = _tmp_6 != 0;
        _result.setBlocked(_tmpIsBlocked);
        final boolean _tmpIsMuted;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsMuted);
        _tmpIsMuted = _tmp_7 != 0;
        _result.setMuted(_tmpIsMuted);
        final boolean _tmpIsAdmin;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfIsAdmin);
        _tmpIsAdmin = _tmp_8 != 0;
        _result.setAdmin(_tmpIsAdmin);
        final boolean _tmpIsCurrentAdmin;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfIsCurrentAdmin);
        _tmpIsCurrentAdmin = _tmp_9 != 0;
        _result.setCurrentAdmin(_tmpIsCurrentAdmin);
        final Boolean _tmpOnlineStatus;
        final Integer _tmp_10;
        if (_cursor.isNull(_cursorIndexOfOnlineStatus)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getInt(_cursorIndexOfOnlineStatus);
        }
        if (_tmp_10 == null) {
          _tmpOnlineStatus = null;
        } else {
          _tmpOnlineStatus = _tmp_10 != 0;
        }
        _result.setOnlineStatus(_tmpOnlineStatus);
        final boolean _tmpIsTyping;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfTyping);
        _tmpIsTyping = _tmp_11 != 0;
        _result.setTyping(_tmpIsTyping);
        final String _tmpChatType;
        _tmpChatType = _cursor.getString(_cursorIndexOfChatType);
        _result.setChatType(_tmpChatType);
        final Boolean _tmpIsChatDeleted;
        final Integer _tmp_12;
        if (_cursor.isNull(_cursorIndexOfChatDeleted)) {
          _tmp_12 = null;
        } else {
          _tmp_12 = _cursor.getInt(_cursorIndexOfChatDeleted);
        }
        if (_tmp_12 == null) {
          _tmpIsChatDeleted = null;
        } else {
          _tmpIsChatDeleted = _tmp_12 != 0;
        }
        _result.setChatDeleted(_tmpIsChatDeleted);
        final String _tmpListType;
        _tmpListType = _cursor.getString(_cursorIndexOfListType);
        _result.setListType(_tmpListType);
      } else {
        // No matching row gives null rather than an empty model, so callers must check for null
        // before using the result.
        _result = null;
      }
      return _result;
    } finally {
      // Always closes the cursor and returns the query object to the pool, whether a row was
      // found, none was found or a lookup threw.
      _cursor.close();
      _statement.release();
    }
  }
}
