package com.oblatia.pregnancy.data;

import java.util.List;

/**
 * The home feed's antenatal care card: the check it shows (this one or the next), that check's
 * number and the date shown for it, and the card's items.
 */
public class HomeAntenataCareDO extends IHomeData {
    private AntenatalCareHomeDO careHomeDO;
    private int time;
    private boolean next;
    private String showDate;
    private List<IHomeData> dataList;

    public AntenatalCareHomeDO getCareHomeDO() {
        return careHomeDO;
    }

    public void setCareHomeDO(AntenatalCareHomeDO careHomeDO) {
        this.careHomeDO = careHomeDO;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public boolean isNext() {
        return next;
    }

    public void setNext(boolean next) {
        this.next = next;
    }

    public String getShowDate() {
        return showDate;
    }

    public void setShowDate(String showDate) {
        this.showDate = showDate;
    }

    public List<IHomeData> getDataList() {
        return dataList;
    }

    public void setDataList(List<IHomeData> dataList) {
        this.dataList = dataList;
    }
}
