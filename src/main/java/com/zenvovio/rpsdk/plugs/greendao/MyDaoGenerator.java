/*
 * Builds a greenDAO schema in plain Java and has greenDAO write entity, DAO and DaoMaster sources
 * into the SDK module's source tree. main creates the schema and lets addPO register twelve
 * entities. It then passes the schema to DaoGenerator, which reads the finished schema only at
 * that point. Most add methods create one entity with its columns and return it; addPO keeps ten
 * of them in static fields, from which addBind can add to-one links. The add methods only describe
 * tables; nothing here opens a database.
 */
package com.zenvovio.rpsdk.plugs.greendao;

import de.greenrobot.daogenerator.DaoGenerator;
import de.greenrobot.daogenerator.Entity;
import de.greenrobot.daogenerator.Property;
import de.greenrobot.daogenerator.Schema;
import de.greenrobot.daogenerator.ToMany;

import java.io.File;

/**
 * A standalone greenDAO generator, run as a plain Java program rather than inside the app. It
 * writes the PO entity classes into com.zenvovio.rpsdk.db.po and their DAOs into
 * com.zenvovio.rpsdk.db.dao.
 */
public class MyDaoGenerator {
    /**
     * Set by addPO; addBind reads entityDomain, entityStore and entityUser, so it needs addPO to
     * have run first or it meets null entities.
     */
    private static Entity entityCompany;
    private static Entity entityDomain;
    private static Entity entityStore;
    private static Entity entityUser;
    private static Entity entityDatadict;
    private static Entity entityRelation;
    private static Entity entityBlueprint;
    private static Entity entityTransportServiceData;
    private static Entity entityTransportServiceObject;
    private static Entity entitySystemSync;
    public static void main(String[] args) throws Exception {
        String path;
        // Relative to the working directory, so the program must be started from the directory
        // that holds the rpsdk module; greenDAO's generator expects this folder to exist already
        // rather than creating it.
        path="."+File.separator+"rpsdk"+File.separator+"src"+File.separator+"main"+File.separator+"java";
        // The number becomes the schema version in the generated DaoMaster, which its open helper
        // compares with the version stored in an existing database.
        Schema schema = new Schema(1, "com.zenvovio.rpsdk.db.po");
        schema.setDefaultJavaPackageDao("com.zenvovio.rpsdk.db.dao");
        // Generated entity classes get KEEP sections, so hand-written code placed inside them
        // survives a later regeneration.
        schema.enableKeepSectionsByDefault();
        addPO(schema);

        // Writes every entity, its DAO, and the DaoMaster and DaoSession, replacing files
        // generated before.
        new DaoGenerator().generateAll(schema, path);
    }
    /**
     * Each entity is built independently and no relation is declared here, so call order only
     * matters for which static field holds which entity; the last two entities are registered but
     * not kept in a field.
     */
    public static void addPO(Schema schema){
        entityCompany = addCompany(schema);
        entityDomain = addDomain(schema);
        entityStore = addBaseStore(schema);
        entityUser = addUser(schema);
        entityDatadict=addDatadict(schema);
        entityRelation=addRelation(schema);
        entityBlueprint=addBlueprint(schema);
        entityTransportServiceData=addTSData(schema);
        entityTransportServiceObject=addTSObject(schema);
        entitySystemSync=addSystemSync(schema);
        addMTNStoreIssue(schema);
        addCommonUsedCategory(schema);
    }
    /**
     * Adds a refID String property to the domain entity as the key of a to-one link to the store,
     * and an ownerId property on the user entity linking to the domain; greenDAO resolves each
     * link through the target's primary key, storeID and domainID.
     */
    public static void addBind(){
        Property domainRefIDProperty=entityDomain.addStringProperty("refID").columnName("refid").getProperty();
        entityDomain.addToOne(entityStore,domainRefIDProperty);
        Property userOwnerIDProperty=entityUser.addStringProperty("ownerId").columnName("ownerid").getProperty();
        entityUser.addToOne(entityDomain,userOwnerIDProperty);
    }

