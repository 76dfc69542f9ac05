package com.oblatia.pregnancy.data.chunyu;

import java.io.Serializable;

/**
 * One message of a doctor chat from the doctor service: type tells the user's question from the doctor's reply, content is its parts (ChunYuChatReplyDetailDO) as JSON text.
 */
public class ChunYuChatReplyDO implements Serializable {

    private int id;
    private String type;
    private String content;
    private long created_time_ms;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreated_time_ms() {
        return created_time_ms;
    }

    public void setCreated_time_ms(long created_time_ms) {
        this.created_time_ms = created_time_ms;
    }
}
