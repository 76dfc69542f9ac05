/*
 * Room entity for one recorded SQL execution; getData returns its eight columns without id in a
 * fixed order, and toString prints the execution time and the statement.
 */
package com.oblatia.common.apm.db.dbpref;

import androidx.room.Entity;

import com.oblatia.common.apm.core.Proguard;
import com.oblatia.common.apm.db.BaseBean;

import java.util.ArrayList;

@Proguard
@Entity
public class DbBean extends BaseBean {
    public String dbPath = "";
    public long dbSize = 0;
    public int errorCode = 0;
    public String error = "";
    public String sql = "";
    public long execTime = 0;
    public long startTime = 0;
    public int count = 0;

    @Override
    public Object[] getData() {
        ArrayList<Object> data = new ArrayList<>();
        clearData();
        // The order of these adds fixes the column order of each row array that DbManager
        // produces.
        data.add(dbPath);
        data.add(dbSize);
        data.add(errorCode);
        data.add(error);
        data.add(sql);
        data.add(execTime);
        data.add(startTime);
        data.add(count);
        Object[] arr = new Object[data.size()];
        data.toArray(arr);
        return arr;
    }

    @Override
    protected void clearData() {
    }

    @Override
    public String toString() {
        // Prints execTime with an ms suffix, followed by the SQL text.
        return String.format("sql 时间：%sms,sql: %s", execTime, sql);
    }
}
