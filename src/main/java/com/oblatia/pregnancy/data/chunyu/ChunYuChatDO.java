/*
 * Groups the doctor, the question and the message list of one chat so they load and serialize as a
 * single object.
 */
package com.oblatia.pregnancy.data.chunyu;

import java.io.Serializable;
import java.util.List;

/**
 * A doctor chat as the doctor service answers it: the doctor, the question and its messages.
 */
public class ChunYuChatDO implements Serializable {

    private ChunYuChatDoctorDO doctor;
    private ChunYuChatAskDO problem;
    /**
     * Messages in the order set; each still carries its parts as JSON text, so callers parse every
     * entry's content separately.
     */
    private List<ChunYuChatReplyDO> content;

    public ChunYuChatDoctorDO getDoctor() {
        return doctor;
    }

    public void setDoctor(ChunYuChatDoctorDO doctor) {
        this.doctor = doctor;
    }

    public ChunYuChatAskDO getProblem() {
        return problem;
    }

    public void setProblem(ChunYuChatAskDO problem) {
        this.problem = problem;
    }

    public List<ChunYuChatReplyDO> getContent() {
        return content;
    }

    public void setContent(List<ChunYuChatReplyDO> content) {
        this.content = content;
    }
}
