package com.oblatia.pregnancy.data.chunyu;

/**
 * The doctor's voice reply in the doctor chat: id is the reply's id, content the audio file's
 * address; readed and voiceLeght (seconds) come from ChunYuChatVoiceReadedDO.
 */
public class ChunYuReplyVoiceDO extends ChunYuChatBaseDO {

    private int id;
    private String content;
    private boolean readed;
    private int voiceLeght;

    @Override
    public int getMsgType() {
        return 1;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean getReaded() {
        return readed;
    }

    public void setReaded(boolean readed) {
        this.readed = readed;
    }

    public int getVoiceLeght() {
        return voiceLeght;
    }

    public void setVoiceLeght(int voiceLeght) {
        this.voiceLeght = voiceLeght;
    }
}
