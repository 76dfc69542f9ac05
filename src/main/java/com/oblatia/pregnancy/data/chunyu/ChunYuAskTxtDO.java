package com.oblatia.pregnancy.data.chunyu;

/**
 * The user's text question in the doctor chat. status: 0 sent, 1 sending, 2 failed (kept as an
 * unsent ChunYuChatErrDO under tempId).
 */
public class ChunYuAskTxtDO extends ChunYuChatBaseDO {

    private String content;
    private int status;
    private String tempId;

    @Override
    public int getMsgType() {
        return 5;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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
