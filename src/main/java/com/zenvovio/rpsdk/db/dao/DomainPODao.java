/*
 * Maps DomainPO objects to and from rows of the UserService_Sys_Domain table through greenDAO's
 * AbstractDao, keyed by the text column domainid. One column order ties the parts together:
 * property ordinal n is column n in createTable, bind index n + 1 in bindValues, and cursor column
 * offset + n in readKey and both readEntity methods. The key is supplied by the entity itself, so
 * after an insert updateKeyAfterInsert hands back domainID rather than the SQLite row id. Null
 * fields are written as SQL NULL and read back as null, except that a null domainID cannot be
 * stored because the key column is NOT NULL.
 */
package com.zenvovio.rpsdk.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zenvovio.rpsdk.db.po.DomainPO;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "UserService_Sys_Domain".
*/
public class DomainPODao extends AbstractDao<DomainPO, String> {

    /**
     * The CREATE and DROP statements below repeat this name as a literal, so renaming the table
     * means changing all three places.
     */
    public static final String TABLENAME = "UserService_Sys_Domain";

    /**
     * Properties of entity DomainPO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * This is the only property flagged as primary key (fourth argument true), and its String
         * type is why the DAO's key type is String.
         */
        public final static Property DomainID = new Property(0, String.class, "domainID", true, "domainid");
        public final static Property OwnerID = new Property(1, String.class, "ownerID", false, "ownerid");
        public final static Property ParentDomainID = new Property(2, String.class, "parentDomainID", false, "parentdomainid");
        public final static Property DomainTag = new Property(3, String.class, "domainTag", false, "domaintag");
        public final static Property RefID = new Property(4, String.class, "refID", false, "refid");
        public final static Property DomainNO = new Property(5, String.class, "domainNO", false, "domainno");
        public final static Property DomainName = new Property(6, String.class, "domainName", false, "domainname");
        public final static Property Description = new Property(7, String.class, "description", false, "description");
        public final static Property InchargeUserID = new Property(8, String.class, "inchargeUserID", false, "inchargeuserid");
        public final static Property InchargeUserName = new Property(9, String.class, "inchargeUserName", false, "inchargeusername");
        public final static Property ContactUserID = new Property(10, String.class, "contactUserID", false, "contactuserid");
        public final static Property ContactUserName = new Property(11, String.class, "contactUserName", false, "contactusername");
        /**
         * isDeleted is a String in a TEXT column here, not a Boolean, so it is written and read as
         * text with no 1/0 conversion.
         */
        public final static Property IsDeleted = new Property(12, String.class, "isDeleted", false, "isdeleted");
        /**
         * syncKey is also kept as text, so ordering or comparing it in SQL is textual: "9" sorts
         * after "10".
         */
        public final static Property SyncKey = new Property(13, String.class, "syncKey", false, "synckey");
        /**
         * bitmap and bitmapMnt are the only Long properties; both are stored as INTEGER and bound
         * with bindLong.
         */
        public final static Property Bitmap = new Property(14, Long.class, "bitmap", false, "bitmap");
        /**
         * ext1 to ext10 occupy ordinals 15 through 24, between bitmap and bitmapMnt. Inserting a
         * column anywhere in this list shifts every later ordinal, bind index and cursor position.
         */
        public final static Property Ext1 = new Property(15, String.class, "ext1", false, "ext1");
        public final static Property Ext2 = new Property(16, String.class, "ext2", false, "ext2");
        public final static Property Ext3 = new Property(17, String.class, "ext3", false, "ext3");
        public final static Property Ext4 = new Property(18, String.class, "ext4", false, "ext4");
        public final static Property Ext5 = new Property(19, String.class, "ext5", false, "ext5");
        public final static Property Ext6 = new Property(20, String.class, "ext6", false, "ext6");
        public final static Property Ext7 = new Property(21, String.class, "ext7", false, "ext7");
        public final static Property Ext8 = new Property(22, String.class, "ext8", false, "ext8");
        public final static Property Ext9 = new Property(23, String.class, "ext9", false, "ext9");
        public final static Property Ext10 = new Property(24, String.class, "ext10", false, "ext10");
        public final static Property BitmapMnt = new Property(25, Long.class, "bitmapMnt", false, "bitmapmnt");
    }


    /**
     * Both constructors only pass the configuration, and optionally the session, on to
     * AbstractDao; this class keeps no state of its own.
     */
    public DomainPODao(DaoConfig config) {
        super(config);
    }
    
    public DomainPODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true; otherwise creating a table that
        // already exists makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // domainid is TEXT PRIMARY KEY NOT NULL, so SQLite rejects a second row with an existing
        // domainID and also rejects one whose domainID is null. Every other column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"UserService_Sys_Domain\" (" +
                "\"domainid\" TEXT PRIMARY KEY NOT NULL ," + // 0: domainID
                "\"ownerid\" TEXT," + // 1: ownerID
                "\"parentdomainid\" TEXT," + // 2: parentDomainID
                "\"domaintag\" TEXT," + // 3: domainTag
                "\"refid\" TEXT," + // 4: refID
                "\"domainno\" TEXT," + // 5: domainNO
                "\"domainname\" TEXT," + // 6: domainName
                "\"description\" TEXT," + // 7: description
                "\"inchargeuserid\" TEXT," + // 8: inchargeUserID
                "\"inchargeusername\" TEXT," + // 9: inchargeUserName
                "\"contactuserid\" TEXT," + // 10: contactUserID
                "\"contactusername\" TEXT," + // 11: contactUserName
                "\"isdeleted\" TEXT," + // 12: isDeleted
                "\"synckey\" TEXT," + // 13: syncKey
                "\"bitmap\" INTEGER," + // 14: bitmap
                "\"ext1\" TEXT," + // 15: ext1
                "\"ext2\" TEXT," + // 16: ext2
                "\"ext3\" TEXT," + // 17: ext3
                "\"ext4\" TEXT," + // 18: ext4
                "\"ext5\" TEXT," + // 19: ext5
                "\"ext6\" TEXT," + // 20: ext6
                "\"ext7\" TEXT," + // 21: ext7
                "\"ext8\" TEXT," + // 22: ext8
                "\"ext9\" TEXT," + // 23: ext9
                "\"ext10\" TEXT," + // 24: ext10
                "\"bitmapmnt\" INTEGER);"); // 25: bitmapMnt
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // When ifExists is false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UserService_Sys_Domain\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DomainPO entity) {
        // Every parameter is cleared to NULL before binding because the fields below are bound
        // only when non-null. Without this, a reused statement could carry a previous entity's
        // value into a null field.
        stmt.clearBindings();
 
        String domainID = entity.getDomainID();
        if (domainID != null) {
            // Bind index 1 is the key column. Leaving it unbound when domainID is null makes the
            // insert fail on the NOT NULL constraint.
            stmt.bindString(1, domainID);
        }
 
        String ownerID = entity.getOwnerID();
        if (ownerID != null) {
            stmt.bindString(2, ownerID);
        }
 
        String parentDomainID = entity.getParentDomainID();
        if (parentDomainID != null) {
            stmt.bindString(3, parentDomainID);
        }
 
        String domainTag = entity.getDomainTag();
        if (domainTag != null) {
            stmt.bindString(4, domainTag);
        }
 
        String refID = entity.getRefID();
        if (refID != null) {
            stmt.bindString(5, refID);
        }
 
        String domainNO = entity.getDomainNO();
        if (domainNO != null) {
            stmt.bindString(6, domainNO);
        }
 
        String domainName = entity.getDomainName();
        if (domainName != null) {
            stmt.bindString(7, domainName);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(8, description);
        }
 
        String inchargeUserID = entity.getInchargeUserID();
        if (inchargeUserID != null) {
            stmt.bindString(9, inchargeUserID);
        }
 
        String inchargeUserName = entity.getInchargeUserName();
        if (inchargeUserName != null) {
            stmt.bindString(10, inchargeUserName);
        }
 
        String contactUserID = entity.getContactUserID();
        if (contactUserID != null) {
            stmt.bindString(11, contactUserID);
        }
 
        String contactUserName = entity.getContactUserName();
        if (contactUserName != null) {
            stmt.bindString(12, contactUserName);
        }
 
        String isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            // The entity's string is bound unchanged; no conversion to 1 or 0 takes place.
            stmt.bindString(13, isDeleted);
        }
 
        String syncKey = entity.getSyncKey();
        if (syncKey != null) {
            stmt.bindString(14, syncKey);
        }
 
        Long bitmap = entity.getBitmap();
        if (bitmap != null) {
            // bindLong stores the full 64-bit value, and a null bitmap leaves index 15 as NULL.
            stmt.bindLong(15, bitmap);
        }
 
        String ext1 = entity.getExt1();
        if (ext1 != null) {
            stmt.bindString(16, ext1);
        }
 
        String ext2 = entity.getExt2();
        if (ext2 != null) {
            stmt.bindString(17, ext2);
        }
 
        String ext3 = entity.getExt3();
        if (ext3 != null) {
            stmt.bindString(18, ext3);
        }
 
        String ext4 = entity.getExt4();
        if (ext4 != null) {
            stmt.bindString(19, ext4);
        }
 
        String ext5 = entity.getExt5();
        if (ext5 != null) {
            stmt.bindString(20, ext5);
        }
 
        String ext6 = entity.getExt6();
        if (ext6 != null) {
            stmt.bindString(21, ext6);
        }
 
        String ext7 = entity.getExt7();
        if (ext7 != null) {
            stmt.bindString(22, ext7);
        }
 
        String ext8 = entity.getExt8();
        if (ext8 != null) {
            stmt.bindString(23, ext8);
        }
 
        String ext9 = entity.getExt9();
        if (ext9 != null) {
            stmt.bindString(24, ext9);
        }
 
        String ext10 = entity.getExt10();
        if (ext10 != null) {
            stmt.bindString(25, ext10);
        }
 
        Long bitmapMnt = entity.getBitmapMnt();
        if (bitmapMnt != null) {
            // Index 26 is the last parameter, matching ordinal 25 and the final column of
            // createTable.
            stmt.bindLong(26, bitmapMnt);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from this entity's first column, which is cursor column 0 (domainid) when
        // offset is 0. A NULL there yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DomainPO readEntity(Cursor cursor, int offset) {
        // Creates a new entity through the 26-argument constructor, so the argument order below
        // must match the column order exactly. The isNull guards keep NULL as null; for bitmap and
        // bitmapMnt, getLong alone would return 0 and erase the difference between an unset and a
        // zero value. With offset 2, bitmapMnt is read from cursor column 27.
        DomainPO entity = new DomainPO(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // domainID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ownerID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // parentDomainID
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // domainTag
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // refID
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // domainNO
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // domainName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // description
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // inchargeUserID
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // inchargeUserName
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // contactUserID
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // contactUserName
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // isDeleted
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // syncKey
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // bitmap
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // ext1
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // ext2
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // ext3
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // ext4
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // ext5
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // ext6
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // ext7
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // ext8
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // ext9
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // ext10
            cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25) // bitmapMnt
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DomainPO entity, int offset) {
        // Refreshes an existing entity in place with the same column mapping. It overwrites every
        // field, including the key, and sets a field to null when its column is NULL.
        entity.setDomainID(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setOwnerID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setParentDomainID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDomainTag(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRefID(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDomainNO(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDomainName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDescription(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setInchargeUserID(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setInchargeUserName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setContactUserID(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setContactUserName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // isDeleted is read with getString, matching how it was bound, so the stored text comes
        // back unchanged.
        entity.setIsDeleted(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSyncKey(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // NULL in the bitmap column becomes a null Long rather than 0.
        entity.setBitmap(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setExt1(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setExt2(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setExt3(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setExt4(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setExt5(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setExt6(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setExt7(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setExt8(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setExt9(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setExt10(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setBitmapMnt(cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(DomainPO entity, long rowId) {
        // The key is the caller-supplied domainID, so rowId, SQLite's internal row number, is
        // ignored and the entity's own ID is returned unchanged.
        return entity.getDomainID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(DomainPO entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getDomainID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
