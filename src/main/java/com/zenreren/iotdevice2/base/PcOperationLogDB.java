/*
 * Stores per-PC operation log beans as JSON in the pcoperation table, keyed by room id and PC id,
 * in the database file the other helpers in this package also use. Writes serialize with Gson.
 * Reads parse each row back, collect the keys of rows that fail to parse, and delete those rows
 * once the cursor is closed. onCreate is empty, so CreateTable must be called before use.
 */
package com.zenreren.iotdevice2.base;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenreren.iotdevice2.beans.PcOperationLogBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Pc节电操作数据库
 */
public class PcOperationLogDB extends SQLiteOpenHelper {

    /**
     * "if not exists" lets CreateTable run repeatedly without error.
     */
    private final String sql = "create table if not exists pcoperation (" +
            "id integer primary key autoincrement," +
            "roomid varchar(50)," +
            "pcid varchar(100)," +
            "message varchar(500))";

    /**
     * Same file name and version as the other helpers, so this table shares one database with
     * theirs.
     */
    public static final String DB_NAME = "iotdevicesdb";
    public static final String TABLE_NAME = "pcoperation";
    public static final String RoomId = "roomid";
    public static final String PcId = "pcid";
    public static final String Msg = "message";

    public PcOperationLogDB(Context context) {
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
    private void insertLog(String roomId, String pcId, String msg) {
        String sql = " insert into " + TABLE_NAME + " (" +
                RoomId + "," +
                PcId + "," +
                Msg +
                ") values " +
                "(?,?,?)";
        SQLiteDatabase sd = getWritableDatabase();
        // String.valueOf stores a null argument as the text "null", not as SQL NULL.
        sd.execSQL(sql, new Object[]{String.valueOf(roomId), String.valueOf(pcId), String.valueOf(msg)});
    }

    // 添加记录
    public void insertLog(String roomId, String pcId, PcOperationLogBean bean) {
        Gson gs = new Gson();
        // This overload removes no existing row, so a room/PC pair can gain extra rows; getLog
        // then returns the first one that parses.
        insertLog(roomId, pcId, gs.toJson(bean));
    }

    // 添加记录
    public void insertLog(PcOperationLogBean bean) {
        // Removing the existing row for the same room and PC first means this path keeps one row
        // per pair.
        if (IsHasData(RoomId, bean.RoomId, PcId, bean.PcId)) {
            delete(RoomId, bean.RoomId, PcId, bean.PcId);
        }
        Gson gs = new Gson();
        insertLog(bean.RoomId, bean.PcId, gs.toJson(bean));
    }

    /**
     * Scans all parsed logs of the room and returns the first whose PcId matches; null for an
     * empty pcId or no match.
     */
    public PcOperationLogBean getLog(String roomId, String pcId) {
        if (!TextUtils.isEmpty(pcId)) {
            List<PcOperationLogBean> list = getRoomPcLog(roomId);
            for (int i = 0; i < list.size(); i++) {
                if (pcId.equals(list.get(i).PcId)) {
                    return list.get(i);
                }
            }
        }
        return null;
    }

    // 获取该教室的所有记录
    public List<PcOperationLogBean> getRoomPcLog(String roomId) {
        List<PcOperationLogBean> list = new ArrayList<>();
        List<PcOperationLogBean> delList = null;
        // An empty roomId, or a room with no rows, yields an empty list.
        if (!TextUtils.isEmpty(roomId) && IsHasData(RoomId, roomId)) {
            Cursor cursor = getCursorByKeyValue(RoomId, roomId);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int nameColumnIndex = cursor.getColumnIndex(Msg);
                    int roomIdIndex = cursor.getColumnIndex(RoomId);

                    // Both key columns are read even when the JSON parses, so a row that fails can
                    // still be identified for deletion.
                    String pcId = cursor.getString(cursor.getColumnIndex(PcId));
                    String tempRoomId = cursor.getString(roomIdIndex);
                    String msg = cursor.getString(nameColumnIndex);
                    if (!TextUtils.isEmpty(msg)) {
                        try {
                            Gson gs = new Gson();
                            PcOperationLogBean bean = gs.fromJson(msg, PcOperationLogBean.class);
                            if (bean != null) {
                                list.add(bean);
                            }
                        } catch (Exception exception) {
                            // A row is queued for deletion only when both ids are non-empty.
                            // Example: a row with room "R1", PC "P2" and malformed JSON lands in
                            // delList and is deleted after the loop, so the next call no longer
                            // sees it. Rows with an empty id stay and are skipped again on every
                            // read.
                            if (!TextUtils.isEmpty(pcId) && !TextUtils.isEmpty(tempRoomId)) {
                                if (delList == null) {
                                    delList = new ArrayList<>();
                                }
                                // The bean only carries the two keys to the delete step.
                                PcOperationLogBean itemBean = new PcOperationLogBean();
                                itemBean.RoomId = tempRoomId;
                                itemBean.PcId = pcId;
                                delList.add(itemBean);
                            }
                            exception.printStackTrace();
                        }
                    }
                    cursor.moveToNext();
                }
                cursor.close();
                //延迟删除
                if (delList != null) {
                    for (int i = 0; i < delList.size(); i++) {
                        // Deletes every row with this room and PC, including any row with the same
                        // keys whose JSON did parse.
                        deleteLogByPcId(delList.get(i).RoomId, delList.get(i).PcId);
                    }
                }
            }
        }
        return list;
    }

    // 删除该教室的记录
    public void deleteRoomPcLog(String roomId) {
        // Removes all rows of the room; the existence check only skips a delete that would match
        // nothing.
        if (IsHasData(RoomId, roomId)) {
            delete(RoomId, roomId);
        }
    }

    public void deleteLogByPcId(String roomId, String pcId) {
        // Both room and PC must match for a row to be removed.
        if (IsHasData(RoomId, roomId, PcId, pcId)) {
            delete(RoomId, roomId, PcId, pcId);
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
