/*
 * Maps TopGreen entities to the four-column TOP_GREEN table and back. The Properties ordinals
 * drive both directions: bindValues uses ordinal + 1 as parameter index and the readers use offset
 * + ordinal as cursor position. TopType is a primitive int in a NOT NULL column and is handled
 * without null checks; the other non-key columns are nullable Strings.
 */
package com.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zenrafen.live.cam.model.greendaobean.TopGreen;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TOP_GREEN" (entity TopGreen), in greenDAO's generated form.
 */
public class TopGreenDao extends AbstractDao<TopGreen, Long> {

    public static final String TABLENAME = "TOP_GREEN";

    /**
     * Properties of entity TopGreen.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Selfname = new Property(1, String.class, "selfname", false, "SELFNAME");
        public final static Property TopId = new Property(2, String.class, "topId", false, "TOP_ID");
        /**
         * TopType is an int, so it has no null state; it pairs with TOP_TYPE INTEGER NOT NULL in
         * createTable.
         */
        public final static Property TopType = new Property(3, int.class, "topType", false, "TOP_TYPE");
    }

    public TopGreenDao(DaoConfig config) {
        super(config);
    }

    public TopGreenDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists false, an existing TOP_GREEN makes SQLite reject this statement, which
        // is why only first creation passes false.
        db.execSQL("CREATE TABLE " + constraint + "\"TOP_GREEN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"SELFNAME\" TEXT," +
                "\"TOP_ID\" TEXT," +
                "\"TOP_TYPE\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TOP_GREEN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TopGreen entity) {
        // Cleared first so skipped null fields bind as SQL NULL rather than leftovers from an
        // earlier entity on a reused statement.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String selfname = entity.getSelfname();
        if (selfname != null) {
            stmt.bindString(2, selfname);
        }
        String topId = entity.getTopId();
        if (topId != null) {
            stmt.bindString(3, topId);
        }
        // Always bound: a topType of 0 is stored as 0, not as NULL.
        stmt.bindLong(4, entity.getTopType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TopGreen entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String selfname = entity.getSelfname();
        if (selfname != null) {
            stmt.bindString(2, selfname);
        }
        String topId = entity.getTopId();
        if (topId != null) {
            stmt.bindString(3, topId);
        }
        // Same unconditional binding in the SQLiteStatement overload, which must stay identical to
        // the one above.
        stmt.bindLong(4, entity.getTopType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id at offset + 0 returns null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TopGreen readEntity(Cursor cursor, int offset) {
        // Reads offset to offset + 3 in ordinal order; the last column uses getInt directly since
        // TOP_TYPE cannot be NULL.
        return new TopGreen(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.getInt(offset + 3));
    }

    @Override
    public void readEntity(Cursor cursor, TopGreen entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSelfname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTopId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // No isNull check here either, matching the constructing form.
        entity.setTopType(cursor.getInt(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(TopGreen entity, long rowId) {
        // Copies SQLite's new row id into the entity so getKey returns it for later updates and
        // deletes.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TopGreen entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(TopGreen entity) {
        // Needs a non-null entity; getKey is the null-tolerant variant.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
