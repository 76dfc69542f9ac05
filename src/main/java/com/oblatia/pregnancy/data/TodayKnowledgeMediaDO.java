package com.oblatia.pregnancy.data;

public class TodayKnowledgeMediaDO extends ReadableDO {
    private int column_id;
    private int id;
    private String url;
    private String title;
    private String column_name;
    private int type;
    private long voice_time;
    private String banner;

    public String getBanner() {
        return banner;
    }

    public int getColumn_id() {
        return column_id;
    }

    public String getColumn_name() {
        return column_name;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public long getVoice_time() {
        return voice_time;
    }
}
