package com.oblatia.pregnancy.plugin.ui.widget.video.util;

import android.view.View;
import android.widget.ListView;

/**
 * Where a list's video sits on the screen, for playing it while it shows and pausing it when it
 * scrolls away.
 */
public class VideoPositionUtil {

    /**
     * The video's lines: {shown, bottom}. shown is 0 when the video is not on the screen (not
     * attached, hidden, or its row scrolled out of the list) and 1 when it is; bottom is the y of
     * the video's bottom edge (its top at offset top, plus videoHeight) measured from the top of
     * the list's visible area, below the screen's header (headerHeight) and the list's own top
     * offset (listTopOffset).
     */
    public static int[] getVideoLineYs(ListView list, View video, int top, int videoHeight, int headerHeight, int listTopOffset) {
        int[] lines = new int[2];
        if (list == null || video == null || !video.isShown()) {
            return lines;
        }
        int[] videoOnScreen = new int[2];
        int[] listOnScreen = new int[2];
        video.getLocationOnScreen(videoOnScreen);
        list.getLocationOnScreen(listOnScreen);
        int bottom = videoOnScreen[1] + top + videoHeight - headerHeight - listTopOffset;
        boolean inList = videoOnScreen[1] + videoHeight > listOnScreen[1]
                && videoOnScreen[1] < listOnScreen[1] + list.getHeight();
        lines[0] = inList ? 1 : 0;
        lines[1] = bottom;
        return lines;
    }
}
