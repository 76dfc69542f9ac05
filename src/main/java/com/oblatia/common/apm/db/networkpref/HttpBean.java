/*
 * Room entity for one network request record: URL, timing points, status codes, connection details
 * and byte counts. getData flattens all twenty-two fields, as boxed values, into an array in
 * declaration order.
 */
package com.oblatia.common.apm.db.networkpref;

import androidx.room.Entity;

import com.oblatia.common.apm.core.Proguard;
import com.oblatia.common.apm.db.BaseBean;

import java.util.ArrayList;

/**
 * One APM record of network request timings (table HttpBean).
 */
@Proguard
@Entity
public class HttpBean extends BaseBean {
    /**
     * All fields default to 0 or "", so a bean saved before every value is filled still has no
     * nulls.
     */
    public String url = "";
    public long startTime = 0;
    public long endTime = 0;
    public long totalMills = 0;
    public long firstPkg = 0;
    public long sentRequestAtMillis = 0;
    public long receivedResponseAtMillis = 0;
    public long dns = 0;
    public long tcp = 0;
    public long ssl = 0;
    /**
     * httpCode and errorCode are separate columns; a record can carry either, both or neither (0).
     */
    public int httpCode = 0;
    public int errorCode = 0;
    public String contentType = "";
    public int netType = 0;
    public String simOperatorName = "";
    public String host = "";
    public String ip = "";
    public long responseBodyLength = 0;
    public long requestBodyLength = 0;
    public long totalByte = 0;
    /**
     * method is stored as an int code, not as a verb string. newType is a column separate from
     * netType.
     */
    public int method = 0;
    public int newType = 0;

    @Override
    public Object[] getData() {
        // Position matters to whoever reads the array: url is at index 0 and newType last at 21. A
        // new field needs an add in the matching place.
        ArrayList<Object> data = new ArrayList<>();
        // Empty here, so getData leaves the fields as they are.
        clearData();
        data.add(url);
        data.add(startTime);
        data.add(endTime);
        data.add(totalMills);
        data.add(firstPkg);
        data.add(sentRequestAtMillis);
        data.add(receivedResponseAtMillis);
        data.add(dns);
        data.add(tcp);
        data.add(ssl);
        data.add(httpCode);
        data.add(errorCode);
        data.add(contentType);
        data.add(netType);
        data.add(simOperatorName);
        data.add(host);
        data.add(ip);
        data.add(responseBodyLength);
        data.add(requestBodyLength);
        data.add(totalByte);
        data.add(method);
        data.add(newType);
        Object[] arr = new Object[data.size()];
        data.toArray(arr);
        return arr;
    }

    @Override
    protected void clearData() {
    }
}
