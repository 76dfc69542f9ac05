/*
 * Room entity for a custom event, identified by an event id and a tag and carrying a count;
 * getData returns eventId, tag and count in that order and leaves out id.
 */
package com.oblatia.common.apm.db.eventpref;

import androidx.room.Entity;

import com.oblatia.common.apm.core.Proguard;
import com.oblatia.common.apm.db.BaseBean;

import java.util.ArrayList;

@Entity
@Proguard
public class EventBean extends BaseBean {
    public String eventId = "";
    public String tag = "";

    public int count;

    @Override
    public Object[] getData() {
        ArrayList<Object> data = new ArrayList<>();
        clearData();
        data.add(eventId);
        data.add(tag);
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
        // Puts each field, count included, in single quotes after a label.
        return "自定义事件{" +
                "eventId='" + eventId + '\'' +
                ", tag='" + tag + '\'' +
                ", count='" + count + '\'' +
                '}';
    }
}
