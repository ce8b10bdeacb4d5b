/*
 * Lazily builds one Room database, file "my_db_fast", stores it in AppDatabase.instance and
 * returns that stored instance; synchronized keeps two first calls from building it twice.
 */
package app.room;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.db.AppDatabase;

public final class DatabaseProvider {
    public final synchronized AppDatabase getDatabase(Context context) {
        if (AppDatabase.instance == null) {
            RoomDatabase.Builder databaseBuilder = Room.databaseBuilder(context, AppDatabase.class, "my_db_fast");
            // Disables Room's main-thread check, so queries may run on the UI thread.
            databaseBuilder.allowMainThreadQueries();
            AppDatabase.instance = (AppDatabase) databaseBuilder.addMigrations(new Migration[]{AppDatabase.migration1To2, AppDatabase.migration2To3}).build();
        }
        AppDatabase appDatabase = AppDatabase.instance;
        return appDatabase;
    }
}