    /**
     * Without setTableName greenDAO derives the table name from the entity name, e.g. COMPANY_PO,
     * while the columns are still named explicitly.
     */
    public static Entity addCompany(Schema schema){
        Entity company = schema.addEntity("CompanyPO");
        // A String primary key makes the generated DAO keyed by String, and nothing generates ids,
        // so each row needs its id set before insert.
        company.addStringProperty("id").columnName("id").primaryKey();
        company.addStringProperty("code").columnName("code");
        company.addStringProperty("name").columnName("name");
        company.addStringProperty("desc").columnName("desc");
        company.addStringProperty("phone").columnName("phone");
        company.addStringProperty("addr").columnName("addr");
        return company;
    }
    public static Entity addDomain(Schema schema){
        Entity domain = schema.addEntity("DomainPO");
        domain.setTableName("UserService_Sys_Domain");
        // domainID is the key; ownerID, parentDomainID and refID are plain String columns with no
        // relation declared in addDomain itself.
        domain.addStringProperty("domainID").columnName("domainid").primaryKey();
        domain.addStringProperty("ownerID").columnName("ownerid");
        domain.addStringProperty("parentDomainID").columnName("parentdomainid");
        domain.addStringProperty("domainTag").columnName("domaintag");
        domain.addStringProperty("refID").columnName("refid");
        domain.addStringProperty("domainNO").columnName("domainno");
        domain.addStringProperty("domainName").columnName("domainname");
        domain.addStringProperty("description").columnName("description");
        domain.addStringProperty("inchargeUserID").columnName("inchargeuserid");
        domain.addStringProperty("inchargeUserName").columnName("inchargeusername");
        domain.addStringProperty("contactUserID").columnName("contactuserid");
        domain.addStringProperty("contactUserName").columnName("contactusername");
        // isDeleted is a String in this entity, in RelationPO and in BlueprintPO, but a Boolean in
        // the store, user and datadict entities, so values copied between them need converting.
        domain.addStringProperty("isDeleted").columnName("isdeleted");
        // syncKey is a String here and as SystemSyncPO's synckey, but a Long in the store, user,
        // datadict, relation and blueprint entities.
        domain.addStringProperty("syncKey").columnName("synckey");
        // A Long property without notNull generates a nullable Long field, stored as a SQLite
        // INTEGER.
        domain.addLongProperty("bitmap").columnName("bitmap");
        // ext1 through ext10 are ten String columns that the store and user entities declare as
        // well.
        domain.addStringProperty("ext1").columnName("ext1");
        domain.addStringProperty("ext2").columnName("ext2");
        domain.addStringProperty("ext3").columnName("ext3");
        domain.addStringProperty("ext4").columnName("ext4");
        domain.addStringProperty("ext5").columnName("ext5");
        domain.addStringProperty("ext6").columnName("ext6");
        domain.addStringProperty("ext7").columnName("ext7");
        domain.addStringProperty("ext8").columnName("ext8");
        domain.addStringProperty("ext9").columnName("ext9");
        domain.addStringProperty("ext10").columnName("ext10");
        domain.addLongProperty("bitmapMnt").columnName("bitmapmnt");

        return domain;
    }
    public static Entity addBaseStore(Schema schema){
        Entity baseStore = schema.addEntity("BaseStorePO");
        baseStore.setTableName("UserService_Base_Store");
        // storeID is the key that the domain's to-one link added by addBind resolves against.
        baseStore.addStringProperty("storeID").columnName("storeid").primaryKey();
        baseStore.addStringProperty("ownerID").columnName("ownerid");
        baseStore.addStringProperty("storeName").columnName("storename");
        baseStore.addStringProperty("storeNameEN").columnName("storenameen");
        baseStore.addStringProperty("storeCode").columnName("storecode");
        baseStore.addStringProperty("thumbFileID").columnName("thumbfileid");
        baseStore.addStringProperty("storeTypeCode").columnName("storetypecode");
        baseStore.addStringProperty("storeTypeName").columnName("storetypename");
        baseStore.addStringProperty("dealerID").columnName("dealerid");
        baseStore.addStringProperty("dealerName").columnName("dealername");
        baseStore.addStringProperty("cityCode").columnName("citycode");
        baseStore.addStringProperty("cityName").columnName("cityname");
        baseStore.addStringProperty("businessDistrict").columnName("businessdistrict");
        baseStore.addStringProperty("storeAddress").columnName("storeaddress");
        baseStore.addStringProperty("storePostCode").columnName("storepostcode");
        baseStore.addStringProperty("storePhone").columnName("storephone");
        baseStore.addStringProperty("storeFax").columnName("storefax");
        baseStore.addStringProperty("storeEmail").columnName("storeemail");
        baseStore.addStringProperty("contactName").columnName("contactname");
        baseStore.addStringProperty("contactPhone").columnName("contactphone");
        baseStore.addStringProperty("shopTime").columnName("shoptime");
        // square is the only float column in the schema and is stored as SQLite REAL.
        baseStore.addFloatProperty("square").columnName("square");
        baseStore.addStringProperty("openDate").columnName("opendate");
        baseStore.addStringProperty("lastDecorateDate").columnName("lastdecoratedate");
        baseStore.addStringProperty("description").columnName("description");
        baseStore.addStringProperty("mntTime").columnName("mnttime");
        baseStore.addStringProperty("mntMallCertificate").columnName("mntmallcertificate");
        baseStore.addStringProperty("domainID").columnName("domainid");
        baseStore.addStringProperty("domainNo").columnName("domainno");
        // Boolean properties are written by the generated DAO as INTEGER 0 or 1.
        baseStore.addBooleanProperty("isFrozen").columnName("isfrozen");
        baseStore.addBooleanProperty("isDeleted").columnName("isdeleted");
        // addDate, openDate, lastDecorateDate and updateDate are kept as Strings, so sorting by
        // them follows their text, not a time value.
        baseStore.addStringProperty("addDate").columnName("adddate");
        baseStore.addStringProperty("addUserID").columnName("adduserid");
        baseStore.addStringProperty("updateDate").columnName("updatedate");
        baseStore.addStringProperty("updateUserID").columnName("updateuserid");
        // Unlike the domain entity, syncKey here is a Long.
        baseStore.addLongProperty("syncKey").columnName("synckey");
        baseStore.addStringProperty("ext1").columnName("ext1");
        baseStore.addStringProperty("ext2").columnName("ext2");
        baseStore.addStringProperty("ext3").columnName("ext3");
        baseStore.addStringProperty("ext4").columnName("ext4");
        baseStore.addStringProperty("ext5").columnName("ext5");
        baseStore.addStringProperty("ext6").columnName("ext6");
        baseStore.addStringProperty("ext7").columnName("ext7");
        baseStore.addStringProperty("ext8").columnName("ext8");
        baseStore.addStringProperty("ext9").columnName("ext9");
        baseStore.addStringProperty("ext10").columnName("ext10");
        return baseStore;
    }
    public static Entity addUser(Schema schema){
        Entity baseUser = schema.addEntity("BaseUserPO");
        baseUser.setTableName("UserService_Sys_User");
        // userId is the key that the user-to-domain link added by addBind does not use; that link
        // goes from ownerId to domainID.
        baseUser.addStringProperty("userId").columnName("userid").primaryKey();
        baseUser.addStringProperty("ownerId").columnName("ownerid");
        baseUser.addStringProperty("userCode").columnName("usercode");
        baseUser.addStringProperty("userAccount").columnName("useraccount");
        baseUser.addStringProperty("userName").columnName("username");
        baseUser.addStringProperty("thumbfileId").columnName("thumbfileid");
        baseUser.addStringProperty("defaultPositionId").columnName("defaultpositionid");
        baseUser.addStringProperty("title").columnName("title");
        // rank and birthYear are int columns, while birthMonth and birthDay are kept as Strings.
        baseUser.addIntProperty("rank").columnName("rank");
        baseUser.addBooleanProperty("gender").columnName("gender");
        baseUser.addStringProperty("mobilePhone").columnName("mobilephone");
        baseUser.addStringProperty("contactPhone").columnName("contactphone");
        baseUser.addStringProperty("contactAddress").columnName("contactaddress");
        baseUser.addStringProperty("contactPostcode").columnName("contactpostcode");
        baseUser.addStringProperty("userEmail").columnName("useremail");
        baseUser.addStringProperty("workEmail").columnName("workemail");
        baseUser.addStringProperty("reportToUserid").columnName("reporttouserid");
        baseUser.addStringProperty("reportToUsernNme").columnName("reporttousername");
        baseUser.addStringProperty("joinDate").columnName("joindate");
        baseUser.addIntProperty("birthYear").columnName("birthyear");
        baseUser.addStringProperty("birthMonth").columnName("birthmonth");
        baseUser.addStringProperty("birthDay").columnName("birthday");
        baseUser.addStringProperty("description").columnName("description");
        baseUser.addBooleanProperty("isFrozen").columnName("isfrozen");
        baseUser.addBooleanProperty("isLoginProtection").columnName("isloginprotection");
        baseUser.addBooleanProperty("isDatamainadmin").columnName("isdatamainadmin");
        baseUser.addBooleanProperty("isBackendadmin").columnName("isbackendadmin");
        baseUser.addBooleanProperty("isDeleted").columnName("isdeleted");
        baseUser.addStringProperty("updateUserId").columnName("updateuserid");
        baseUser.addLongProperty("syncKey").columnName("synckey");
        baseUser.addStringProperty("ext1").columnName("ext1");
        baseUser.addStringProperty("ext2").columnName("ext2");
        baseUser.addStringProperty("ext3").columnName("ext3");
        baseUser.addStringProperty("ext4").columnName("ext4");
        baseUser.addStringProperty("ext5").columnName("ext5");
        baseUser.addStringProperty("ext6").columnName("ext6");
        baseUser.addStringProperty("ext7").columnName("ext7");
        baseUser.addStringProperty("ext8").columnName("ext8");
        baseUser.addStringProperty("ext9").columnName("ext9");
        baseUser.addStringProperty("ext10").columnName("ext10");
        return baseUser;
    }
    public static Entity addDatadict(Schema schema){
        Entity baseDatadict = schema.addEntity("DatadictPO");
        baseDatadict.setTableName("UserService_Base_Datadict");
        // No property of this entity is marked primaryKey; the same holds for RelationPO,
        // BlueprintPO and the two TS entities.
        baseDatadict.addStringProperty("datadictId").columnName("datadictid");
        baseDatadict.addStringProperty("ownerId").columnName("ownerid");
        baseDatadict.addStringProperty("dataType").columnName("datatype");
        baseDatadict.addStringProperty("dataCode").columnName("datacode");
        baseDatadict.addStringProperty("dataName").columnName("dataname");
        // SQLite matches column names case-insensitively, so "datanameEn" refers to the same
        // column as "datanameen" would.
        baseDatadict.addStringProperty("dataNameEn").columnName("datanameEn");
        baseDatadict.addStringProperty("sortNo").columnName("sortno");
        // Here the property is spelled isdeleted and is a Boolean, unlike the String isDeleted of
        // RelationPO and BlueprintPO.
        baseDatadict.addBooleanProperty("isdeleted").columnName("isdeleted");
        baseDatadict.addStringProperty("addDate").columnName("adddate");
        baseDatadict.addStringProperty("addUserId").columnName("adduserid");
        baseDatadict.addStringProperty("updateDate").columnName("updatedate");
        baseDatadict.addStringProperty("updateUserId").columnName("updateuserid");
        baseDatadict.addLongProperty("syncKey").columnName("synckey");
        return baseDatadict;
    }
    public static Entity addRelation(Schema schema){
        Entity baseRelation = schema.addEntity("RelationPO");
        baseRelation.setTableName("UserService_Sys_Relation");
        baseRelation.addStringProperty("relationId").columnName("relationid");
        baseRelation.addStringProperty("clientId").columnName("clientid");
        baseRelation.addStringProperty("clientAlias").columnName("clientalias");
        baseRelation.addStringProperty("vendorType").columnName("vendortype");
        baseRelation.addStringProperty("vendorId").columnName("vendorid");
        baseRelation.addStringProperty("vendorAlias").columnName("vendoralias");
        baseRelation.addStringProperty("isDeleted").columnName("isdeleted");
        baseRelation.addStringProperty("addDate").columnName("adddate");
        baseRelation.addStringProperty("addUserId").columnName("adduserid");
        baseRelation.addStringProperty("updateDate").columnName("updatedate");
        baseRelation.addStringProperty("updateUserId").columnName("updateuserid");
        // syncKey is a Long, as in the store, user and datadict entities.
        baseRelation.addLongProperty("syncKey").columnName("synckey");
        return baseRelation;

    }
    public static Entity addBlueprint(Schema schema){
        Entity blueprint = schema.addEntity("BlueprintPO");
        blueprint.setTableName("UserService_Base_Blueprint");
        blueprint.addStringProperty("blueprintId").columnName("blueprintid");
        blueprint.addStringProperty("blueprintName").columnName("blueprintname");
        blueprint.addStringProperty("ownerId").columnName("ownerid");
        blueprint.addStringProperty("storeId").columnName("storeid");
        blueprint.addStringProperty("sortNO").columnName("sortno");
        blueprint.addStringProperty("buleprintFileId").columnName("blueprintfileid");
        blueprint.addStringProperty("description").columnName("description");
        blueprint.addStringProperty("isDeleted").columnName("isdeleted");
        blueprint.addStringProperty("addDate").columnName("adddate");
        blueprint.addStringProperty("addUserId").columnName("adduserid");
        blueprint.addStringProperty("updateDate").columnName("updatedate");
        blueprint.addStringProperty("updateUserId").columnName("updateuserid");
        blueprint.addLongProperty("syncKey").columnName("synckey");
        return blueprint;
    }
    public static Entity addTSData(Schema schema){
        Entity tsData = schema.addEntity("TSDataPO");
        tsData.setTableName("UserService_Base_TSObject");;
        // Unlike most entities above, these columns keep camel case, e.g. tsobjectId and uploadId;
        // SQLite still compares them case-insensitively.
        tsData.addStringProperty("tsobjectId").columnName("tsobjectId");
        tsData.addStringProperty("uploadId").columnName("uploadId");
        tsData.addStringProperty("data").columnName("data");
        tsData.addStringProperty("date").columnName("date");
        tsData.addStringProperty("userId").columnName("userId");
        return  tsData;
    }
    public static Entity addTSObject(Schema schema){
        Entity tsObject = schema.addEntity("TSObjectPO");
        tsObject.setTableName("UserService_Base_TSData");;
        tsObject.addStringProperty("tsdataId").columnName("tsdataId");
        tsObject.addStringProperty("uploadId").columnName("uploadId");
        tsObject.addStringProperty("commandUrl").columnName("commandUrl");
        tsObject.addStringProperty("data").columnName("data");
        tsObject.addStringProperty("date").columnName("date");
        // fileSize is a String, while fileNumber and status are int columns.
        tsObject.addStringProperty("fileSize").columnName("fileSize");
        tsObject.addIntProperty("fileNumber").columnName("fileNumber");
        tsObject.addStringProperty("title").columnName("title");
        tsObject.addIntProperty("status").columnName("status");
        tsObject.addStringProperty("userId").columnName("userId");
        return tsObject;
    }
    public static Entity addSystemSync(Schema schema){
        Entity systemSync= schema.addEntity("SystemSyncPO");
        systemSync.setTableName("System_Sync");
        // scene is the key, so the table holds at most one synckey row per scene; inserting a
        // second row for the same scene breaks the key unless insertOrReplace is used.
        systemSync.addStringProperty("scene").columnName("scene").primaryKey();
        systemSync.addStringProperty("synckey").columnName("synckey");
        return systemSync;
    }
    public static void addPerson(Schema schema){
        Entity person = schema.addEntity("Person");
        // addIdProperty gives a Long id stored in greenDAO's "_id" column as primary key;
        // properties without columnName get upper-case names such as NAME and AGE.
        person.addIdProperty();
        person.addStringProperty("name");
        person.addIntProperty("age");
        person.addStringProperty("hobby");


    }

