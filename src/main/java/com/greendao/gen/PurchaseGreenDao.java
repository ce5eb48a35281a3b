/*
 * Maps PurchaseGreen purchase records to rows of PURCHASE_GREEN and back, with the same layout
 * rule as the other DAOs: each Properties ordinal is the cursor position past offset and, plus
 * one, the statement parameter index. bindValues writes the fifteen columns, skipping null wrapper
 * fields; the two readEntity forms rebuild or refresh an entity from a cursor;
 * updateKeyAfterInsert stores the row id SQLite assigns. DaoMaster creates the table and
 * DaoSession builds the DAO callers use.
 */
package com.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zenrafen.live.cam.model.greendaobean.PurchaseGreen;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PURCHASE_GREEN" (entity PurchaseGreen), in greenDAO's generated form.
 */
public class PurchaseGreenDao extends AbstractDao<PurchaseGreen, Long> {

    public static final String TABLENAME = "PURCHASE_GREEN";

    /**
     * Properties of entity PurchaseGreen.
     */
    public static class Properties {
        /**
         * Id is the only primary-key property and maps to _id; ordinal 0 means readKey and the
         * first constructor argument both read offset + 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Selfname = new Property(1, String.class, "selfname", false, "SELFNAME");
        /**
         * Integer rather than int, so an unknown result is stored as SQL NULL and read back as
         * null, unlike IsAutoRenewing, which always has a value.
         */
        public final static Property HasCheckedSuccess = new Property(2, Integer.class, "hasCheckedSuccess", false, "HAS_CHECKED_SUCCESS");
        public final static Property ItemType = new Property(3, String.class, "ItemType", false, "ITEM_TYPE");
        public final static Property OrderId = new Property(4, String.class, "OrderId", false, "ORDER_ID");
        public final static Property PackageName = new Property(5, String.class, "PackageName", false, "PACKAGE_NAME");
        public final static Property Sku = new Property(6, String.class, "Sku", false, "SKU");
        /**
         * PurchaseTime is a Long in an INTEGER column, bound with bindLong at index 8 and read
         * with getLong, so the full 64-bit value round-trips.
         */
        public final static Property PurchaseTime = new Property(7, Long.class, "PurchaseTime", false, "PURCHASE_TIME");
        public final static Property PurchaseState = new Property(8, Integer.class, "PurchaseState", false, "PURCHASE_STATE");
        public final static Property DeveloperPayload = new Property(9, String.class, "DeveloperPayload", false, "DEVELOPER_PAYLOAD");
        public final static Property Token = new Property(10, String.class, "Token", false, "TOKEN");
        public final static Property OriginalJson = new Property(11, String.class, "OriginalJson", false, "ORIGINAL_JSON");
        public final static Property Signature = new Property(12, String.class, "Signature", false, "SIGNATURE");
        /**
         * A primitive boolean in an INTEGER NOT NULL column: written as 1 or 0 and read back as
         * true for any nonzero value, so a stored 2 would also read as true.
         */
        public final static Property IsAutoRenewing = new Property(13, boolean.class, "IsAutoRenewing", false, "IS_AUTO_RENEWING");
        /**
         * Username has the last ordinal, 14, so it is parameter 15 and the last column read.
         */
        public final static Property Username = new Property(14, String.class, "username", false, "USERNAME");
    }

    public PurchaseGreenDao(DaoConfig config) {
        super(config);
    }

