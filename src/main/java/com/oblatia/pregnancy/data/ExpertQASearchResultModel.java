package com.oblatia.pregnancy.data;

import java.io.Serializable;
import java.util.List;

/** The Q&A search's answer: the questions that match the keyword. */
public class ExpertQASearchResultModel implements Serializable {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /** A matching question: its id, text and view count. */
    public static class ListBean implements Serializable {
        public String id;
        public String description;
        public int view_num;
    }
}
