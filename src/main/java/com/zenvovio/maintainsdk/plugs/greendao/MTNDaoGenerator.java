/*
 * Builds a greenDAO schema for the SDK's local SQLite tables and, when run as a standalone
 * program, generates the entity and DAO sources from it. main creates a version-1 schema, addPO
 * registers the entities one addX method at a time, and DaoGenerator then writes the classes under
 * the maintain_sdk module's source root. Most addX methods map camelCase Java properties onto
 * lower-case column names of a fixed table name and return the Entity, which addPO stores in a
 * static field. Code placed inside KEEP sections of the generated entities survives regeneration,
 * because keep sections are enabled for the whole schema.
 */
package com.zenvovio.maintainsdk.plugs.greendao;

import de.greenrobot.daogenerator.DaoGenerator;
import de.greenrobot.daogenerator.Entity;
import de.greenrobot.daogenerator.Schema;

import java.io.File;

public class MTNDaoGenerator {
    /**
     * Fields assigned in addPO hold the Entity objects built there, so other generator code can
     * reach them after the schema exists. They are null until addPO runs.
     */
    public static Entity entityPropCategory;
    public static Entity entityPropInfo;
    public static Entity entityStoreMTNCategory;
    public static Entity entityMTNCategory;
    public static Entity entityMTNProblem;
    public static Entity entityMTNProblemCategory;
    public static Entity entityMTNDatadict;
    public static Entity entityMTNSysRelation;
    public static Entity entityStorePropMapping;
    public static Entity entityStoreIssue;
    public static Entity entityCommonUseCategory;
    public static Entity entityRelation;

    public static void main(String[] args) throws Exception {
        // The path is relative, so main must run from the directory that contains the maintain_sdk
        // module. On Unix this resolves to ./maintain_sdk/src/main/java.
        String path = "." + File.separator + "maintain_sdk" + File.separator + "src"
                + File.separator + "main" + File.separator + "java";
        // Version 1 becomes the schema version of the generated DaoMaster. Entity classes go into
        // the po package, and DAOs into the dao package set on the next line.
        Schema schema = new Schema(1, "com.zenvovio.maintainsdk.db.po");
        schema.setDefaultJavaPackageDao("com.zenvovio.maintainsdk.db.dao");
        // Generated entity classes get KEEP sections, so hand-written code inside them is
        // preserved when the generator overwrites the files.
        schema.enableKeepSectionsByDefault();
        addPO(schema);
        // Writes every entity and DAO class, plus DaoMaster and DaoSession, into path. greenDAO
        // refuses to generate if that directory does not already exist.
        new DaoGenerator().generateAll(schema, path);
    }

    public static void addPO(Schema schema) {
        // Each call adds one entity to schema in the order shown, and the returned Entity is kept
        // in the matching static field.
        entityMTNDatadict = addDatadict(schema);
        entityMTNSysRelation = addSysRelation(schema);
        entityMTNCategory = addMTNCategory(schema);
        entityMTNProblem = addMTNProblem(schema);
        entityMTNProblemCategory = addMTNProblemCategory(schema);
        entityPropCategory = addPropCategory(schema);
        entityPropInfo = addPropInfo(schema);
        entityStoreMTNCategory = addStoreMTNCategory(schema);
        entityStorePropMapping = addStorePropMapping(schema);
        entityStoreIssue = addMTNStoreIssue(schema);
        entityCommonUseCategory = addCommonUsedCategory(schema);

    }


    /**
     * 添加字典表
     */
    public static Entity addDatadict(Schema schema) {
        // The entity name becomes the generated class MTNDatadictPO. setTableName makes its DAO
        // use this fixed table name instead of one derived from the class name.
        Entity entity = schema.addEntity("MTNDatadictPO");
        entity.setTableName("Maintenance_Base_Datadict");
        // columnName pins the SQL column to the lower-case name, so datadictId maps to datadictid.
        // The String primary key is the row identity that load, update and delete use.
        entity.addStringProperty("datadictId").columnName("datadictid").primaryKey();
        entity.addStringProperty("ownerId").columnName("ownerid");
        entity.addStringProperty("dataType").columnName("datatype");
        entity.addStringProperty("dataCode").columnName("datacode");
        entity.addStringProperty("dataName").columnName("dataname");
        entity.addStringProperty("dataNameEN").columnName("datanameen");
        // sortNO is stored as text, so ordering by it compares strings: "10" sorts before "9".
        entity.addStringProperty("sortNO").columnName("sortno");
        entity.addStringProperty("dataValue").columnName("datavalue");
        // Without notNull, greenDAO generates a nullable Boolean, so a row whose isdeleted is NULL
        // reads back as null, not false.
        entity.addBooleanProperty("isDeleted").columnName("isdeleted");
        // Date fields are plain strings, kept in whatever form is written to them; nothing here
        // parses them.
        entity.addStringProperty("addDate").columnName("adddate");
        entity.addStringProperty("addUserId").columnName("adduserid");
        entity.addStringProperty("updateDate").columnName("updatedate");
        entity.addStringProperty("updateUserId").columnName("updateuserid");
        entity.addStringProperty("syncKey").columnName("synckey");

        return entity;
    }

