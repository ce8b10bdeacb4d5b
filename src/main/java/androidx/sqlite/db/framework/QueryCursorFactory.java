/*
 * Serves as the framework cursor factory for database queries, in a mode picked by kind. In mode 0
 * the support query binds its arguments onto the framework query, then a plain SQLiteCursor is
 * built. In any other mode the stored four-argument function builds the cursor itself.
 */
package androidx.sqlite.db.framework;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import androidx.sqlite.db.SupportSQLiteQuery;

import kotlin.jvm.functions.Function4;

/**
 * Kind 0 builds cursors from a SupportSQLiteQuery and any other kind from a Function4. Both
 * pass the framework arguments through unchanged.
 */
public final class QueryCursorFactory implements SQLiteDatabase.CursorFactory {
    public final int kind;
    public final Object source;

    public QueryCursorFactory(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Cursor newCursor(SQLiteDatabase database, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
        switch (kind) {
            // Arguments are bound through a FrameworkSQLiteProgram wrapped around the framework
            // query before the cursor is handed back to the driver.
            case 0:
                ((SupportSQLiteQuery) source).bindTo(new FrameworkSQLiteProgram(query));
                return new SQLiteCursor(driver, editTable, query);
            default:
                // Here source must be a Function4, and whatever it returns must be a Cursor;
                // otherwise the casts throw ClassCastException.
                return (Cursor) ((Function4) source).invoke(database, driver, editTable, query);
        }
    }
}
