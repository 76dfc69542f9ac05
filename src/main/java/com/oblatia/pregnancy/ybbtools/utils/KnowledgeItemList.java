/*
 * Holds an ordered, mutable list of items, each pairing an int code with an arbitrary payload;
 * enqueue wraps a code and a payload into a new item and appends it.
 */
package com.oblatia.pregnancy.ybbtools.utils;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeItemList {
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    /**
     * getMessages returns this live list and setMessages swaps the reference, so changes made
     * outside show up here.
     */
    public List<ListItem> messages = new ArrayList<ListItem>();

    public void addMessage(ListItem message) {
        messages.add(message);
    }

    public void removeMessage(ListItem message) {
        // ListItem does not override equals, so only the very same instance is removed; an unknown
        // item leaves the list unchanged.
        messages.remove(message);
    }

    public void removeMessageAt(int position) {
        // An index outside 0 to size-1 throws IndexOutOfBoundsException.
        messages.remove(position);
    }

    public void enqueue(int what, Object obj) {
        ListItem item = new ListItem();
        item.setObj(obj);
        item.setWhat(what);
        addMessage(item);
    }

    public List<ListItem> getMessages() {
        return messages;
    }

    public void setMessages(List<ListItem> messages) {
        this.messages = messages;
    }


    /**
     * Non-static inner class, so each instance needs an enclosing KnowledgeItemList, which enqueue
     * supplies as this.
     */
    public class ListItem {
        private int what;
        private Object obj;

        public int getWhat() {
            return what;
        }

        public void setWhat(int what) {
            this.what = what;
        }

        public Object getObj() {
            return obj;
        }

        public void setObj(Object obj) {
            this.obj = obj;
        }
    }


}
