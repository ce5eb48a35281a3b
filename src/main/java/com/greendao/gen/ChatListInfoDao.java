/*
 * Maps ChatListInfo objects to rows of CHAT_LIST_INFO and back for greenDAO's AbstractDao.
 * Properties fixes each column's ordinal, Java type and column name. bindValues writes an entity
 * into statement parameters at ordinal + 1, while readKey and the two readEntity forms read cursor
 * positions at offset + ordinal, so all of them must keep one order. createTable is run from
 * DaoMaster.createAllTables, and the row id SQLite assigns on insert comes back through
 * updateKeyAfterInsert.
 */
package com.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zenrafen.live.cam.model.greendaobean.ChatListInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CHAT_LIST_INFO" (entity ChatListInfo), in greenDAO's generated form. The peer id
 * column is "TID", as GreenDaoUtil's raw query names it.
 */
public class ChatListInfoDao extends AbstractDao<ChatListInfo, Long> {

    public static final String TABLENAME = "CHAT_LIST_INFO";

    /**
     * Properties of entity ChatListInfo.
     */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, property name, primary-key flag and column
         * name; Id is the only one flagged as key and maps to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Example: TId has ordinal 1, so bindValues binds it at index 2 and readEntity reads it at
         * offset + 1.
         */
        public final static Property TId = new Property(1, String.class, "tId", false, "TID");
        public final static Property SelfName = new Property(2, String.class, "selfName", false, "SELF_NAME");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Avatar = new Property(4, String.class, "avatar", false, "AVATAR");
        /**
         * Type is a primitive int matching the NOT NULL TYPE column, so it is bound and read
         * without any null check.
         */
        public final static Property Type = new Property(5, int.class, "type", false, "TYPE");
        public final static Property Vip = new Property(6, String.class, "vip", false, "VIP");
        public final static Property Badge = new Property(7, String.class, "badge", false, "BADGE");
    }

    public ChatListInfoDao(DaoConfig config) {
        super(config);
    }

    public ChatListInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS, so an existing
        // table is kept instead of raising an SQL error; DaoMaster passes false on first creation
        // and true on upgrade.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_LIST_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"TID\" TEXT," +
                "\"SELF_NAME\" TEXT," +
                "\"NAME\" TEXT," +
                "\"AVATAR\" TEXT," +
                "\"TYPE\" INTEGER NOT NULL ," +
                "\"VIP\" TEXT," +
                "\"BADGE\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_LIST_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatListInfo entity) {
        // The statement may be reused across entities and null fields below are skipped rather
        // than bound, so clearing is what makes a skipped field SQL NULL; without it, a row with a
        // null avatar would keep the previous entity's avatar.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so SQLite assigns the next row id on insert and
        // updateKeyAfterInsert writes it back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String tId = entity.getTId();
        if (tId != null) {
            stmt.bindString(2, tId);
        }
        String selfName = entity.getSelfName();
        if (selfName != null) {
            stmt.bindString(3, selfName);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }
        stmt.bindLong(6, entity.getType());
        String vip = entity.getVip();
        if (vip != null) {
            stmt.bindString(7, vip);
        }
        String badge = entity.getBadge();
        if (badge != null) {
            stmt.bindString(8, badge);
        }
    }

    /**
     * Same bindings for Android's own SQLiteStatement; a change to one overload must be made to
     * the other, or rows would differ by statement type.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatListInfo entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String tId = entity.getTId();
        if (tId != null) {
            stmt.bindString(2, tId);
        }
        String selfName = entity.getSelfName();
        if (selfName != null) {
            stmt.bindString(3, selfName);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }
        stmt.bindLong(6, entity.getType());
        String vip = entity.getVip();
        if (vip != null) {
            stmt.bindString(7, vip);
        }
        String badge = entity.getBadge();
        if (badge != null) {
            stmt.bindString(8, badge);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ChatListInfo readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the columns at offset to offset + 7, passed in ordinal order;
        // offset lets the same code read an entity that does not start a row.
        return new ChatListInfo(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.getInt(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    public void readEntity(Cursor cursor, ChatListInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSelfName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.getInt(offset + 5));
        entity.setVip(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBadge(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(ChatListInfo entity, long rowId) {
        // rowId is the id SQLite returned for the insert; for example, a first insert into an
        // empty table gives 1, which becomes the entity's id and the returned key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChatListInfo entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ChatListInfo entity) {
        // Unlike getKey this dereferences entity, so callers must pass non-null; true means an id
        // is already set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
