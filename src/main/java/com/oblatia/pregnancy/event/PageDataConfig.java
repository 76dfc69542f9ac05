/*
 * Holds a page configuration: a type, a title, a count, a list of id and name entries and a list
 * of tag strings, each read and written through plain getters and setters. getItemNames derives a
 * list of names from the entries.
 */
package com.oblatia.pregnancy.event;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PageDataConfig {
    private int type = 0;
    private String title;
    private int count = 0;
    private ArrayList<ItemEntry> items = null;
    private List<String> tags = null;

    /**
     * One configuration entry with an id defaulting to 0 and a name defaulting to null.
     */
    public static class ItemEntry {
        public int id = 0;
        public String name;

        public ItemEntry() {
        }
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ArrayList<ItemEntry> getItems() {
        return this.items;
    }

    public void setItems(ArrayList<ItemEntry> arrayList) {
        this.items = arrayList;
    }

    public List<String> getTags() {
        return this.tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    /**
     * Builds a new list holding each entry's name in list order, null names included; for entries
     * named a and b it returns [a, b]. The items list must be set first, because a null items list
     * throws a NullPointerException at iterator().
     */
    public List<String> getItemNames() {
        List<String> arrayList = new ArrayList<>();
        Iterator<ItemEntry> it = this.items.iterator();
        while (it.hasNext()) {
            ItemEntry next = it.next();
            arrayList.add(next.name);
        }
        return arrayList;
    }
}
