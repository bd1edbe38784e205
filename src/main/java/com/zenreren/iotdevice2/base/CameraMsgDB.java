/*
 * Stores saved camera records in the SQLite table "cameras" of the database "iotdevicesdb", one
 * row per record holding a user id, a device id and the record serialised to JSON with Gson. The
 * open-helper callbacks create nothing, so CreateTable must run before any insert or query on a
 * fresh database; DelectTable drops the table again. The public insert, lookup and delete methods
 * all go through the private IsHasData, delete and getCursorByKeyValue helpers. Those helpers
 * build their WHERE clause from this class's column-name constants and bind the values as
 * parameters.
 */
package com.zenreren.iotdevice2.base;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenreren.iotdevice2.beans.CameraSaveBean;

import java.util.ArrayList;
import java.util.List;

public class CameraMsgDB extends SQLiteOpenHelper {
    /**
     * SQLite does not enforce varchar lengths, so JSON longer than 500 characters is still stored.
     */
    private final String sql = "create table if not exists " + TABLE_NAME + " (id integer primary key autoincrement,userid varchar(50),deviceid varchar(100),message varchar(500))";
    public static final String DB_NAME = "iotdevicesdb";
    public static final String TABLE_NAME = "cameras";

    public static final String DeviceId = "deviceid";
    public static final String UserId = "userid";
    public static final String Msg = "message";

    public CameraMsgDB(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * 添加表
     */
    public void CreateTable() {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(sql);
    }

    /**
     * 关闭表
     */
    public void closeTable() {
        // Closes the helper's open database; a later getWritableDatabase call opens it again.
        close();
    }

    /**
     * 删除表
     */
    public void DelectTable() {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }

    private void insertCamera(String userId, String deviceId, String message) {
        String sql = " insert into " +
                CameraMsgDB.TABLE_NAME + " (" +
                CameraMsgDB.UserId + "," +
                CameraMsgDB.DeviceId + "," +
                CameraMsgDB.Msg + ") " +
                "values (?,?,?)";
        SQLiteDatabase db = getWritableDatabase();
        // String.valueOf turns a null String argument into the text "null", so a missing id is
        // stored as that string rather than as SQL NULL.
        db.execSQL(sql, new Object[]{String.valueOf(userId), String.valueOf(deviceId), String.valueOf(message)});
    }

    public void insertCamera(String userId, String deviceId, CameraSaveBean saveBean) {
        Gson gson = new Gson();
        // Unlike the one-argument overload, this does not remove earlier rows for the same device,
        // so repeated calls add more rows.
        insertCamera(userId, deviceId, gson.toJson(saveBean));
    }

    public void insertCamera(CameraSaveBean saveBean) {
        // Any existing row with this device id is deleted first, whatever user it belongs to, so
        // each device keeps at most one row written through this path.
        if (IsHasData(CameraMsgDB.DeviceId, saveBean.DeviceId)) {
            delete(CameraMsgDB.DeviceId, saveBean.DeviceId);
        }

        Gson gson = new Gson();
        // The row is filed under the current user's id; + "" makes a missing id the text "null".
        insertCamera(AppContext.getInstance().getPersistentDataCenter().getUserInfo().getInfo().UserID + "", saveBean.DeviceId, gson.toJson(saveBean));
    }

    public CameraSaveBean getCamera(String userId, String deviceId) {
        if (TextUtils.isEmpty(deviceId)) return null;
        // Scans all of the user's cameras and returns the first whose DeviceId matches; an empty
        // device id returns null without running a query.
        List<CameraSaveBean> saveBeens = getCameras(userId);
        for (CameraSaveBean camera : saveBeens) {
            if (deviceId.equals(camera.DeviceId)) return camera;
        }
        return null;
    }

    public List<CameraSaveBean> getCameras(String userId) {
        List<CameraSaveBean> saveBeanList = new ArrayList<>();
        if (TextUtils.isEmpty(userId)) return saveBeanList;
        // Runs a count query before the real one; an empty user id or no matching rows gives an
        // empty list.
        if (IsHasData(CameraMsgDB.UserId, userId)) {

            Cursor cursor = getCursorByKeyValue(CameraMsgDB.UserId, userId);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String message = cursor.getString(cursor.getColumnIndex(CameraMsgDB.Msg));
                    // Rows with empty or unparsable JSON are skipped, with the parse error only
                    // printed, so one bad row doesn't drop the rest.
                    if (!TextUtils.isEmpty(message)) {
                        try {
                            Gson gson = new Gson();
                            CameraSaveBean saveBean = gson.fromJson(message,CameraSaveBean.class);
                            if (saveBean != null)
                                saveBeanList.add(saveBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    cursor.moveToNext();
                }
                cursor.close();
            }

        }
        return saveBeanList;
    }

    public void deleteCamerasByUserId(String userId) {
        if (IsHasData(CameraMsgDB.UserId, userId)) {
            delete(CameraMsgDB.UserId, userId);
        }
    }

    public void deleteCameraByDeviceId(String userId, String deviceId) {
        if (IsHasData(CameraMsgDB.UserId, userId, CameraMsgDB.DeviceId, deviceId)) {
            delete(CameraMsgDB.UserId, userId, CameraMsgDB.DeviceId, deviceId);
        }

    }


    private Boolean IsHasData(String key1, String value1, String key2, String value2) {
        Cursor cursor = getCursorByKeyValue(key1, value1, key2, value2);
        // The cursor is closed here once its row count is read, so these checks leave no cursor
        // open.
        boolean hasData = cursor != null && cursor.getCount() > 0;
        if (cursor != null) cursor.close();
        return hasData;
    }

    private Boolean IsHasData(String key, String value) {
        Cursor cursor = getCursorByKeyValue(key, value);
        boolean hasData = cursor != null && cursor.getCount() > 0;
        if (cursor != null) cursor.close();
        return hasData;
    }

    private void delete(String key1, String value1, String key2, String value2) {
        String sql = "delete from " +
                CameraMsgDB.TABLE_NAME +
                " where " +
                key1 +
                " = ? and " +
                key2 +
                " = ?";
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(sql, new Object[]{String.valueOf(value1), String.valueOf(value2)});
    }

    private void delete(String key1, String value1) {
        String sql = "delete from " +
                CameraMsgDB.TABLE_NAME +
                " where " +
                key1 +
                " = ?";
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(sql, new Object[]{String.valueOf(value1)});
    }

    private Cursor getCursorByKeyValue(String key, String value) {
        SQLiteDatabase db = getWritableDatabase();
        String sql = "select * from " +
                CameraMsgDB.TABLE_NAME +
                " where " +
                key +
                " = ?";

        // Uses the writable database even for reads; the caller must close the returned cursor, as
        // IsHasData does.
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(value)});
        return cursor;
    }

    private Cursor getCursorByKeyValue(String key1, String value1, String key2, String value2) {
        SQLiteDatabase db = getWritableDatabase();
        String sql = "select * from " +
                CameraMsgDB.TABLE_NAME +
                " where " +
                key1 +
                " = ? and " +
                key2 +
                " = ?";

        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(value1), String.valueOf(value2)});
        return cursor;
    }
}
