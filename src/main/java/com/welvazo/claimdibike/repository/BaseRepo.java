/*
 * Supplies every repository subclass with an open SQLiteDatabase in db. When the database file is
 * missing, the shared DbHandler creates it first. The constructor then runs the version check,
 * opens the database and sets a Thai locale. db stays null if the file still does not exist.
 */
package com.welvazo.claimdibike.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import com.welvazo.claimdibike.common.DbHandler;
import com.welvazo.claimdibike.common.log.Logger;

import java.io.IOException;
import java.util.Locale;

public class BaseRepo {
	private DbHandler dbHandler;
	protected SQLiteDatabase db;
	final int MAX_INSERT_ROW = 450;

	public BaseRepo(Context context) {
		dbHandler = DbHandler.getInstance( context );

		if (!DbHandler.isDbExists( context )) {
			try {
				dbHandler.createDB( );
				checkUpdateVersionDB(context);
			} catch (IOException e) {
				e.printStackTrace( );
			}
		} else {
			checkUpdateVersionDB(context);
		}
		if (DbHandler.isDbExists( context )) {
			db = dbHandler.dbOpen();
			db.setLocale( new Locale("th", "TH") );
		}
	}

	private synchronized void checkUpdateVersionDB(Context context) {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( context );
		// A missing preference counts as version 10, so a newly created database is upgraded from
		// 10. The version is stored only after update returns, so an exception leaves it unchanged
		// and the next repository retries the upgrade.
		int oldVersion = prefs.getInt( "pref_db_version", 10 );
		Logger.logInfo( "oleVersion" + oldVersion );
		int newVersion = 24;
		if (newVersion > oldVersion) {
			Logger.logInfo( "Upgrade" );
			try {
				if (DbHandler.isDbExists( context )) {
					db = dbHandler.dbOpen();
				}
				UpdateDatabase updateDatabase = UpdateDatabase.getInstance( db );
				newVersion = updateDatabase.update( oldVersion );
				
				final SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("pref_db_version", newVersion);
				editor.apply();
				
			} catch (Exception e) {
				e.printStackTrace( );
			}
		}
	}
}
