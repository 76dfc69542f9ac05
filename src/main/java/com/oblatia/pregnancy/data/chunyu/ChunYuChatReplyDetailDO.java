package com.oblatia.pregnancy.data.chunyu;

import java.io.Serializable;

/**
 * One part of a chat message as the doctor service sends and takes it: type "text" (text), "image" or "audio" (file; old_file is an image's earlier address).
 */
public class ChunYuChatReplyDetailDO implements Serializable {

    private String type;
    private String text;
    private String file;
    private String old_file;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getOld_file() {
        return old_file;
    }

    public void setOld_file(String old_file) {
        this.old_file = old_file;
    }
}
