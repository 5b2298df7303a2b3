/*
 * Wraps DBHelper to store and read scores. open() must be called first, because db stays null
 * until then and every other method uses it. updateScore keeps one best-score row per category.
 * fetchScores hands back a cursor over all rows, and the caller owns and must close it.
 */
package com.AlleTro.LearnLikeABoss.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.DateFormat;

import java.sql.SQLException;
import java.util.Date;

public class DbAdapter {

	Context context;
	DBHelper dbHelper;
	SQLiteDatabase db;

	public DbAdapter(Context context) {
		this.context = context;
		dbHelper = new DBHelper(context);
	}

	public DbAdapter open() throws SQLException {
		db = dbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * Throws if open() has not been called yet, since db is still null.
	 */
	public boolean isOpen() {
		return db.isOpen();
	}

	public void updateScore(String cat, float score) {
		Cursor c = db.query("tbl_myscore", new String[] { "id", "score" }, "category=?", new String[] { cat }, null, null, null);
		int high_score;
		// An existing row is overwritten only when the new score is higher, and its time is left
		// unchanged. For example, with 7 stored, a score of 5 does nothing and a score of 9 stores
		// 9.
		if (c.getCount() > 0) {
			c.moveToFirst();
			high_score = c.getInt(1);
			if(score > high_score){
				ContentValues v = new ContentValues();
				v.put("score", score);
				db.update("tbl_myscore", v, "id=" + c.getInt(0), null);
			}
		} else {
			// The time is recorded only when a category's first row is inserted.
			ContentValues v = new ContentValues();
			
			String date = DateFormat.format("dd-MM-yyyy hh:mm:ss", new Date()).toString();
			
			v.put("category", cat);
			v.put("score", score);
			v.put("time", date);
			db.insert("tbl_myscore", null, v);
		}
		// The query cursor is closed on both paths, because this method owns it.
		c.close();
	}
	
	public Cursor fetchScores(){
		return db.query("tbl_myscore", new String[] { "id", "category", "score", "time" }, 
				null, null, null, null, null);
	}

}
