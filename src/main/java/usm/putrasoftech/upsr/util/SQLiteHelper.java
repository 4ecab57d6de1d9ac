/*
 * Opens a prebuilt SQLite database shipped in the app's assets, copying it into the app's database
 * directory when the constructor cannot open an existing file there, then inserts and reads rows
 * of several content tables on it. Each add method stamps a "user" column with the current user id
 * from the application object, and each read method filters on that same id before adding the
 * caller's condition text. Read methods walk a cursor and map every row into a table item, finding
 * column positions through that item class's static getIndex. checkVersion can delete the database
 * file, after which a later construction copies the asset again.
 */
package usm.putrasoftech.upsr.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import usm.putrasoftech.upsr.SbrApp;
import usm.putrasoftech.upsr.tables.ClassGroupItem;
import usm.putrasoftech.upsr.tables.ClassItem;
import usm.putrasoftech.upsr.tables.GroupItem;
import usm.putrasoftech.upsr.tables.HeaderItem;
import usm.putrasoftech.upsr.tables.PackageItem;
import usm.putrasoftech.upsr.tables.QuestionItem;
import usm.putrasoftech.upsr.tables.TitleItem;
import usm.putrasoftech.upsr.tables.UserReqItem;

public class SQLiteHelper extends SQLiteOpenHelper {

	/**
	 * Starting value only: the constructor replaces it with the directory the context reports for
	 * DB_NAME, and because the field is static, the most recently constructed helper sets it for
	 * every instance.
	 */
	private static String DB_PATH = "/data/data/usm.putrasoftech.upsr/databases/";
	/**
	 * One name used three ways: the asset to copy, the file on disk, and the helper's database
	 * name passed to super. That keeps getReadableDatabase, checkDataBase and copyDataBase all
	 * pointing at the same file.
	 */
	private static String DB_NAME = "packages";
	/**
	 * Set only by openDataBase and closed in close(); the query methods here never use it and go
	 * through getWritableDatabase instead.
	 */
	private SQLiteDatabase myDataBase;
	private final Context myContext;

	public SQLiteHelper(Context context) {

		// Version 1 with empty onCreate and onUpgrade, so the schema comes entirely from the
		// copied asset file.
		super(context, DB_NAME, null, 1);
		this.myContext = context;
		// Resolves the real database directory for this device and user instead of relying on the
		// hard-coded path.
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
		boolean dbExist = checkDataBase();

		if (dbExist) {
			// do nothing - database already exist
		} else {
			// By calling this method an empty database will be created into
			// the default system path
			// of your application so we are able to overwrite that
			// database with our database.
			this.getReadableDatabase();
			// The getReadableDatabase call just above makes the framework create the databases
			// directory and an empty file, so the FileOutputStream in copyDataBase has somewhere
			// to write; the copy then overwrites that file with the asset bytes. An IOException is
			// only logged, so construction still completes.
			try {
				copyDataBase();
				Log.d("Copy BD", "Datbase copied");
			} catch (IOException e) {
				Log.d("Copy BD", "Error copying database: " + e.getMessage());
			}
		}

	}

	public void createDataBase() throws IOException {

	}

	/**
	 * Treats the database as present when the file at DB_PATH + DB_NAME opens read-only as SQLite.
	 * A missing file throws SQLiteException and yields false; the probe connection is closed at
	 * once so it does not hold the file.
	 */
	private boolean checkDataBase() {

		SQLiteDatabase checkDB = null;

		try {
			String myPath = DB_PATH + DB_NAME;
			checkDB = SQLiteDatabase
					.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

		} catch (SQLiteException e) {
			// database does't exist yet.
		}

		if (checkDB != null) {

			checkDB.close();

		}

		return checkDB != null;
	}

	/**
	 * Streams the asset byte for byte over the database file in 1024-byte chunks; this must run
	 * after the file's directory exists, which the constructor ensures.
	 */
	private void copyDataBase() throws IOException {

		// Open your local db as the input stream
		InputStream myInput = myContext.getAssets().open(DB_NAME);

		// Path to the just created empty db
		String outFileName = DB_PATH + DB_NAME;

		// Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);

		// transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;

		// read returns -1 at the end of the asset, which ends the loop; a full buffer writes 1024
		// bytes and the final partial read writes only its length.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		// Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();
	}

