package com.oblatia.pregnancy.data.chunyu;

/**
 * A notice row of the doctor chat (the doctor's card, closing and waiting notices); countdown is
 * the minutes left until a doctor answers.
 */
public class ChunYuNoticeDO extends ChunYuChatBaseDO {

    private String title;
    private String content;
    private long countdown;

    @Override
    public int getMsgType() {
        return 6;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCountdown() {
        return countdown;
    }

    public void setCountdown(long countdown) {
        this.countdown = countdown;
    }
}
