/*
 * Event posted by UnzipManager; success stays false unless ZipUtil.unpack returned without
 * throwing.
 */
package com.quavolix.android.react.unzip;

import java.io.File;

public class UnzipResult {

    public File source;

    public File target;

    public String tag;

    public boolean success = false;

}
