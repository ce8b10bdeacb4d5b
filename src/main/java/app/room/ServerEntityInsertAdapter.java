/*
 * Binds a ServerEntity's fields to an insert into server_3, in the order the column list names
 * them; Room's EntityInsertionAdapter supplies the query and calls bind for each entity inserted.
 */
package app.room;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.ServerEntity;

public final class ServerEntityInsertAdapter extends EntityInsertionAdapter<ServerEntity> {
    public ServerEntityInsertAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, ServerEntity serverEntity) {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns the next id; for example id 0
        // gets a fresh id while id 7 is kept, and OR ABORT fails the insert if row 7 exists.
        supportSQLiteStatement.bindLong(1, serverEntity.getId());
        // Nullable strings are bound as NULL explicitly.
        if (serverEntity.getIp() == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, serverEntity.getIp());
        }
        supportSQLiteStatement.bindLong(3, serverEntity.getLoad());
        if (serverEntity.getCountry() == null) {
            supportSQLiteStatement.bindNull(4);
        } else {
            supportSQLiteStatement.bindString(4, serverEntity.getCountry());
        }
        supportSQLiteStatement.bindLong(5, serverEntity.getPort());
        if (serverEntity.getPriority() == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindString(6, serverEntity.getPriority());
        }
        supportSQLiteStatement.bindLong(7, serverEntity.getDelay());
        if (serverEntity.getAlias() == null) {
            supportSQLiteStatement.bindNull(8);
        } else {
            supportSQLiteStatement.bindString(8, serverEntity.getAlias());
        }
    }

    @Override
    public final String createQuery() {
        return "INSERT OR ABORT INTO `server_3` (`id`,`ip`,`load`,`country`,`port`,`priority`,`delay`,`alias`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
    }
}
