package com.oblatia.pregnancy.plugin.ui.widget;

import com.oblatia.pregnancy.data.MediaPlayDO;

/** The home's story panel: the story it plays, as MusicPanel keeps its music. */
public class StoryPanel {
    static MediaPlayDO currentMedia;

    public static boolean hasCurrentMedia() {
        return currentMedia != null;
    }
}
