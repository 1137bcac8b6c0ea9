/*
 * Keeps one xUtils database handle that stores DBDownloadLessonInfo download records, named from
 * the logged-in user's passport. The private constructor does three things: it registers a
 * converter that stores HttpHandler.State as an integer, it adds any missing columns on schema
 * upgrade, and it opens the database at version 4. getNewInstance hands out the shared instance,
 * and cleanDBLessonUtil drops it so that the next call reopens the database using the current
 * passport. The query methods look up records by download URL, state, saved file path or
 * course-ware ids, and the write methods pass records straight to DbUtils.
 */
package com.belvovio.kegongchang.utils;

import android.database.Cursor;

import com.belvovio.kegongchang.GlobalVariables;
import com.belvovio.kegongchang.MyApplication;
import com.belvovio.kegongchang.manager.DBDownloadLessonInfo;
import com.jiongbull.jlog.JLog;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.converter.ColumnConverter;
import com.lidroid.xutils.db.converter.ColumnConverterFactory;
import com.lidroid.xutils.db.sqlite.ColumnDbType;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class DBLessonUtil {
	
	/**
	 * Shared instance; null until the first getNewInstance call and again after cleanDBLessonUtil.
	 */
	private static DBLessonUtil dbLessonUtil;
	private DbUtils db;
	
	private DBLessonUtil() {
		
		// Registered before the database is created so that State fields map to an INTEGER column
		// holding State.value().
		ColumnConverterFactory.registerColumnConverter(HttpHandler.State.class, new HttpHandlerStateConverter());
		DbUtils.DaoConfig daoConfig = new DbUtils.DaoConfig(MyApplication.getInstance());
		daoConfig.setDbUpgradeListener(new DbUtils.DbUpgradeListener() {
			
			@Override
			public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
				try {
					// Apply every schema step between the old and the new version
					if(oldVersion < 3 && newVersion >= 3) {
						String alertSql =
								"alter table ["+DBDownloadLessonInfo.class.getName().replace(".", "_")+"] add "+
										"[ofSkillPointId] nvarchar(300)";
						String alertSql2 =
								"alter table ["+DBDownloadLessonInfo.class.getName().replace(".", "_")+"] add "+
										"[ofStudyResultMapStr] nvarchar(300)";
						String alertSql3 =
								"alter table ["+DBDownloadLessonInfo.class.getName().replace(".", "_")+"] add "+
										"[ofLessonPartId] nvarchar(300)";
						db.execNonQuery(alertSql);
						db.execNonQuery(alertSql2);
						db.execNonQuery(alertSql3);
					}
					if(oldVersion < 4 && newVersion >= 4){
						String alertSql =
								"alter table ["+DBDownloadLessonInfo.class.getName().replace(".", "_")+"] add "+
										"[ofProductId] nvarchar(300)";
						db.execNonQuery(alertSql);
					}
				}catch(Exception e){
					e.printStackTrace();
					JLog.e("DBLessonUtil",e.getMessage());
				}
			}
		});
		
		String passport = GlobalVariables.getInstance().getUserInfo().passport;
		// Without a passport the DaoConfig keeps its default database name instead of a per-user
		// one.
		if(null != passport){
			daoConfig.setDbName(passport+"_ykt_db");
		}
		// Must match the highest version handled in onUpgrade; raising it needs a matching new
		// upgrade block.
		daoConfig.setDbVersion(4);
		db = DbUtils.create(daoConfig);
	}
	
	/**
	 * Returns the cached instance, creating it on first use or after cleanDBLessonUtil.
	 */
	public static DBLessonUtil getNewInstance() {
		
		if (dbLessonUtil != null) {
			return dbLessonUtil;
		} else {
			dbLessonUtil = new DBLessonUtil();
			return dbLessonUtil;
		}
	}
	

	public List<DBDownloadLessonInfo> findAllDownloadCourseWareLessonInfoList() {
		
		List<DBDownloadLessonInfo> tList = null;
		try {
			tList = db.findAll(Selector.from(DBDownloadLessonInfo.class));
		} catch (DbException e) {
			LogUtils.e(e.getMessage(), e);
		}
		// Callers get an empty list instead of null when the query throws or returns null.
		if (tList == null) {
			tList = new ArrayList<DBDownloadLessonInfo>();
		}
		return tList;
	}

	
	public DBDownloadLessonInfo findDownloadLessonInfoByUrl(String url) {

		DBDownloadLessonInfo dbDownloadLessonInfo = null;
		try {
			// Null when no row has this downloadUrl or the query throws.
			dbDownloadLessonInfo = db.findFirst(Selector.from(DBDownloadLessonInfo.class).where("downloadUrl", "=", url));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return dbDownloadLessonInfo;
	}

	
	public void updateDBDownloadLessonInfo(DBDownloadLessonInfo dbDownloadLessonInfo) throws DbException{
		
		db.update(dbDownloadLessonInfo);
	}

	
	public void saveBindingId(DBDownloadLessonInfo dbDownloadLessonInfo) throws DbException {
		
		db.saveBindingId(dbDownloadLessonInfo);
	}

	
	/**
	 * Unlike most lookups here, a database error propagates to the caller; the result is null when
	 * no record is WAITING.
	 */
	public DBDownloadLessonInfo findFirstWaitingDownloadLessonInfo() throws DbException{
		
		DBDownloadLessonInfo dbDownloadLessonInfo = db.findFirst(Selector.from(DBDownloadLessonInfo.class)
				.where("state", "=", HttpHandler.State.WAITING));
		return dbDownloadLessonInfo;
	}

	
	public DBDownloadLessonInfo findDownloadingLessonInfo(){
		
		DBDownloadLessonInfo dbDownloadLessonInfo = null;
		try {
			// Returns the first record whose state is LOADING or STARTED, or null if none matches
			// or the query throws.
			dbDownloadLessonInfo = db.findFirst(Selector.from(DBDownloadLessonInfo.class)
					.where("state", "=", HttpHandler.State.LOADING).or("state", "=", HttpHandler.State.STARTED));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return dbDownloadLessonInfo;
	}

	
	public long getLessonInfoIdForUrl(String url) throws DbException {
		
		DBDownloadLessonInfo dBDownloadLessonInfo = db.findFirst(Selector.from(DBDownloadLessonInfo.class)
				.where("downloadUrl", "=", url));
		if(dBDownloadLessonInfo != null)
			return dBDownloadLessonInfo.getId();
		// -1 marks that no record has this URL.
		return -1;
	}

	
	public void saveOrUpdate(DBDownloadLessonInfo dbDownloadLessonInfo) throws DbException {
		
		db.saveOrUpdate(dbDownloadLessonInfo);
	}

	
	public List<DbModel> findCourseWareIdList() {
		
		List<DbModel> courseWareIdList = new ArrayList<DbModel>();
		try {
			// Returns distinct ofCourseWareId values as DbModel rows; on a DbException, the empty
			// list created above is returned.
			courseWareIdList = db.findDbModelAll(Selector.from(DBDownloadLessonInfo.class).select("distinct ofCourseWareId"));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return courseWareIdList;
	}

	
	public List<DbModel> findCourseWareModelIdList(String courseWareId) {
		
		List<DbModel> courseWareModelIdList = new ArrayList<DbModel>();
		try {
			// Returns the distinct module ids within one course ware; each one, paired with
			// courseWareId, is a key that findDownloadLessonInfoByCourseWareAndModelId accepts.
			courseWareModelIdList = db.findDbModelAll(Selector.from(DBDownloadLessonInfo.class)
					.select("distinct ofCourseWareModelId").where("ofCourseWareId", "=", courseWareId));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return courseWareModelIdList;
	}

	
	public List<DBDownloadLessonInfo> findDownloadLessonInfoByCourseWareAndModelId(String courseWareId, String courseWareModelId) {
		
		List<DBDownloadLessonInfo> list = new ArrayList<DBDownloadLessonInfo>();
		try {
			list = db.findAll(Selector.from(DBDownloadLessonInfo.class)
					.where("ofCourseWareId", "=", courseWareId).and("ofCourseWareModelId", "=", courseWareModelId));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}

	
	public void deleteDBDownloadLessonInfo(DBDownloadLessonInfo dbDownloadLessonInfo) throws DbException{
		
		db.delete(dbDownloadLessonInfo);
	}

	
	public DBDownloadLessonInfo updateLessonInfoTimeForFilePath(String filePath, int totalVideoTime, int currentVideoTime) throws DbException{
		
		if(filePath != null && filePath.startsWith("http://127.0.0.1:12356")) {
			String path = "http://127.0.0.1:12356";
			filePath = filePath.substring(path.length());
		}
		DBDownloadLessonInfo lessonInfo = db.findFirst(Selector.from(DBDownloadLessonInfo.class).where("fileSavePath", "=", filePath));
		// Returns null without writing anything when no record has this fileSavePath.
		if(lessonInfo != null) {
			lessonInfo.setTotalTime(totalVideoTime);
			lessonInfo.setCurrentTime(currentVideoTime);
			db.update(lessonInfo);
		}
		return lessonInfo;
	}
	
	
	/**
	 * After this call, the next getNewInstance builds a new instance and reads the passport again.
	 */
	public static void cleanDBLessonUtil() {
		dbLessonUtil = null;
	}
	
	private class HttpHandlerStateConverter implements ColumnConverter<HttpHandler.State> {

		@Override
		public HttpHandler.State getFieldValue(Cursor cursor, int index) {
			// Reads the stored integer back through State.valueOf(int).
			return HttpHandler.State.valueOf(cursor.getInt(index));
		}

		@Override
		public HttpHandler.State getFieldValue(String fieldStringValue) {
			return (fieldStringValue == null) ? null : HttpHandler.State.valueOf(fieldStringValue);
		}

		@Override
		public Object fieldValue2ColumnValue(HttpHandler.State fieldValue) {
			return fieldValue.value();
		}

		@Override
		public ColumnDbType getColumnDbType() {
			return ColumnDbType.INTEGER;
		}
	}
}
