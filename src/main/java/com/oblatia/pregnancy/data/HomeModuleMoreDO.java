package com.oblatia.pregnancy.data;

/** A home module's "more" row. */
public class HomeModuleMoreDO extends IHomeData {
    private int moreType;

    public int getMoreType() {
        return moreType;
    }

    public void setMoreType(int moreType) {
        this.moreType = moreType;
    }
}
