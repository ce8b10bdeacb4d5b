/*
 * Holds one reusable SQL statement chosen by kind: 0 deletes a row by id, 1 deletes rows by alias,
 * and any other kind updates a row's delay by id.
 */
package app.room;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ServerStatement extends SharedSQLiteStatement {
    public final int kind;

    public ServerStatement(RoomDatabase roomDatabase, int kind) {
        super(roomDatabase);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                return "DELETE FROM server_3 where id=?";
            case 1:
                return "DELETE FROM server_3 where alias=?";
            default:
                return "UPDATE server_3 SET delay=? where id=?";
        }
    }
}
