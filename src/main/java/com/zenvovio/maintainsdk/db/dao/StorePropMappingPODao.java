/*
 * Maps StorePropMappingPO objects to the five-column Maintenance_VM_StorePropMapping table through
 * greenDAO's AbstractDao. The Properties ordinals, the createTable column order, the 1-based bind
 * positions and the cursor indexes at offset + k follow one shared layout. isDeleted is a Boolean
 * kept as INTEGER 1 or 0, and a null field is stored as NULL. The table has no primary key, so the
 * Void key hooks all return null.
 */
package com.zenvovio.maintainsdk.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zenvovio.maintainsdk.db.po.StorePropMappingPO;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "Maintenance_VM_StorePropMapping".
*/
public class StorePropMappingPODao extends AbstractDao<StorePropMappingPO, Void> {

    public static final String TABLENAME = "Maintenance_VM_StorePropMapping";

    /**
     * Properties of entity StorePropMappingPO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * No property has its primary-key flag set, matching the Void key type and the key-less
         * table.
         */
        public final static Property SpmId = new Property(0, String.class, "spmId", false, "spmid");
        public final static Property PropId = new Property(1, String.class, "propId", false, "propid");
        public final static Property StoreId = new Property(2, String.class, "storeId", false, "storeid");
        public final static Property IsDeleted = new Property(3, Boolean.class, "isDeleted", false, "isdeleted");
        public final static Property LastRequestDate = new Property(4, String.class, "lastRequestDate", false, "lastrequestdate");
    };


    public StorePropMappingPODao(DaoConfig config) {
        super(config);
    }
    
    public StorePropMappingPODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column carries a constraint, so every value may be NULL and identical rows can be
        // inserted more than once.
        db.execSQL("CREATE TABLE " + constraint + "\"Maintenance_VM_StorePropMapping\" (" +
                "\"spmid\" TEXT," + // 0: spmId
                "\"propid\" TEXT," + // 1: propId
                "\"storeid\" TEXT," + // 2: storeId
                "\"isdeleted\" INTEGER," + // 3: isDeleted
                "\"lastrequestdate\" TEXT);"); // 4: lastRequestDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists true makes dropping a missing table do nothing rather than raise an SQLite
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Maintenance_VM_StorePropMapping\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, StorePropMappingPO entity) {
        // Null fields are skipped, so clearing first makes each skipped position NULL rather than
        // a value left from an earlier entity on the reused statement.
        stmt.clearBindings();
 
        String spmId = entity.getSpmId();
        if (spmId != null) {
            stmt.bindString(1, spmId);
        }
 
        String propId = entity.getPropId();
        if (propId != null) {
            stmt.bindString(2, propId);
        }
 
        String storeId = entity.getStoreId();
        if (storeId != null) {
            stmt.bindString(3, storeId);
        }
 
        Boolean isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            // true binds 1 and false binds 0, since SQLite has no boolean type.
            stmt.bindLong(4, isDeleted ? 1L: 0L);
        }
 
        String lastRequestDate = entity.getLastRequestDate();
        if (lastRequestDate != null) {
            stmt.bindString(5, lastRequestDate);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // With a Void key there is nothing to read, so every row yields a null key.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public StorePropMappingPO readEntity(Cursor cursor, int offset) {
        // With offset 2, spmId comes from column 2, isDeleted from column 5 and lastRequestDate
        // from column 6; isDeleted is true for any nonzero value and null when the column is NULL.
        StorePropMappingPO entity = new StorePropMappingPO(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // spmId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // propId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // storeId
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // isDeleted
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // lastRequestDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, StorePropMappingPO entity, int offset) {
        // Uses the same mapping as the constructor form, but fills an entity the caller already
        // holds.
        entity.setSpmId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPropId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStoreId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsDeleted(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setLastRequestDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(StorePropMappingPO entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(StorePropMappingPO entity) {
        // Every entity maps to a null key because the table has no key column.
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao rewrite an entity's fields in place, as the
        // three-argument readEntity does.
        return true;
    }
    
}
