/*
 * Room open-helper delegate for schema version 3 of a database holding one table, server_3. Room
 * calls createAllTables on a fresh file, dropAllTables on a destructive migration,
 * onValidateSchema to compare the real table with the expected one, and onOpen once the database
 * is ready. The delegate works on the database object it was built with, handing it the open
 * connection and notifying its registered callbacks.
 */
package app.room;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.db.AppDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;

public final class SchemaOpenHelperDelegate extends RoomOpenHelper.Delegate {
    public final AppDatabase_Impl database;

    public SchemaOpenHelperDelegate(AppDatabase_Impl appDatabase_Impl) {
        // 3 is the schema version Room compares with the file's stored version to decide whether
        // to create, migrate or just open.
        super(3);
        this.database = appDatabase_Impl;
    }

    @Override
    public final void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `server_3` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ip` TEXT, `load` INTEGER NOT NULL, `country` TEXT, `port` INTEGER NOT NULL, `priority` TEXT, `delay` INTEGER NOT NULL, `alias` TEXT)");
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 records the schema identity hash; Room reads it back on later opens and compares
        // it with the hash it expects for this schema.
        supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '63181bdc21d33aeea07d93a8c89865df')");
    }

    @Override
    public final void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `server_3`");
        AppDatabase_Impl appDatabase_Impl = this.database;
        // Callbacks are optional; when a list is set, each callback in it is told the tables were
        // dropped.
        if (AppDatabase_Impl.getCallbacks(appDatabase_Impl) != null) {
            int size = AppDatabase_Impl.getCallbacks4(appDatabase_Impl).size();
            for (int i = 0; i < size; i++) {
                ((RoomDatabase.Callback) AppDatabase_Impl.getCallbacks2(appDatabase_Impl).get(i)).onDestructiveMigration(supportSQLiteDatabase);
            }
        }
    }

    @Override
    public final void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
        AppDatabase_Impl appDatabase_Impl = this.database;
        if (AppDatabase_Impl.getCallbacks7(appDatabase_Impl) != null) {
            int size = AppDatabase_Impl.getCallbacks9(appDatabase_Impl).size();
            for (int i = 0; i < size; i++) {
                ((RoomDatabase.Callback) AppDatabase_Impl.getCallbacks6(appDatabase_Impl).get(i)).onCreate(supportSQLiteDatabase);
            }
        }
    }

    @Override
    public final void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
        AppDatabase_Impl appDatabase_Impl = this.database;
        // The connection is stored and the invalidation tracker set up first, so both steps are
        // done before any callback's onOpen runs.
        AppDatabase_Impl.setDatabase(appDatabase_Impl, supportSQLiteDatabase);
        appDatabase_Impl.internalInitInvalidationTracker(supportSQLiteDatabase);
        if (AppDatabase_Impl.getCallbacks8(appDatabase_Impl) != null) {
            int size = AppDatabase_Impl.getCallbacksForOpen(appDatabase_Impl).size();
            for (int i = 0; i < size; i++) {
                ((RoomDatabase.Callback) AppDatabase_Impl.getCallbacks3(appDatabase_Impl).get(i)).onOpen(supportSQLiteDatabase);
            }
        }
    }

    @Override
    public final void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
    }

    @Override
    public final void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Removes Room's FTS sync triggers before migrations run.
        DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
    }

    @Override
    public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
        HashMap hashMap = new HashMap(8);
        // Column arguments are name, type, not-null, primary-key position (1 only for id, 0 for
        // the rest), default value and created-from; the not-null flags match the CREATE TABLE
        // statement.
        hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        hashMap.put("ip", new TableInfo.Column("ip", "TEXT", false, 0, null, 1));
        hashMap.put("load", new TableInfo.Column("load", "INTEGER", true, 0, null, 1));
        hashMap.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, 1));
        hashMap.put("port", new TableInfo.Column("port", "INTEGER", true, 0, null, 1));
        hashMap.put("priority", new TableInfo.Column("priority", "TEXT", false, 0, null, 1));
        hashMap.put("delay", new TableInfo.Column("delay", "INTEGER", true, 0, null, 1));
        hashMap.put("alias", new TableInfo.Column("alias", "TEXT", false, 0, null, 1));
        // The empty sets mean the table must have no foreign keys and no indices.
        TableInfo tableInfo = new TableInfo("server_3", hashMap, new HashSet(0), new HashSet(0));
        TableInfo read = TableInfo.read(supportSQLiteDatabase, "server_3");
        // On a mismatch the result carries both the expected and the found description, which Room
        // puts in the exception it throws.
        if (!tableInfo.equals(read)) {
            return new RoomOpenHelper.ValidationResult(false, "server_3(free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.ServerEntity).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
