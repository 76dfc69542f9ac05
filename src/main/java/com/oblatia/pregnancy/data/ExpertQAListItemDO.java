package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class ExpertQAListItemDO implements Serializable {
    private boolean exposure;
    private String id;
    private String doctor_info;
    private String title;
    private String description;
    private String view_num;
    private long audio_len;
    private String audio_url;
    private int play_state;
    private String reply_content;
    private int question_id;

    public long getAudio_len() {
        return audio_len;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public String getDescription() {
        return description;
    }

    public String getDoctor_info() {
        return doctor_info;
    }

    public String getId() {
        return id;
    }

    public int getPlay_state() {
        return play_state;
    }

    public int getQuestion_id() {
        return question_id;
    }

    public String getReply_content() {
        return reply_content;
    }

    public String getTitle() {
        return title;
    }

    public String getView_num() {
        return view_num;
    }

    public boolean isExposure() {
        return exposure;
    }

    public void setExposure(boolean exposure) {
        this.exposure = exposure;
    }
}
