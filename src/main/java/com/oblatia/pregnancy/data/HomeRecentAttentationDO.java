package com.oblatia.pregnancy.data;

/**
 * One row of the home's recent-attention module: its text and date, and what it opens: a link
 * (type 1: a url, else a tool named by keyword) or a tip search (type 2: keyword, with num results).
 */
public class HomeRecentAttentationDO extends IHomeData {
    private int id;
    private int type;
    private String content;
    private String date;
    private String url;
    private String keyword;
    private int num;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public String getUrl() {
        return url;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getNum() {
        return num;
    }
}
