/*
 * Maps BaseStorePO objects to and from rows of a 46-column SQLite table keyed by a text store ID,
 * as a greenDAO AbstractDao with a String key. The static createTable and dropTable methods build
 * and remove the schema. The base class drives the work for each row: on write it calls bindValues
 * to copy entity fields into a prepared statement, and on read it calls readKey and one of the
 * readEntity overloads to turn a cursor row back into an object. All of these rely on one shared
 * column order, the ordinals 0 to 45 in Properties, which the CREATE TABLE text, the 1-based bind
 * indices and the cursor offsets all follow. Null fields travel as SQL NULL in both directions,
 * booleans as 0 or 1, and the float area value as REAL.
 */
package com.zenvovio.rpsdk.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zenvovio.rpsdk.db.po.BaseStorePO;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "UserService_Base_Store".
 */
public class BaseStorePODao extends AbstractDao<BaseStorePO, String> {

    /**
     * This is the table name the base class uses. createTable and dropTable write the same name as
     * string literals, so a rename has to change all three places.
     */
    public static final String TABLENAME = "UserService_Base_Store";

    /**
     * Properties of entity BaseStorePO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes an ordinal, a Java type, the entity field name, a primary-key flag
         * and a column name. The ordinal is the column's position in the table and in cursor rows,
         * so these ordinals must stay in step with the CREATE TABLE column list, the bindValues
         * indices (ordinal + 1) and the readEntity offsets. StoreID is the only property flagged
         * as primary key, matching the TEXT PRIMARY KEY column.
         */
        public final static Property StoreID = new Property(0, String.class, "storeID", true, "storeid");
        public final static Property OwnerID = new Property(1, String.class, "ownerID", false, "ownerid");
        public final static Property StoreName = new Property(2, String.class, "storeName", false, "storename");
        public final static Property StoreNameEN = new Property(3, String.class, "storeNameEN", false, "storenameen");
        public final static Property StoreCode = new Property(4, String.class, "storeCode", false, "storecode");
        public final static Property ThumbFileID = new Property(5, String.class, "thumbFileID", false, "thumbfileid");
        public final static Property StoreTypeCode = new Property(6, String.class, "storeTypeCode", false, "storetypecode");
        public final static Property StoreTypeName = new Property(7, String.class, "storeTypeName", false, "storetypename");
        public final static Property DealerID = new Property(8, String.class, "dealerID", false, "dealerid");
        public final static Property DealerName = new Property(9, String.class, "dealerName", false, "dealername");
        public final static Property CityCode = new Property(10, String.class, "cityCode", false, "citycode");
        public final static Property CityName = new Property(11, String.class, "cityName", false, "cityname");
        public final static Property BusinessDistrict = new Property(12, String.class, "businessDistrict", false, "businessdistrict");
        public final static Property StoreAddress = new Property(13, String.class, "storeAddress", false, "storeaddress");
        public final static Property StorePostCode = new Property(14, String.class, "storePostCode", false, "storepostcode");
        public final static Property StorePhone = new Property(15, String.class, "storePhone", false, "storephone");
        public final static Property StoreFax = new Property(16, String.class, "storeFax", false, "storefax");
        public final static Property StoreEmail = new Property(17, String.class, "storeEmail", false, "storeemail");
        public final static Property ContactName = new Property(18, String.class, "contactName", false, "contactname");
        public final static Property ContactPhone = new Property(19, String.class, "contactPhone", false, "contactphone");
        public final static Property ShopTime = new Property(20, String.class, "shopTime", false, "shoptime");
        /**
         * Declared as Float but stored in a REAL column. bindValues widens it to double on write,
         * and readEntity narrows it back with getFloat on read.
         */
        public final static Property Square = new Property(21, Float.class, "square", false, "square");
        public final static Property OpenDate = new Property(22, String.class, "openDate", false, "opendate");
        public final static Property LastDecorateDate = new Property(23, String.class, "lastDecorateDate", false, "lastdecoratedate");
        public final static Property Description = new Property(24, String.class, "description", false, "description");
        public final static Property MntTime = new Property(25, String.class, "mntTime", false, "mnttime");
        public final static Property MntMallCertificate = new Property(26, String.class, "mntMallCertificate", false, "mntmallcertificate");
        public final static Property DomainID = new Property(27, String.class, "domainID", false, "domainid");
        public final static Property DomainNo = new Property(28, String.class, "domainNo", false, "domainno");
        /**
         * The two Boolean properties live in INTEGER columns, with 1 for true and 0 for false;
         * bindValues and readEntity do the conversion.
         */
        public final static Property IsFrozen = new Property(29, Boolean.class, "isFrozen", false, "isfrozen");
        public final static Property IsDeleted = new Property(30, Boolean.class, "isDeleted", false, "isdeleted");
        public final static Property AddDate = new Property(31, String.class, "addDate", false, "adddate");
        public final static Property AddUserID = new Property(32, String.class, "addUserID", false, "adduserid");
        public final static Property UpdateDate = new Property(33, String.class, "updateDate", false, "updatedate");
        public final static Property UpdateUserID = new Property(34, String.class, "updateUserID", false, "updateuserid");
        /**
         * A Long kept in an INTEGER column, bound with bindLong and read with getLong, so the full
         * 64-bit range round-trips unchanged.
         */
        public final static Property SyncKey = new Property(35, Long.class, "syncKey", false, "synckey");
        /**
         * Ext1 through Ext10 are plain nullable text columns at ordinals 36 to 45, the last ten
         * columns of the table. A column added after them would need ordinal 46, bind index 47 and
         * cursor offset 46.
         */
        public final static Property Ext1 = new Property(36, String.class, "ext1", false, "ext1");
        public final static Property Ext2 = new Property(37, String.class, "ext2", false, "ext2");
        public final static Property Ext3 = new Property(38, String.class, "ext3", false, "ext3");
        public final static Property Ext4 = new Property(39, String.class, "ext4", false, "ext4");
        public final static Property Ext5 = new Property(40, String.class, "ext5", false, "ext5");
        public final static Property Ext6 = new Property(41, String.class, "ext6", false, "ext6");
        public final static Property Ext7 = new Property(42, String.class, "ext7", false, "ext7");
        public final static Property Ext8 = new Property(43, String.class, "ext8", false, "ext8");
        public final static Property Ext9 = new Property(44, String.class, "ext9", false, "ext9");
        public final static Property Ext10 = new Property(45, String.class, "ext10", false, "ext10");
    }


    /**
     * Builds the DAO from a configuration alone and passes no session to the base class.
     */
    public BaseStorePODao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the one-argument constructor, but it also hands the DaoSession to the base class.
     */
    public BaseStorePODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The trailing space after IF NOT EXISTS keeps the clause apart from the quoted table
        // name. When ifNotExists is false the clause is empty, and SQLite rejects CREATE TABLE if
        // the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // This column order fixes the positions that readKey and readEntity read at offset + 0
        // through offset + 45, so a column must not be moved without also changing those readers
        // and the Properties ordinals. Because storeid is NOT NULL, inserting an entity whose
        // storeID is null fails in SQLite; every other column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"UserService_Base_Store\" (" +
                "\"storeid\" TEXT PRIMARY KEY NOT NULL ," + // 0: storeID
                "\"ownerid\" TEXT," + // 1: ownerID
                "\"storename\" TEXT," + // 2: storeName
                "\"storenameen\" TEXT," + // 3: storeNameEN
                "\"storecode\" TEXT," + // 4: storeCode
                "\"thumbfileid\" TEXT," + // 5: thumbFileID
                "\"storetypecode\" TEXT," + // 6: storeTypeCode
                "\"storetypename\" TEXT," + // 7: storeTypeName
                "\"dealerid\" TEXT," + // 8: dealerID
                "\"dealername\" TEXT," + // 9: dealerName
                "\"citycode\" TEXT," + // 10: cityCode
                "\"cityname\" TEXT," + // 11: cityName
                "\"businessdistrict\" TEXT," + // 12: businessDistrict
                "\"storeaddress\" TEXT," + // 13: storeAddress
                "\"storepostcode\" TEXT," + // 14: storePostCode
                "\"storephone\" TEXT," + // 15: storePhone
                "\"storefax\" TEXT," + // 16: storeFax
                "\"storeemail\" TEXT," + // 17: storeEmail
                "\"contactname\" TEXT," + // 18: contactName
                "\"contactphone\" TEXT," + // 19: contactPhone
                "\"shoptime\" TEXT," + // 20: shopTime
                "\"square\" REAL," + // 21: square
                "\"opendate\" TEXT," + // 22: openDate
                "\"lastdecoratedate\" TEXT," + // 23: lastDecorateDate
                "\"description\" TEXT," + // 24: description
                "\"mnttime\" TEXT," + // 25: mntTime
                "\"mntmallcertificate\" TEXT," + // 26: mntMallCertificate
                "\"domainid\" TEXT," + // 27: domainID
                "\"domainno\" TEXT," + // 28: domainNo
                "\"isfrozen\" INTEGER," + // 29: isFrozen
                "\"isdeleted\" INTEGER," + // 30: isDeleted
                "\"adddate\" TEXT," + // 31: addDate
                "\"adduserid\" TEXT," + // 32: addUserID
                "\"updatedate\" TEXT," + // 33: updateDate
                "\"updateuserid\" TEXT," + // 34: updateUserID
                "\"synckey\" INTEGER," + // 35: syncKey
                "\"ext1\" TEXT," + // 36: ext1
                "\"ext2\" TEXT," + // 37: ext2
                "\"ext3\" TEXT," + // 38: ext3
                "\"ext4\" TEXT," + // 39: ext4
                "\"ext5\" TEXT," + // 40: ext5
                "\"ext6\" TEXT," + // 41: ext6
                "\"ext7\" TEXT," + // 42: ext7
                "\"ext8\" TEXT," + // 43: ext8
                "\"ext9\" TEXT," + // 44: ext9
                "\"ext10\" TEXT);"); // 45: ext10
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true a missing table is skipped silently; with false, dropping a table
        // that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UserService_Base_Store\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BaseStorePO entity) {
        // Clears leftover parameters first, because one compiled statement may be reused for many
        // rows. Each null field below is simply left unbound, which SQLite treats as NULL. Without
        // this call, an unbound parameter would keep the previous row's value.
        stmt.clearBindings();
 
        String storeID = entity.getStoreID();
        if (storeID != null) {
            // Bind indices are 1-based, so each value goes to its Properties ordinal plus one:
            // storeID, ordinal 0, binds at index 1, and ownerID, ordinal 1, at index 2.
            stmt.bindString(1, storeID);
        }
 
        String ownerID = entity.getOwnerID();
        if (ownerID != null) {
            stmt.bindString(2, ownerID);
        }
 
        String storeName = entity.getStoreName();
        if (storeName != null) {
            stmt.bindString(3, storeName);
        }
 
        String storeNameEN = entity.getStoreNameEN();
        if (storeNameEN != null) {
            stmt.bindString(4, storeNameEN);
        }
 
        String storeCode = entity.getStoreCode();
        if (storeCode != null) {
            stmt.bindString(5, storeCode);
        }
 
        String thumbFileID = entity.getThumbFileID();
        if (thumbFileID != null) {
            stmt.bindString(6, thumbFileID);
        }
 
        String storeTypeCode = entity.getStoreTypeCode();
        if (storeTypeCode != null) {
            stmt.bindString(7, storeTypeCode);
        }
 
        String storeTypeName = entity.getStoreTypeName();
        if (storeTypeName != null) {
            stmt.bindString(8, storeTypeName);
        }
 
        String dealerID = entity.getDealerID();
        if (dealerID != null) {
            stmt.bindString(9, dealerID);
        }
 
        String dealerName = entity.getDealerName();
        if (dealerName != null) {
            stmt.bindString(10, dealerName);
        }
 
        String cityCode = entity.getCityCode();
        if (cityCode != null) {
            stmt.bindString(11, cityCode);
        }
 
        String cityName = entity.getCityName();
        if (cityName != null) {
            stmt.bindString(12, cityName);
        }
 
        String businessDistrict = entity.getBusinessDistrict();
        if (businessDistrict != null) {
            stmt.bindString(13, businessDistrict);
        }
 
        String storeAddress = entity.getStoreAddress();
        if (storeAddress != null) {
            stmt.bindString(14, storeAddress);
        }
 
        String storePostCode = entity.getStorePostCode();
        if (storePostCode != null) {
            stmt.bindString(15, storePostCode);
        }
 
        String storePhone = entity.getStorePhone();
        if (storePhone != null) {
            stmt.bindString(16, storePhone);
        }
 
        String storeFax = entity.getStoreFax();
        if (storeFax != null) {
            stmt.bindString(17, storeFax);
        }
 
        String storeEmail = entity.getStoreEmail();
        if (storeEmail != null) {
            stmt.bindString(18, storeEmail);
        }
 
        String contactName = entity.getContactName();
        if (contactName != null) {
            stmt.bindString(19, contactName);
        }
 
        String contactPhone = entity.getContactPhone();
        if (contactPhone != null) {
            stmt.bindString(20, contactPhone);
        }
 
        String shopTime = entity.getShopTime();
        if (shopTime != null) {
            stmt.bindString(21, shopTime);
        }
 
        Float square = entity.getSquare();
        if (square != null) {
            // The Float is unboxed and widened to double for bindDouble. For example, 85.5f binds
            // as 85.5, which the REAL column holds exactly.
            stmt.bindDouble(22, square);
        }
 
        String openDate = entity.getOpenDate();
        if (openDate != null) {
            stmt.bindString(23, openDate);
        }
 
        String lastDecorateDate = entity.getLastDecorateDate();
        if (lastDecorateDate != null) {
            stmt.bindString(24, lastDecorateDate);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(25, description);
        }
 
        String mntTime = entity.getMntTime();
        if (mntTime != null) {
            stmt.bindString(26, mntTime);
        }
 
        String mntMallCertificate = entity.getMntMallCertificate();
        if (mntMallCertificate != null) {
            stmt.bindString(27, mntMallCertificate);
        }
 
        String domainID = entity.getDomainID();
        if (domainID != null) {
            stmt.bindString(28, domainID);
        }
 
        String domainNo = entity.getDomainNo();
        if (domainNo != null) {
            stmt.bindString(29, domainNo);
        }
 
        Boolean isFrozen = entity.getIsFrozen();
        if (isFrozen != null) {
            // True binds as 1L and false as 0L at index 30, so this method writes only 0, 1 or
            // NULL into the isfrozen column.
            stmt.bindLong(30, isFrozen ? 1L: 0L);
        }
 
        Boolean isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            // isDeleted uses the same 1/0 encoding at index 31.
            stmt.bindLong(31, isDeleted ? 1L: 0L);
        }
 
        String addDate = entity.getAddDate();
        if (addDate != null) {
            stmt.bindString(32, addDate);
        }
 
        String addUserID = entity.getAddUserID();
        if (addUserID != null) {
            stmt.bindString(33, addUserID);
        }
 
        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(34, updateDate);
        }
 
        String updateUserID = entity.getUpdateUserID();
        if (updateUserID != null) {
            stmt.bindString(35, updateUserID);
        }
 
        Long syncKey = entity.getSyncKey();
        if (syncKey != null) {
            // syncKey, ordinal 35, binds at index 36 with its full long value.
            stmt.bindLong(36, syncKey);
        }
 
        String ext1 = entity.getExt1();
        if (ext1 != null) {
            stmt.bindString(37, ext1);
        }
 
        String ext2 = entity.getExt2();
        if (ext2 != null) {
            stmt.bindString(38, ext2);
        }
 
        String ext3 = entity.getExt3();
        if (ext3 != null) {
            stmt.bindString(39, ext3);
        }
 
        String ext4 = entity.getExt4();
        if (ext4 != null) {
            stmt.bindString(40, ext4);
        }
 
        String ext5 = entity.getExt5();
        if (ext5 != null) {
            stmt.bindString(41, ext5);
        }
 
        String ext6 = entity.getExt6();
        if (ext6 != null) {
            stmt.bindString(42, ext6);
        }
 
        String ext7 = entity.getExt7();
        if (ext7 != null) {
            stmt.bindString(43, ext7);
        }
 
        String ext8 = entity.getExt8();
        if (ext8 != null) {
            stmt.bindString(44, ext8);
        }
 
        String ext9 = entity.getExt9();
        if (ext9 != null) {
            stmt.bindString(45, ext9);
        }
 
        String ext10 = entity.getExt10();
        if (ext10 != null) {
            // ext10 is ordinal 45, so index 46 is the highest parameter this method binds; any
            // statement passed in needs at least 46 placeholders.
            stmt.bindString(46, ext10);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the primary key, which sits in the first entity column, offset + 0. A NULL
        // there gives null. The offset lets the entity's columns start partway into a wider row;
        // with offset 3, for example, the key is read from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BaseStorePO readEntity(Cursor cursor, int offset) {
        // Builds a new entity by passing all 46 values to the BaseStorePO constructor in ordinal
        // order, so that constructor's argument order must match Properties. Each column is tested
        // with isNull first, so a NULL column becomes null in the entity rather than whatever a
        // typed getter returns. Booleans decode as getShort != 0, and square comes back through
        // getFloat.
        BaseStorePO entity = new BaseStorePO(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // storeID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ownerID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // storeName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // storeNameEN
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // storeCode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // thumbFileID
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // storeTypeCode
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // storeTypeName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // dealerID
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // dealerName
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // cityCode
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // cityName
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // businessDistrict
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // storeAddress
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // storePostCode
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // storePhone
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // storeFax
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // storeEmail
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // contactName
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // contactPhone
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // shopTime
            cursor.isNull(offset + 21) ? null : cursor.getFloat(offset + 21), // square
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // openDate
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // lastDecorateDate
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // description
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // mntTime
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // mntMallCertificate
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // domainID
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // domainNo
            cursor.isNull(offset + 29) ? null : cursor.getShort(offset + 29) != 0, // isFrozen
            cursor.isNull(offset + 30) ? null : cursor.getShort(offset + 30) != 0, // isDeleted
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // addDate
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // addUserID
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // updateDate
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // updateUserID
            cursor.isNull(offset + 35) ? null : cursor.getLong(offset + 35), // syncKey
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // ext1
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // ext2
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // ext3
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // ext4
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // ext5
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // ext6
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // ext7
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // ext8
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // ext9
            cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45) // ext10
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BaseStorePO entity, int offset) {
        // Refills an existing entity in place from the same 46 columns, in the same order and with
        // the same null handling as the overload that builds a new object. Every setter runs, so a
        // NULL column clears the field instead of leaving its old value behind.
        entity.setStoreID(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setOwnerID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStoreName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStoreNameEN(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStoreCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setThumbFileID(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStoreTypeCode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStoreTypeName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDealerID(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDealerName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCityCode(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCityName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setBusinessDistrict(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setStoreAddress(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setStorePostCode(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setStorePhone(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setStoreFax(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setStoreEmail(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setContactName(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setContactPhone(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setShopTime(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        // square is read with getFloat, which narrows the stored REAL to float; this reverses the
        // bindDouble widening in bindValues.
        entity.setSquare(cursor.isNull(offset + 21) ? null : cursor.getFloat(offset + 21));
        entity.setOpenDate(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setLastDecorateDate(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setDescription(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setMntTime(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setMntMallCertificate(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setDomainID(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setDomainNo(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        // The stored 1 reads as true and 0 as false. Because the test is getShort != 0, any other
        // nonzero integer, such as 2, also reads as true.
        entity.setIsFrozen(cursor.isNull(offset + 29) ? null : cursor.getShort(offset + 29) != 0);
        entity.setIsDeleted(cursor.isNull(offset + 30) ? null : cursor.getShort(offset + 30) != 0);
        entity.setAddDate(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setAddUserID(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setUpdateDate(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setUpdateUserID(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        // syncKey comes back as a boxed Long through getLong, or as null when the column is NULL.
        entity.setSyncKey(cursor.isNull(offset + 35) ? null : cursor.getLong(offset + 35));
        entity.setExt1(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setExt2(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setExt3(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setExt4(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setExt5(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setExt6(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setExt7(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setExt8(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setExt9(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        // ext10 at offset + 45 is the last column read, so one entity spans columns offset through
        // offset + 45 of the row.
        entity.setExt10(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(BaseStorePO entity, long rowId) {
        // The key is the storeID the caller supplied, not a generated value. The SQLite rowId from
        // the insert is therefore ignored, and the entity's own ID is returned unchanged.
        return entity.getStoreID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(BaseStorePO entity) {
        // Returns null for a null entity instead of throwing. Otherwise the key is the storeID
        // field, which may itself be null if it was never set.
        if(entity != null) {
            return entity.getStoreID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Always reports true, telling the base class that BaseStorePO instances may be modified.
        // This fits the setter-based readEntity overload above, which rewrites existing objects in
        // place.
        return true;
    }
    
}
