package com.oblatia.pregnancy.data.chunyu;

/**
 * The user's image question in the doctor chat. status: 0 sent, 1 sending, 2 failed (kept as an
 * unsent ChunYuChatErrDO under tempId).
 */
public class ChunYuAskImageDO extends ChunYuChatBaseDO {

    private String imageUrl;
    private int status;
    private String tempId;

    @Override
    public int getMsgType() {
        return 3;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTempId() {
        return tempId;
    }

    public void setTempId(String tempId) {
        this.tempId = tempId;
    }
}
