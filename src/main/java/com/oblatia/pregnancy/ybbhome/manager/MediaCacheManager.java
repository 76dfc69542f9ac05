package com.oblatia.pregnancy.ybbhome.manager;

import com.alibaba.fastjson.JSON;
import com.oblatia.app.common.util.QuavolixFileCacheHelper;
import com.oblatia.pregnancy.data.MediaDetailCacheDO;

import javax.inject.Inject;

/**
 * The pregnancy home's media cache, which its music and story controllers inject: the details of
 * the media played (the story page's text), one entry per media id in the file cache.
 */
public class MediaCacheManager {
    private static final String CACHE_GROUP = "ybb_media_detail";

    @Inject
    public MediaCacheManager() {
    }

    /** The detail kept for the media, or null. */
    public MediaDetailCacheDO getMediaDetailCache(int mediaId) {
        String json = QuavolixFileCacheHelper.getInstance().getStringValue(CACHE_GROUP, String.valueOf(mediaId));
        try {
            return json == null ? null : JSON.parseObject(json, MediaDetailCacheDO.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void saveMediaDetailCache(MediaDetailCacheDO cache) {
        QuavolixFileCacheHelper.getInstance().saveCacheValue(CACHE_GROUP, String.valueOf(cache.id), JSON.toJSONString(cache));
    }
}
