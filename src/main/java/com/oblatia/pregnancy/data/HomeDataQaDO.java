package com.oblatia.pregnancy.data;

import java.util.List;

/** A question with its answer on the home; realDataType 48 is the new layout's row. */
public class HomeDataQaDO extends IHomeData {
    private int realDataType;
    private List<HomeDataQaDO> dataList;

    public int getRealDataType() {
        return realDataType;
    }

    public void setRealDataType(int realDataType) {
        this.realDataType = realDataType;
    }

    public List<HomeDataQaDO> getDataList() {
        return dataList;
    }

    public void setDataList(List<HomeDataQaDO> dataList) {
        this.dataList = dataList;
    }
}
