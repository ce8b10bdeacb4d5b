/*
 * Room implementation of AppDatabase bound to the server_3 table. It builds the SQLite open helper
 * from a DatabaseConfiguration and a SchemaOpenHelperDelegate, and wires the invalidation tracker
 * to server_3. It declares no auto-migrations and no type converters, and creates one shared
 * ServerDao on first use. Static accessors expose the protected callback list and database field
 * to the delegate, which lives in another package.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.room.SchemaOpenHelperDelegate;
import app.room.ServerDao;

public final class AppDatabase_Impl extends AppDatabase {
   /**
    * It is volatile so the unlocked read in serverDao() sees a fully constructed DAO that another
    * thread published inside the lock.
    */
   public volatile ServerDao _serverDao;

   @Override
   public final InvalidationTracker createInvalidationTracker() {
      HashMap _shadowTablesMap = new HashMap(0);
      HashMap _viewTables = new HashMap(0);
      // Only server_3 is tracked, so observers are notified of changes to that table alone; the
      // empty maps mean no shadow tables and no views.
      return (InvalidationTracker)(new InvalidationTracker(this, _shadowTablesMap, _viewTables, "server_3"));
   }

   @Override
   public final void clearAllTables() {
      // This throws when called on the main thread, because the delete and VACUUM below block on
      // disk I/O.
      super.assertNotMainThread();
      SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();

      try {
         super.beginTransaction();
         _db.execSQL("DELETE FROM `server_3`");
         super.setTransactionSuccessful();
      } finally {
         super.endTransaction();
         // The checkpoint runs after the transaction ends, so the WAL contents are written into
         // the main file before VACUUM shrinks it.
         _db.query("PRAGMA wal_checkpoint(FULL)").close();
         // SQLite rejects VACUUM inside a transaction, so it is skipped while an outer transaction
         // is still open on this connection.
         if (!_db.inTransaction()) {
            _db.execSQL("VACUUM");
         }

      }

   }

   @Override
   public final SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
      // The two string arguments are the schema identity hashes that RoomOpenHelper checks against
      // the values stored in an existing database file when it opens it.
      RoomOpenHelper _openCallback = new RoomOpenHelper(config, new SchemaOpenHelperDelegate(this), "63181bdc21d33aeea07d93a8c89865df", "871e4152c5aca81be82bbae2691f9abf");
      // The database file name comes from config.name; the RoomOpenHelper callback drives create,
      // upgrade and open on that file.
      SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
      return config.sqliteOpenHelperFactory.create(_sqliteConfig);
   }

   @Override
   public final List getAutoMigrations(final Map autoMigrationSpecsMap) {
      // Returns an empty list, so Room applies only migrations that are supplied some other way.
      return Arrays.asList(new Migration[0]);
   }

   @Override
   public final Set getRequiredAutoMigrationSpecs() {
      return (Set) (new HashSet());
   }

   @Override
   public final Map getRequiredTypeConverters() {
      HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
      // ServerDao is registered with an empty converter list, meaning it needs no type converters.
      _typeConvertersMap.put(ServerDao.class, Collections.emptyList());
      return (Map)_typeConvertersMap;
   }

   /**
    * This uses double-checked locking: the first call creates the DAO under the database's
    * monitor, and every later call returns the same instance without locking.
    */
   @Override
   public final ServerDao serverDao() {
      if (_serverDao != null) {
         return _serverDao;
      } else {
         synchronized(this){
            if (_serverDao == null) {
               _serverDao = new ServerDao(this);
            }
            return _serverDao;
         }
      }
   }

   // Room's generated delegate is an inner class of this one; SchemaOpenHelperDelegate lives in
   // another package, so it reaches the protected members of RoomDatabase through these.
   public static List getCallbacks(AppDatabase_Impl impl) {
      return impl.mCallbacks;
   }

   public static List getCallbacks2(AppDatabase_Impl impl) {
      return impl.mCallbacks;
   }

   public static List getCallbacks3(AppDatabase_Impl impl) {
      return impl.mCallbacks;
   }

   public static List getCallbacks4(AppDatabase_Impl impl) {
      return impl.mCallbacks;
   }

   public static List getCallbacks6(AppDatabase_Impl impl) {
      return impl.mCallbacks;
   }

   public static List getCallbacks7(AppDatabase_Impl impl) {
      return impl.mCallbacks;
   }

   public static List getCallbacks8(AppDatabase_Impl impl) {
      return impl.mCallbacks;
   }

   public static List getCallbacks9(AppDatabase_Impl impl) {
      return impl.mCallbacks;
   }

   public static List getCallbacksForOpen(AppDatabase_Impl impl) {
      return impl.mCallbacks;
   }

   /**
    * Lets the delegate store the opened connection in RoomDatabase's protected mDatabase field.
    */
   public static void setDatabase(AppDatabase_Impl impl, SupportSQLiteDatabase db) {
      impl.mDatabase = db;
   }

   @Override
   public final void internalInitInvalidationTracker(SupportSQLiteDatabase db) {
      super.internalInitInvalidationTracker(db);
   }
}
