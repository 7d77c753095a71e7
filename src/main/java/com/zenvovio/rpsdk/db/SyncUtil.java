/*
 * Applies a server sync response to a per-user SQLite database on Android. startSync parses the
 * JSON and saves TopUpdateDate in shared preferences. For each table entry it builds a CREATE
 * TABLE statement with getCreateSQL and writes rows through saveOrUpdateTable, which upserts live
 * rows with getContentValues and deletes the rest by primary key. Incremental mode keeps existing
 * tables, while full mode drops and recreates each one. The caller learns progress only through
 * Handler messages: MSG2 carries an exception message for a failed table, and MSG3 is sent when
 * startSync finishes without throwing. Every table and column name passes through quoteIdentifier.
 */
package com.zenvovio.rpsdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.rpsdk.db.syncdata.SyncOpenHelper;
import com.zenvovio.rpsdk.utils.HttpUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * 同步数据库类
 *
 */
public class SyncUtil {

    private Logger _log = SDKUtil.getLogger(SyncUtil.class);; //日志


    public static final int MSG1 = 1; //转圈
    public static final int MSG2 = 2; //报错
    public static final int MSG3 = 3; //同步完成
    /**
     * returnJson must be an object with a "Data" object holding a boolean "increment"; otherwise
     * the method throws before any message is sent. Tables are named dbname plus "_" plus the
     * table name, so dbname "shop" and table "orders" give "shop_orders" in the file
     * "rpsdk_master_" plus HttpUtil.USERID plus ".db".
     */
    public void startSync(String returnJson, Context context, String dbname, Handler handler) {

        JsonObject jsonObject = new JsonParser().parse(returnJson).getAsJsonObject();//解析json
        JsonObject dataObject = jsonObject.getAsJsonObject("Data");
        boolean infrement = dataObject.get("increment").getAsBoolean();
        JsonArray jsonArray = null;
        try{
            // If "tables" is not an array, the error is printed and jsonArray stays null, which
            // later counts as nothing to sync.
            jsonArray = dataObject.getAsJsonArray("tables");
        }catch (Exception e){
            e.printStackTrace();
        }
        // Defaults to true, so a response without a "Changes" flag still syncs.
        boolean changes = true;
        try{
            JsonElement jsonElement = dataObject.get("Changes");
            if(jsonElement!=null){
                changes = jsonElement.getAsBoolean();
            }

            String topUpdateDate = null;
            JsonElement updateDate = dataObject.get("TopUpdateDate");
            if(updateDate!=null){
                topUpdateDate = updateDate.getAsString();
            }
            SharedPreferences sharedPreferences = context.getSharedPreferences("TopUpdateDate", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            // The key combines the user and owner ids, so each pair keeps its own date; a missing
            // TopUpdateDate stores null, which SharedPreferences treats as removing the key.
            edit.putString("TopUpdateDate"+HttpUtil.USERID+HttpUtil.OWNERID, topUpdateDate);
            edit.apply();

        }catch (Exception e){
            e.printStackTrace();
        }

        if(changes){
            if(jsonArray!=null&&jsonArray.size()>0){
                SyncOpenHelper helper = SyncOpenHelper.getInstance(context, "rpsdk_master_"+HttpUtil.USERID+".db", null, 0);//数据库版本

                SQLiteDatabase db = helper.getWritableDatabase();
                SystemClock.sleep(500);
                if (infrement) { //增量同步
                    // Each table gets its own transaction, so a failure rolls back only that table
                    // and the loop moves on to the next one.
                    for (int curtab = 0; curtab < jsonArray.size(); curtab++) {
                        db.beginTransaction();
                        JsonObject tableObject = jsonArray.get(curtab).getAsJsonObject();
                        String table = tableObject.get("table").getAsString();
                        String tabln = dbname+"_"+table;

                        // A table whose primarykey is missing or JSON null commits an empty
                        // transaction and is skipped.
                        if(tableObject.get("primarykey")!=null&& !(tableObject.get("primarykey") instanceof JsonNull)){
                            String primarykey = tableObject.get("primarykey").getAsString();
                            JsonArray schemas = tableObject.getAsJsonArray("schema");
                            JsonArray rows = tableObject.get("rows").getAsJsonArray();
                            String sql_create = getCreateSQL(schemas, tabln, primarykey);
                            // With no rows, the table is not even created, and the transaction
                            // ends without being marked successful.
                            if (rows != null && rows.size() > 0) {
                                try {
                                    db.execSQL(sql_create);//创建表
                                    saveOrUpdateTable(tabln, rows, db, primarykey);//更新表
                                    db.setTransactionSuccessful();
                                } catch (Exception e) {
                                    Message msg = handler.obtainMessage();
                                    msg.what = MSG2;
                                    msg.obj = e.getMessage();
                                    msg.sendToTarget();
                                    _log.error(e, e);
                                } finally {
                                    try {
                                        db.endTransaction();
                                    } catch (Exception e) {
                                        Message msg = handler.obtainMessage();
                                        msg.what = MSG2;
                                        msg.obj = e.getMessage();
                                        msg.sendToTarget();
                                        _log.error(e, e);
                                    }
                                }
                            }else{
                                db.endTransaction();
                            }
                        }else{
                            db.setTransactionSuccessful();
                            db.endTransaction();
                        }

                    }
                } else {// 全量同步
                    for (int curtab = 0; curtab < jsonArray.size(); curtab++) {
                        db.beginTransaction();
                        JsonObject tableObject = jsonArray.get(curtab).getAsJsonObject();
                        String table = tableObject.get("table").getAsString();
                        String tabln = dbname+"_"+table;
                        if(tableObject.get("primarykey")!=null&& !(tableObject.get("primarykey") instanceof JsonNull)){
                            String primarykey = tableObject.get("primarykey").getAsString();
                            JsonArray schemas = tableObject.getAsJsonArray("schema");
                            JsonArray rows = tableObject.get("rows").getAsJsonArray();
                            String sql_create = getCreateSQL(schemas, tabln, primarykey);
                            try {
                                // The drop and the create share the table's transaction, so a
                                // later failure restores the old table; unlike incremental mode,
                                // an empty rows array still leaves a fresh empty table.
                                db.execSQL("DROP TABLE IF EXISTS " + quoteIdentifier(tabln));
                                db.execSQL(sql_create);
                                saveOrUpdateTable(tabln, rows, db, primarykey);//更新表

                                db.setTransactionSuccessful();
                            } catch (Exception e) {
                                _log.error(e, e);
                                Message msg = handler.obtainMessage();
                                msg.what = MSG2;
                                msg.obj = e.getMessage();
                                msg.sendToTarget();
                            } finally {
                                try {
                                    db.endTransaction();
                                } catch (Exception e) {
                                    Message msg = handler.obtainMessage();
                                    msg.what = MSG2;
                                    msg.obj = e.getMessage();
                                    msg.sendToTarget();
                                    _log.error(e, e);
                                }
                            }
                        }else{
                            db.setTransactionSuccessful();
                            db.endTransaction();
                        }
                    }
                }
                // MSG3 follows even if some tables already reported MSG2, so the caller must track
                // those errors itself.
                db.close();

                Message msg = handler.obtainMessage();
                msg.what = MSG3;
                msg.sendToTarget();
            }else{
                Message msg = handler.obtainMessage();
                msg.what = MSG3;
                msg.sendToTarget();
            }
        }else{
            Message msg = handler.obtainMessage();
            msg.what = MSG3;
            msg.sendToTarget();
        }
    }

    /**
     * 更新表
     * @param tabname
     * @param rows
     * @param db
     */
    public void saveOrUpdateTable(String tabname, JsonArray rows, SQLiteDatabase db, String primarykey){
        // Only a row whose "isdeleted" is present and false is written; any other row, including
        // one without the flag, is deleted by its primary key value and so must carry that field.
        // For example, {"id":"7","isdeleted":false} is replaced, and {"id":"7"} becomes a delete
        // where "id" = '7'. Each key in a written row, isdeleted included, becomes a column, so
        // the schema has to list every such key or replaceOrThrow throws into startSync's catch.
        for(int i=0;i<rows.size();i++){
            JsonObject jsonObject = rows.get(i).getAsJsonObject();
            if(jsonObject.has("isdeleted")&&!jsonObject.get("isdeleted").getAsBoolean()){
                // Replace removes any existing row with the same primary key before inserting,
                // which makes repeated syncs of one row idempotent.
                db.replaceOrThrow(quoteIdentifier(tabname), null, getContentValues(rows.get(i).getAsJsonObject()));
            }else{
                String objid =  jsonObject.get(primarykey).getAsString();
                String where = quoteIdentifier(primarykey)+" = ? ";
                String[] whereArgs = {objid};
                db.delete(quoteIdentifier(tabname), where, whereArgs);
            }
        }
    }

    /**
     * 获取ContentValues对象
     * @param object
     * @return
     */
    public ContentValues getContentValues(JsonObject object){
        // Each value is stored as its string form, so numbers and booleans end up as text such as
        // "12" or "true", and JsonNull becomes SQL NULL. Keys are quoted the same way as in
        // getCreateSQL so that they match the created column names.
        ContentValues contentvalues = new ContentValues();
        Set<Map.Entry<String, JsonElement>> entrys = object.entrySet();
        for(Iterator it = entrys.iterator();it.hasNext();){
            Map.Entry<String, JsonElement> entry = (Map.Entry<String, JsonElement>)it.next();
            if(entry.getValue()!=null&&!entry.getValue().equals("null")&&!(entry.getValue() instanceof JsonNull)){
                contentvalues.put(quoteIdentifier(entry.getKey()), entry.getValue().getAsString());
            }else{
                contentvalues.putNull(quoteIdentifier(entry.getKey()));
            }
        }
        return contentvalues;
    }

    /**
     * 拼写创建表的SQL
     * @param jsonarray
     * @param tablename
     * @return
     */
    public String getCreateSQL(JsonArray jsonarray, String tablename, String primarykey){
        // The primary key always comes first as a TEXT PRIMARY KEY column, and schema entries
        // whose Name matches it in any case are skipped to avoid a duplicate column. For example,
        // schema entries "ID" and "title" with primarykey "id" give: CREATE TABLE IF NOT EXISTS
        // "shop_orders" ( "id" TEXT PRIMARY KEY ,"title" type );. Because of IF NOT EXISTS, an
        // existing table keeps its old columns in incremental mode.
        StringBuffer sqlBuffer = new StringBuffer(" CREATE TABLE IF NOT EXISTS "+quoteIdentifier(tablename)+" ( "+quoteIdentifier(primarykey)+" TEXT PRIMARY KEY");

        for(int i=0;i<jsonarray.size();i++){
            JsonObject jsonObject = jsonarray.get(i).getAsJsonObject();
            String name = jsonObject.get("Name").getAsString();
            if(!name.equalsIgnoreCase(primarykey)){
                String type = jsonObject.get("DataType").getAsString();
                sqlBuffer.append(" ,"+quoteIdentifier(name)+" "+ SDKUtil.getDBType(type));
            }
        }

        sqlBuffer.append(" );");

        return sqlBuffer.toString();
    }

    private static String quoteIdentifier(String name){
        // Wraps the name in double quotes and doubles any quote inside, so a"b becomes "a""b" and
        // names with spaces or reserved words are valid identifiers.
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }


    /**
     * Plain holder of four string fields with getters and setters and no other logic.
     */
    static class Person{
        private String id;
        private String name;
        private String address;
        private String email;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

}
