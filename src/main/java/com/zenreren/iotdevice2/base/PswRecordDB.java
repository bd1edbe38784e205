/*
 * Stores room passwords in the pswRecord table as separate columns rather than JSON, keyed by user
 * id and room id, in the database file the other helpers also use. Inserts replace the row of the
 * same room, and reads map each row to a PswRecordBean through getRecordFromCursor. Lookups by
 * room load the user's records and scan them in memory. onCreate is empty, so CreateTable must run
 * before use.
 */
package com.zenreren.iotdevice2.base;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.zenreren.iotdevice2.beans.PswRecordBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 密码记录数据库
 */
public class PswRecordDB extends SQLiteOpenHelper {

    /**
     * "if not exists" lets CreateTable run repeatedly; the column is named roomId, matching the
     * RoomId constant.
     */
    private final String sql = "create table if not exists pswRecord (" +
            "id integer primary key autoincrement," +
            "userid varchar(50)," +
            "roomId varchar(50)," +
            "psw varchar(50))";

    /**
     * Same file name and version as the other helpers, so this table shares one database with
     * theirs.
     */
    public static final String DB_NAME = "iotdevicesdb";
    public static final String TABLE_NAME = "pswRecord";
    public static final String UserId = "userid";
    public static final String RoomId = "roomId";
    public static final String Psw = "psw";

    public PswRecordDB(Context context) {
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
        // Only this table is dropped; CreateTable must run again before further use.
        this.getWritableDatabase().execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }

    // 添加记录
    private void insertRecord(String userId, String roomId, String psw) {
        String sql = " insert into " + TABLE_NAME + " (" +
                UserId + "," +
                RoomId + "," +
                Psw +
                ") values " +
                "(?,?,?)";
        SQLiteDatabase sd = getWritableDatabase();
        // String.valueOf stores a null argument as the text "null", not as SQL NULL.
        sd.execSQL(sql, new Object[]{String.valueOf(userId), String.valueOf(roomId), String.valueOf(psw)});
    }

    // 添加记录
    public void insertRecord(PswRecordBean bean) {
        // Rows for this room are removed for every user, so after this call the room has one row,
        // owned by the current user.
        if (IsHasData(RoomId, bean.RoomId)) {
            delete(RoomId, bean.RoomId);
        }
        // The user id is taken from the logged-in user info and joined to "" to make text, e.g.
        // UserID 42 becomes "42".
        insertRecord("" + AppContext.getInstance().getPersistentDataCenter().getUserInfo().getInfo().UserID,
                bean.RoomId, bean.Psw);
    }

    /**
     * Returns the first of the user's records whose RoomId matches; null for an empty roomId or no
     * match.
     */
    public PswRecordBean getRecord(String userId, String roomId) {
        if (!TextUtils.isEmpty(roomId)) {
            List<PswRecordBean> list = getRecords(userId);
            for (int i = 0; i < list.size(); i++) {
                if (roomId.equals(list.get(i).RoomId)) {
                    return list.get(i);
                }
            }
        }
        return null;
    }

    // 获取该用户的所有记录
    public List<PswRecordBean> getRecords(String userId) {
        List<PswRecordBean> list = new ArrayList<>();
        // An empty userId, or a user with no rows, returns an empty list.
        if (!TextUtils.isEmpty(userId) && IsHasData(UserId, userId)) {
            Cursor cursor = getCursorByKeyValue(UserId, userId);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // getRecordFromCursor reads only the current row; this loop moves the cursor
                    // forward.
                    list.add(getRecordFromCursor(cursor));
                    cursor.moveToNext();
                }
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Returns the rows of every user; the cursor is closed whether or not any row was found.
     */
    public List<PswRecordBean> getAllRecords() {
        List<PswRecordBean> list = new ArrayList<>();
        String sql = "select * from " + TABLE_NAME;
        SQLiteDatabase sd = getWritableDatabase();
        // The statement has no placeholders, so no selection arguments are passed.
        Cursor cursor = sd.rawQuery(sql, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                list.add(getRecordFromCursor(cursor));
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    /**
     * Columns are found by name, so their order in the table does not matter.
     */
    private PswRecordBean getRecordFromCursor(Cursor cursor) {
        int roomIdIndex = cursor.getColumnIndex(RoomId);
        int pswIndex = cursor.getColumnIndex(Psw);
        int userIdIndex = cursor.getColumnIndex(UserId);
        String roomId = cursor.getString(roomIdIndex);
        String psw = cursor.getString(pswIndex);
        String userId = cursor.getString(userIdIndex);

        PswRecordBean bean = new PswRecordBean();
        bean.RoomId = roomId;
        bean.Psw = psw;
        bean.UserId = userId;
        return bean;
    }

    // 删除该用户的记录
    public void deleteRecordsByUserId(String userId) {
        // Removes every row of the user; the existence check only skips a delete that would match
        // nothing.
        if (IsHasData(UserId, userId)) {
            delete(UserId, userId);
        }
    }

    public void deleteRecordByRoomId(String userId, String roomId) {
        // Both user and room must match, so the same room stored under another user is kept.
        if (IsHasData(UserId, userId, RoomId, roomId)) {
            delete(UserId, userId, RoomId, roomId);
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
        // Column names go into the SQL text and values into placeholders, so key arguments must be
        // column constants.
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
