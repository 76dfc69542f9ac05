package com.oblatia.message.model;

/**
 * One picture of an assistant message's album ("message": {"images": [{"url", "type"}]});
 * type 1 is a video's cover.
 */
public class MessageAlbumImageItem {
    private String url;
    private int type;

    public MessageAlbumImageItem(String url, int type) {
        this.url = url;
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }
}