    /**
     * “用户-供应商”关系表
     */
    public static Entity addSysRelation(Schema schema) {
        Entity entity = schema.addEntity("MTNSysRelationPO");
        entity.setTableName("Maintenance_new_Sys_Relation");
        // primaryKey is called before columnName here, the reverse of some other entities. Both
        // calls configure the same property builder, so the order has no effect.
        entity.addStringProperty("relationId").primaryKey().columnName("relationid");
        entity.addStringProperty("clientId").columnName("clientid");
        entity.addStringProperty("clientAlias").columnName("clientalias");
        entity.addStringProperty("vendorType").columnName("vendortype");
        entity.addStringProperty("vendorId").columnName("vendorid");
        entity.addStringProperty("vendorAlias").columnName("vendoralias");
        entity.addBooleanProperty("isDeleted").columnName("isdeleted");
        entity.addStringProperty("addDate").columnName("adddate");
        entity.addStringProperty("addUserId").columnName("adduserid");
        entity.addStringProperty("updateDate").columnName("updatedate");
        entity.addStringProperty("updateUserId").columnName("updateuserid");
        entity.addStringProperty("syncKey").columnName("synckey");
        entity.addStringProperty("servicetype").columnName("servicetype");
        entity.addStringProperty("status").columnName("status");
        return entity;
    }

    /**
     * 添加报修分类表
     */
    public static Entity addMTNCategory(Schema schema) {
        Entity entity = schema.addEntity("MTNCategoryPO");
        entity.setTableName("Maintenance_new_VM_MntCategory");
        entity.addStringProperty("mcId").primaryKey().columnName("mcid");
        entity.addStringProperty("categoryMemo").columnName("categorymemo");
        entity.addStringProperty("categoryMemoEN").columnName("categorymemoen");
        entity.addStringProperty("pcId").columnName("pcid");
        // This is an integer column without notNull, so the generated getter returns an Integer
        // that may be null.
        entity.addIntProperty("level").columnName("level");
        entity.addStringProperty("parentId").columnName("parentid");
        entity.addStringProperty("ownerId").columnName("ownerid");
        entity.addBooleanProperty("isDeleted").columnName("isdeleted");
        entity.addStringProperty("addDate").columnName("adddate");
        entity.addStringProperty("addUserId").columnName("adduserid");
        entity.addStringProperty("updateDate").columnName("updatedate");
        entity.addStringProperty("updateUserId").columnName("updateuserid");
        entity.addStringProperty("syncKey").columnName("synckey");
        entity.addIntProperty("categoryCode").columnName("categorycode");
        entity.addIntProperty("defaultpriority").columnName("defaultpriority");
        // Columns of the synced table that the category screens read.
        entity.addStringProperty("categorymemo_mldes").columnName("categorymemo_mldes");
        // notNull makes the generated field a primitive boolean and the column NOT NULL, so every
        // insert writes a value. An object whose flag was never set stores false, the Java
        // default.
        entity.addBooleanProperty("isenable").columnName("isenable").notNull();
        entity.addStringProperty("defaultVendor").columnName("defaultvendor");
        entity.addStringProperty("vendorName").columnName("vendorname");
        entity.addBooleanProperty("autoApproval").columnName("autoapproval").notNull();

        return entity;
    }

