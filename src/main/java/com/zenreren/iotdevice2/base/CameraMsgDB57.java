/*
 * Stores camera records as JSON text in the cameras table of a SQLite file that the other helpers
 * in this package also open, keyed by user id and device id. Gson turns a bean into the message
 * column on insert and parses it back into CameraSaveBean57 on read. The public methods go through
 * private helpers that build select and delete statements over one or two columns. onCreate does
 * nothing, so CreateTable must run before any insert or query.
 */
package com.zenreren.iotdevice2.base;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenreren.iotdevice2.beans.CameraSaveBean;
import com.zenreren.iotdevice2.beans.v57.CameraSaveBean57;

import java.util.ArrayList;
import java.util.List;

/**
 * 摄像头信息保存数据库
 */
public class CameraMsgDB57 extends SQLiteOpenHelper {
    /**
     * "if not exists" lets CreateTable run on every start without failing when the table is
     * already there.
     */
    private final String sql = "create table if not exists cameras (" +
            "id integer primary key autoincrement," +
            "userid varchar(50)," +
            "deviceid varchar(100)," +
            "message varchar(500))";
    /**
     * The helpers in this package use the same file name and version 1, so their tables live side
     * by side in one database.
     */
    public static final String DB_NAME = "iotdevicesdb";
    public static final String TABLE_NAME = "cameras";
    /**
     * These constants are used both in SQL text and for cursor column lookups, so they must match
     * the column names in the DDL above.
     */
    public static final String UserId = "userid";
    public static final String DeviceId = "deviceid";
    public static final String Msg = "message";

    public CameraMsgDB57(Context context) {
        //第三个参数CursorFactory指定在执行查询时获得一个游标实例的工厂类,设置为null,代表使用系统默认的工厂类
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    //创建数据库表
    public void CreateTable() {
        SQLiteDatabase sd = getWritableDatabase();
        sd.execSQL(sql);
    }

    //关闭数据库表
    public void closeTable() {
        this.close();
    }

    //删除数据库表
    public void DelectTable() {
        // Only this table is dropped; later inserts and queries fail until CreateTable runs again.
        this.getWritableDatabase().execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }

    //============摄像头在线录制直播 相关=====================================

    // 添加记录
    private void insertCamera(String userId, String deviceId, String msg) {
        String sql = " insert into " + TABLE_NAME + " (" +
                UserId + "," +
                DeviceId + "," +
                Msg +
                ") values " +
                "(?,?,?)";
        SQLiteDatabase sd = getWritableDatabase();
        // String.valueOf turns a null id into the text "null", so a null argument is stored as
        // that string rather than as SQL NULL.
        sd.execSQL(sql, new Object[]{String.valueOf(userId), String.valueOf(deviceId), String.valueOf(msg)});
    }

    // 添加记录
    public void insertCamera(String userId, String deviceId, CameraSaveBean57 bean) {
        Gson gs = new Gson();
        // Unlike the single-argument overload, this path removes no existing row, so the same user
        // and device can gain more than one row.
        insertCamera(userId, deviceId, gs.toJson(bean));
    }

    // 添加记录
    public void insertCamera(CameraSaveBean bean) {
        // Rows with this device id are removed for every user before the insert, so this path
        // replaces a device's row instead of adding another.
        if (IsHasData(DeviceId, bean.DeviceId)) {
            delete(DeviceId, bean.DeviceId);
        }
        Gson gs = new Gson();
        // The user id comes from the logged-in user info and is turned into text by joining it to
        // "", e.g. UserID 42 becomes "42". The stored bean is a CameraSaveBean, but reads parse it
        // as CameraSaveBean57, so only fields whose names Gson can match carry over.
        insertCamera("" + AppContext.getInstance().getPersistentDataCenter().getUserInfo().getInfo().UserID,
                bean.DeviceId, gs.toJson(bean));
    }

    /**
     * Loads every record of the user and returns the first whose DeviceId equals the argument.
     * Returns null when deviceId is empty or nothing matches.
     */
    public CameraSaveBean57 getCamera(String userId, String deviceId) {
        if (!TextUtils.isEmpty(deviceId)) {
            List<CameraSaveBean57> list = getCameras(userId);
            for (int i = 0; i < list.size(); i++) {
                if (deviceId.equals(list.get(i).DeviceId)) {
                    return list.get(i);
                }
            }
        }
        return null;
    }

    // 获取该用户的所有记录
    public List<CameraSaveBean57> getCameras(String userId) {
        List<CameraSaveBean57> list = new ArrayList<>();
        // An empty userId, or no matching row, returns an empty list; the existence check runs its
        // own query before the real one.
        if (!TextUtils.isEmpty(userId) && IsHasData(UserId, userId)) {
            Cursor cursor = getCursorByKeyValue(UserId, userId);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int nameColumnIndex = cursor.getColumnIndex(Msg);
                    String msg = cursor.getString(nameColumnIndex);
                    if (!TextUtils.isEmpty(msg)) {
                        // A row whose JSON fails to parse is logged and skipped, so one bad row
                        // does not lose the rest of the list.
                        try {
                            Gson gs = new Gson();
                            CameraSaveBean57 bean = gs.fromJson(msg, CameraSaveBean57.class);
                            if (bean != null) {
                                list.add(bean);
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                    cursor.moveToNext();
                }
                cursor.close();
            }
        }
        return list;
    }

    // 删除该用户的记录
    public void deleteCamerasByUserId(String userId) {
        // Removes every row of the user; the existence check only avoids running a delete that
        // would match nothing.
        if (IsHasData(UserId, userId)) {
            delete(UserId, userId);
        }
    }

    public void deleteCameraByDeviceId(String userId, String deviceId) {
        // Both columns must match, so the same device stored under another user is kept.
        if (IsHasData(UserId, userId, DeviceId, deviceId)) {
            delete(UserId, userId, DeviceId, deviceId);
        }
    }

    /**
     * 判断是否有该数据的记录
     */
    private Boolean IsHasData(String key1, String value1, String key2, String value2) {
        // Runs a select, treats a non-empty result as present and closes the cursor; a null cursor
        // counts as absent.
        Cursor cursor = getCursorByKeyValue(key1, value1, key2, value2);
        Boolean has = false;
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                has = true;
            }
            cursor.close();
        }
        return has;
    }

