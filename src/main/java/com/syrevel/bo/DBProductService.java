/*
 * Keeps locally saved products per user in the product table and supports keyword search over
 * them. Each instance builds its own DatabaseHelper; there is no shared instance. Every method
 * opens a writable database and closes it afterwards.
 */
package com.syrevel.bo;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.syrevel.bo.entitys.product.Product;

import java.util.LinkedList;
import java.util.List;

public class DBProductService {
	private DatabaseHelper	databaseHelper;
	private Context			context;

	/**
	 * 构造函数
	 *
	 * @param context
	 */
	public DBProductService(Context context){
		this.context = context;
		this.databaseHelper = new DatabaseHelper(context);
	}

	public void save(String userId, String proNo, String proDesc, String date, String guid){
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		// There is no catch block here, so insert errors propagate to the caller.
		db.execSQL("insert into product(userId,proNo,proDesc,date,guid) values(?,?,?,?,?)", new Object[]{userId, proNo, proDesc, date, guid});
		db.close();
	}

	public void deleteRecord(String id){
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		// The delete matches the row's own id column; the user is not checked.
		db.delete("product", "id=?", new String[]{id});
		db.close();
	}

	public void deleteAllRecord(){
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		try{
			db.execSQL("delete from product");
		}catch(SQLiteException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		db.close();
	}

	public List<Product> queryProducts(String keyword){
		List<Product> products = new LinkedList<Product>();
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		Cursor cursor = null;
		try{
			// The keyword is wrapped as %keyword% for both columns. For example, "ab" matches any
			// proNo or proDesc containing "ab", and an empty keyword gives "%%", which matches
			// every product of the user. A null keyword becomes "%null%" through string
			// concatenation. Any % or _ typed by the user acts as a wildcard.
			cursor = db.rawQuery("select * from product where userId=? and (proNo like ? or proDesc like ?) order by date desc", new String[]{Control.getControl().getmUserDeatilInfo().getUserId(), "%" + keyword + "%", "%" + keyword + "%"});
			if (cursor != null){
				while(cursor.moveToNext()){
					Product pro = new Product();
					// The id column is read as a string into proId.
					pro.setProId(cursor.getString(cursor.getColumnIndex("id")));
					pro.setGuid(cursor.getString(cursor.getColumnIndex("guid")));
					pro.setDate(cursor.getString(cursor.getColumnIndex("date")));
					pro.setProNo(cursor.getString(cursor.getColumnIndex("proNo")));
					pro.setProDesc(cursor.getString(cursor.getColumnIndex("proDesc")));
					products.add(pro);
				}
			}
		}catch(SQLiteException e){
			e.printStackTrace();
		}finally{
			if (cursor != null){
				cursor.close();
			}
		}
		db.close();
		return products;
	}
}
