/*
 * Holds one page's timing values and renders them as a single comma-joined line, in this order:
 * url, startTime, totalMills, firstPkg, dns, tcp, ssl, resource, id.
 */
package com.oblatia.common.apm.db.webperf;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class WebPerfRecord {

    public long id;
    public String url = "";
    public long startTime = 0;
    public long endTime = 0;
    public long totalMills = 0;

    public long firstPkg = 0;

    public long dns = 0;
    public long tcp = 0;
    public long ssl = 0;
    public String resource = "";


    @Override
    public String toString() {
        // endTime is not included in the output, and values are joined as they stand with no
        // quoting, so any commas inside url or resource pass straight through.
        List<String> list = new ArrayList<>();
        list.add(url);
        list.add(startTime + "");
        list.add(totalMills + "");
        list.add(firstPkg + "");
        list.add(dns + "");
        list.add(tcp + "");
        list.add(ssl + "");
        list.add(resource + "");
        list.add(id + "");
        String[] data = new String[list.size()];
        list.toArray(data);
        return TextUtils.join(",", data);
    }
}
