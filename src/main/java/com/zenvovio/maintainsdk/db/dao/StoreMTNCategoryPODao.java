/*
 * Maps StoreMTNCategoryPO objects to rows of the Maintenance_VM_StoreMntCategory table through
 * greenDAO's AbstractDao, keyed by the text column smcid. The Properties ordinals, the createTable
 * column order, the 1-based bind positions and the cursor indexes at offset + k all follow one
 * layout. The Boolean isDeleted travels as an INTEGER 1 or 0. The key is a String supplied on the
 * entity rather than generated by SQLite, so getKey and updateKeyAfterInsert both return smcId.
 */
package com.zenvovio.maintainsdk.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zenvovio.maintainsdk.db.po.StoreMTNCategoryPO;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "Maintenance_VM_StoreMntCategory".
*/
public class StoreMTNCategoryPODao extends AbstractDao<StoreMTNCategoryPO, String> {

    public static final String TABLENAME = "Maintenance_VM_StoreMntCategory";

    /**
     * Properties of entity StoreMTNCategoryPO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * SmcId is the only property whose primary-key flag is true, matching the PRIMARY KEY
         * column; the other column names, mixed case included, must match createTable in spelling.
         */
        public final static Property SmcId = new Property(0, String.class, "smcId", true, "smcid");
        public final static Property StoreId = new Property(1, String.class, "storeId", false, "storeId");
        public final static Property McId = new Property(2, String.class, "mcId", false, "mcId");
        public final static Property OwnerId = new Property(3, String.class, "ownerId", false, "ownerId");
        public final static Property LastRequestDate = new Property(4, String.class, "lastRequestDate", false, "lastrequestdate");
        /**
         * IsDeleted is a Boolean property stored in an INTEGER column, while SyncKey here is a
         * String stored as TEXT.
         */
        public final static Property IsDeleted = new Property(5, Boolean.class, "isDeleted", false, "isdeleted");
        public final static Property AddDate = new Property(6, String.class, "addDate", false, "adddate");
        public final static Property AddUserId = new Property(7, String.class, "addUserId", false, "adduserid");
        public final static Property UpdateDate = new Property(8, String.class, "updateDate", false, "updatedate");
        public final static Property UpdateUserId = new Property(9, String.class, "updateUserId", false, "updateuserid");
        public final static Property SyncKey = new Property(10, String.class, "syncKey", false, "synckey");
    };


    public StoreMTNCategoryPODao(DaoConfig config) {
        super(config);
    }
    
    public StoreMTNCategoryPODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists true adds "IF NOT EXISTS ", so repeated creation does nothing; false makes
        // SQLite raise an error if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"Maintenance_VM_StoreMntCategory\" (" +
                "\"smcid\" TEXT PRIMARY KEY NOT NULL ," + // 0: smcId
                "\"storeId\" TEXT," + // 1: storeId
                "\"mcId\" TEXT," + // 2: mcId
                "\"ownerId\" TEXT," + // 3: ownerId
                "\"lastrequestdate\" TEXT," + // 4: lastRequestDate
                "\"isdeleted\" INTEGER," + // 5: isDeleted
                "\"adddate\" TEXT," + // 6: addDate
                "\"adduserid\" TEXT," + // 7: addUserId
                "\"updatedate\" TEXT," + // 8: updateDate
                "\"updateuserid\" TEXT," + // 9: updateUserId
                "\"synckey\" TEXT);"); // 10: syncKey
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists true makes dropping a missing table do nothing rather than raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Maintenance_VM_StoreMntCategory\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, StoreMTNCategoryPO entity) {
        // Null fields are skipped below, so clearing first turns each skipped position into NULL
        // instead of a value left bound for an earlier entity on the reused statement.
        stmt.clearBindings();
 
        String smcId = entity.getSmcId();
        // A null smcId leaves position 1 unbound, so it is written as NULL, which the NOT NULL key
        // column rejects.
        if (smcId != null) {
            stmt.bindString(1, smcId);
        }
 
        String storeId = entity.getStoreId();
        if (storeId != null) {
            stmt.bindString(2, storeId);
        }
 
        String mcId = entity.getMcId();
        if (mcId != null) {
            stmt.bindString(3, mcId);
        }
 
        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindString(4, ownerId);
        }
 
        String lastRequestDate = entity.getLastRequestDate();
        if (lastRequestDate != null) {
            stmt.bindString(5, lastRequestDate);
        }
 
        Boolean isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            // SQLite has no boolean type, so true is stored as 1 and false as 0.
            stmt.bindLong(6, isDeleted ? 1L: 0L);
        }
 
        String addDate = entity.getAddDate();
        if (addDate != null) {
            stmt.bindString(7, addDate);
        }
 
        String addUserId = entity.getAddUserId();
        if (addUserId != null) {
            stmt.bindString(8, addUserId);
        }
 
        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(9, updateDate);
        }
 
        String updateUserId = entity.getUpdateUserId();
        if (updateUserId != null) {
            stmt.bindString(10, updateUserId);
        }
 
        String syncKey = entity.getSyncKey();
        if (syncKey != null) {
            stmt.bindString(11, syncKey);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the smcid text at the first column of this entity's slice, so with offset 0
        // it comes from cursor column 0; a NULL column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public StoreMTNCategoryPO readEntity(Cursor cursor, int offset) {
        // isDeleted is decoded with getShort != 0, so a stored 1 gives true, 0 gives false, any
        // other nonzero value such as 2 also gives true, and NULL stays null; with offset 4, smcId
        // comes from column 4 and syncKey from column 14.
        StoreMTNCategoryPO entity = new StoreMTNCategoryPO(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // smcId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // storeId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mcId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // ownerId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // lastRequestDate
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isDeleted
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // addDate
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // addUserId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // updateDate
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // updateUserId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // syncKey
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, StoreMTNCategoryPO entity, int offset) {
        // Applies the same column-to-field mapping as the constructor form, including the nonzero
        // test for isDeleted, to an entity the caller already holds.
        entity.setSmcId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setStoreId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMcId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOwnerId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLastRequestDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsDeleted(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setAddDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAddUserId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUpdateDate(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUpdateUserId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSyncKey(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(StoreMTNCategoryPO entity, long rowId) {
        // The rowId SQLite assigns is ignored; the key stays the entity's own smcId, because the
        // primary key is a text column filled from the entity.
        return entity.getSmcId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(StoreMTNCategoryPO entity) {
        // A null entity gives a null key instead of throwing; otherwise the smcId is returned, and
        // it may itself be null if it was never set.
        if(entity != null) {
            return entity.getSmcId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao rewrite an entity's fields in place, as the
        // three-argument readEntity does.
        return true;
    }
    
}
