/*
 * Room entity for one patch record: where it came from, its version and md5, a status code, an
 * error text and the time recorded. getData returns these six values in declaration order.
 */
package com.oblatia.common.apm.db.patchpref;

import androidx.room.Entity;

import com.oblatia.common.apm.core.Proguard;
import com.oblatia.common.apm.db.BaseBean;

import java.util.ArrayList;

/**
 * One APM record of patch downloads and installs (table PatchBean).
 */
@Proguard
@Entity
public class PatchBean extends BaseBean {
    public String url = "";
    public String version = "";
    public String md5 = "";
    /**
     * status is a plain int; 0 is only the default.
     */
    public int status = 0;
    public String error = "";
    public long currentTime = 0;

    @Override
    public Object[] getData() {
        // Array order url, version, md5, status, error, currentTime is what readers index by.
        ArrayList<Object> data = new ArrayList<>();
        clearData();
        data.add(url);
        data.add(version);
        data.add(md5);
        data.add(status);
        data.add(error);
        data.add(currentTime);
        Object[] arr = new Object[data.size()];
        data.toArray(arr);
        return arr;
    }

    @Override
    protected void clearData() {
    }
}
