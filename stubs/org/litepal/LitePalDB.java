/*
 * Stand-in for LitePal (org.litepal, not served): a named database file for LitePal.use.
 */
package org.litepal;

public class LitePalDB {

    private final String dbName;

    public LitePalDB(String dbName) {
        this.dbName = dbName;
    }

    /** A database with the default settings under that name. */
    public static LitePalDB fromDefault(String dbName) {
        return new LitePalDB(dbName);
    }

    public String getDbName() {
        return dbName;
    }

    /**
     * Where the database file lives. The only storage the app names is "internal" (the app's database
     * folder), LitePal's own default and where this stand-in keeps every database.
     */
    public void setStorage(String storage) {
    }
}
