package com.oblatia.pregnancy.data;

import java.io.Serializable;

/**
 * One of the 13 antenatal checks as the home's card shows it (plugin/manager/AntenatalCareUserDataManager
 * builds them): the check's number, its range of pregnancy days, the suggested day, its brief, the
 * user's week focus and the day the user set for it (0 when none).
 */
public class AntenatalCareHomeDO implements Serializable {
    private int time;
    private int startDay;
    private int endDay;
    private int suggestDay;
    private int userDay;
    private String brief;
    private String content;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getStartDay() {
        return startDay;
    }

    public void setStartDay(int startDay) {
        this.startDay = startDay;
    }

    public int getEndDay() {
        return endDay;
    }

    public void setEndDay(int endDay) {
        this.endDay = endDay;
    }

    public int getSuggestDay() {
        return suggestDay;
    }

    public void setSuggestDay(int suggestDay) {
        this.suggestDay = suggestDay;
    }

    public int getUserDay() {
        return userDay;
    }

    public void setUserDay(int userDay) {
        this.userDay = userDay;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
