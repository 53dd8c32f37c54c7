/*
 * Creates the app's local cache tables and seeds one settings row the first time the database file
 * is opened; InitService does all reads and writes against this schema.
 */
package cn.calvebex.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.calvebex.util.DnsConstants;

/**
 * Owns the SQLite schema for the app file calvebex.db at schema version 1.
 */
public class DbOpenHelper extends SQLiteOpenHelper{

	public DbOpenHelper(Context context) {
		// The version comes from DnsConstants.DB_VERSION, and SQLiteOpenHelper runs onCreate only
		// when calvebex.db does not yet exist.
		super(context, "calvebex.db", null, DnsConstants.DB_VERSION); 
	}

	public void onCreate(SQLiteDatabase db) {
		// No table declares a primary key or unique constraint; InitService avoids duplicate rows
		// by selecting before each insert.
		db.execSQL("CREATE TABLE t_init(id integer,font_size integer,is_picture_load integer)");
		db.execSQL("CREATE TABLE t_recommend_header(id integer,title varchar(100),cover varchar(100),type integer,listorder varchar(20))");
		db.execSQL("CREATE TABLE t_recommend(id integer,title varchar(100),author varchar(100),cover varchar(100),type integer,listorder varchar(20))"); 
		db.execSQL("CREATE TABLE t_picture(id integer,title varchar(100),cover varchar(100),listorder varchar(20))"); 
		db.execSQL("CREATE TABLE t_picture_child(id integer,image_url varchar(100),introduction varchar(100),listorder varchar(20))"); 
		db.execSQL("CREATE TABLE t_book(id integer,title varchar(100),author varchar(100),cover varchar(100),listorder varchar(20))"); 
		db.execSQL("CREATE TABLE t_encyclopedia(catid integer,id integer,title varchar(100),cover varchar(100),description varchar(200),listorder varchar(20))");
		// Seeds row id 1 with font_size 0 and is_picture_load 0, which is the only row InitService
		// reads and updates.
		db.execSQL("insert into t_init (id,font_size,is_picture_load) values(?,?,?)",new Object[]{1,0,0});
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { 
	}
	
}
