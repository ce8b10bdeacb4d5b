/*
 * Reads and writes server_3 rows through a RoomDatabase: it lists every row, deletes by id,
 * updates a row's delay, and inserts after removing any row with the same alias. Each write
 * acquires a cached shared statement, binds it, runs it inside a transaction and releases it in
 * finally, so a failed write rolls back and the statement can be reused. Each method asserts that
 * no suspending transaction is active before touching the database.
 */
package app.room;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.ServerEntity;

import java.util.ArrayList;

public final class ServerDao {
    // What each field holds depends on the constructor that was used.
    public Object source;
    public Object adapter;
    public Object statements;
    public Object pending;
    public Object tracker;

    /**
     * Leaves every field null; the methods below cast and use source and the statements, so they
     * need an instance from the RoomDatabase constructor.
     */
    public ServerDao(int i) {}

    public ServerDao(RoomDatabase __db) {
        this.source = __db;
        this.adapter = new ServerEntityInsertAdapter(__db);
        // Kinds map to ServerStatement queries: statements deletes by id (0), pending deletes by
        // alias (1), tracker updates the delay (2).
        this.statements = new ServerStatement(__db, 0);
        this.pending = new ServerStatement(__db, 1);
        this.tracker = new ServerStatement(__db, 2);
    }

    public final void deleteById(int __id) {
        ((RoomDatabase) this.source).assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = ((SharedSQLiteStatement) this.statements).acquire();
        statement.bindLong(1, __id);
        ((RoomDatabase) this.source).beginTransaction();
        // Unless setTransactionSuccessful is reached, endTransaction in finally rolls the change
        // back; the statement is released even when the delete throws.
        try {
            statement.executeUpdateDelete();
            ((RoomDatabase) this.source).setTransactionSuccessful();
        } finally {
            ((RoomDatabase) this.source).endTransaction();
            ((SharedSQLiteStatement) this.statements).release(statement);
        }
    }


    public final ArrayList<ServerEntity> getAll() {
        // No bind arguments; rows come back by id, highest first, and the query is released in
        // finally so its pooled object can be reused.
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT * FROM server_3 ORDER BY id DESC", 0);
        ((RoomDatabase) this.source).assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query((RoomDatabase) this.source, roomQuery, false, null);
        try {
            // Each column is found by name once, and a missing column throws before any row is
            // read.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int ipIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ip");
            int loadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "load");
            int countryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "country");
            int portIndex = CursorUtil.getColumnIndexOrThrow(cursor, "port");
            int priorityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "priority");
            int delayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "delay");
            int aliasIndex = CursorUtil.getColumnIndexOrThrow(cursor, "alias");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                ServerEntity serverEntity = new ServerEntity();
                serverEntity.setId(cursor.getInt(idIndex));
                // Nullable TEXT columns are checked with isNull so SQL NULL stays null; the NOT
                // NULL integer columns are read directly.
                serverEntity.setIp(cursor.isNull(ipIndex) ? null : cursor.getString(ipIndex));
                serverEntity.setLoad(cursor.getInt(loadIndex));
                serverEntity.setCountry(cursor.isNull(countryIndex) ? null : cursor.getString(countryIndex));
                serverEntity.setPort(cursor.getInt(portIndex));
                serverEntity.setPriority(cursor.isNull(priorityIndex) ? null : cursor.getString(priorityIndex));
                serverEntity.setDelay(cursor.getLong(delayIndex));
                serverEntity.setAlias(cursor.isNull(aliasIndex) ? null : cursor.getString(aliasIndex));
                arrayList.add(serverEntity);
            }
            return arrayList;
        } finally {
            cursor.close();
            roomQuery.release();
        }
    }


    public final void updateDelay(int __id, long newDelay) {
        ((RoomDatabase) this.source).assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = ((SharedSQLiteStatement) this.tracker).acquire();
        // Index 1 is the delay and index 2 the id, matching SET delay=? where id=?; an id with no
        // row updates nothing.
        statement.bindLong(1, newDelay);
        statement.bindLong(2, __id);
        ((RoomDatabase) this.source).beginTransaction();
        try {
            statement.executeUpdateDelete();
            ((RoomDatabase) this.source).setTransactionSuccessful();
        } finally {
            ((RoomDatabase) this.source).endTransaction();
            ((SharedSQLiteStatement) this.tracker).release(statement);
        }
    }

    /**
     * Adds the server as the newest row. A row with the same alias is removed first, so a server
     * picked again moves to the top instead of showing twice.
     */
    public final void insert(ServerEntity serverEntity) {
        ((RoomDatabase) this.source).assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = ((SharedSQLiteStatement) this.pending).acquire();
        // In SQL, alias=NULL matches no row, so a server with a null alias removes nothing and is
        // simply added.
        if (serverEntity.getAlias() == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, serverEntity.getAlias());
        }
        ((RoomDatabase) this.source).beginTransaction();
        try {
            // Delete and insert share one transaction: if the insert aborts, for instance on an id
            // that already exists, the delete is rolled back too.
            statement.executeUpdateDelete();
            ((EntityInsertionAdapter<ServerEntity>) this.adapter).insert(serverEntity);
            ((RoomDatabase) this.source).setTransactionSuccessful();
        } finally {
            ((RoomDatabase) this.source).endTransaction();
            ((SharedSQLiteStatement) this.pending).release(statement);
        }
    }
}
