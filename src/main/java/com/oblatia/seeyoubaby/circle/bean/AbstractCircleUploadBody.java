/*
 * Provides the shared base for circle upload request bodies. It keeps the ordered media ids that
 * go to the server and the local file paths that stay on the device.
 */
package com.oblatia.seeyoubaby.circle.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.oblatia.seeyoubaby.circle.controller.PublishParams;

import java.util.List;

public abstract class AbstractCircleUploadBody implements PublishParams {

    /**
     * Fastjson writes this list under the sort_ids key.
     */
    @JSONField(name = "sort_ids")
    private List<String> sortIdList;

    /**
     * Both flags are off, so fastjson neither reads nor writes the paths. Callers must set them
     * after any JSON round trip.
     */
    @JSONField(deserialize = false, serialize = false)
    private List<String> mediaPaths; //媒体文件的路径，封装上传请求时不需要序列化它

    @Override
    public List<String> getSortIdList() {
        return sortIdList;
    }

    @Override
    public void setSortIdList(List<String> sortIdList) {
        this.sortIdList = sortIdList;
    }

    @Override
    public List<String> getMediaPaths() {
        return mediaPaths;
    }

    @Override
    public void setMediaPaths(List<String> mediaPaths) {
        this.mediaPaths = mediaPaths;
    }
}
