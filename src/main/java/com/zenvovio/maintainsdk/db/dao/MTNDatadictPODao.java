/*
 * Maps problem-category records (MTNDatadictPO here, a dictionary row) to and from the SQLite
 * table Maintenance_Base_Datadict through greenDAO's AbstractDao, keyed by the text column
 * datadictid. The Properties ordinals, the column order in createTable, the bind indexes in
 * bindValues and the cursor offsets in both readEntity methods follow one sequence of 17 columns,
 * so adding or moving a column means changing all of these together. Writes go through bindValues,
 * reads through readKey and readEntity, and the two Boolean fields are stored as INTEGER 1 or 0.
 */
package com.zenvovio.maintainsdk.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zenvovio.maintainsdk.db.po.MTNDatadictPO;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "Maintenance_Base_Datadict".
*/
public class MTNDatadictPODao extends AbstractDao<MTNDatadictPO, String> {

    /**
     * createTable and dropTable spell this same name inline rather than using the constant, so a
     * rename has to touch all three places.
     */
    public static final String TABLENAME = "Maintenance_Base_Datadict";

    /**
     * Properties of entity MTNDatadictPO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the column's position in createTable and the offset readEntity adds
         * to the cursor start, while the bind index in bindValues is the ordinal plus one; for
         * example SortNO has ordinal 6, is read at offset + 6 and is bound at index 7. Only
         * DatadictId is marked as the primary key.
         */
        public final static Property DatadictId = new Property(0, String.class, "datadictId", true, "datadictid");
        public final static Property OwnerId = new Property(1, String.class, "ownerId", false, "ownerid");
        public final static Property DataType = new Property(2, String.class, "dataType", false, "datatype");
        public final static Property DataCode = new Property(3, String.class, "dataCode", false, "datacode");
        public final static Property DataName = new Property(4, String.class, "dataName", false, "dataname");
        public final static Property DataNameEN = new Property(5, String.class, "dataNameEN", false, "datanameen");
        public final static Property SortNO = new Property(6, String.class, "sortNO", false, "sortno");
        public final static Property DataValue = new Property(7, String.class, "dataValue", false, "datavalue");
        /**
         * Held as a Boolean in Java but as INTEGER in SQL; it is written as 1 or 0 and read back
         * as true for any nonzero value.
         */
        public final static Property IsDeleted = new Property(8, Boolean.class, "isDeleted", false, "isdeleted");
        public final static Property AddDate = new Property(9, String.class, "addDate", false, "adddate");
        public final static Property AddUserId = new Property(10, String.class, "addUserId", false, "adduserid");
        public final static Property UpdateDate = new Property(11, String.class, "updateDate", false, "updatedate");
        public final static Property UpdateUserId = new Property(12, String.class, "updateUserId", false, "updateuserid");
        public final static Property SyncKey = new Property(13, String.class, "syncKey", false, "synckey");
        public final static Property DatanameMl = new Property(14, String.class, "dataname_ml", false, "dataname_ml");
        public final static Property DatanameMldes = new Property(15, String.class, "dataname_mldes", false, "dataname_mldes");
        public final static Property IsHighlight = new Property(16, Boolean.class, "isHighlight", false, "ishighlight");
    }


    /**
     * Both constructors only forward to AbstractDao; the table itself must be made separately with
     * createTable.
     */
    public MTNDatadictPODao(DaoConfig config) {
        super(config);
    }

    public MTNDatadictPODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table leaves that table and its rows as they are instead
        // of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only datadictid is NOT NULL, so every other column may hold NULL, which both readEntity
        // methods turn into a Java null.
        db.execSQL("CREATE TABLE " + constraint + "\"Maintenance_Base_Datadict\" (" +
                "\"datadictid\" TEXT PRIMARY KEY NOT NULL ," + // 0: datadictId
                "\"ownerid\" TEXT," + // 1: ownerId
                "\"datatype\" TEXT," + // 2: dataType
                "\"datacode\" TEXT," + // 3: dataCode
                "\"dataname\" TEXT," + // 4: dataName
                "\"datanameen\" TEXT," + // 5: dataNameEN
                "\"sortno\" TEXT," + // 6: sortNO
                "\"datavalue\" TEXT," + // 7: dataValue
                "\"isdeleted\" INTEGER," + // 8: isDeleted
                "\"adddate\" TEXT," + // 9: addDate
                "\"adduserid\" TEXT," + // 10: addUserId
                "\"updatedate\" TEXT," + // 11: updateDate
                "\"updateuserid\" TEXT," + // 12: updateUserId
                "\"synckey\" TEXT," + // 13: syncKey
                "\"dataname_ml\" TEXT," + // 14: dataname_ml
                "\"dataname_mldes\" TEXT," + // 15: dataname_mldes
                "\"ishighlight\" INTEGER" + // 16: isHighlight
                ");");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false SQLite raises an error when the table is absent; with true the call
        // does nothing in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Maintenance_Base_Datadict\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, MTNDatadictPO entity) {
        // After clearBindings every parameter is NULL, so a field skipped below because it is null
        // is stored as NULL; without this step a skipped parameter would keep whatever value was
        // last bound on the same statement.
        stmt.clearBindings();

        String datadictId = entity.getDatadictId();
        if (datadictId != null) {
            // SQLite bind indexes start at 1, so each index here is one more than the matching
            // Properties ordinal.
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

        String dataNameEN = entity.getDataNameEN();
        if (dataNameEN != null) {
            stmt.bindString(6, dataNameEN);
        }

        String sortNO = entity.getSortNO();
        if (sortNO != null) {
            stmt.bindString(7, sortNO);
        }

        String dataValue = entity.getDataValue();
        if (dataValue != null) {
            stmt.bindString(8, dataValue);
        }

        Boolean isDeleted = entity.getDeleted();
        if (isDeleted != null) {
            // A null Boolean is skipped and so stored as NULL, which keeps three states, true as
            // 1, false as 0 and unknown as NULL, through a save and a later read.
            stmt.bindLong(9, isDeleted ? 1L : 0L);
        }

        String addDate = entity.getAddDate();
        if (addDate != null) {
            stmt.bindString(10, addDate);
        }

        String addUserId = entity.getAddUserId();
        if (addUserId != null) {
            stmt.bindString(11, addUserId);
        }

        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(12, updateDate);
        }

        String updateUserId = entity.getUpdateUserId();
        if (updateUserId != null) {
            stmt.bindString(13, updateUserId);
        }

        String syncKey = entity.getSyncKey();
        if (syncKey != null) {
            stmt.bindString(14, syncKey);
        }

        String dataname_ml = entity.getDataname_ml();
        if (dataname_ml != null) {
            stmt.bindString(15, dataname_ml);
        }

        String dataname_mldes = entity.getDataname_mldes();
        if (dataname_mldes != null) {
            stmt.bindString(16, dataname_mldes);
        }

        Boolean isHighlight = entity.getHighlight();
        if (isHighlight != null) {
            // isHighlight is the seventeenth and last parameter, matching the last column in
            // createTable.
            stmt.bindLong(17, isHighlight ? 1L : 0l);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns; offset lets the same row be read when
        // these columns start later in the cursor, for example offset 5 reads the key from column
        // 5.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public MTNDatadictPO readEntity(Cursor cursor, int offset) {
        // Argument order must match both the entity constructor's parameter order and the column
        // order. Each column is tested with isNull first so a NULL becomes a Java null rather than
        // an empty string or 0; for the Booleans a stored 1 gives true, 0 gives false and NULL
        // gives null.
        MTNDatadictPO entity = new MTNDatadictPO( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // datadictId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ownerId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // dataType
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // dataCode
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // dataName
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // dataNameEN
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // sortNO
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // dataValue
                cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // isDeleted
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // addDate
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // addUserId
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // updateDate
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // updateUserId
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // syncKey
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // dataname_ml
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // dataname_mldes
                cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0 // isHighlight
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, MTNDatadictPO entity, int offset) {
        // Fills an existing instance in place with the same column mapping as the constructing
        // form above, so a change to one readEntity has to be copied to the other.
        entity.setDatadictId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setOwnerId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDataType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDataCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDataName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDataNameEN(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSortNO(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDataValue(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // setDeleted here pairs with getDeleted in bindValues, so both names refer to the
        // isDeleted column.
        entity.setDeleted(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setAddDate(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAddUserId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUpdateDate(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUpdateUserId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSyncKey(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDataname_ml(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDataname_mldes(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setHighlight(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected String updateKeyAfterInsert(MTNDatadictPO entity, long rowId) {
        // rowId is ignored because the key is the text column datadictid, which the entity must
        // already carry before insert, not the SQLite rowid.
        return entity.getDatadictId();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(MTNDatadictPO entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getDatadictId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that instances of this entity may be refilled in place,
        // which the three-argument readEntity provides.
        return true;
    }
}
