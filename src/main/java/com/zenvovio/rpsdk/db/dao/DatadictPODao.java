/*
 * Maps DatadictPO objects to and from rows of the UserService_Base_Datadict table through
 * greenDAO's AbstractDao. One column order ties the parts together: property ordinal n is column n
 * in createTable, bind index n + 1 in bindValues, and cursor column offset + n in both readEntity
 * methods. The table has no primary key, so the key type is Void and readKey, getKey and
 * updateKeyAfterInsert all return null. Nulls pass through unchanged in both directions, and the
 * one Boolean field is stored as INTEGER 1 or 0.
 */
package com.zenvovio.rpsdk.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zenvovio.rpsdk.db.po.DatadictPO;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "UserService_Base_Datadict".
*/
public class DatadictPODao extends AbstractDao<DatadictPO, Void> {

    /**
     * The CREATE and DROP statements below repeat this name as a literal, so renaming the table
     * means changing all three places.
     */
    public static final String TABLENAME = "UserService_Base_Datadict";

    /**
     * Properties of entity DatadictPO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 here must stay in step with column 0 of createTable and bind index 1. No
         * property is flagged as a primary key, since the fourth argument is false for every
         * entry.
         */
        public final static Property DatadictId = new Property(0, String.class, "datadictId", false, "datadictid");
        public final static Property OwnerId = new Property(1, String.class, "ownerId", false, "ownerid");
        public final static Property DataType = new Property(2, String.class, "dataType", false, "datatype");
        public final static Property DataCode = new Property(3, String.class, "dataCode", false, "datacode");
        public final static Property DataName = new Property(4, String.class, "dataName", false, "dataname");
        public final static Property DataNameEn = new Property(5, String.class, "dataNameEn", false, "datanameEn");
        /**
         * sortNo is a String in a TEXT column, so ordering by it is textual: "10" sorts before
         * "2".
         */
        public final static Property SortNo = new Property(6, String.class, "sortNo", false, "sortno");
        /**
         * This field is a Boolean in Java but an INTEGER in the table. bindValues writes 1 or 0,
         * and readEntity turns any non-zero value back into true.
         */
        public final static Property Isdeleted = new Property(7, Boolean.class, "isdeleted", false, "isdeleted");
        public final static Property AddDate = new Property(8, String.class, "addDate", false, "adddate");
        public final static Property AddUserId = new Property(9, String.class, "addUserId", false, "adduserid");
        public final static Property UpdateDate = new Property(10, String.class, "updateDate", false, "updatedate");
        public final static Property UpdateUserId = new Property(11, String.class, "updateUserId", false, "updateuserid");
        public final static Property SyncKey = new Property(12, Long.class, "syncKey", false, "synckey");
    }


    public DatadictPODao(DaoConfig config) {
        super(config);
    }
    
    public DatadictPODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column carries a key or NOT NULL constraint, so any field may be null and duplicate
        // rows are accepted.
        db.execSQL("CREATE TABLE " + constraint + "\"UserService_Base_Datadict\" (" +
                "\"datadictid\" TEXT," + // 0: datadictId
                "\"ownerid\" TEXT," + // 1: ownerId
                "\"datatype\" TEXT," + // 2: dataType
                "\"datacode\" TEXT," + // 3: dataCode
                "\"dataname\" TEXT," + // 4: dataName
                "\"datanameEn\" TEXT," + // 5: dataNameEn
                "\"sortno\" TEXT," + // 6: sortNo
                "\"isdeleted\" INTEGER," + // 7: isdeleted
                "\"adddate\" TEXT," + // 8: addDate
                "\"adduserid\" TEXT," + // 9: addUserId
                "\"updatedate\" TEXT," + // 10: updateDate
                "\"updateuserid\" TEXT," + // 11: updateUserId
                "\"synckey\" INTEGER);"); // 12: syncKey
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UserService_Base_Datadict\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DatadictPO entity) {
        // Every parameter is reset to NULL first because each field below is bound only when
        // non-null. Without this, a reused statement would keep the previous entity's value for a
        // field that is now null.
        stmt.clearBindings();
 
        String datadictId = entity.getDatadictId();
        if (datadictId != null) {
            stmt.bindString(1, datadictId);
        }
 
        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindString(2, ownerId);
        }
 
        String dataType = entity.getDataType();
        if (dataType != null) {
            stmt.bindString(3, dataType);
        }
 
        String dataCode = entity.getDataCode();
        if (dataCode != null) {
            stmt.bindString(4, dataCode);
        }
 
        String dataName = entity.getDataName();
        if (dataName != null) {
            stmt.bindString(5, dataName);
        }
 
        String dataNameEn = entity.getDataNameEn();
        if (dataNameEn != null) {
            stmt.bindString(6, dataNameEn);
        }
 
        String sortNo = entity.getSortNo();
        if (sortNo != null) {
            stmt.bindString(7, sortNo);
        }
 
        Boolean isdeleted = entity.getIsdeleted();
        if (isdeleted != null) {
            // true binds 1 and false binds 0. A null isdeleted stays unbound and is stored as
            // NULL.
            stmt.bindLong(8, isdeleted ? 1L: 0L);
        }
 
        String addDate = entity.getAddDate();
        if (addDate != null) {
            stmt.bindString(9, addDate);
        }
 
        String addUserId = entity.getAddUserId();
        if (addUserId != null) {
            stmt.bindString(10, addUserId);
        }
 
        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(11, updateDate);
        }
 
        String updateUserId = entity.getUpdateUserId();
        if (updateUserId != null) {
            stmt.bindString(12, updateUserId);
        }
 
        Long syncKey = entity.getSyncKey();
        if (syncKey != null) {
            // Bind index 13 is the last parameter, matching property ordinal 12 and the final
            // column of createTable.
            stmt.bindLong(13, syncKey);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column to read, so this returns null for every cursor position.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public DatadictPO readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the all-argument constructor, whose parameter order must
        // match the column order. The isNull checks keep SQL NULL as Java null, because getShort
        // and getLong would otherwise return 0, turning a missing isdeleted into false and a
        // missing syncKey into 0. offset is the cursor column holding this entity's first field;
        // with offset 3, syncKey is read from column 15.
        DatadictPO entity = new DatadictPO(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // datadictId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ownerId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // dataType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // dataCode
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // dataName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // dataNameEn
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // sortNo
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // isdeleted
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // addDate
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // addUserId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // updateDate
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // updateUserId
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12) // syncKey
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DatadictPO entity, int offset) {
        // Uses the same mapping as the constructor form, but overwrites every field of an existing
        // entity, setting a field to null where its column is NULL.
        entity.setDatadictId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setOwnerId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDataType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDataCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDataName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDataNameEn(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSortNo(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // getShort(...) != 0 maps 1 to true and 0 to false; any other non-zero integer also
        // becomes true.
        entity.setIsdeleted(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setAddDate(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAddUserId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUpdateDate(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUpdateUserId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSyncKey(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(DatadictPO entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
     
    /** @inheritdoc */
    @Override
    public Void getKey(DatadictPO entity) {
        // No entity carries a key here, so this returns null for every entity, including a null
        // one.
        return null;
    }
 
    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
