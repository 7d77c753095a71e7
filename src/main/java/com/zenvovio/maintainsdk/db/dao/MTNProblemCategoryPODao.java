/*
 * Maps problem categories (MTNProblemCategoryPO) to and from the SQLite table
 * Maintenance_VM_MntProblemCategory through greenDAO's AbstractDao, keyed by the text column pcid.
 * Its 11 columns keep one order across the Properties ordinals, createTable, the bind indexes in
 * bindValues and the cursor offsets in both readEntity methods, so a schema change must be made in
 * every one of them. Values are saved by bindValues and read back by readKey and readEntity, with
 * isDeleted stored as INTEGER 1 or 0.
 */
package com.zenvovio.maintainsdk.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zenvovio.maintainsdk.db.po.MTNProblemCategoryPO;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "Maintenance_VM_MntProblemCategory".
*/
public class MTNProblemCategoryPODao extends AbstractDao<MTNProblemCategoryPO, String> {

    /**
     * The table name is also written inline in createTable and dropTable, so renaming requires
     * changing all three.
     */
    public static final String TABLENAME = "Maintenance_VM_MntProblemCategory";

    /**
     * Properties of entity MTNProblemCategoryPO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n means column n in createTable, cursor offset + n when reading, and bind index
         * n + 1 when writing; for example IsDeleted, ordinal 4, is read at offset + 4 and bound at
         * index 5. PcId is the only property marked as primary key.
         */
        public final static Property PcId = new Property(0, String.class, "pcId", true, "pcid");
        public final static Property ProblemCategory = new Property(1, String.class, "problemCategory", false, "problemcategory");
        public final static Property ProblemCategoryEN = new Property(2, String.class, "problemCategoryEN", false, "problemcategoryen");
        public final static Property OwnerId = new Property(3, String.class, "ownerId", false, "ownerid");
        public final static Property IsDeleted = new Property(4, Boolean.class, "isDeleted", false, "isdeleted");
        public final static Property AddDate = new Property(5, String.class, "addDate", false, "adddate");
        public final static Property AddUserId = new Property(6, String.class, "addUserId", false, "adduserid");
        public final static Property UpdateDate = new Property(7, String.class, "updateDate", false, "updatedate");
        public final static Property UpdateUserId = new Property(8, String.class, "updateUserId", false, "updateuserid");
        public final static Property SyncKey = new Property(9, String.class, "syncKey", false, "synckey");
        /**
         * This field name is lowercase, unlike the other fields, so query code must refer to it
         * exactly as it is spelled.
         */
        public final static Property problemcategory_mldes = new Property(10, String.class, "problemcategory_mldes", false, "problemcategory_mldes");
    }


    public MTNProblemCategoryPODao(DaoConfig config) {
        super(config);
    }

    /**
     * Both constructors only pass their arguments to AbstractDao and create no table; createTable
     * does that.
     */
    public MTNProblemCategoryPODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the CREATE becomes a no-op when the table already exists, leaving
        // its rows intact; with false it fails in that case.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only pcid is NOT NULL; every other column accepts NULL, which the readers map to Java
        // null.
        db.execSQL("CREATE TABLE " + constraint + "\"Maintenance_VM_MntProblemCategory\" (" +
                "\"pcid\" TEXT PRIMARY KEY NOT NULL ," + // 0: pcId
                "\"problemcategory\" TEXT," + // 1: problemCategory
                "\"problemcategoryen\" TEXT," + // 2: problemCategoryEN
                "\"ownerid\" TEXT," + // 3: ownerId
                "\"isdeleted\" INTEGER," + // 4: isDeleted
                "\"adddate\" TEXT," + // 5: addDate
                "\"adduserid\" TEXT," + // 6: addUserId
                "\"updatedate\" TEXT," + // 7: updateDate
                "\"updateuserid\" TEXT," + // 8: updateUserId
                "\"synckey\" TEXT," + // 9: syncKey
                "\"problemcategory_mldes\" TEXT" + // 10: problemcategory_mldes
                ");");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Maintenance_VM_MntProblemCategory\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, MTNProblemCategoryPO entity) {
        // Resetting every parameter to NULL first means a null field skipped below is stored as
        // NULL instead of a value left bound earlier on the same statement.
        stmt.clearBindings();

        String pcId = entity.getPcId();
        if (pcId != null) {
            stmt.bindString(1, pcId);
        }

        String problemCategory = entity.getProblemCategory();
        if (problemCategory != null) {
            stmt.bindString(2, problemCategory);
        }

        String problemCategoryEN = entity.getProblemCategoryEN();
        if (problemCategoryEN != null) {
            stmt.bindString(3, problemCategoryEN);
        }

        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindString(4, ownerId);
        }

        Boolean isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            // true is bound as 1 and false as 0; a null isDeleted is left unbound and so stored as
            // NULL.
            stmt.bindLong(5, isDeleted ? 1L : 0L);
        }

        String addDate = entity.getAddDate();
        if (addDate != null) {
            stmt.bindString(6, addDate);
        }

        String addUserId = entity.getAddUserId();
        if (addUserId != null) {
            stmt.bindString(7, addUserId);
        }

        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(8, updateDate);
        }

        String updateUserId = entity.getUpdateUserId();
        if (updateUserId != null) {
            stmt.bindString(9, updateUserId);
        }

        String syncKey = entity.getSyncKey();
        if (syncKey != null) {
            stmt.bindString(10, syncKey);
        }

        String problemcategory_mldes = entity.getProblemcategory_mldes();
        if (problemcategory_mldes != null) {
            // The last of the 11 parameters, matching the last column in createTable.
            stmt.bindString(11, problemcategory_mldes);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key sits in the first of this entity's columns, counted from offset, so offset 3
        // reads the key from cursor column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public MTNProblemCategoryPO readEntity(Cursor cursor, int offset) {
        // Arguments are passed positionally, so their order must match the entity constructor and
        // the column order. Each column is checked with isNull first, so NULL becomes null;
        // isDeleted becomes true for any nonzero stored value.
        MTNProblemCategoryPO entity = new MTNProblemCategoryPO( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // pcId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // problemCategory
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // problemCategoryEN
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // ownerId
                cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // isDeleted
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // addDate
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // addUserId
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // updateDate
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // updateUserId
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // syncKey
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // problemcategory_mldes
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, MTNProblemCategoryPO entity, int offset) {
        // Uses the same offsets as the constructing readEntity and must be kept in step with it.
        entity.setPcId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setProblemCategory(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProblemCategoryEN(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOwnerId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsDeleted(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setAddDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAddUserId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUpdateDate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUpdateUserId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSyncKey(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setProblemcategory_mldes(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected String updateKeyAfterInsert(MTNProblemCategoryPO entity, long rowId) {
        // rowId is not used because the key is the caller-supplied pcid rather than the SQLite
        // rowid.
        return entity.getPcId();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(MTNProblemCategoryPO entity) {
        // A null entity gives a null key instead of an exception.
        if (entity != null) {
            return entity.getPcId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        // true lets AbstractDao refill instances in place through the three-argument readEntity.
        return true;
    }
}