    /**
     * 添加报修问题表
     */
    public static Entity addMTNProblem(Schema schema) {
        Entity entity = schema.addEntity("MTNProblemPO");
        entity.setTableName("Maintenance_VM_MntProblem");
        entity.addStringProperty("mpId").primaryKey().columnName("mpid");
        entity.addStringProperty("problemMemo").columnName("problemmemo");
        entity.addStringProperty("problemMemoEN").columnName("problemmemoen");
        entity.addStringProperty("pcId").columnName("pcid");
        entity.addStringProperty("ownerId").columnName("ownerid");
        entity.addBooleanProperty("isDeleted").columnName("isdeleted");
        entity.addStringProperty("addDate").columnName("adddate");
        entity.addStringProperty("addUserId").columnName("adduserid");
        entity.addStringProperty("updateDate").columnName("updatedate");
        entity.addStringProperty("updateUserId").columnName("updateuserid");
        entity.addStringProperty("syncKey").columnName("synckey");
        // Columns of the synced table that the problem screen reads.
        entity.addStringProperty("problemmemo_mldes").columnName("problemmemo_mldes");
        // defaultpriority is text here, while MTNCategoryPO declares a column of the same name as
        // int.
        entity.addStringProperty("defaultpriority").columnName("defaultpriority");
        return entity;
    }

    /**
     * 添加维修问题父级表
     */
    public static Entity addMTNProblemCategory(Schema schema) {
        Entity entity = schema.addEntity("MTNProblemCategoryPO");
        entity.setTableName("Maintenance_VM_MntProblemCategory");
        // MTNCategoryPO and MTNProblemPO hold this key in their own pcid columns. They are linked
        // by value only: no toOne or toMany relation is declared, so no generated getter navigates
        // between them.
        entity.addStringProperty("pcId").columnName("pcid").primaryKey();
        entity.addStringProperty("problemCategory").columnName("problemcategory");
        entity.addStringProperty("problemCategoryEN").columnName("problemcategoryen");
        entity.addStringProperty("ownerId").columnName("ownerid");
        entity.addBooleanProperty("isDeleted").columnName("isdeleted");
        entity.addStringProperty("addDate").columnName("adddate");
        entity.addStringProperty("addUserId").columnName("adduserid");
        entity.addStringProperty("updateDate").columnName("updatedate");
        entity.addStringProperty("updateUserId").columnName("updateuserid");
        entity.addStringProperty("syncKey").columnName("synckey");
        return entity;
    }

    /**
     * 添加商品分类父级表
     */
    public static Entity addPropCategory(Schema schema) {
        Entity entity = schema.addEntity("PropCategoryPO");
        entity.setTableName("Maintenance_new_VM_PropCategory");
        entity.addStringProperty("categoryId").columnName("categoryid").primaryKey();
        // With no columnName, greenDAO derives the column from the property name, giving CATEGORY.
        // The same happens for level below, which becomes LEVEL.
        entity.addStringProperty("category");
        entity.addStringProperty("categoryEN").columnName("categoryen");
        entity.addIntProperty("level");
        entity.addStringProperty("thumbfileId").columnName("thumbfileid");
        entity.addStringProperty("parentId").columnName("parentid");
        entity.addStringProperty("ownerId").columnName("ownerid");
        entity.addBooleanProperty("isDeleted").columnName("isdeleted");
        entity.addStringProperty("addDate").columnName("adddate");
        entity.addStringProperty("addUserId").columnName("adduserid");
        entity.addStringProperty("updateDate").columnName("updatedate");
        entity.addStringProperty("updateUserId").columnName("updateuserid");
        entity.addStringProperty("syncKey").columnName("synckey");
        entity.addIntProperty("categoryCode").columnName("categorycode");
        // Unlike isenable in MTNCategoryPO, this one has no notNull, so it is generated as a
        // nullable Boolean.
        entity.addBooleanProperty("isenable").columnName("isenable");
        return entity;
    }

