/*
 * Keeps locally saved apply records in one SQLite table, one row per ApplyBean, keyed by an
 * autoincrement id. insert and update copy the same 22 columns from the bean's getters, select
 * returns every row, query filters on GoodsName with LIKE, and delete removes one row by id. Each
 * call opens the database through SQLiteOpenHelper, and the Cursors it returns stay open until the
 * caller closes them.
 */
package com.syrevel.retailplus.incomplete.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syrevel.retailplus.incomplete.model.ApplyBean;

public class SQLiteHelper extends SQLiteOpenHelper {

    //定义数据库名常量
    private static final String DATABASE_NAME = "Retail_Incomplete_Apply";
    //定义数据库版本
    private static final int DATABASE_VERSION = 3;
    //定义数据库中的表名
    private static final String TABLE_NAME = "Incomplete_Apply";

    public SQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Column names here must match the keys used by insert and update exactly, or those writes
        // fail; id is the only column this class never writes, and SQLite fills it.
        String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "(" + "id  integer PRIMARY KEY Autoincrement ," +
                "UserID text ," +
                "OwnerID text ," +
                "StoreId text," +//门店id
                "StoreName text," +//门店名称
                "GoodsInfoId text," +//商品信息id
                "GoodsName text," +//商品名称
                "RequestType integer," +//申请类型
                "PerceiveDate text," +
                "DPPCIds text," +
                "DPPIds text," +
                "DPPartIds text," +
                "DefectPropType integer," +
                "ProblemDes text," +//问题描述
                "GRDTId text," +
                "Image1 text," +
                "Image2 text," +
                "Image3 text," +
                "DPPCString text," +
                "DPPString text," +
                "DPPartString text," +
                "ProdectMessage text," +//产品信息
                "Accessorise text)";
        //创建表
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every version bump drops the table and all saved rows with it, then rebuilds it from
        // onCreate; adding a column therefore needs DATABASE_VERSION raised so existing installs
        // get the new schema.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public Cursor select() {
        SQLiteDatabase db = getReadableDatabase();
        // Null columns, selection and order mean every column of every row, in whatever order
        // SQLite returns them.
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
        return cursor;
    }

    //插入操作
    public long insert(ApplyBean applyBean) {
        // The bean's id field is never read, so the database assigns the key;
        // SQLiteDatabase.insert returns that new row id, or -1 if the insert fails.
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("UserID", applyBean.getUserID());
        values.put("OwnerID", applyBean.getOwnerID());
        values.put("StoreId", applyBean.getStoreId());
        values.put("StoreName", applyBean.getStoreName());
        values.put("GoodsInfoId", applyBean.getGoodsInfoId());
        values.put("GoodsName", applyBean.getGoodsName());
        values.put("RequestType", applyBean.getRequestType());
        values.put("PerceiveDate", applyBean.getPerceiveDate());
        values.put("DPPCIds", applyBean.getDPPCIds());
        values.put("DPPIds", applyBean.getDPPIds());
        values.put("DPPartIds", applyBean.getDPPartIds());
        values.put("DefectPropType", applyBean.getDefectPropType());
        values.put("ProblemDes", applyBean.getProblemDes());
        values.put("GRDTId", applyBean.getGRDTId());
        values.put("Image1", applyBean.getImage1());
        values.put("Image2", applyBean.getImage2());
        values.put("Image3", applyBean.getImage3());
        values.put("DPPCString", applyBean.getDPPCString());
        values.put("DPPString", applyBean.getDPPString());
        values.put("DPPartString", applyBean.getDPPartString());
        values.put("ProdectMessage", applyBean.getProdectMessage());
        values.put("Accessorise", applyBean.getAccessorise());

        return sqLiteDatabase.insert(TABLE_NAME, null, values);
    }

    //查询操作
    public Cursor query(String[] selectionArgs) {
        //创建一个只读数据库对象SQLiteDatabase
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        //执行查询
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE GoodsName LIKE ?", selectionArgs);

        // selectionArgs must hold exactly one value for the single placeholder, and the caller
        // adds any wildcards, so "%shoe%" matches every GoodsName containing "shoe"; the value is
        // bound, not joined into the SQL.
        return cursor;
    }

    public void delete(int id) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        // The id is passed as a bound string argument; an id with no matching row deletes nothing
        // and raises no error.
        sqLiteDatabase.delete(TABLE_NAME, "id = ?", new String[]{Integer.toString(id)});
    }

    public void update(int id, ApplyBean applyBean) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        // The row id goes in as a bound argument, the same way delete matches it.
        String[] args = {Integer.toString(id)};

        ContentValues values = new ContentValues();
        values.put("UserID", applyBean.getUserID());
        values.put("OwnerID", applyBean.getOwnerID());
        values.put("StoreId", applyBean.getStoreId());
        values.put("StoreName", applyBean.getStoreName());
        values.put("GoodsInfoId", applyBean.getGoodsInfoId());
        values.put("GoodsName", applyBean.getGoodsName());
        values.put("RequestType", applyBean.getRequestType());
        values.put("PerceiveDate", applyBean.getPerceiveDate());
        values.put("DPPCIds", applyBean.getDPPCIds());
        values.put("DPPIds", applyBean.getDPPIds());
        values.put("DPPartIds", applyBean.getDPPartIds());
        values.put("DefectPropType", applyBean.getDefectPropType());
        values.put("ProblemDes", applyBean.getProblemDes());
        values.put("GRDTId", applyBean.getGRDTId());
        values.put("Image1", applyBean.getImage1());
        values.put("Image2", applyBean.getImage2());
        values.put("Image3", applyBean.getImage3());
        values.put("DPPCString", applyBean.getDPPCString());
        values.put("DPPString", applyBean.getDPPString());
        values.put("DPPartString", applyBean.getDPPartString());
        values.put("ProdectMessage", applyBean.getProdectMessage());
        values.put("Accessorise", applyBean.getAccessorise());

        // All 22 columns are overwritten, so a null field in the bean clears the stored value; an
        // id with no matching row changes nothing.
        sqLiteDatabase.update(TABLE_NAME, values, "id = ?", args);
    }

}
