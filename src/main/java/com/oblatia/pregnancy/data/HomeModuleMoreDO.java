/*
 * Holds a more row's kind as an int and its jump target as a string, the same pair
 * HomeModuleTitleDO keeps for a title row.
 */
package com.oblatia.pregnancy.data;

/** A home module's "more" row. */
public class HomeModuleMoreDO extends IHomeData {
    private int moreType;
    private String jumpUri;

    public int getMoreType() {
        return moreType;
    }

    public void setMoreType(int moreType) {
        this.moreType = moreType;
    }

    public String getJumpUri() {
        return jumpUri;
    }

    public void setJumpUri(String jumpUri) {
        this.jumpUri = jumpUri;
    }
}
