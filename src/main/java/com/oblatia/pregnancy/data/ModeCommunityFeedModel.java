package com.oblatia.pregnancy.data;

/**
 * A community topic of the home's feed for the user's mode (CommunityFeedEvent carries a page of them):
 * read or not, its update date (the feed's paging key), its row type, and whether it was shown.
 */
public class ModeCommunityFeedModel extends ReadableDO {
    public String updated_date;
    private int dataType;
    private boolean exposure;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public boolean isExposure() {
        return exposure;
    }

    public void setExposure(boolean exposure) {
        this.exposure = exposure;
    }
}
