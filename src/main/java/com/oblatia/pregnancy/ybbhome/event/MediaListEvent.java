package com.oblatia.pregnancy.ybbhome.event;

import com.oblatia.pregnancy.data.media.MediaListModel;

/**
 * An album's tracks as the album controller loaded them (null when the request failed), with the
 * request's paging: whether it asked for more, and its offset and limit. skip marks an event the
 * list screen leaves alone.
 */
public class MediaListEvent {
    public final MediaListModel mediaListModel;
    public final boolean isRequestMore;
    public final int offset;
    public final int limit;
    public boolean skip;

    public MediaListEvent(MediaListModel mediaListModel, boolean isRequestMore, int offset, int limit) {
        this.mediaListModel = mediaListModel;
        this.isRequestMore = isRequestMore;
        this.offset = offset;
        this.limit = limit;
    }
}