    public static void addAddress(Schema schema){
        Entity address=schema.addEntity("Address");
        address.addIdProperty();
        address.addStringProperty("name");
        address.addStringProperty("desc");
    }
    public static void addHouse(Schema schema){
        Entity house = schema.addEntity("House");
        house.addIdProperty();
        house.addStringProperty("name");
        // Date properties are stored as INTEGER milliseconds and read back as java.util.Date.
        house.addDateProperty("time");
    }
    private static void addNote(Schema schema) {
        Entity note = schema.addEntity("Note");
        note.addIdProperty();
        // notNull adds NOT NULL to the text column, so inserting a note whose text is null fails.
        note.addStringProperty("text").notNull();
        note.addStringProperty("comment");
        note.addDateProperty("date");
    }

    private static void addCustomerOrder(Schema schema) {
        Entity customer = schema.addEntity("Customer");
        customer.addIdProperty();
        customer.addStringProperty("name").notNull();

        Entity order = schema.addEntity("Order");
        order.setTableName("ORDERS"); // "ORDER" is a reserved keyword
        order.addIdProperty();
        Property orderDate = order.addDateProperty("date").getProperty();
        // notNull on customerId makes the generated field a primitive long, so every order must
        // carry a customer id.
        Property customerId = order.addLongProperty("customerId").notNull().getProperty();
        // The generated Order gets getCustomer(), which loads the Customer whose id equals
        // customerId.
        order.addToOne(customer, customerId);

        // The to-many uses the same customerId column from the other side: Customer gets
        // getOrders(), listing its orders sorted by date ascending.
        ToMany customerToOrders = customer.addToMany(order, customerId);
        customerToOrders.setName("orders");
        customerToOrders.orderAsc(orderDate);
    }
    public static Entity addMTNStoreIssue(Schema schema){
        Entity storeIssue = schema.addEntity("MTNStoreIssuePO");
        // Calling primaryKey before setTableName makes no difference, since nothing is emitted
        // until generateAll reads the finished schema.
        storeIssue.addStringProperty("id").primaryKey();
        storeIssue.setTableName("Maintenance_Store_Issue");
        // No columnName calls in this entity, so columns take greenDAO's default names, e.g.
        // storeId becomes STORE_ID and issueType becomes ISSUE_TYPE.
        storeIssue.addStringProperty("storeId");
        storeIssue.addStringProperty("storeName");
        storeIssue.addIntProperty("issueType");
        storeIssue.addStringProperty("issueDetail");

        return storeIssue;
    }
    public static Entity addCommonUsedCategory(Schema schema){
        Entity commonUsed=schema.addEntity("MTNCommonUsedCategoryPO");
        commonUsed.setTableName("Common_Used_Category");
        // The String id is the key; the other columns again use default names such as CATEGORY_ID
        // and UPDATE_TIME.
        commonUsed.addStringProperty("id").primaryKey();
        commonUsed.addStringProperty("categoryId");
        commonUsed.addIntProperty("type");
        commonUsed.addIntProperty("count");
        // updateTime is a nullable Long, while type and count are int columns.
        commonUsed.addLongProperty("updateTime");
        commonUsed.addStringProperty("content");
        return commonUsed;
    }
}
