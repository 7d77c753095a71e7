/*
 * Maps RelationPO objects to rows of the Maintenance_Sys_Relation SQLite table through greenDAO's
 * AbstractDao, which calls these hooks when it inserts, loads and refreshes rows. The Properties
 * ordinals, the column order in createTable, the 1-based bind positions in bindValues and the
 * cursor indexes in both readEntity methods share one layout: column k is bound at position k + 1
 * and read at offset + k. Eleven columns hold text and syncKey holds an integer, and a null field
 * is written and read as SQL NULL. The table has no primary key, so the key type is Void and every
 * key hook yields null.
 */
package com.zenvovio.maintainsdk.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zenvovio.maintainsdk.db.po.RelationPO;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "Maintenance_Sys_Relation".
*/
public class RelationPODao extends AbstractDao<RelationPO, Void> {

    public static final String TABLENAME = "Maintenance_Sys_Relation";

    /**
     * Properties of entity RelationPO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes its ordinal, Java type, field name, primary-key flag and column
         * name; the ordinal must equal the column's place in createTable and readEntity, and every
         * flag here is false because the table has no key column.
         */
        public final static Property RelationId = new Property(0, String.class, "relationId", false, "relationid");
        public final static Property ClientId = new Property(1, String.class, "clientId", false, "clientid");
        public final static Property ClientAlias = new Property(2, String.class, "clientAlias", false, "clientalias");
        public final static Property VendorType = new Property(3, String.class, "vendorType", false, "vendortype");
        public final static Property VendorId = new Property(4, String.class, "vendorId", false, "vendorid");
        public final static Property VendorAlias = new Property(5, String.class, "vendorAlias", false, "vendoralias");
        public final static Property IsDeleted = new Property(6, String.class, "isDeleted", false, "isdeleted");
        public final static Property AddDate = new Property(7, String.class, "addDate", false, "adddate");
        public final static Property AddUserId = new Property(8, String.class, "addUserId", false, "adduserid");
        public final static Property UpdateDate = new Property(9, String.class, "updateDate", false, "updatedate");
        public final static Property UpdateUserId = new Property(10, String.class, "updateUserId", false, "updateuserid");
        /**
         * SyncKey is the only Long property, matching the INTEGER column and the bindLong and
         * getLong calls below.
         */
        public final static Property SyncKey = new Property(11, Long.class, "syncKey", false, "synckey");
    };


    public RelationPODao(DaoConfig config) {
        super(config);
    }
    
    public RelationPODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement gains "IF NOT EXISTS ", so calling it when the table
        // already exists does nothing; with false SQLite raises an error in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column is nullable and none is a key, so identical rows are accepted.
        db.execSQL("CREATE TABLE " + constraint + "\"Maintenance_Sys_Relation\" (" +
                "\"relationid\" TEXT," + // 0: relationId
                "\"clientid\" TEXT," + // 1: clientId
                "\"clientalias\" TEXT," + // 2: clientAlias
                "\"vendortype\" TEXT," + // 3: vendorType
                "\"vendorid\" TEXT," + // 4: vendorId
                "\"vendoralias\" TEXT," + // 5: vendorAlias
                "\"isdeleted\" TEXT," + // 6: isDeleted
                "\"adddate\" TEXT," + // 7: addDate
                "\"adduserid\" TEXT," + // 8: addUserId
                "\"updatedate\" TEXT," + // 9: updateDate
                "\"updateuserid\" TEXT," + // 10: updateUserId
                "\"synckey\" INTEGER);"); // 11: syncKey
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists true makes dropping a table that is not there do nothing instead of raising an
        // SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Maintenance_Sys_Relation\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, RelationPO entity) {
        // A null field is skipped rather than bound, so clearing first makes each skipped position
        // NULL instead of keeping a value bound for an earlier entity on this statement.
        stmt.clearBindings();
 
        String relationId = entity.getRelationId();
        if (relationId != null) {
            // Positions are 1-based, so relationId at ordinal 0 goes to position 1 and syncKey at
            // ordinal 11 goes to position 12.
            stmt.bindString(1, relationId);
        }
 
        String clientId = entity.getClientId();
        if (clientId != null) {
            stmt.bindString(2, clientId);
        }
 
        String clientAlias = entity.getClientAlias();
        if (clientAlias != null) {
            stmt.bindString(3, clientAlias);
        }
 
        String vendorType = entity.getVendorType();
        if (vendorType != null) {
            stmt.bindString(4, vendorType);
        }
 
        String vendorId = entity.getVendorId();
        if (vendorId != null) {
            stmt.bindString(5, vendorId);
        }
 
        String vendorAlias = entity.getVendorAlias();
        if (vendorAlias != null) {
            stmt.bindString(6, vendorAlias);
        }
 
        String isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            stmt.bindString(7, isDeleted);
        }
 
        String addDate = entity.getAddDate();
        if (addDate != null) {
            stmt.bindString(8, addDate);
        }
 
        String addUserId = entity.getAddUserId();
        if (addUserId != null) {
            stmt.bindString(9, addUserId);
        }
 
        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(10, updateDate);
        }
 
        String updateUserId = entity.getUpdateUserId();
        if (updateUserId != null) {
            stmt.bindString(11, updateUserId);
        }
 
        Long syncKey = entity.getSyncKey();
        if (syncKey != null) {
            stmt.bindLong(12, syncKey);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // With a Void key there is nothing to read, so every row gives a null key whatever the
        // cursor holds.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public RelationPO readEntity(Cursor cursor, int offset) {
        // Reads this entity's columns starting at offset, so with offset 3 relationId comes from
        // cursor column 3 and syncKey from column 14; each isNull check keeps an SQL NULL as a
        // Java null, which getLong alone could not return for syncKey.
        RelationPO entity = new RelationPO(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // relationId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // clientId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // clientAlias
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // vendorType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // vendorId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // vendorAlias
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // isDeleted
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // addDate
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // addUserId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // updateDate
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // updateUserId
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11) // syncKey
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RelationPO entity, int offset) {
        // Uses the same column-to-field mapping as the constructor form, but overwrites the fields
        // of an entity the caller already holds instead of creating one.
        entity.setRelationId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setClientId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setClientAlias(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVendorType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVendorId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVendorAlias(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsDeleted(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAddDate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAddUserId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUpdateDate(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUpdateUserId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSyncKey(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(RelationPO entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(RelationPO entity) {
        // Every entity maps to a null key, because the table defines no key column.
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that entities of this type may have their fields
        // rewritten in place, as the three-argument readEntity does.
        return true;
    }
    
}
