/*
 * Holds a list of entries that each carry one title; the list is reachable only through getList.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;
import java.util.List;

public class RelativeKeyWordModel implements Serializable {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Static, so an entry has no hidden reference to an outer instance and can be built and
     * serialized alone.
     */
    public static class ListBean implements Serializable {
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