	/**
	 * Opens a separate read-only connection held in myDataBase, independent of the connection the
	 * helper manages; close() releases both.
	 */
	public void openDataBase() throws SQLException {

		// Open the database
		String myPath = DB_PATH + DB_NAME;
		myDataBase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READONLY);

	}

	@Override
	public synchronized void close() {

		// myDataBase is null unless openDataBase ran, hence the check before closing it.
		if (myDataBase != null)
			myDataBase.close();

		super.close();

	}

	/**
	 * Nothing is created here; every table the methods below use must already exist in the asset
	 * copied by the constructor.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Runs any single SQL statement that returns no rows on the helper's writable connection; the
	 * statement text goes to SQLite unchanged.
	 */
	public void executeQuery(String q) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL(q);
	}

	/**
	 * Decides whether to discard the local database by reading appset: the row whose first column
	 * is 1 carries a value in its second column. For (1, "11") the loop breaks and the file stays;
	 * for (1, "10") mustdel is set. When no row has 1 in its first column, nothing is deleted. Any
	 * exception, such as a missing appset table or a non-numeric value, also sets mustdel.
	 * Deleting only removes the file, so a later construction finds nothing and copies the asset
	 * again.
	 */
	public void checkVersion() {
		String selectQuery = "SELECT  * FROM appset";
		SQLiteDatabase db = this.getWritableDatabase();
		boolean mustdel = false;
		try {
			Cursor cursor = db.rawQuery(selectQuery, null);
			if (cursor.moveToFirst()) {
				do {
					// Without braces the else binds to the inner if, so rows whose first column is
					// not 1 are skipped and never affect mustdel.
					if (cursor.getInt(0) == 1)
						if (Integer.parseInt(cursor.getString(1)) == 11)
							break;
						else {
							mustdel = true;
							break;
						}

				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception ex) {
			mustdel = true;
		}
		if (mustdel) {
			File file = new File(DB_PATH + DB_NAME);
			file.delete();
		}
	}

	/**
	 * Any exception while building or inserting the row is discarded, and insert itself reports
	 * failure by returning -1, which is ignored too, so the caller gets no signal either way.
	 */
	public void addPackage(PackageItem item) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();

			SbrApp appContext = (SbrApp) myContext.getApplicationContext();

			values.put("pId", item.getId());
			values.put("tId", item.getTId());
			values.put("pUID", item.getUID());
			values.put("pName", item.getName());
			values.put("pPrice", item.getPrice());
			values.put("ptId", item.getPTId());
			values.put("pTime", item.getPubdate());
			values.put("pDesc", item.getDesc());
			values.put("pLang", item.getLang());
			values.put("pStat", item.getStat());
			values.put("img", item.getImage());
			values.put("user", appContext.getUserInf().getUserId());
			db.insert("packages", null, values);
			// Closes the helper's shared connection; the next getWritableDatabase call in any
			// method reopens it.
			db.close(); // Closing database connection
		} catch (Exception ex) {
		}
	}

	/**
	 * The condition is appended directly after the user filter with no space, so it must begin
	 * with a space. For user 5 and " and tId=3" the query becomes "SELECT * FROM packages where
	 * user=5 and tId=3"; an empty string returns all of that user's packages.
	 */
	public List<PackageItem> getPackages(String condition) {

		List<PackageItem> lst = new ArrayList<PackageItem>();

		SbrApp appContext = (SbrApp) myContext.getApplicationContext();
		String selectQuery = "SELECT  * FROM packages"
				+ " where user=" + appContext.getUserInf().getUserId()
				+ condition;

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				PackageItem item = new PackageItem();
				// Positions come from PackageItem.getIndex rather than the cursor, so they must
				// match the column order of the packages table exactly, because SELECT * returns
				// columns in table order.
				item.setId(cursor.getInt(PackageItem.getIndex("pId")));
				item.setTId(cursor.getInt(PackageItem.getIndex("tId")));
				item.setUID(cursor.getString(PackageItem.getIndex("pUID")));
				item.setName(cursor.getString(PackageItem.getIndex("pName")));
				item.setPrice(cursor.getDouble(PackageItem.getIndex("pPrice")));
				item.setPTId(cursor.getInt(PackageItem.getIndex("ptId")));
				item.setPubdate(cursor.getString(PackageItem.getIndex("pTime")));
				item.setDesc(cursor.getString(PackageItem.getIndex("pDesc")));
				item.setStat(cursor.getInt(PackageItem.getIndex("pStat")));
				item.setLang(cursor.getString(PackageItem.getIndex("pLang")));
				item.setImage(cursor.getInt(PackageItem.getIndex("img")));
				item.setUser(cursor.getInt(PackageItem.getIndex("user")));
				lst.add(item);

			} while (cursor.moveToNext());
		}
		cursor.close();

		return lst;

	}

	/**
	 * Unlike addPackage, exceptions here reach the caller; the inserted row is tagged with the
	 * current user id.
	 */
	public void addClass(ClassItem item) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();

		SbrApp appContext = (SbrApp) myContext.getApplicationContext();

		values.put("cId", item.getId());
		values.put("cName", item.getName());
		values.put("cLang", item.getLang());
		values.put("user", appContext.getUserInf().getUserId());
		db.insert("classes", null, values);
		db.close();
	}

	/**
	 * Same contract as getPackages: the condition needs a leading space and is joined with no
	 * separator after "where user=N".
	 */
	public List<ClassItem> getClasses(String condition) {

		List<ClassItem> lst = new ArrayList<ClassItem>();

		SbrApp appContext = (SbrApp) myContext.getApplicationContext();
		String selectQuery = "SELECT  * FROM classes"
				+ " where user=" + appContext.getUserInf().getUserId()
				+ condition;

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				ClassItem item = new ClassItem();
				item.setId(cursor.getInt(ClassItem.getIndex("cId")));
				item.setName(cursor.getString(ClassItem.getIndex("cName")));
				item.setLang(cursor.getString(ClassItem.getIndex("cLang")));
				item.setUser(cursor.getInt(ClassItem.getIndex("user")));
				lst.add(item);

			} while (cursor.moveToNext());
		}
		cursor.close();

		return lst;

	}

	/**
	 * Writes one titles row linking a title id to a class-group id (cgId), tagged with the current
	 * user.
	 */
	public void addTitle(TitleItem item) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();

		SbrApp appContext = (SbrApp) myContext.getApplicationContext();

		values.put("tId", item.gettId());
		values.put("cgId", item.getCgId());
		values.put("tName", item.gettName());
		values.put("user", appContext.getUserInf().getUserId());
		db.insert("titles", null, values);
		db.close();
	}

	/**
	 * Condition needs a leading space, as in getPackages; column positions come from
	 * TitleItem.getIndex and must follow the titles table order.
	 */
	public List<TitleItem> getTitles(String condition) {

		List<TitleItem> lst = new ArrayList<TitleItem>();

		SbrApp appContext = (SbrApp) myContext.getApplicationContext();

		String selectQuery = "SELECT  * FROM titles"
				+ " where user=" + appContext.getUserInf().getUserId()
				+ condition;

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {

				TitleItem item = new TitleItem();
				item.settId(cursor.getInt(TitleItem.getIndex("tId")));
				item.setCgId(cursor.getInt(TitleItem.getIndex("cgId")));
				item.settName(cursor.getString(TitleItem.getIndex("tName")));
				item.setUser(cursor.getInt(TitleItem.getIndex("user")));
				lst.add(item);

			} while (cursor.moveToNext());
		}
		cursor.close();

		return lst;

	}

	/**
	 * Writes a questionheader row that ties a header to a package through pId.
	 */
	public void addHeader(HeaderItem item) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();

		SbrApp appContext = (SbrApp) myContext.getApplicationContext();

		values.put("qhId", item.getQhId());
		values.put("pId", item.getpId());
		values.put("qhLine1", item.getQhLine1());
		values.put("qhDesc", item.getQhDesc());
		values.put("qhImg", item.getQhImg());
		values.put("user", appContext.getUserInf().getUserId());
		db.insert("questionheader", null, values);
		db.close();
	}

	/**
	 * Condition needs a leading space; returns every header row of the current user that matches
	 * it, in table order.
	 */
	public List<HeaderItem> getHeader(String condition) {

		List<HeaderItem> lst = new ArrayList<HeaderItem>();

		SbrApp appContext = (SbrApp) myContext.getApplicationContext();

		String selectQuery = "SELECT  * FROM questionheader"
				+ " where user=" + appContext.getUserInf().getUserId()
				+ condition;

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {

				HeaderItem item = new HeaderItem();
				item.setQhId(cursor.getInt(HeaderItem.getIndex("qhId")));
				item.setpId(cursor.getInt(HeaderItem.getIndex("pId")));
				item.setQhLine1(cursor.getString(HeaderItem.getIndex("qhLine1")));
				item.setQhDesc(cursor.getString(HeaderItem.getIndex("qhDesc")));
				item.setQhImg(cursor.getInt(HeaderItem.getIndex("qhImg")));
				item.setUser(cursor.getInt(HeaderItem.getIndex("user")));
				lst.add(item);

			} while (cursor.moveToNext());
		}
		cursor.close();

		return lst;

	}
	
	/**
	 * Returns the first row for this user with the given qhId, or null when none matches. If
	 * several rows share the id, only the first one the cursor returns is kept.
	 */
	public HeaderItem getHeaderByID(int hid) {

		List<HeaderItem> lst = new ArrayList<HeaderItem>();

		SbrApp appContext = (SbrApp) myContext.getApplicationContext();

		String selectQuery = "SELECT  * FROM questionheader"
				+ " where user=" + appContext.getUserInf().getUserId()
				+ " AND qhId = "+hid;

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {

				HeaderItem item = new HeaderItem();
				item.setQhId(cursor.getInt(HeaderItem.getIndex("qhId")));
				item.setpId(cursor.getInt(HeaderItem.getIndex("pId")));
				item.setQhLine1(cursor.getString(HeaderItem.getIndex("qhLine1")));
				item.setQhDesc(cursor.getString(HeaderItem.getIndex("qhDesc")));
				item.setQhImg(cursor.getInt(HeaderItem.getIndex("qhImg")));
				item.setUser(cursor.getInt(HeaderItem.getIndex("user")));
				lst.add(item);

			} while (cursor.moveToNext());
		}
		cursor.close();

		return lst.size() == 0 ? null : lst.get(0);

	}

	/**
	 * Writes a groups row tagged with the current user; exceptions propagate.
	 */
	public void addGroup(GroupItem item) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();

		SbrApp appContext = (SbrApp) myContext.getApplicationContext();

		values.put("gId", item.getId());
		values.put("gName", item.getName());
		values.put("gLang", item.getLang());
		values.put("user", appContext.getUserInf().getUserId());
		db.insert("groups", null, values);
		db.close();
	}

	/**
	 * Condition needs a leading space and is concatenated straight after the user filter.
	 */
	public List<GroupItem> getGroups(String condition) {

		List<GroupItem> lst = new ArrayList<GroupItem>();

		SbrApp appContext = (SbrApp) myContext.getApplicationContext();
		String selectQuery = "SELECT  * FROM groups"
				+ " where user=" + appContext.getUserInf().getUserId()
				+ condition;

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {

				GroupItem item = new GroupItem();
				item.setId(cursor.getInt(GroupItem.getIndex("gId")));
				item.setName(cursor.getString(GroupItem.getIndex("gName")));
				item.setLang(cursor.getString(GroupItem.getIndex("gLang")));
				item.setUser(cursor.getInt(GroupItem.getIndex("user")));
				lst.add(item);

			} while (cursor.moveToNext());
		}
		cursor.close();

		return lst;

	}

	/**
	 * Writes a classgroup row pairing a class id (cId) with a group id (gId) under its own cgId,
	 * which titles refer to.
	 */
	public void addClassGroup(ClassGroupItem item) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();

		SbrApp appContext = (SbrApp) myContext.getApplicationContext();

		values.put("cgId", item.getId());
		values.put("cId", item.getCId());
		values.put("gId", item.getGId());
		values.put("user", appContext.getUserInf().getUserId());
		db.insert("classgroup", null, values);
		db.close();
	}

	/**
	 * Condition needs a leading space; positions come from ClassGroupItem.getIndex.
	 */
	public List<ClassGroupItem> getClassGroup(String condition) {

		List<ClassGroupItem> lst = new ArrayList<ClassGroupItem>();

		SbrApp appContext = (SbrApp) myContext.getApplicationContext();
		String selectQuery = "SELECT  * FROM classgroup"
				+ " where user=" + appContext.getUserInf().getUserId()
				+ condition;

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {

				ClassGroupItem item = new ClassGroupItem();
				item.setId(cursor.getInt(ClassGroupItem.getIndex("cgId")));
				item.setCId(cursor.getInt(ClassGroupItem.getIndex("cId")));
				item.setGId(cursor.getInt(ClassGroupItem.getIndex("gId")));
				item.setUser(cursor.getInt(ClassGroupItem.getIndex("user")));
				lst.add(item);

			} while (cursor.moveToNext());
		}
		cursor.close();

		return lst;

	}

	/**
	 * urId is not written here, so the value getUserReq reads back is whatever the table assigns
	 * it.
	 */
	public void addUserReq(UserReqItem item) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();

		SbrApp appContext = (SbrApp) myContext.getApplicationContext();

		values.put("urSender", item.getUrSender());
		values.put("urTime", item.getUrTime());
		values.put("urBody", item.getUrBody());
		values.put("urStatus", item.getUrStatus());
		values.put("pId", item.getpId());
		values.put("msgId", item.getMsgId());
		values.put("user", appContext.getUserInf().getUserId());
		db.insert("userreq", null, values);
		db.close();
	}

	/**
	 * A space is inserted before the condition, so it can be written as "and urStatus=0" or "order
	 * by urTime" with no leading space. Exceptions are caught, and the list holds whatever rows
	 * were mapped before the failure, possibly none.
	 */
	public List<UserReqItem> getUserReq(String condition) {

		List<UserReqItem> lst = new ArrayList<UserReqItem>();

		SbrApp appContext = (SbrApp) myContext.getApplicationContext();
		String selectQuery = "SELECT  * FROM userreq"
				+ " where user=" + appContext.getUserInf().getUserId()
				+ " " + condition;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, null);

			if (cursor.moveToFirst()) {
				do {

					UserReqItem item = new UserReqItem();
					item.setUrId(cursor.getInt(UserReqItem.getIndex("urId")));
					item.setUrSender(cursor.getString(UserReqItem.getIndex("urSender")));
					item.setUrTime(cursor.getString(UserReqItem.getIndex("urTime")));
					item.setUrBody(cursor.getString(UserReqItem.getIndex("urBody")));
					item.setUrStatus(cursor.getInt(UserReqItem.getIndex("urStatus")));
					item.setpId(cursor.getInt(UserReqItem.getIndex("pId")));
					item.setMsgId(cursor.getString(UserReqItem.getIndex("msgId")));
					item.setUser(cursor.getInt(UserReqItem.getIndex("user")));
					lst.add(item);

				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		catch (Exception e)
		{
			e.getMessage();
		}

		return lst;

	}
	
	/**
	 * Inner joins on pId and tId keep only requests whose package and that package's title both
	 * exist. Each row gains pDesc built as package name, " :: ", title name, e.g. "Set A ::
	 * Numbers". UserReqItem.getIndex serves this select list and SELECT * on userreq alike, so the
	 * userreq table's column order must match the first eight columns here, with pDesc ninth.
	 */
	public List<UserReqItem> getUserReqTitle(String condition) {

		List<UserReqItem> lst = new ArrayList<UserReqItem>();

		SbrApp appContext = (SbrApp) myContext.getApplicationContext();
		String selectQuery = "select userreq.[urId],userreq.[urSender],userreq.[urTime],userreq.[urBody],"
				+ "userreq.[urStatus],userreq.[pId],userreq.[msgId],userreq.[user],"
				+ "packages.[pName]||' :: '||titles.[tName] as pDesc"
				+ " from userreq"
				+ " inner join packages on userreq.[pId]=packages.[pId] "
				+ " inner join titles on packages.[tId]=titles.[tId] "
				+ " where userreq.[user]=" + appContext.getUserInf().getUserId()
				+ " " + condition;
		// Errors are swallowed as in getUserReq, so a bad condition yields an empty or partial
		// list instead of an exception.
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, null);

			if (cursor.moveToFirst()) {
				do {

					UserReqItem item = new UserReqItem();
					item.setUrId(cursor.getInt(UserReqItem.getIndex("urId")));
					item.setUrSender(cursor.getString(UserReqItem.getIndex("urSender")));
					item.setUrTime(cursor.getString(UserReqItem.getIndex("urTime")));
					item.setUrBody(cursor.getString(UserReqItem.getIndex("urBody")));
					item.setUrStatus(cursor.getInt(UserReqItem.getIndex("urStatus")));
					item.setpId(cursor.getInt(UserReqItem.getIndex("pId")));
					item.setMsgId(cursor.getString(UserReqItem.getIndex("msgId")));
					item.setUser(cursor.getInt(UserReqItem.getIndex("user")));
					item.setPdesc(cursor.getString(UserReqItem.getIndex("pDesc")));
					lst.add(item);

				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		catch (Exception e)
		{
			e.getMessage();
		}

		return lst;

	}

	/**
	 * Writes a full question row, including four answer texts, the answer value, and header (qhId)
	 * and package (pId) links, tagged with the current user.
	 */
	public void addQuestion(QuestionItem item) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();

		SbrApp appContext = (SbrApp) myContext.getApplicationContext();

		values.put("qId", item.getqId());
		values.put("pId", item.getpId());
		values.put("qNo", item.getqNo());
		values.put("qThinkTime", item.getqThinkTime());
		values.put("qhId", item.getQhId());
		values.put("qDesc", item.getqDesc());
		values.put("qAns1", item.getqAns1());
		values.put("qAns2", item.getqAns2());
		values.put("qAns3", item.getqAns3());
		values.put("qAns4", item.getqAns4());
		values.put("qAnswer", item.getqAnswer());
		values.put("qtId", item.getQtId());
		values.put("qAnsType", item.getqAnsType());
		values.put("qSolution", item.getqSolution());
		values.put("qFooter", item.getqFooter());
		values.put("qLevel", item.getqLevel());
		values.put("qSource", item.getqSource());
		values.put("qImg", item.getqImg());
		values.put("user", appContext.getUserInf().getUserId());
		db.insert("questions", null, values);
		db.close();
	}

	/**
	 * The condition is placed between the user filter and the ORDER BY, so it needs a leading
	 * space and must not contain its own ORDER BY. qNo is stored as text but sorted through a
	 * numeric cast, so numbers "2", "10", "9" come out as 2, 9, 10 rather than 10, 2, 9; equal
	 * numbers fall back to qId order.
	 */
	public List<QuestionItem> getQuestion(String condition) {

		List<QuestionItem> lst = new ArrayList<QuestionItem>();

		SbrApp appContext = (SbrApp) myContext.getApplicationContext();

		String selectQuery = "SELECT  * FROM questions"
				+ " where user=" + appContext.getUserInf().getUserId()
				+ condition
				+ " order by"
				+ " CAST(qNo AS DECIMAL(5,0))"
				+ ",qId";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {

				QuestionItem item = new QuestionItem();
				item.setqId(cursor.getInt(QuestionItem.getIndex("qId")));
				item.setpId(cursor.getInt(QuestionItem.getIndex("pId")));
				item.setqNo(cursor.getString(QuestionItem.getIndex("qNo")));
				item.setqThinkTime(cursor.getInt(QuestionItem.getIndex("qThinkTime")));
				item.setQhId(cursor.getInt(QuestionItem.getIndex("qhId")));
				item.setqDesc(cursor.getString(QuestionItem.getIndex("qDesc")));
				item.setqAns1(cursor.getString(QuestionItem.getIndex("qAns1")));
				item.setqAns2(cursor.getString(QuestionItem.getIndex("qAns2")));
				item.setqAns3(cursor.getString(QuestionItem.getIndex("qAns3")));
				item.setqAns4(cursor.getString(QuestionItem.getIndex("qAns4")));
				item.setqAnswer(cursor.getInt(QuestionItem.getIndex("qAnswer")));
				item.setQtId(cursor.getInt(QuestionItem.getIndex("qtId")));
				item.setqAnsType(cursor.getInt(QuestionItem.getIndex("qAnsType")));
				item.setqSolution(cursor.getString(QuestionItem.getIndex("qSolution")));
				item.setqFooter(cursor.getString(QuestionItem.getIndex("qFooter")));
				item.setqLevel(cursor.getInt(QuestionItem.getIndex("qLevel")));
				item.setqSource(cursor.getString(QuestionItem.getIndex("qSource")));
				item.setqImg(cursor.getInt(QuestionItem.getIndex("qImg")));
				item.setUser(cursor.getInt(QuestionItem.getIndex("user")));
				lst.add(item);

			} while (cursor.moveToNext());
		}
		cursor.close();

		return lst;

	}
}