    /**
     * 判断是否有该数据的记录
     */
    private Boolean IsHasData(String key, String value) {
        Cursor cursor = getCursorByKeyValue(key, value);
        Boolean has = false;
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                has = true;
            }
            cursor.close();
        }
        return has;
    }

    /**
     * 根据指定字段删除表记录
     */
    private void delete(String key1, String value1, String key2, String value2) {
        // Column names are joined into the SQL text while values go through placeholders, so key
        // arguments must be one of the column constants.
        String sql = "delete from " + TABLE_NAME + " where " + key1 + " = ? and " + key2 + " = ?";
        SQLiteDatabase sd = getWritableDatabase();
        sd.execSQL(sql, new Object[]{String.valueOf(value1), String.valueOf(value2)});
    }

    /**
     * 根据指定字段删除表记录
     */
    private void delete(String key, String value) {
        String sql = "delete from " + TABLE_NAME + " where " + key + " = ?";
        SQLiteDatabase sd = getWritableDatabase();
        sd.execSQL(sql, new Object[]{String.valueOf(value)});
    }

    //根据字段值获取游标
    private Cursor getCursorByKeyValue(String key, String value) {
        SQLiteDatabase sd = getWritableDatabase();
        // Returns an open cursor that the caller must close.
        String sql = "select * from " + TABLE_NAME + " where " + key + " = ?";
        return sd.rawQuery(sql, new String[]{String.valueOf(value)});
    }

    //根据字段值获取游标
    private Cursor getCursorByKeyValue(String key1, String value1, String key2, String value2) {
        SQLiteDatabase sd = getWritableDatabase();
        String sql = "select * from " + TABLE_NAME + " where " + key1 + " = ? and " + key2 + " = ?";
        return sd.rawQuery(sql, new String[]{String.valueOf(value1), String.valueOf(value2)});
    }
}
