/*
 * Creates the SQLite database DB_QUIZ at version 1 with one table, tbl_myscore, which stores a
 * category, a score and a time text per row. onCreate runs only when the database does not exist
 * yet. onUpgrade only logs, so raising the version keeps the old schema.
 */
package com.AlleTro.LearnLikeABoss.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper {
	
	private static final String Create_ScoreTable = ("create table tbl_myscore (id integer primary key,category text,score integer,time text);");

	public DBHelper(Context context) {
		super(context, "DB_QUIZ",null, 1);
		Log.d("MyDBHelper","constructor");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.d("MyDBHelper", "oncreate");		
		db.execSQL(Create_ScoreTable);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d("MyDBHelper", "onUpgrade");
	}
	
	
}
