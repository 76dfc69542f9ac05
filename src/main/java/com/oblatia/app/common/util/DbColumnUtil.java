package com.oblatia.app.common.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.oblatia.sdk.core.LogUtil;

/**
 * 数据库字段工具：
 * 执行ALTER TABLE aaa ADD COLUMN bb之前，先检查表"aaa"是否已经存在字段"bb"，并判断是否该执行ALTER TABLE。
 */
public class DbColumnUtil {

    /**
     * "LIMIT 0" reads only the column layout, with no rows. Any query error gives false, so a
     * missing table reads as "column absent".
     */
    public static boolean columnExists(SQLiteDatabase db, String table, String column) {
        Cursor cursor = null;
        boolean result = false;
        try {
            cursor = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
            result = ((cursor != null) && (cursor.getColumnIndex(column) != -1));
            LogUtil.log(column + "  result............" + result + ">>");
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A failure while closing the cursor overrides a found result with false.
                return false;
            }
        }
        return result;
    }

    /**
     * 判断表格中是否存在该字段，不存在则添加
     *
     * @param tableName       表名字
     * @param addColumnName   需要增加的字段
     * @param addColumnFormat 需要增加的字段类型
     */
    public static void addColumnIfMissing(SQLiteDatabase db, String tableName, String addColumnName, String addColumnFormat) {
        // The check keeps ALTER TABLE from running twice, since SQLite rejects adding a column
        // that already exists.
        if (!columnExists(db, tableName, addColumnName)) {
            addColumn(db, tableName, addColumnName, addColumnFormat);
        }
    }

    /**
     * 判断表格中是否存在该字段，不存在则添加
     *
     * @param tableName       表名字
     * @param addColumnName   需要增加的字段
     * @param addColumnFormat 需要增加的字段类型
     * @param value  设置默认值
     */
    public static void addColumnIfMissing(SQLiteDatabase db, String tableName, String addColumnName, String addColumnFormat,int value) {
        if (!columnExists(db, tableName, addColumnName)) {
            addColumn(db, tableName, addColumnName, addColumnFormat,value);
        }
    }


    /**
     * 添加字段
     */
    public static void addColumn(SQLiteDatabase db, String table, String column, String columnType) {
        // Names and type are spliced into SQL unquoted, so they must be valid identifiers.
        // Failures are logged and rethrown, so callers can tell when the column was not added.
        try {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("ALTER TABLE ").append(table).append(" ADD COLUMN ").append(column).append(" ").append(columnType);
            db.execSQL(stringBuffer.toString());
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * 添加字段
     *
     * @param value  设置默认值
     */
    public static void addColumn(SQLiteDatabase db, String table, String column, String columnType,int value) {
        try {
            StringBuffer stringBuffer = new StringBuffer();
            // The default is an int literal, e.g. "ALTER TABLE t ADD COLUMN c INTEGER DEFAULT 0".
            stringBuffer.append("ALTER TABLE ").append(table).append(" ADD COLUMN ").append(column).append(" ").append(columnType).append(" DEFAULT ").append(value);
            db.execSQL(stringBuffer.toString());
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

}