    /**
     * 添加商品信息表
     */
    public static Entity addPropInfo(Schema schema) {
        Entity entity = schema.addEntity("PropInfoPO");
        entity.setTableName("Maintenance_VM_PropInfo");
        entity.addStringProperty("propId").columnName("propid").primaryKey();
        entity.addStringProperty("propCode").columnName("propcode");
        entity.addStringProperty("propName").columnName("propname");
        entity.addStringProperty("propNameEN").columnName("propnameen");
        // categoryId holds a PropCategoryPO key by value only; no relation is declared.
        entity.addStringProperty("categoryId").columnName("categoryid");
        entity.addStringProperty("specification").columnName("specification");
        entity.addStringProperty("size").columnName("size");
        entity.addStringProperty("unit").columnName("unit");
        entity.addStringProperty("unitPrice").columnName("unitprice");
        entity.addStringProperty("expiredDate").columnName("expireddate");
        // safeStock is stored as a long, while the effectivestock column below is a string.
        entity.addLongProperty("safeStock").columnName("safestock");
        entity.addStringProperty("picture").columnName("picture");
        entity.addStringProperty("remark").columnName("remark");
        entity.addStringProperty("ownerId").columnName("ownerid");
        entity.addBooleanProperty("supplierInstall").columnName("supplierinstall");
        entity.addBooleanProperty("isDeleted").columnName("isdeleted");
        entity.addStringProperty("addDate").columnName("adddate");
        entity.addStringProperty("addUserId").columnName("adduserid");
        entity.addStringProperty("updateDate").columnName("updatedate");
        entity.addStringProperty("updateUserId").columnName("updateuserid");
        entity.addStringProperty("syncKey").columnName("synckey");
        entity.addStringProperty("thumbfileId").columnName("thumbfileid"); //商品图片列
        entity.addStringProperty("effectivestock").columnName("effectivestock");
        return entity;
    }

    /**
     * 添加门店提供分类表
     */
    public static Entity addStoreMTNCategory(Schema schema) {
        Entity entity = schema.addEntity("StoreMTNCategoryPO");
        entity.setTableName("Maintenance_VM_StoreMntCategory");
        entity.addStringProperty("smcId").columnName("smcid").primaryKey();
        // These column names keep mixed case, such as storeId. SQLite matches identifiers
        // case-insensitively, so storeId and storeid name the same column.
        entity.addStringProperty("storeId").columnName("storeId");
        entity.addStringProperty("mcId").columnName("mcId");
        entity.addStringProperty("ownerId").columnName("ownerId");
        entity.addStringProperty("lastRequestDate").columnName("lastrequestdate");
        entity.addBooleanProperty("isDeleted").columnName("isdeleted");
        entity.addStringProperty("addDate").columnName("adddate");
        entity.addStringProperty("addUserId").columnName("adduserid");
        entity.addStringProperty("updateDate").columnName("updatedate");
        entity.addStringProperty("updateUserId").columnName("updateuserid");
        entity.addStringProperty("syncKey").columnName("synckey");
        return entity;
    }

    /**
     * 添加门店商品配置表
     */
    public static Entity addStorePropMapping(Schema schema) {
        Entity entity = schema.addEntity("StorePropMappingPO");
        entity.setTableName("Maintenance_VM_StorePropMapping");
        // spmId is added as a plain property; primaryKey is not called on it.
        entity.addStringProperty("spmId").columnName("spmid");
        entity.addStringProperty("propId").columnName("propid");
        entity.addStringProperty("storeId").columnName("storeid");
        entity.addBooleanProperty("isDeleted").columnName("isdeleted");
        entity.addStringProperty("lastRequestDate").columnName("lastrequestdate");
        return entity;
    }

    /**
     * 添加报修问题记录表
     */
    public static Entity addMTNStoreIssue(Schema schema) {
        Entity entity = schema.addEntity("MTNStoreIssuePO");
        // primaryKey is set before setTableName; both only configure the entity before generation,
        // so their order does not matter. No property here sets columnName, so the columns become
        // upper-case with underscores; for example, storeId becomes STORE_ID.
        entity.addStringProperty("id").primaryKey();
        entity.setTableName("Maintenance_Store_Issue");
        entity.addStringProperty("storeId");
        entity.addStringProperty("storeName");
        // issueType is a nullable Integer, and its codes are not interpreted here.
        entity.addIntProperty("issueType");
        entity.addStringProperty("issueDetail");
        return entity;
    }

    /**
     * 添加常用分类表
     */
    public static Entity addCommonUsedCategory(Schema schema) {
        Entity entity = schema.addEntity("MTNCommonUsedCategoryPO");
        entity.setTableName("Common_Used_Category");
        // Unlike most entities above, this one and MTNStoreIssuePO have no isDeleted, syncKey or
        // audit-date columns.
        entity.addStringProperty("id").primaryKey();
        entity.addStringProperty("categoryId");
        entity.addIntProperty("type");
        entity.addIntProperty("count");
        // updateTime is a long, not a string like the date fields of the other entities.
        entity.addLongProperty("updateTime");
        entity.addStringProperty("content");
        return entity;
    }
}
