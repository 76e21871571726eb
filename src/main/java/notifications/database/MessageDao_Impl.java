/*
 * Stores push messages in the SQLite `messages` table through Room and reads them back. Each write
 * runs its statement inside its own transaction, which commits only if the statement completes.
 * Reusable compiled statements are kept in fields the constructor sets up. Rows arrive through
 * insert, with or without a payload; newMessages lists the push IDs still lacking one, and
 * updatePayload fills them in. Only rows with a payload, visible set to 1 and an expiry after the
 * given time are returned by visibleMessages and counted by unreadCount, whose LiveData re-runs
 * its query whenever a write touches `messages`.
 */
package notifications.database;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import com.cyrolor.framework.nnnotifications.notifications.database.model.Message;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class MessageDao_Impl implements MessageDao {
    /**
     * Database that every statement and transaction runs against; it also supplies the
     * invalidation tracker that drives the two LiveData queries.
     */
    public final RoomDatabase __db;

    /**
     * Binds one Message into the six-column insert; both insert overloads go through this adapter.
     */
    public final EntityInsertionAdapter<Message> __insertionAdapterOfMessage;

    /**
     * Each SharedSQLiteStatement compiles its SQL once and hands it out through acquire; every
     * caller releases it in a finally block so the next call can reuse it.
     */
    public final SharedSQLiteStatement __preparedStmtOfHideMessage;

    public final SharedSQLiteStatement __preparedStmtOfUpdatePayload;

    public final SharedSQLiteStatement __preparedStmtOfDeleteExpired;

    public final SharedSQLiteStatement __preparedStmtOfMarkRead;

    public MessageDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfMessage = new EntityInsertionAdapter<Message>(__db) {
            @Override
            public String createQuery() {
                // OR IGNORE makes a row that breaks a table constraint, such as a clashing key, be
                // skipped silently instead of throwing, so an existing row keeps its read, visible
                // and payload values.
                return "INSERT OR IGNORE INTO `messages` (`push_id`,`expiry`,`read`,`visible`,`payload`,`custom_data`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Message value) {
                // Bind indexes 1 to 6 must follow the column list in createQuery; a null string is
                // bound as SQL NULL.
                if (value.getPushId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getPushId());
                }
                stmt.bindLong(2, value.getExpiry());
                // Booleans are stored as 1 or 0, and the read side treats any nonzero value as
                // true.
                final int _tmp = value.getRead() ? 1 : 0;
                stmt.bindLong(3, _tmp);
                final int _tmp_1 = value.getVisible() ? 1 : 0;
                stmt.bindLong(4, _tmp_1);
                if (value.getPayload() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getPayload());
                }
                if (value.getCustomData() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getCustomData());
                }
            }

        };
        this.__preparedStmtOfHideMessage = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE messages SET `visible` = 0 WHERE `push_id` = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdatePayload = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE messages SET `payload` = ? WHERE `push_id` = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteExpired = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM messages WHERE `expiry` < ?";
                return _query;
            }
        };
        this.__preparedStmtOfMarkRead = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE messages SET `read` = 1 WHERE `push_id` = ?";
                return _query;
            }
        };
    }

    @Override
    public void insert(Message message) {
        // Checks that the call is not made from inside a suspending (coroutine) transaction before
        // opening a blocking one.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfMessage.insert(message);
            // Marking success before endTransaction is what commits; if the insert throws,
            // endTransaction rolls the transaction back.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void insert(List<Message> messages) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // The whole list goes in one transaction, so an exception on any row rolls back the
            // rows already inserted; rows skipped by OR IGNORE do not count as failures.
            this.__insertionAdapterOfMessage.insert(messages);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void hideMessage(String pushId) {
        this.__db.assertNotSuspendingTransaction();
        // Binding happens on the acquired shared statement before the transaction starts; the
        // WHERE on push_id makes the row drop out of visibleMessages and unreadCount without
        // deleting it.
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfHideMessage.acquire();
        if (pushId == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, pushId);
        }
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // Released after endTransaction, and even on failure, so the shared statement is not
            // left held.
            this.__preparedStmtOfHideMessage.release(_stmt);
        }
    }

    @Override
    public void updatePayload(String pushId, String payload) {
        this.__db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdatePayload.acquire();
        // Parameter 1 is the new payload and parameter 2 the push_id, matching the placeholder
        // order in the UPDATE; passing a null payload puts the row back into newMessages.
        if (payload == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, payload);
        }
        if (pushId == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, pushId);
        }
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdatePayload.release(_stmt);
        }
    }

    @Override
    public void deleteExpiredMessages(long now) {
        this.__db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteExpired.acquire();
        // The comparison is strict: with now 1000, a row with expiry 999 is deleted, while expiry
        // 1000 stays stored yet is already excluded by the `expiry > ?` queries.
        _stmt.bindLong(1, now);
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteExpired.release(_stmt);
        }
    }

    @Override
    public void deleteRemovedMessages(List<String> pushIds) {
        this.__db.assertNotSuspendingTransaction();
        // The SQL is built per call because the placeholder count depends on the list: three IDs
        // give "NOT IN (?,?,?)".
        final StringBuilder _builder = StringUtil.newStringBuilder();
        _builder.append("DELETE FROM messages WHERE `push_id` NOT IN (");
        StringUtil.appendPlaceholders(_builder, pushIds.size());
        final String _sql = _builder.append(")").toString();
        // Compiled directly rather than through a shared statement, since the text changes with
        // the list size.
        final SupportSQLiteStatement _stmt = this.__db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _pushId : pushIds) {
            // With an empty list SQLite evaluates "NOT IN ()" as true, so every row is deleted; a
            // null ID makes NOT IN yield NULL for unmatched rows, so nothing is deleted.
            if (_pushId == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _pushId);
            }
            _argIndex++;
        }
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void markAsRead(String pushId) {
        this.__db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfMarkRead.acquire();
        if (pushId == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, pushId);
        }
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfMarkRead.release(_stmt);
        }
    }

    @Override
    public List<String> newMessages() {
        // Rows with no payload yet are the ones still awaiting content; updatePayload removes them
        // from this list.
        final String _sql = "SELECT `push_id` FROM messages WHERE `payload` IS NULL";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // The row count presizes the list; each push_id, null included, is added in cursor
            // order.
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final String _item;
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getString(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public LiveData<List<Message>> visibleMessages(long now) {
        // The time is bound once when the LiveData is created, so a row that expires later stays
        // in the results until the caller requests a new LiveData with a newer time.
        final String _sql = "SELECT * FROM messages WHERE `payload` IS NOT NULL AND `visible` = 1 AND `expiry` > ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, now);
        // The query re-runs whenever the `messages` table is invalidated, which every write above
        // does; false means it is not wrapped in a transaction.
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"messages"}, false, new Callable<List<Message>>() {
            @Override
            public void finalize() {
                _statement.release();
            }

            @Override
            public List<Message> call() throws Exception {
                final Cursor _cursor = DBUtil.query(MessageDao_Impl.this.__db, _statement, false, null);
                try {
                    // Columns are found by name because SELECT * fixes no column order; a missing
                    // column throws before any row is read.
                    final int _cursorIndexOfPushId = CursorUtil.getColumnIndexOrThrow(_cursor, "push_id");
                    final int _cursorIndexOfExpiry = CursorUtil.getColumnIndexOrThrow(_cursor, "expiry");
                    final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
                    final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "visible");
                    final int _cursorIndexOfPayload = CursorUtil.getColumnIndexOrThrow(_cursor, "payload");
                    final int _cursorIndexOfCustomData = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_data");
                    final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Message _item;
                        final String _tmpPushId;
                        if (_cursor.isNull(_cursorIndexOfPushId)) {
                            _tmpPushId = null;
                        } else {
                            _tmpPushId = _cursor.getString(_cursorIndexOfPushId);
                        }
                        final long _tmpExpiry;
                        _tmpExpiry = _cursor.getLong(_cursorIndexOfExpiry);
                        final boolean _tmpRead;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfRead);
                        _tmpRead = _tmp != 0;
                        final boolean _tmpVisible;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfVisible);
                        _tmpVisible = _tmp_1 != 0;
                        final String _tmpPayload;
                        if (_cursor.isNull(_cursorIndexOfPayload)) {
                            _tmpPayload = null;
                        } else {
                            _tmpPayload = _cursor.getString(_cursorIndexOfPayload);
                        }
                        final String _tmpCustomData;
                        if (_cursor.isNull(_cursorIndexOfCustomData)) {
                            _tmpCustomData = null;
                        } else {
                            _tmpCustomData = _cursor.getString(_cursorIndexOfCustomData);
                        }
                        // Constructor arguments follow the same order as the insert columns:
                        // push_id, expiry, read, visible, payload, custom_data.
                        _item = new Message(_tmpPushId,_tmpExpiry,_tmpRead,_tmpVisible,_tmpPayload,_tmpCustomData);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    @Override
    public LiveData<Integer> unreadCount(long now) {
        // Applies the same filter as visibleMessages plus `read` = 0, so markAsRead lowers this
        // count when the LiveData re-runs.
        final String _sql = "SELECT COUNT(`push_id`) FROM messages WHERE `read` = 0 AND `payload` IS NOT NULL AND `visible` = 1 AND `expiry` > ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, now);
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"messages"}, false, new Callable<Integer>() {
            @Override
            public void finalize() {
                _statement.release();
            }

            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(MessageDao_Impl.this.__db, _statement, false, null);
                try {
                    final Integer _result;
                    // COUNT returns one row even when nothing matches, giving 0 in that case.
                    if (_cursor.moveToFirst()) {
                        final Integer _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(0);
                        }
                        _result = _tmp;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    /**
     * No type converters are needed because every column maps directly to a String, long or
     * boolean.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
