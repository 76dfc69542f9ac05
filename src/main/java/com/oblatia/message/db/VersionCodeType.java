package com.oblatia.message.db;

/**
 * App version codes from which stored messages have a given form. The tree gives no value:
 * V61, the version whose news replies, praises and expends are grouped per item, is taken as
 * this build's own version code (1, the manifest's), so the messages it stores have that form.
 */
public class VersionCodeType {

    private static final int V61 = 1;

    public static int getV61() {
        return V61;
    }
}
