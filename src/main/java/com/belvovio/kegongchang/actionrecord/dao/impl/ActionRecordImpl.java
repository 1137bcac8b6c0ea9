package com.belvovio.kegongchang.actionrecord.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belvovio.kegongchang.MyApplication;
import com.belvovio.kegongchang.actionrecord.dao.ActionRecordDao;
import com.belvovio.kegongchang.actionrecord.entity.ActionUrl;
import com.jiongbull.jlog.JLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps action URLs in SQLite (database action_record.db, table action_url) until
 * ActionRecordCommitService has sent them. All instances share one open helper, so the
 * background threads of ActionRecord.commit and the service use one connection.
 */
public class ActionRecordImpl implements ActionRecordDao {
    private static final String TAG = "ActionRecordImpl";
    private static final String DB_NAME = "action_record.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "action_url";
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_COURSE_ID = "courseId";
    private static final String COLUMN_URL = "actionUrl";

    private static ActionRecordOpenHelper openHelper;

    private static synchronized ActionRecordOpenHelper getOpenHelper() {
        if (openHelper == null) {
            openHelper = new ActionRecordOpenHelper(MyApplication.getContextObject());
        }
        return openHelper;
    }

    @Override
    public List<ActionUrl> getActionUrlList() {
        List<ActionUrl> list = new ArrayList<ActionUrl>();
        Cursor cursor = getOpenHelper().getReadableDatabase().query(TABLE,
                new String[]{COLUMN_ID, COLUMN_COURSE_ID, COLUMN_URL}, null, null, null, null, COLUMN_ID);
        try {
            while (cursor.moveToNext()) {
                ActionUrl actionUrl = new ActionUrl();
                actionUrl.setId(cursor.getInt(0));
                actionUrl.setCourseId(cursor.getString(1));
                actionUrl.setUrl(cursor.getString(2));
                list.add(actionUrl);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    @Override
    public void insert(String actionUrl) {
        insertCourse(null, actionUrl);
    }

    @Override
    public void insertCourse(String courseId, String actionUrl) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_COURSE_ID, courseId);
        values.put(COLUMN_URL, actionUrl);
        getOpenHelper().getWritableDatabase().insert(TABLE, null, values);
    }

    @Override
    public void remove(int id) {
        getOpenHelper().getWritableDatabase().delete(TABLE, COLUMN_ID + "=?", new String[]{String.valueOf(id)});
    }

    @Override
    public void removeByActionUrl(String actionUl) {
        getOpenHelper().getWritableDatabase().delete(TABLE, COLUMN_URL + "=?", new String[]{actionUl});
    }

    /**
     * Logs how many stored records have this URL.
     */
    @Override
    public void findByActionUrl(String actionUl) {
        Cursor cursor = getOpenHelper().getReadableDatabase().query(TABLE, new String[]{COLUMN_ID},
                COLUMN_URL + "=?", new String[]{actionUl}, null, null, null);
        try {
            JLog.e(TAG, "stored " + cursor.getCount() + " time(s): " + actionUl);
        } finally {
            cursor.close();
        }
    }

    private static class ActionRecordOpenHelper extends SQLiteOpenHelper {

        ActionRecordOpenHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COLUMN_COURSE_ID + " TEXT, " + COLUMN_URL + " TEXT NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Version 1 is the only schema so far; a later version adds its steps here.
            JLog.e(TAG, "upgrade " + oldVersion + " -> " + newVersion);
        }
    }
}
