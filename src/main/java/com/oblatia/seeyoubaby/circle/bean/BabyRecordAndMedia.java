package com.oblatia.seeyoubaby.circle.bean;

import org.litepal.crud.LitePalSupport;

/**
 * Which phone media a posted record holds: the baby, the record and its media as "mediaId:serverId"
 * pairs joined by commas.
 */
public class BabyRecordAndMedia extends LitePalSupport {

    public long babyId;
    public long recordId;
    public String mediaIds;

    public String getMediaIds() {
        return mediaIds;
    }
}