    public PurchaseGreenDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS so creating again on an existing file does not fail;
        // DaoMaster.OpenHelper passes true only from onUpgrade.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only IS_AUTO_RENEWING is NOT NULL, matching the one primitive field that bindValues
        // binds without a null check.
        db.execSQL("CREATE TABLE " + constraint + "\"PURCHASE_GREEN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"SELFNAME\" TEXT," +
                "\"HAS_CHECKED_SUCCESS\" INTEGER," +
                "\"ITEM_TYPE\" TEXT," +
                "\"ORDER_ID\" TEXT," +
                "\"PACKAGE_NAME\" TEXT," +
                "\"SKU\" TEXT," +
                "\"PURCHASE_TIME\" INTEGER," +
                "\"PURCHASE_STATE\" INTEGER," +
                "\"DEVELOPER_PAYLOAD\" TEXT," +
                "\"TOKEN\" TEXT," +
                "\"ORIGINAL_JSON\" TEXT," +
                "\"SIGNATURE\" TEXT," +
                "\"IS_AUTO_RENEWING\" INTEGER NOT NULL ," +
                "\"USERNAME\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PURCHASE_GREEN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PurchaseGreen entity) {
        // Clears earlier bindings because the statement may be reused and every null field below
        // is skipped rather than bound; a skipped parameter must read as NULL, not as the previous
        // purchase's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // Leaving a null id unbound makes SQLite allocate the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String selfname = entity.getSelfname();
        if (selfname != null) {
            stmt.bindString(2, selfname);
        }
        Integer hasCheckedSuccess = entity.getHasCheckedSuccess();
        if (hasCheckedSuccess != null) {
            stmt.bindLong(3, hasCheckedSuccess);
        }
        String itemType = entity.getItemType();
        if (itemType != null) {
            stmt.bindString(4, itemType);
        }
        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(5, orderId);
        }
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(6, packageName);
        }
        String sku = entity.getSku();
        if (sku != null) {
            stmt.bindString(7, sku);
        }
        Long purchaseTime = entity.getPurchaseTime();
        if (purchaseTime != null) {
            stmt.bindLong(8, purchaseTime);
        }
        Integer purchaseState = entity.getPurchaseState();
        if (purchaseState != null) {
            stmt.bindLong(9, purchaseState);
        }
        String developerPayload = entity.getDeveloperPayload();
        if (developerPayload != null) {
            stmt.bindString(10, developerPayload);
        }
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(11, token);
        }
        String originalJson = entity.getOriginalJson();
        if (originalJson != null) {
            stmt.bindString(12, originalJson);
        }
        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(13, signature);
        }
        // Bound on every call: true becomes 1 and false 0, so the NOT NULL column is always
        // satisfied.
        stmt.bindLong(14, entity.getIsAutoRenewing() ? 1L : 0L);
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(15, username);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PurchaseGreen entity) {
        // Mirror of the DatabaseStatement overload for Android's own SQLiteStatement; both must
        // bind the same indexes, or a row would differ depending on which statement type the base
        // class uses.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String selfname = entity.getSelfname();
        if (selfname != null) {
            stmt.bindString(2, selfname);
        }
        Integer hasCheckedSuccess = entity.getHasCheckedSuccess();
        if (hasCheckedSuccess != null) {
            stmt.bindLong(3, hasCheckedSuccess);
        }
        String itemType = entity.getItemType();
        if (itemType != null) {
            stmt.bindString(4, itemType);
        }
        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(5, orderId);
        }
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(6, packageName);
        }
        String sku = entity.getSku();
        if (sku != null) {
            stmt.bindString(7, sku);
        }
        Long purchaseTime = entity.getPurchaseTime();
        if (purchaseTime != null) {
            stmt.bindLong(8, purchaseTime);
        }
        Integer purchaseState = entity.getPurchaseState();
        if (purchaseState != null) {
            stmt.bindLong(9, purchaseState);
        }
        String developerPayload = entity.getDeveloperPayload();
        if (developerPayload != null) {
            stmt.bindString(10, developerPayload);
        }
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(11, token);
        }
        String originalJson = entity.getOriginalJson();
        if (originalJson != null) {
            stmt.bindString(12, originalJson);
        }
        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(13, signature);
        }
        // Same 1/0 encoding as the other overload, at index 14.
        stmt.bindLong(14, entity.getIsAutoRenewing() ? 1L : 0L);
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(15, username);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id at offset + 0; a NULL gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PurchaseGreen readEntity(Cursor cursor, int offset) {
        // Arguments follow ordinals 0 to 14 in the order PurchaseGreen's constructor takes them;
        // nullable columns go through isNull so a NULL integer column gives null instead of a
        // number, and column 13 is read as a short and compared with 0.
        return new PurchaseGreen(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8),
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11),
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12),
                cursor.getShort(offset + 13) != 0,
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
    }

    @Override
    public void readEntity(Cursor cursor, PurchaseGreen entity, int offset) {
        // Refreshes an existing entity field by field with the same positional reads as the
        // constructing form, so an instance already held elsewhere reflects the stored row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSelfname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHasCheckedSuccess(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setItemType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOrderId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPackageName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSku(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPurchaseTime(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setPurchaseState(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setDeveloperPayload(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setToken(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setOriginalJson(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSignature(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // Nonzero means true, matching the 1/0 written by bindValues.
        entity.setIsAutoRenewing(cursor.getShort(offset + 13) != 0);
        entity.setUsername(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
    }

    @Override
    protected final Long updateKeyAfterInsert(PurchaseGreen entity, long rowId) {
        // Writes SQLite's new row id into the entity; with AUTOINCREMENT ids keep rising, so after
        // rows 1 to 3 are inserted and row 3 deleted, the next insert gets 4, not 3.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PurchaseGreen entity) {
        // Returns null both for a null entity and for one not yet inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(PurchaseGreen entity) {
        // Requires a non-null entity; true once an id is set, whether by insert or by the caller.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
