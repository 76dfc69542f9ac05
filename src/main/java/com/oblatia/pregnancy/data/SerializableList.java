package com.oblatia.pregnancy.data;

import java.io.Serializable;
import java.util.List;

/** A list handed to another screen through an intent or the protocol bus, with a tag (its position). */
public class SerializableList<T> implements Serializable {
    private List<T> list;
    private String tag;

    public SerializableList() {
    }

    public SerializableList(List<T> list) {
        this.list = list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public List<T> getList() {
        return list;
    }

    public String getTag() {
        return tag;
    }
}
