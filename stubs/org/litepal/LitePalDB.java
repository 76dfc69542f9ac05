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
}
