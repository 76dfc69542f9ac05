/*
 * Provides province and child-region lookups from a bundled SQLite database of regions. On first
 * use, initDatabase copies the raw china_address resource into a local file, going through a
 * temporary file in a background task; otherwise it opens the existing file read-only. The opened
 * handle lives in the database field, and until it is set, every query returns an empty list or an
 * empty string rather than failing. Queries read the my_region table, map its codenum and name
 * columns into RegionItem, and close their cursors in finally.
 */
package com.velmefen.seeyou.account.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velmefen.seeyou.account.R;
import com.oblatia.framework.imageuploader.ImageUploader2;
import com.oblatia.framework.ui.model.RegionItem;
import com.oblatia.sdk.common.taskold.TaskRunner;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AddressController {

    /**
     * Lazily created shared instance. getInstance returns the same object once it exists.
     */
    private static AddressController instance;
    /**
     * Read-only handle, null until initDatabase opens the file or the background copy finishes.
     */
    private SQLiteDatabase database;
    private String tag = "AddressController";

    public static AddressController getInstance() {
        if (instance == null) {
            instance = new AddressController();
        }
        return instance;
    }

    /**
     * Must run before lookups. A missing file triggers a copy, and since the copy is asynchronous,
     * queries made right after the first call still see a null database.
     */
    public void initDatabase(Context context) {
        try {
            final File file = ImageUploader2.getFile(context, "temp_address_new.db");
            // A zero-length file counts as missing, which covers a copy that never completed.
            if (!file.exists() || file.length() == 0) {
                file.createNewFile();
                copyDatabase(context, file);
            } else {
                LogUtil.log(tag, "地址文件已经存在" + file.getAbsolutePath());
                // Opened read-only with NO_LOCALIZED_COLLATORS, which skips setting up the locale
                // collator for this connection.
                database = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY
                        | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            }
        } catch (Exception e) {
            // Any failure while creating or opening is logged and leaves database null.
            e.printStackTrace();
            LogUtil.log(tag, "拷贝失败");
        }
    }

    private void copyDatabase(final Context context, final File file) {
        // onExcute does the copy in the background and returns whether it succeeded, and onFinish
        // receives that Boolean.
        TaskRunner.execute(context, new TaskRunner.TaskCallback() {
            @Override
            public void onFinish(Object object) {
                // The database opens only after a successful copy. A failed copy leaves the file
                // empty, so later runs copy again.
                if ((Boolean) object) {
                    database = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);
                }
            }

            @Override
            public Object onExcute() {
                InputStream inputStream = null;
                try {
                    LogUtil.log(tag, "地址文件不存在，进行拷贝");
                    // Writing to a sibling ".tmp" file means the target only gains content through
                    // renameTo.
                    File tempFile = new File(file.getAbsolutePath() + ".tmp");
                    inputStream = context.getResources().openRawResource(R.raw.china_address);
                    FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
                    // Copies in 1 KB chunks into a temporary file that replaces the target only
                    // when complete. The output stream is closed only on success.
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = inputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, len);
                    }
                    LogUtil.log(tag, "拷贝成功");
                    fileOutputStream.close();
                    // The rename result becomes the task result, so a failed rename also leaves
                    // the database unopened.
                    return tempFile.renameTo(file);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Reached after an exception, and reports failure to onFinish.
                return false;
            }
        });
    }

    /**
     * Top-level regions are the rows with pid=0. Null or empty names become "", and the list is
     * empty when the database is not open or the query throws.
     */
    public List<RegionItem> getProvinces() {
        List<RegionItem> list = new ArrayList<RegionItem>();
        Cursor cursor = null;
        try {
            if (database == null) {
                return new ArrayList<RegionItem>();
            }
            cursor = database.rawQuery("select * from my_region where pid=0", null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    RegionItem regionItem = new RegionItem();
                    regionItem.code = cursor.getInt(cursor.getColumnIndex("codenum"));
                    regionItem.name = cursor.getString(cursor.getColumnIndex("name"));
                    if (StringUtils.isEmpty(regionItem.name)) {
                        regionItem.name = "";
                    }
                    list.add(regionItem);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Returns rows whose pid column equals the argument, mapped like getProvinces, so a pid of 0
     * gives the same rows as getProvinces. The int is concatenated into the SQL; for example, pid
     * 5 yields "where pid=5".
     */
    public List<RegionItem> getChildRegions(int pid) {
        List<RegionItem> list = new ArrayList<RegionItem>();
        Cursor cursor = null;
        try {
            if (database == null) {
                return new ArrayList<RegionItem>();
            }
            cursor = database.rawQuery("select * from my_region where pid=" + pid, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    RegionItem regionItem = new RegionItem();
                    regionItem.code = cursor.getInt(cursor.getColumnIndex("codenum"));
                    regionItem.name = cursor.getString(cursor.getColumnIndex("name"));
                    if (StringUtils.isEmpty(regionItem.name)) {
                        regionItem.name = "";
                    }
                    list.add(regionItem);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Runs the same query and mapping as getChildRegions and returns an equal list for the same
     * pid.
     */
    public List<RegionItem> getChildRegionList(int pid) {
        List<RegionItem> list = new ArrayList<RegionItem>();
        Cursor cursor = null;
        try {
            if (database == null) {
                return new ArrayList<RegionItem>();
            }
            cursor = database.rawQuery("select * from my_region where pid=" + pid, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    RegionItem regionItem = new RegionItem();
                    regionItem.code = cursor.getInt(cursor.getColumnIndex("codenum"));
                    regionItem.name = cursor.getString(cursor.getColumnIndex("name"));
                    if (StringUtils.isEmpty(regionItem.name)) {
                        regionItem.name = "";
                    }
                    list.add(regionItem);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Looks up a row by codenum and returns its name. Only the first matching row is read. An
     * empty name, no match, an unopened database or an error all give "".
     */
    public String getRegionNameByCode(int code) {
        Cursor cursor = null;
        try {
            if (database == null) {
                return "";
            }
            cursor = database.rawQuery("select * from my_region where codenum=" + code, null);
            if (cursor != null && cursor.moveToFirst()) {
                RegionItem regionItem = new RegionItem();
                regionItem.code = cursor.getInt(cursor.getColumnIndex("codenum"));
                regionItem.name = cursor.getString(cursor.getColumnIndex("name"));
                if (StringUtils.isEmpty(regionItem.name)) {
                    return "";
                } else {
                    return regionItem.name;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return "";
    }

}
