package com.oblatia.pregnancy.data.chunyu;

/**
 * The doctor's text reply in the doctor chat.
 */
public class ChunYuReplyTxtDO extends ChunYuChatBaseDO {

    private String content;

    @Override
    public int getMsgType() {
        return 2;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
