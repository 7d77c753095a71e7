/*
 * Maps TSObjectPO objects to rows of the UserService_Base_TSData table through greenDAO's
 * AbstractDao, whose key type here is Void. The table has ten nullable columns and no primary key
 * column. On writes the base class calls bindValues, and on reads it calls readEntity. Column
 * position is the shared contract: the Properties ordinal, the column order in createTable, the
 * bind index minus one and the cursor offset must all agree. The key hooks always return null.
 */
package com.zenvovio.rpsdk.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zenvovio.rpsdk.db.po.TSObjectPO;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "UserService_Base_TSData".
*/
public class TSObjectPODao extends AbstractDao<TSObjectPO, Void> {

    /**
     * Same name as the quoted literal used in createTable and dropTable, so a rename must change
     * all three.
     */
    public static final String TABLENAME = "UserService_Base_TSData";

    /**
     * Properties of entity TSObjectPO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position and must match createTable and the cursor
         * offsets; the false flag marks no column as primary key.
         */
        public final static Property TsdataId = new Property(0, String.class, "tsdataId", false, "tsdataId");
        public final static Property UploadId = new Property(1, String.class, "uploadId", false, "uploadId");
        public final static Property CommandUrl = new Property(2, String.class, "commandUrl", false, "commandUrl");
        public final static Property Data = new Property(3, String.class, "data", false, "data");
        public final static Property Date = new Property(4, String.class, "date", false, "date");
        public final static Property FileSize = new Property(5, String.class, "fileSize", false, "fileSize");
        /**
         * fileNumber and status are the only Integer properties, stored as INTEGER; every other
         * column is TEXT.
         */
        public final static Property FileNumber = new Property(6, Integer.class, "fileNumber", false, "fileNumber");
        public final static Property Title = new Property(7, String.class, "title", false, "title");
        public final static Property Status = new Property(8, Integer.class, "status", false, "status");
        public final static Property UserId = new Property(9, String.class, "userId", false, "userId");
    };


    public TSObjectPODao(DaoConfig config) {
        super(config);
    }
    
    /**
     * This constructor also links the DAO to a DaoSession.
     */
    public TSObjectPODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement succeeds when the table already exists, instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column is declared primary key or NOT NULL, so rows may repeat and any field may be
        // null.
        db.execSQL("CREATE TABLE " + constraint + "\"UserService_Base_TSData\" (" + //
                "\"tsdataId\" TEXT," + // 0: tsdataId
                "\"uploadId\" TEXT," + // 1: uploadId
                "\"commandUrl\" TEXT," + // 2: commandUrl
                "\"data\" TEXT," + // 3: data
                "\"date\" TEXT," + // 4: date
                "\"fileSize\" TEXT," + // 5: fileSize
                "\"fileNumber\" INTEGER," + // 6: fileNumber
                "\"title\" TEXT," + // 7: title
                "\"status\" INTEGER," + // 8: status
                "\"userId\" TEXT);"); // 9: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UserService_Base_TSData\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TSObjectPO entity) {
        // Clears values left over from the previous entity on a reused statement, so each null
        // field below stays unbound and is written as NULL.
        stmt.clearBindings();
 
        String tsdataId = entity.getTsdataId();
        if (tsdataId != null) {
            // Bind indexes are one-based, one above the Properties ordinal: tsdataId at ordinal 0
            // binds at 1, userId at ordinal 9 binds at 10.
            stmt.bindString(1, tsdataId);
        }
 
        String uploadId = entity.getUploadId();
        if (uploadId != null) {
            stmt.bindString(2, uploadId);
        }
 
        String commandUrl = entity.getCommandUrl();
        if (commandUrl != null) {
            stmt.bindString(3, commandUrl);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(4, data);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(5, date);
        }
 
        String fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindString(6, fileSize);
        }
 
        // The Integer is unboxed and widened to long for bindLong; the null check comes first so
        // unboxing never throws.
        Integer fileNumber = entity.getFileNumber();
        if (fileNumber != null) {
            stmt.bindLong(7, fileNumber);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(8, title);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(9, status);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(10, userId);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No key column exists, so there is nothing to read.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public TSObjectPO readEntity(Cursor cursor, int offset) {
        // Column i is read at offset + i, so with offset 3 tsdataId comes from cursor column 3 and
        // userId from column 12; each isNull check keeps SQL NULL as Java null.
        TSObjectPO entity = new TSObjectPO( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // tsdataId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uploadId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // commandUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // data
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // date
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // fileSize
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // fileNumber
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // title
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // status
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // userId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TSObjectPO entity, int offset) {
        // Overwrites every field of an existing entity with the same offset rules as the
        // constructor path, including setting fields to null.
        entity.setTsdataId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUploadId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCommandUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setData(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFileSize(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFileNumber(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setTitle(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStatus(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setUserId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(TSObjectPO entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(TSObjectPO entity) {
        // The entity has no key to report.
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class run update operations for this entity.
        return true;
    }
    
}
