package com.garlevel.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;

/**
 * The Class GameDataStore keeps the game data in a single database row.
 */
class GameDataStore extends SQLiteOpenHelper {

	private static String dbPath;

	/** The context. */
	private Context context;

	/** The single instance of GameDataStore. */
	private static GameDataStore instance;

	/** The Lock is for Thread synchronize . */
	private static Object lock = new Object();

	/** The Universal data used for this Game class. */
	private Hashtable<String, Object> data;

	/** The reference of database. */
	private SQLiteDatabase database;

	/**
	 * Instantiates a new data store.
	 * 
	 * @param context
	 *            the context
	 */
	private GameDataStore(Context context) {
		super(context, "gamedata", null, 1);

		// The database file is expected at the standard app database path, which
		// databaseFileExists checks to avoid recreating it.
		dbPath = context.getDatabasePath("gamedata").getParent() + "/";

		this.context = context;
	}

	/**
	 * Deserialize.
	 * 
	 * @param data
	 *            the data
	 * @return the object
	 * @throws IOException
	 *             Signals that an I/O exception has occurred
	 * @throws ClassNotFoundException
	 *             the class not found exception
	 */
	private Object deserialize(byte[] data) throws IOException,
			ClassNotFoundException {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		ObjectInputStream ois = new ObjectInputStream(bais);
		Object obj = ois.readObject();
		bais.close();
		ois.close();
		return obj;
	}

	/**
	 * Initializes the Database.
	 * 
	 * @param context
	 *            the activity
	 */
	public static void init(Context context) {
		try {
			// The application context is kept to avoid holding the activity; the caller must pass
			// an Activity, or the cast fails and is only logged.
			context = ((Activity) context).getApplicationContext();
			instance = new GameDataStore(context);
			instance.ensureDatabase();
			instance.openDatabase();
			// A missing row or a failed deserialize gives an empty table, so get and put work even
			// on first run.
			Hashtable<String, Object> ht = instance.loadData();
			if (ht != null) {
				instance.data = ht;
			} else {
				instance.data = new Hashtable<String, Object>();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Serialize.
	 * 
	 * @param ob
	 *            the ob
	 * @return the byte[]
	 * @throws IOException
	 *             Signals that an I/O exception has occurred
	 */
	private byte[] serialize(Object ob) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(baos);
		oos.writeObject(ob);
		oos.flush();
		byte[] data = baos.toByteArray();
		oos.close();
		baos.close();
		return data;
	}

	/**
	 * Gets the single instance of GameDataStore.
	 * 
	 * @return single instance of GameDataStore
	 */
	public static GameDataStore getInstance() {
		return instance;
	}

	private boolean databaseFileExists() {
		File f = new File(dbPath + "gamedata");
		return (f.exists());
	}

	/**
	 * Saves the data to database file.
	 */
	private void saveData() {
		// All game data is stored as one serialized Hashtable in a single row with key "keys": the
		// row is inserted the first time and updated after that.
		synchronized (lock) {
			try {
				if (database == null || database.isOpen() == false) {
					openDatabase();
				}
				Cursor myCursor = database.rawQuery("SELECT * FROM gamedata",
						null);

				if (myCursor.moveToFirst() == false) {

					ContentValues value = new ContentValues();
					value.put("colkey", "keys");
					value.put("colvalues", serialize(data));

					database.insert("gamedata", "colkey", value);
				} else {
					ContentValues value = new ContentValues();
					value.put("colkey", "keys");
					value.put("colvalues", serialize(data));
					database.update("gamedata", value, "colkey=?",
							new String[] { "keys" });
				}
				// The database is closed after every save and reopened on the next access.
				close();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Loads the saved data.
	 * 
	 * @return <b>Hashtable</b> the loaded data
	 */
	@SuppressWarnings("unchecked")
	private Hashtable<String, Object> loadData() {
		synchronized (lock) {
			Cursor myCursor;
			Hashtable<String, Object> object = null;
			try {
				if (database == null || database.isOpen() == false) {
					openDatabase();
				}
				myCursor = database.rawQuery("SELECT * FROM gamedata", null);
				if (myCursor.moveToFirst() == false) {
					return null;
				}
				// Column 1 is colvalues, since the table is created with colkey first.
				byte[] data = myCursor.getBlob(1);
				object = (Hashtable<String, Object>) deserialize(data);

			} catch (Exception e) {
				e.printStackTrace();
				object = null;
			} finally {
				try {
					close();
				} catch (Exception ed) {
				}
			}

			return object;
		}
	}

	/**
	 * Returns the value associated with this key.
	 * 
	 * @param key
	 *            the key
	 * @return Object of input key
	 */
	public Object get(String key) {
		if (data.containsKey(key)) {
			return data.get(key);
		} else {
			return null;
		}
	}

	/**
	 * Creates the database object.
	 */
	public void ensureDatabase() {
		if (databaseFileExists()) {
			System.out.println();
		} else {
			this.getReadableDatabase();
		}
	}

	/**
	 * Put and saves the value associated with the key.
	 * 
	 * @param key
	 *            id
	 * @param value
	 *            data
	 */
	public void put(String key, Object value) {

		// Hashtable.contains checks values, not keys; either way the put below replaces any
		// earlier entry.
		if (data.contains(key)) {
			data.remove(key);
		}
		data.put(key, value);
		// Every put writes the whole table to disk at once.
		saveData();
	}

	/**
	 * Open database.
	 */
	public void openDatabase() {
		database = SQLiteDatabase.openDatabase(dbPath + "gamedata", null,
				SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	}

	/**
	 * Removes all datas associated with input key.
	 * 
	 * @param key
	 *            id to delete
	 */
	public void remove(String key) {
		if (data.containsKey(key)) {
			data.remove(key);
			saveData();
		}
	}

	@Override
	public synchronized void close() {
		if (database != null) {
			database.close();
		}

		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		synchronized (lock) {
			try {

				String CREATE_GAME_TABLE = "CREATE TABLE " + "gamedata"
						+ " (" + "colkey" + " TEXT PRIMARY KEY , "
						+ "colvalues" + " BLOB)";
				db.execSQL(CREATE_GAME_TABLE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		synchronized (lock) {
			// An upgrade drops all saved data and creates an empty table.
			db.execSQL("DROP TABLE IF EXISTS " + "gamedata");
			onCreate(db);
		}
	}
}
