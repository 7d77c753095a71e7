/*
 * Maps BaseUserPO objects to rows of the SQLite table UserService_Sys_User through the greenDAO
 * AbstractDao base class, keyed by the text userId. The static Properties list, the column order
 * in createTable, the 1-based parameter slots in bindValues and the cursor offsets in both
 * readEntity overloads all follow one numbering from 0 to 39, so adding, removing or moving a
 * column means changing all four together. On writes, bindValues turns each non-null field into a
 * statement parameter; on reads, readKey and readEntity turn cursor columns back into a key or an
 * entity, with SQL NULL giving a null field. Boolean fields are stored as INTEGER 0 or 1.
 */
package com.zenvovio.rpsdk.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zenvovio.rpsdk.db.po.BaseUserPO;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "UserService_Sys_User".
*/
public class BaseUserPODao extends AbstractDao<BaseUserPO, String> {

    /**
     * Holds the same text as the quoted table name written out literally in createTable and
     * dropTable, so renaming the table means changing all three places.
     */
    public static final String TABLENAME = "UserService_Sys_User";

    /**
     * Properties of entity BaseUserPO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes its ordinal, Java type, entity field name, primary-key flag and
         * column name; the ordinal is the column's position in the row, so UserId at 0 is read
         * from cursor offset + 0 and bound to parameter 1. UserId is the only entry flagged as
         * primary key.
         */
        public final static Property UserId = new Property(0, String.class, "userId", true, "userid");
        public final static Property OwnerId = new Property(1, String.class, "ownerId", false, "ownerid");
        public final static Property UserCode = new Property(2, String.class, "userCode", false, "usercode");
        public final static Property UserAccount = new Property(3, String.class, "userAccount", false, "useraccount");
        public final static Property UserName = new Property(4, String.class, "userName", false, "username");
        public final static Property ThumbfileId = new Property(5, String.class, "thumbfileId", false, "thumbfileid");
        public final static Property DefaultPositionId = new Property(6, String.class, "defaultPositionId", false, "defaultpositionid");
        public final static Property Title = new Property(7, String.class, "title", false, "title");
        /**
         * Rank is an Integer over an INTEGER column; a null rank stays SQL NULL rather than
         * becoming 0.
         */
        public final static Property Rank = new Property(8, Integer.class, "rank", false, "rank");
        /**
         * Gender and the five Is* flags are Boolean entries over INTEGER columns, written as 1 or
         * 0 and read back as true for any non-zero value.
         */
        public final static Property Gender = new Property(9, Boolean.class, "gender", false, "gender");
        public final static Property MobilePhone = new Property(10, String.class, "mobilePhone", false, "mobilephone");
        public final static Property ContactPhone = new Property(11, String.class, "contactPhone", false, "contactphone");
        public final static Property ContactAddress = new Property(12, String.class, "contactAddress", false, "contactaddress");
        public final static Property ContactPostcode = new Property(13, String.class, "contactPostcode", false, "contactpostcode");
        public final static Property UserEmail = new Property(14, String.class, "userEmail", false, "useremail");
        public final static Property WorkEmail = new Property(15, String.class, "workEmail", false, "workemail");
        public final static Property ReportToUserid = new Property(16, String.class, "reportToUserid", false, "reporttouserid");
        /**
         * The Java field name reportToUsernNme maps to the column reporttousername, so conditions
         * built from this Property use the column spelling, not the field spelling.
         */
        public final static Property ReportToUsernNme = new Property(17, String.class, "reportToUsernNme", false, "reporttousername");
        public final static Property JoinDate = new Property(18, String.class, "joinDate", false, "joindate");
        /**
         * BirthYear is an Integer column while BirthMonth and BirthDay are TEXT, so the year sorts
         * as a number but month and day sort as text, e.g. "10" before "9".
         */
        public final static Property BirthYear = new Property(19, Integer.class, "birthYear", false, "birthyear");
        public final static Property BirthMonth = new Property(20, String.class, "birthMonth", false, "birthmonth");
        public final static Property BirthDay = new Property(21, String.class, "birthDay", false, "birthday");
        public final static Property Description = new Property(22, String.class, "description", false, "description");
        public final static Property IsFrozen = new Property(23, Boolean.class, "isFrozen", false, "isfrozen");
        public final static Property IsLoginProtection = new Property(24, Boolean.class, "isLoginProtection", false, "isloginprotection");
        public final static Property IsDatamainadmin = new Property(25, Boolean.class, "isDatamainadmin", false, "isdatamainadmin");
        public final static Property IsBackendadmin = new Property(26, Boolean.class, "isBackendadmin", false, "isbackendadmin");
        public final static Property IsDeleted = new Property(27, Boolean.class, "isDeleted", false, "isdeleted");
        public final static Property UpdateUserId = new Property(28, String.class, "updateUserId", false, "updateuserid");
        /**
         * SyncKey is the only Long entry; it is bound with bindLong and read with getLong, whereas
         * Rank and BirthYear are read back with getInt.
         */
        public final static Property SyncKey = new Property(29, Long.class, "syncKey", false, "synckey");
        /**
         * Ext1 to Ext10 take ordinals 30 to 39, the last ten columns of the row, all plain TEXT.
         */
        public final static Property Ext1 = new Property(30, String.class, "ext1", false, "ext1");
        public final static Property Ext2 = new Property(31, String.class, "ext2", false, "ext2");
        public final static Property Ext3 = new Property(32, String.class, "ext3", false, "ext3");
        public final static Property Ext4 = new Property(33, String.class, "ext4", false, "ext4");
        public final static Property Ext5 = new Property(34, String.class, "ext5", false, "ext5");
        public final static Property Ext6 = new Property(35, String.class, "ext6", false, "ext6");
        public final static Property Ext7 = new Property(36, String.class, "ext7", false, "ext7");
        public final static Property Ext8 = new Property(37, String.class, "ext8", false, "ext8");
        public final static Property Ext9 = new Property(38, String.class, "ext9", false, "ext9");
        public final static Property Ext10 = new Property(39, String.class, "ext10", false, "ext10");
    }


    /**
     * Builds the DAO from a DaoConfig alone, with no session; all behaviour beyond the overrides
     * below comes from AbstractDao.
     */
    public BaseUserPODao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Like the one-argument constructor, but also hands the DaoSession to the AbstractDao
     * constructor along with the config.
     */
    public BaseUserPODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, calling this against a database that already has the table does
        // nothing; with false, a second call makes execSQL raise an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column names are double-quoted and listed in Properties ordinal order; userid is TEXT
        // PRIMARY KEY NOT NULL, every other column is nullable, and Boolean fields get INTEGER
        // because SQLite has no boolean type.
        db.execSQL("CREATE TABLE " + constraint + "\"UserService_Sys_User\" (" +
                "\"userid\" TEXT PRIMARY KEY NOT NULL ," + // 0: userId
                "\"ownerid\" TEXT," + // 1: ownerId
                "\"usercode\" TEXT," + // 2: userCode
                "\"useraccount\" TEXT," + // 3: userAccount
                "\"username\" TEXT," + // 4: userName
                "\"thumbfileid\" TEXT," + // 5: thumbfileId
                "\"defaultpositionid\" TEXT," + // 6: defaultPositionId
                "\"title\" TEXT," + // 7: title
                "\"rank\" INTEGER," + // 8: rank
                "\"gender\" INTEGER," + // 9: gender
                "\"mobilephone\" TEXT," + // 10: mobilePhone
                "\"contactphone\" TEXT," + // 11: contactPhone
                "\"contactaddress\" TEXT," + // 12: contactAddress
                "\"contactpostcode\" TEXT," + // 13: contactPostcode
                "\"useremail\" TEXT," + // 14: userEmail
                "\"workemail\" TEXT," + // 15: workEmail
                "\"reporttouserid\" TEXT," + // 16: reportToUserid
                "\"reporttousername\" TEXT," + // 17: reportToUsernNme
                "\"joindate\" TEXT," + // 18: joinDate
                "\"birthyear\" INTEGER," + // 19: birthYear
                "\"birthmonth\" TEXT," + // 20: birthMonth
                "\"birthday\" TEXT," + // 21: birthDay
                "\"description\" TEXT," + // 22: description
                "\"isfrozen\" INTEGER," + // 23: isFrozen
                "\"isloginprotection\" INTEGER," + // 24: isLoginProtection
                "\"isdatamainadmin\" INTEGER," + // 25: isDatamainadmin
                "\"isbackendadmin\" INTEGER," + // 26: isBackendadmin
                "\"isdeleted\" INTEGER," + // 27: isDeleted
                "\"updateuserid\" TEXT," + // 28: updateUserId
                "\"synckey\" INTEGER," + // 29: syncKey
                "\"ext1\" TEXT," + // 30: ext1
                "\"ext2\" TEXT," + // 31: ext2
                "\"ext3\" TEXT," + // 32: ext3
                "\"ext4\" TEXT," + // 33: ext4
                "\"ext5\" TEXT," + // 34: ext5
                "\"ext6\" TEXT," + // 35: ext6
                "\"ext7\" TEXT," + // 36: ext7
                "\"ext8\" TEXT," + // 37: ext8
                "\"ext9\" TEXT," + // 38: ext9
                "\"ext10\" TEXT);"); // 39: ext10
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL raise an SQL
        // error; with true the statement does nothing in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UserService_Sys_User\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BaseUserPO entity) {
        // Null fields below are skipped rather than bound, so clearing first is what makes them
        // NULL; if the statement was bound before, a skipped slot would otherwise keep the earlier
        // entity's value.
        stmt.clearBindings();
 
        String userId = entity.getUserId();
        // Parameter slots are 1-based, so ordinal 0 binds to slot 1. A null userId leaves slot 1
        // NULL, which the NOT NULL primary key column rejects when the statement runs.
        if (userId != null) {
            stmt.bindString(1, userId);
        }
 
        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindString(2, ownerId);
        }
 
        String userCode = entity.getUserCode();
        if (userCode != null) {
            stmt.bindString(3, userCode);
        }
 
        String userAccount = entity.getUserAccount();
        if (userAccount != null) {
            stmt.bindString(4, userAccount);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(5, userName);
        }
 
        String thumbfileId = entity.getThumbfileId();
        if (thumbfileId != null) {
            stmt.bindString(6, thumbfileId);
        }
 
        String defaultPositionId = entity.getDefaultPositionId();
        if (defaultPositionId != null) {
            stmt.bindString(7, defaultPositionId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(8, title);
        }
 
        Integer rank = entity.getRank();
        if (rank != null) {
            // Integer fields are unboxed and widened to long for bindLong; e.g. rank 7 binds as
            // 7L.
            stmt.bindLong(9, rank);
        }
 
        Boolean gender = entity.getGender();
        if (gender != null) {
            // Booleans become 1L or 0L. FALSE binds 0, which readEntity turns back into false,
            // while null binds nothing and reads back as null, so all three states survive a round
            // trip.
            stmt.bindLong(10, gender ? 1L: 0L);
        }
 
        String mobilePhone = entity.getMobilePhone();
        if (mobilePhone != null) {
            stmt.bindString(11, mobilePhone);
        }
 
        String contactPhone = entity.getContactPhone();
        if (contactPhone != null) {
            stmt.bindString(12, contactPhone);
        }
 
        String contactAddress = entity.getContactAddress();
        if (contactAddress != null) {
            stmt.bindString(13, contactAddress);
        }
 
        String contactPostcode = entity.getContactPostcode();
        if (contactPostcode != null) {
            stmt.bindString(14, contactPostcode);
        }
 
        String userEmail = entity.getUserEmail();
        if (userEmail != null) {
            stmt.bindString(15, userEmail);
        }
 
        String workEmail = entity.getWorkEmail();
        if (workEmail != null) {
            stmt.bindString(16, workEmail);
        }
 
        String reportToUserid = entity.getReportToUserid();
        if (reportToUserid != null) {
            stmt.bindString(17, reportToUserid);
        }
 
        String reportToUsernNme = entity.getReportToUsernNme();
        if (reportToUsernNme != null) {
            stmt.bindString(18, reportToUsernNme);
        }
 
        String joinDate = entity.getJoinDate();
        if (joinDate != null) {
            stmt.bindString(19, joinDate);
        }
 
        Integer birthYear = entity.getBirthYear();
        if (birthYear != null) {
            // birthYear goes through bindLong the same way as rank.
            stmt.bindLong(20, birthYear);
        }
 
        String birthMonth = entity.getBirthMonth();
        if (birthMonth != null) {
            stmt.bindString(21, birthMonth);
        }
 
        String birthDay = entity.getBirthDay();
        if (birthDay != null) {
            stmt.bindString(22, birthDay);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(23, description);
        }
 
        Boolean isFrozen = entity.getIsFrozen();
        if (isFrozen != null) {
            // Same 1/0 encoding as gender; isFrozen, isLoginProtection, isDatamainadmin,
            // isBackendadmin and isDeleted use it in slots 24 to 28.
            stmt.bindLong(24, isFrozen ? 1L: 0L);
        }
 
        Boolean isLoginProtection = entity.getIsLoginProtection();
        if (isLoginProtection != null) {
            stmt.bindLong(25, isLoginProtection ? 1L: 0L);
        }
 
        Boolean isDatamainadmin = entity.getIsDatamainadmin();
        if (isDatamainadmin != null) {
            stmt.bindLong(26, isDatamainadmin ? 1L: 0L);
        }
 
        Boolean isBackendadmin = entity.getIsBackendadmin();
        if (isBackendadmin != null) {
            stmt.bindLong(27, isBackendadmin ? 1L: 0L);
        }
 
        Boolean isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            stmt.bindLong(28, isDeleted ? 1L: 0L);
        }
 
        String updateUserId = entity.getUpdateUserId();
        if (updateUserId != null) {
            stmt.bindString(29, updateUserId);
        }
 
        Long syncKey = entity.getSyncKey();
        if (syncKey != null) {
            // syncKey is already a Long, so it binds with no widening.
            stmt.bindLong(30, syncKey);
        }
 
        String ext1 = entity.getExt1();
        if (ext1 != null) {
            // The ext fields bind to slots 31 to 40, each one above its ordinal 30 to 39.
            stmt.bindString(31, ext1);
        }
 
        String ext2 = entity.getExt2();
        if (ext2 != null) {
            stmt.bindString(32, ext2);
        }
 
        String ext3 = entity.getExt3();
        if (ext3 != null) {
            stmt.bindString(33, ext3);
        }
 
        String ext4 = entity.getExt4();
        if (ext4 != null) {
            stmt.bindString(34, ext4);
        }
 
        String ext5 = entity.getExt5();
        if (ext5 != null) {
            stmt.bindString(35, ext5);
        }
 
        String ext6 = entity.getExt6();
        if (ext6 != null) {
            stmt.bindString(36, ext6);
        }
 
        String ext7 = entity.getExt7();
        if (ext7 != null) {
            stmt.bindString(37, ext7);
        }
 
        String ext8 = entity.getExt8();
        if (ext8 != null) {
            stmt.bindString(38, ext8);
        }
 
        String ext9 = entity.getExt9();
        if (ext9 != null) {
            stmt.bindString(39, ext9);
        }
 
        String ext10 = entity.getExt10();
        if (ext10 != null) {
            // Slot 40 is the last parameter, matching ext10 as the fortieth column of the table.
            stmt.bindString(40, ext10);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the entity's first column, so it is read at offset itself; offset lets the
        // entity's columns start anywhere in a wider cursor row, e.g. at 5 when five other columns
        // come first.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BaseUserPO readEntity(Cursor cursor, int offset) {
        // Passes all 40 column values, in ordinal order, to the BaseUserPO constructor. Each
        // column is checked with isNull first because the typed getters cannot return null, so
        // without the check a NULL column would come back as a plain value. The cursor must hold
        // all columns from offset to offset + 39.
        BaseUserPO entity = new BaseUserPO(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ownerId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userAccount
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // userName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // thumbfileId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // defaultPositionId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // title
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // rank
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // gender
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // mobilePhone
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // contactPhone
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // contactAddress
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // contactPostcode
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // userEmail
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // workEmail
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // reportToUserid
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // reportToUsernNme
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // joinDate
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // birthYear
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // birthMonth
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // birthDay
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // description
            cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0, // isFrozen
            cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0, // isLoginProtection
            cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0, // isDatamainadmin
            cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26) != 0, // isBackendadmin
            cursor.isNull(offset + 27) ? null : cursor.getShort(offset + 27) != 0, // isDeleted
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // updateUserId
            cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29), // syncKey
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // ext1
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // ext2
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // ext3
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // ext4
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // ext5
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // ext6
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // ext7
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // ext8
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // ext9
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39) // ext10
        );
        // Every constructor argument was read explicitly from the cursor, so no field of the
        // returned object is left at a Java default.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BaseUserPO entity, int offset) {
        // Overwrites every field of an existing entity from the same 40 columns, userId included,
        // so the object ends up matching the row; a NULL column sets the field to null instead of
        // keeping its old value.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setOwnerId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserAccount(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setThumbfileId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDefaultPositionId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTitle(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRank(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        // Reads the flag with getShort and treats any non-zero value as true, e.g. a stored 1 or 2
        // both give true and 0 gives false.
        entity.setGender(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setMobilePhone(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setContactPhone(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setContactAddress(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setContactPostcode(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setUserEmail(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setWorkEmail(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setReportToUserid(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setReportToUsernNme(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setJoinDate(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        // birthYear comes back through getInt like rank, while birthMonth and birthDay stay
        // strings.
        entity.setBirthYear(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setBirthMonth(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setBirthDay(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setDescription(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setIsFrozen(cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0);
        entity.setIsLoginProtection(cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0);
        entity.setIsDatamainadmin(cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0);
        entity.setIsBackendadmin(cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26) != 0);
        entity.setIsDeleted(cursor.isNull(offset + 27) ? null : cursor.getShort(offset + 27) != 0);
        entity.setUpdateUserId(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        // syncKey is the one column read with getLong, matching its Long field.
        entity.setSyncKey(cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29));
        entity.setExt1(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setExt2(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setExt3(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setExt4(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setExt5(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setExt6(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setExt7(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setExt8(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setExt9(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        // ext10 is read at offset + 39, the final column this mapping uses.
        entity.setExt10(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(BaseUserPO entity, long rowId) {
        // The key is the text userId set before inserting, so it is returned unchanged and rowId,
        // SQLite's internal row number, is ignored.
        return entity.getUserId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(BaseUserPO entity) {
        // A null entity yields a null key instead of a NullPointerException; otherwise the userId
        // is returned as stored, which may itself be null.
        if(entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true reports BaseUserPO as mutable, which fits the setter-based readEntity
        // overload and updateKeyAfterInsert above, both of which work on an existing object.
        return true;
    }
    
}
