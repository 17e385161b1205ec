/*
 * Stores ContactsModel rows in the phoneNumbers table of a Room database and reads back all rows
 * for a given page number. Inserts go through an insertion adapter that is built once in the
 * constructor and runs inside a transaction. Reads bind the page number into a pooled query and
 * map each cursor row to a new ContactsModel.
 */
package com.tech.hailu.interfaces;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tech.hailu.models.ContactsModel;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class PhoneNumberDao_Impl implements PhoneNumberDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfContactsModel;

  public PhoneNumberDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfContactsModel = new EntityInsertionAdapter<ContactsModel>(__db) {
      @Override
      public String createQuery() {
        // With INSERT OR REPLACE, a row that conflicts with a unique constraint replaces the old
        // row instead of failing. The column order here fixes the bind indices 1, 2 and 3 used
        // below.
        return "INSERT OR REPLACE INTO `phoneNumbers`(`contactNumber`,`contactName`,`pageNo`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContactsModel value) {
        // Null fields are bound as SQL NULL. pageNo is an Integer, so it can be null too;
        // otherwise it is bound as a long.
        if (value.getContactNumber() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getContactNumber());
        }
        if (value.getContactName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getContactName());
        }
        if (value.getPageNo() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getPageNo());
        }
      }
    };
  }

  @Override
  public void addPhoneNumbers(final ContactsModel contactsModel) {
    // If insert throws, setTransactionSuccessful is skipped, so endTransaction rolls the insert
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfContactsModel.insert(contactsModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ContactsModel> getPhoneNumbers(final int pageNo) {
    final String _sql = "select * from phoneNumbers WHERE pageNo= ? ";
    // The 1 is the number of bound arguments. The pooled query must be released, which the finally
    // block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pageNo);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indices are looked up by name, so table column order does not matter; a missing column
      // makes getColumnIndexOrThrow throw IllegalArgumentException.
      final int _cursorIndexOfContactNumber = _cursor.getColumnIndexOrThrow("contactNumber");
      final int _cursorIndexOfContactName = _cursor.getColumnIndexOrThrow("contactName");
      final int _cursorIndexOfPageNo = _cursor.getColumnIndexOrThrow("pageNo");
      final List<ContactsModel> _result = new ArrayList<ContactsModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ContactsModel _item;
        _item = new ContactsModel();
        final String _tmpContactNumber;
        _tmpContactNumber = _cursor.getString(_cursorIndexOfContactNumber);
        _item.setContactNumber(_tmpContactNumber);
        final String _tmpContactName;
        _tmpContactName = _cursor.getString(_cursorIndexOfContactName);
        _item.setContactName(_tmpContactName);
        final Integer _tmpPageNo;
        // isNull is checked first so that a NULL page number becomes a null Integer rather than a
        // number.
        if (_cursor.isNull(_cursorIndexOfPageNo)) {
          _tmpPageNo = null;
        } else {
          _tmpPageNo = _cursor.getInt(_cursorIndexOfPageNo);
        }
        _item.setPageNo(_tmpPageNo);
        _result.add(_item);
      }
      return _result;
    } finally {
      // These run even if mapping throws. A page with no rows returns an empty list.
      _cursor.close();
      _statement.release();
    }
  }
}
