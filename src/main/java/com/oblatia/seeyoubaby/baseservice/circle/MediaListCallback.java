package com.oblatia.seeyoubaby.baseservice.circle;

import java.util.List;

/** Gets the paths of the media once they are compressed. */
public interface MediaListCallback {
    void mediaBack(List<String> mediaList);
}
