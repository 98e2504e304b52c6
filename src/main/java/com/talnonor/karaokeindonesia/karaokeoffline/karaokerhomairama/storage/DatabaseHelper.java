/*
 * Stores karaoke recordings in one SQLite table, rekaman, whose columns mirror the fields of a
 * Rekaman and are all TEXT except the auto-incremented id. Callers create the helper and call
 * open() to fill the db field. insertRekaman, jumlahData and the beginTrans/endTrans pair then
 * work through that field, while getRekamanList and deleteRekaman fetch their own handle from the
 * helper. Rows are listed newest first.
 */
package com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama.data.Rekaman;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "codenesiakaraoke";
	private static final int DATABASE_VERSION = 1;
	/**
	 * Null until open() runs; insertRekaman, beginTrans, endTrans, jumlahData and database() all
	 * read it without a null check.
	 */
	private SQLiteDatabase db;

	public void open() throws SQLException
    {
        this.db = getWritableDatabase(); 

    		this.db= getReadableDatabase(); 
    }
    
    public void beginTrans()
    {
    	db.beginTransaction();
    }
    
    public void endTrans()

    {
    	// Marking success before ending commits everything done since beginTrans; without it
    	// endTransaction would roll that work back.
    	db.setTransactionSuccessful();
    	db.endTransaction();
    }
    
    public SQLiteDatabase database(){
    	return this.db;
    }
	/* NAMA-NAMA TABLE dan KOLOM */

	// REKAMAN TABLE
	private static final String TABLE_REKAMAN = "rekaman";
	private static final String KOLOM_ID = "id";
	private static final String KOLOM_BAND = "band";
	private static final String KOLOM_LAGU = "lagu";
	private static final String KOLOM_PATH_REKAMAN = "pathrekaman";
	private static final String KOLOM_PATH_MUSIK = "pathmusik";
	private static final String KOLOM_KECEPATAN_VOKAL = "kecepatanvokal";
	private static final String KOLOM_VOL_MUSIK = "volmusik";
	private static final String KOLOM_VOL_SUARA = "volsuara";
	private static final String KOLOM_TANGGAL = "tanggal";

	// Tabel Rekaman membuat query statement
	private static final String CREATE_TABLE_REKAMAN = "CREATE TABLE IF NOT EXISTS "
		+ TABLE_REKAMAN+ "("
		+ KOLOM_ID + "  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
		+ KOLOM_BAND+ " TEXT,"
		+ KOLOM_LAGU + " TEXT,"
		+ KOLOM_PATH_REKAMAN + " TEXT,"
		+ KOLOM_PATH_MUSIK + " TEXT,"
		+ KOLOM_KECEPATAN_VOKAL + " TEXT,"
		+ KOLOM_VOL_MUSIK + " TEXT,"
		+ KOLOM_VOL_SUARA + " TEXT,"
		+ KOLOM_TANGGAL+ " TEXT"
	+ ")";
	
	
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// Membuat table-table di SQLite ketika aplikasi pertama kali dibuka
	@Override
	public void onCreate(SQLiteDatabase db) {
				// CREATE TABLE IF NOT EXISTS does nothing when the table already exists, which
				// lets onUpgrade call this again.
				db.execSQL(CREATE_TABLE_REKAMAN);
			}


	// UPGRADE hanya menjalankan ulang pembuatan table
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Because creation is conditional, an existing rekaman table and its rows stay as they
			// are on upgrade.
			onCreate(db);
	}


	/**
	 * Create, Read, Delete Operations
	 */

 	// Menambah data rekaman ke dalam database
	public long insertRekaman(Rekaman rekaman) {
		// The id is left out so SQLite assigns the next AUTOINCREMENT value; insert returns that
		// row id, or -1 if the insert fails.
		ContentValues values = new ContentValues();
		values.put(KOLOM_BAND, rekaman.getBand());
		values.put(KOLOM_LAGU, rekaman.getLagu());
		values.put(KOLOM_PATH_REKAMAN, rekaman.getPathRekaman());
		values.put(KOLOM_PATH_MUSIK, rekaman.getPathMusik());
		values.put(KOLOM_KECEPATAN_VOKAL, rekaman.getKecepatanVokal());
		values.put(KOLOM_VOL_MUSIK, rekaman.getVolMusik());
		values.put(KOLOM_VOL_SUARA, rekaman.getVolSuara());
		values.put(KOLOM_TANGGAL, rekaman.getTanggal());

		// Inserting Row
        return db.insert(TABLE_REKAMAN, null, values);

	}

	// Mengambil semua data table Rekaman ke dalam sebuah List
	public List<Rekaman> getRekamanList() {
		List<Rekaman> rekamans = new ArrayList<Rekaman>();

		// Select All Query
		String selectQuery = "select * from "+TABLE_REKAMAN +" ORDER BY id DESC" ;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping cursor
		if (cursor.moveToFirst()) {
			do {
				Rekaman rekaman= new Rekaman();
				rekaman.setId(cursor.getString(cursor.getColumnIndex(KOLOM_ID)));
				rekaman.setBand(cursor.getString(cursor.getColumnIndex(KOLOM_BAND)));
				rekaman.setLagu(cursor.getString(cursor.getColumnIndex(KOLOM_LAGU)));
				rekaman.setPathRekaman(cursor.getString(cursor.getColumnIndex(KOLOM_PATH_REKAMAN)));
				rekaman.setPathMusik(cursor.getString(cursor.getColumnIndex(KOLOM_PATH_MUSIK)));
				rekaman.setKecepatanVokal(cursor.getString(cursor.getColumnIndex(KOLOM_KECEPATAN_VOKAL)));
				rekaman.setVolMusik(cursor.getString(cursor.getColumnIndex(KOLOM_VOL_MUSIK)));
				rekaman.setVolSuara(cursor.getString(cursor.getColumnIndex(KOLOM_VOL_SUARA)));
				rekaman.setTanggal(cursor.getString(cursor.getColumnIndex(KOLOM_TANGGAL)));

				// adding to rekamans list
				rekamans.add(rekaman);
			} while (cursor.moveToNext());
		}
		cursor.close();

		return rekamans;
	}

	// Menghapus data rekaman dari database
	public void deleteRekaman(String id) {
		SQLiteDatabase db = this.getWritableDatabase();
		// The id is bound as a ? argument; an id that matches no row deletes nothing and raises no
		// error.
		db.delete(TABLE_REKAMAN, KOLOM_ID + " = ?", new String[] { id });
	}

	public long jumlahData() {
		String sql = "select count(*) from "+TABLE_REKAMAN;
		SQLiteStatement statement = db.compileStatement(sql);
		// count(*) yields a single value, 0 for an empty table, which simpleQueryForLong returns
		// directly.
		return statement.simpleQueryForLong(); // getting the record count
	}
	
	public void closeDB() {
	    // Takes the database the helper has cached and closes it if open; open() must run again
	    // before the methods that use the db field.
	    SQLiteDatabase db = this.getReadableDatabase();
	    if (db != null && db.isOpen())
	        db.close();
	}
}
