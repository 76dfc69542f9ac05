/*
 * Wraps a list of YbbHomeMediaData; setMediaList stores the caller's list itself, so later changes
 * to that list show here.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;
import java.util.List;

/** The home's media of a day. */
public class HomeMediaModel implements Serializable {
    private List<YbbHomeMediaData> mediaList;

    public List<YbbHomeMediaData> getMediaList() {
        return mediaList;
    }

    public void setMediaList(List<YbbHomeMediaData> mediaList) {
        this.mediaList = mediaList;
    }
}
