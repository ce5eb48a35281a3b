/*
 * Maps RelationGreen entities, four columns each, between RELATION_GREEN and objects: bindValues
 * writes parameters at ordinal + 1, readKey and the two readEntity forms read cursor positions at
 * offset + ordinal, and updateKeyAfterInsert stores the assigned row id. Every non-key column is a
 * nullable String, so each is bound only when non-null and read through isNull.
 */
package com.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zenrafen.live.cam.model.greendaobean.RelationGreen;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "RELATION_GREEN" (entity RelationGreen), in greenDAO's generated form.
 */
public class RelationGreenDao extends AbstractDao<RelationGreen, Long> {

    public static final String TABLENAME = "RELATION_GREEN";

    /**
     * Properties of entity RelationGreen.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 fix both the bind indexes 1 to 4 and the cursor positions offset to
         * offset + 3; reordering them would misplace columns when writing and reading.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Selfname = new Property(1, String.class, "selfname", false, "SELFNAME");
        public final static Property Username = new Property(2, String.class, "username", false, "USERNAME");
        public final static Property Relation = new Property(3, String.class, "relation", false, "RELATION");
    }

    public RelationGreenDao(DaoConfig config) {
        super(config);
    }

    public RelationGreenDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is prepended only when ifNotExists is true, which DaoMaster's upgrade path
        // uses so an existing table is kept with its rows.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"RELATION_GREEN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"SELFNAME\" TEXT," +
                "\"USERNAME\" TEXT," +
                "\"RELATION\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RELATION_GREEN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RelationGreen entity) {
        // Clearing matters because the null checks below leave skipped parameters as they were; an
        // entity with a null relation inserted after one with relation set would otherwise store
        // the earlier relation.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // No id means no binding, letting SQLite choose the row id on insert.
            stmt.bindLong(1, id);
        }
        String selfname = entity.getSelfname();
        if (selfname != null) {
            stmt.bindString(2, selfname);
        }
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(3, username);
        }
        String relation = entity.getRelation();
        if (relation != null) {
            stmt.bindString(4, relation);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RelationGreen entity) {
        // Identical bindings for Android's SQLiteStatement; keep them in step with the overload
        // above.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String selfname = entity.getSelfname();
        if (selfname != null) {
            stmt.bindString(2, selfname);
        }
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(3, username);
        }
        String relation = entity.getRelation();
        if (relation != null) {
            stmt.bindString(4, relation);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RelationGreen readEntity(Cursor cursor, int offset) {
        // Columns offset to offset + 3 go to the constructor in ordinal order: id, selfname,
        // username, relation.
        return new RelationGreen(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    public void readEntity(Cursor cursor, RelationGreen entity, int offset) {
        // Same reads as the constructing form, applied to an entity that already exists.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSelfname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUsername(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRelation(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(RelationGreen entity, long rowId) {
        // Stores the row id SQLite returned, which for an INTEGER PRIMARY KEY column is the _id
        // value.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RelationGreen entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(RelationGreen entity) {
        // Dereferences entity, so null is not accepted here, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
