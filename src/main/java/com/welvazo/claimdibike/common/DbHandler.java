/*
 * Keeps one SQLiteOpenHelper for the telvetroBike database, whose tables come from a prebuilt
 * telvetroBike.db asset copied over the database file rather than from SQL: onCreate only logs and
 * onUpgrade does nothing. getInstance builds the helper once, using the first Context passed, and
 * reset drops it so the next call builds another. dbOpen needs the file that createDB writes.
 * backupDB and isDbExists are static and work from a Context alone.
 */
package com.welvazo.claimdibike.common;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import com.welvazo.claimdibike.common.log.Logger;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DbHandler extends SQLiteOpenHelper {
	private static final String DB_NAME = "telvetroBike";
	private Context context;
	private final String TAG = "DB_HANDLER";

	public static final String TB_LICENSE = "license_card_type";
	public static final String TB_CAUSE_OF_LOSS = "cause_of_loss";
	public static final String TB_TITLE_NAME = "title_name";
	public static final String TB_RELATIONSHIP = "relationship";
	public static final String TB_ACCIDENT_TYPE = "accident_type";
	public static final String TB_WOUNDED_TYPE = "wounded_type";
	public static final String TB_WOUNDED_ACCIDENT_TYPE = "wounded_accident_type";
	public static final String TB_INSURER = "insurer";
	public static final String TB_CAR_PARTY = "car_party";
	public static final String TB_DAMAGE_LEVEL = "damage_level";
	public static final String TB_DAMAGE_PART = "damage_part";
	public static final String TB_ACCESSORY_PART = "accessory_part";
	public static final String TB_CAR_BRAND = "car_brand";
	public static final String TB_CAR_MODEL = "car_model";
	public static final String TB_CAR_TYPE = "car_type";
	public static final String TB_CAR_CAPACITTIES = "car_capacities";
	public static final String TB_CAR_COLOR = "car_color";
	public static final String TB_ACCOUNT = "account";
	public static final String TB_TASK = "task";
	public static final String TB_TASK_PICTURE = "task_picture";
	public static final String TB_CLAIM = "claim";
	public static final String TB_INSPECTION = "inspection";
	public static final String TB_TASK_LOG = "task_log";
	public static final String TB_RESULT_CASE = "result_case";
	public static final String TB_SERVICE_TYPE_COPIES = "service_type_copies";
	public static final String TB_SKETCH_IMAGE="sketch_image";
	public static final String TB_SUB_SERVICE="sub_service_type_copies";
	public static final String TB_SERVICE_TYPE = "service_type";
	public static final String TB_PROVINCE = "province";
	public static final String TB_NOTIFY = "notify";
	public static final String TB_REASON_REJECT="reason_reject";
	public static final String TB_EVENT_REMINDER="event_reminder";
	
	private String DB_PATH = "";
	/**
	 * This version is passed to the helper. Because onUpgrade is empty, opening an older file
	 * through the helper only stamps it with 24 and leaves its tables as they were.
	 */
	public static final int DB_CURRENT_VERSION = 24;
	private static DbHandler instance;

	private DbHandler(Context context) {
		super(context, DB_NAME, null, DB_CURRENT_VERSION);
		this.context = context;
        DB_PATH = context.getDatabasePath(DB_NAME).getPath();
	}

	public static DbHandler getInstance(Context c) {
		if (instance == null) {
			instance = new DbHandler(c);
		}

		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Logger.logInfo(TAG, "onCreate");
	}

	/**
	 * Opens a fresh handle on every call, separate from the helper's own cached database, so the
	 * caller owns it and has to close it. Without the OPEN_CREATE flag, a missing file throws
	 * instead of producing an empty database.
	 */
	public SQLiteDatabase dbOpen() throws SQLException {
		return SQLiteDatabase.openDatabase(DB_PATH, null,
				SQLiteDatabase.OPEN_READWRITE);
	}

	private void copyDB() throws IOException {
		Logger.logInfo(TAG, "Copy Database");
		InputStream is = context.getAssets().open(DB_NAME + ".db");
		OutputStream os = new FileOutputStream(DB_PATH);
		// Copies in 1024-byte chunks: a 5000-byte asset takes four full reads and one of 904
		// bytes, after which read returns -1 and the loop ends.
		byte[] buffer = new byte[1024];
		int read;
		while ((read = is.read(buffer)) > 0) {
			os.write(buffer, 0, read);
		}
		os.flush();
		os.close();
		is.close();
	}

	public void createDB() throws IOException {
		boolean dbExist = isDbExists(context);
		// An existing file is deleted so the copy replaces it entirely. Otherwise
		// getReadableDatabase creates the file, and with it the databases folder, so the
		// FileOutputStream in copyDB has a directory to write into; close then releases the
		// helper's handle before the file is overwritten.
		if (dbExist) {
			context.deleteDatabase(DB_NAME);
		} else {
			this.getReadableDatabase();
			this.close();
		}
		try {
			copyDB();
		} catch (IOException e) {
			e.printStackTrace();
			// An IOException from the copy becomes an unchecked Error, so the IOException this
			// method declares is never thrown from here.
			throw new Error("Error copying database");
		}
	}

	/**
	 * Writes telvetroBike.db to the app's own folder on external storage, which other apps can't
	 * read, replacing any earlier copy; success or failure is reported only by a toast.
	 */
	public static void backupDB(Context m) {
		FileInputStream fis = null;
		OutputStream output = null;
		try {
			File dbFile = m.getDatabasePath(DB_NAME);
			fis = new FileInputStream(dbFile);
			String outFileName = m.getExternalFilesDir(null) + "/"
					+ DB_NAME + ".db";
			File f = new File(outFileName);
			if (f.exists()) {
				f.delete();
			}
			// Open the empty db as the output stream
			output = new FileOutputStream(outFileName);
			// Transfer bytes from the input file to the output file
			byte[] buffer = new byte[1024];
			int length;
			while ((length = fis.read(buffer)) > 0) {
				output.write(buffer, 0, length);
			}
			// Close the streams
			output.flush();
			output.close();
			fis.close();
			Toast.makeText(m, "Backup successful!", Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(m, "Error occurred! View stack trace for more details!",
					Toast.LENGTH_LONG).show();
		} finally {
			// After a successful copy, the streams were already closed in the try block; closing a
			// file stream a second time has no further effect.
			closeQuietly(output);
			closeQuietly(fis);
		}
	}

	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static boolean isDbExists(Context c) {
		File dbFile = c.getDatabasePath(DB_NAME);
		return dbFile.exists();
	}

	public void db_delete() {
		// Removes only the file at DB_PATH; the helper instance stays in place.
		File file = new File(DB_PATH);
		if (file.exists()) {
			file.delete();
			System.out.println("delete database file.");
		}
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void reset() {
		// This only clears the static reference. The old helper is not closed, and the next
		// getInstance call builds a new one from whatever Context it receives.
		instance = null;
	}
}
