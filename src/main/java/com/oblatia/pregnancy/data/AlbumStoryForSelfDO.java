package com.oblatia.pregnancy.data;

import java.io.Serializable;
import java.util.List;

/** A story album of the app's own as the story list request answers it: the album and its stories. */
public class AlbumStoryForSelfDO implements Serializable {
    public AlbumsStoryInfoForSelfDO albums_info;
    public List<StoryInfoForSelfDO> story_list;

    public AlbumsStoryInfoForSelfDO getAlbums_info() {
        return albums_info;
    }

    public List<StoryInfoForSelfDO> getStory_list() {
        return story_list;
    }
}
