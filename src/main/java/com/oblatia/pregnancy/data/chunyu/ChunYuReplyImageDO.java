package com.oblatia.pregnancy.data.chunyu;

/**
 * The doctor's image reply in the doctor chat.
 */
public class ChunYuReplyImageDO extends ChunYuChatBaseDO {

    private String imageUrl;

    @Override
    public int getMsgType() {
        return 0;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
