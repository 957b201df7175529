/*
 * Opens a single SQLite database through SQLiteOpenHelper, and when the helper reports the
 * database as new or upgraded, replaces the file with a copy of the bundled asset of the same
 * name. The constructor opens the database once so that onCreate or onUpgrade can set flags. It
 * then closes the connection, copies the asset and stamps the version. onOpen and close share a
 * counter so the helper shuts only when the last opener closes, and writable connections get
 * foreign key checks turned on.
 */
package com.welvazo.claimdibike.repository;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Repository extends SQLiteOpenHelper {
	private static final int VERSION = 1;
	private static final String DATABASE_NAME = "telvetroBike";
	private static Repository mInstance = null;
	private static File DATABASE_FILE;
	private Context mContext;
	/**
	 * Set by onCreate or onUpgrade during the first open and cleared once copyDatabase finishes.
	 */
	private boolean mInvalidDatabaseFile = false;
	private boolean mIsUpgraded = false;
	/**
	 * Incremented by each onOpen and decremented by close, and the helper itself closes only when
	 * this reaches zero.
	 */
	private int mOpenConnections = 0;

	private Repository(Context context) {
		super(context, DATABASE_NAME, null, VERSION);
		mContext = context;
		SQLiteDatabase db = null;
		try {
			// Opening here is what makes the helper call onCreate or onUpgrade, which only set
			// flags; the copy happens after this connection is closed.
			db = getReadableDatabase();
			if (db != null)
				close();
			DATABASE_FILE = this.mContext.getDatabasePath(DATABASE_NAME);
			if (mInvalidDatabaseFile)
				copyDatabase();
			if (mIsUpgraded)
				doUpgrade();
		} catch (SQLiteException e) {

		} finally {
			if (db != null && db.isOpen())
				db.close();
		}
	}

	public static synchronized Repository getInstance(Context context) {
		if (mInstance == null)
			mInstance = new Repository(context.getApplicationContext());
		return mInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		mInvalidDatabaseFile = true;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
		mInvalidDatabaseFile = true;
		mIsUpgraded = true;
	}

	@Override
	public synchronized void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		mOpenConnections++;
		if (!db.isReadOnly())
			db.execSQL("PRAGMA foreign_keys=ON;");
	}

	@Override
	public synchronized void close() {
		if (--mOpenConnections == 0)
			super.close();
	}

	private void copyDatabase() {
		InputStream in = null;
		OutputStream out = null;
		try {
			AssetManager assetManager = mContext.getResources().getAssets();
			in = assetManager.open(DATABASE_NAME);
			out = new FileOutputStream(DATABASE_FILE);
			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) != -1)
				out.write(buffer, 0, read);
		} catch (IOException e) {

		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {

				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {

				}
			}
		}
		setDatabaseVersion();
		mInvalidDatabaseFile = false;
	}

	private void setDatabaseVersion() {
		SQLiteDatabase db = null;
		try {
			db = SQLiteDatabase.openDatabase(DATABASE_FILE.getAbsolutePath(),
					null, SQLiteDatabase.OPEN_READWRITE);
			// Writing the version into the copied file means the next open finds version 1 and
			// calls neither onCreate nor onUpgrade.
			db.execSQL("PRAGMA user_version = " + VERSION);
		} catch (SQLiteException e) {

		} finally {
			if (db != null && db.isOpen())
				db.close();
		}
	}

	private void doUpgrade() {
	}
}
