package com.oblatia.pregnancy.data.chunyu;

import java.io.Serializable;

/**
 * Whether the user has played a doctor's voice reply (id) and its length in seconds, kept in the
 * tools' database per user.
 */
public class ChunYuChatVoiceReadedDO implements Serializable {

    private long userId;
    private int id;
    private boolean isReaded;
    private int voiceLeght;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean getIsReaded() {
        return isReaded;
    }

    public void setReaded(boolean readed) {
        this.isReaded = readed;
    }

    public int getVoiceLeght() {
        return voiceLeght;
    }

    public void setVoiceLeght(int voiceLeght) {
        this.voiceLeght = voiceLeght;
    }
}
