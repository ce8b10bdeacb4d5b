/*
 * Declares the Room database for this package with one entity table at schema version 3, plus two
 * hand-written migrations for upgrading older files. Migration 1→2 adds columns to the old Server
 * table. Migration 2→3 replaces that table with a freshly created server_3.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.ServerEntity;

import app.room.DatabaseProvider;
import app.room.ServerDao;

/**
 * Version 3 must match the highest migration target below, so a version-2 database reaches the
 * current schema through migration2To3.
 */
@Database(
         entities = {ServerEntity.class
          },
        version = 3)
public abstract class AppDatabase extends RoomDatabase {


    public abstract ServerDao serverDao();


    public static AppDatabase instance;
    public static final DatabaseProvider provider = new DatabaseProvider();



    public static final Migration migration1To2 = new Migration(1, 2) {
        @Override
        public final void migrate(SupportSQLiteDatabase database) {
            // The new port column is TEXT and nullable, so existing rows receive NULL for it.
            database.execSQL("ALTER TABLE Server " + " ADD COLUMN port TEXT ");
            // The column is NOT NULL, so it needs the DEFAULT 1 to be added to a table that
            // already has rows.
            database.execSQL("ALTER TABLE Server " + " ADD COLUMN s_order INTEGER NOT NULL  DEFAULT 1");

        }
    };

    public static final Migration migration2To3 = new Migration(2, 3) {
        @Override
        public final void migrate(SupportSQLiteDatabase database) {
            // The old table is dropped, not renamed or copied, so existing Server rows are not
            // carried into server_3.
            database.execSQL("DROP TABLE IF EXISTS Server");
            String str=("CREATE TABLE if not exists server_3(");
            str+=("id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ");
            str+=("ip TEXT, ");
            str+=("load INTEGER NOT NULL, ");
            str+=("country TEXT, ");
            // With these NOT NULL columns, an insert that omits them gets port 8080 and delay 0.
            str+=("port INTEGER NOT NULL DEFAULT 8080, ");
            str+=("priority TEXT, ");
            str+=("delay INTEGER NOT NULL DEFAULT 0, ");
            str+=("alias TEXT");
            str+=(")");
            database.execSQL(str);


        }
    };



}
