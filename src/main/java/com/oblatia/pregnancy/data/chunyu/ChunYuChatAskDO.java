package com.oblatia.pregnancy.data.chunyu;

import java.io.Serializable;

/**
 * The question (problem) of a doctor chat: its id, its status and the number of exchanges so far (interaction; the chat closes at 20).
 */
public class ChunYuChatAskDO implements Serializable {

    private String id;
    private String status;
    private int interaction;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getInteraction() {
        return interaction;
    }

    public void setInteraction(int interaction) {
        this.interaction = interaction;
    }
}
