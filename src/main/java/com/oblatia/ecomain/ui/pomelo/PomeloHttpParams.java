package com.oblatia.ecomain.ui.pomelo;

import java.util.HashMap;
import java.util.Map;

/**
 * A discover feed's (or the footprints') page request: its page, channel and the channel link's
 * parameters; the answer tells whether it was a refresh and whether no page follows.
 */
public class PomeloHttpParams {
    public final Map<String, String> extraParams = new HashMap<>();
    public boolean isRefresh;
    public int page = 1;
    public int requestType;
    public String channelId;
    /** No page follows (the discover feed's reading). */
    public boolean isNoMore;
    /** No page follows (the footprints' reading). */
    public boolean noMore;
}
