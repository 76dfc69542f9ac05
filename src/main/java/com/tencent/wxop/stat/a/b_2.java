/*
 * Builds the JSON body of an event that reports itself as CUSTOM. The id passed to the constructor
 * goes under "ei", and a positive duration goes under "du". Then, if a.b is null, a.c goes under
 * "kv" after the common key-values for that id are merged into it; otherwise a.b goes under "ar"
 * and no merge happens.
 */
package com.tencent.wxop.stat.a;

import android.content.Context;

import com.tencent.wxop.stat.StatServiceImpl;
import com.tencent.wxop.stat.StatSpecifyReportedInfo;

import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class b_2 extends e {

    protected c a = new c();
    /**
     * Set through a(long). The starting -1, or any value not above zero, keeps "du" out of the
     * JSON.
     */
    private long m = -1;

    public b_2(Context context, int i, String str, StatSpecifyReportedInfo statSpecifyReportedInfo) {
        super(context, i, statSpecifyReportedInfo);
        this.a.a = str;
    }

    @Override
    public f a() {
        return f.CUSTOM;
    }

    public void a(long duration) {
        this.m = duration;
    }

    @Override
    public boolean a(JSONObject json) throws JSONException {
        json.put("ei", this.a.a);
        if (this.m > 0) {
            json.put("du", this.m);
        }
        if (this.a.b == null) {
            h();
            json.put("kv", this.a.c);
        } else {
            json.put("ar", this.a.b);
        }
        return true;
    }

    // Merges the common key-values registered for this event id into the kv payload.
    private void h() {
        Properties commonKeyValueForKVEvent;
        if (this.a.a != null && (commonKeyValueForKVEvent = StatServiceImpl.getCommonKeyValueForKVEvent(this.a.a)) != null && commonKeyValueForKVEvent.size() > 0) {
            if (this.a.c == null || this.a.c.length() == 0) {
                // With no kv data yet, the common values are used as they are and nothing is
                // merged key by key.
                this.a.c = new JSONObject(commonKeyValueForKVEvent);
                return;
            }
            for (Map.Entry<Object, Object> entry : commonKeyValueForKVEvent.entrySet()) {
                try {
                    // A common key that already exists in kv overwrites the event's own value. An
                    // entry that fails to go in is printed and skipped, and the rest are still
                    // added.
                    this.a.c.put(entry.getKey().toString(), entry.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Hands out the live object, not a copy, so changes made through it show up in the next
     * serialization.
     */
    public c b() {
        return this.a;
    }
}
