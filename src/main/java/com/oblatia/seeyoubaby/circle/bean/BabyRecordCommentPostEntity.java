package com.oblatia.seeyoubaby.circle.bean;

/**
 * What a like, comment or reply sends for a record (sent as JSON). type: 1 like, 2 comment,
 * 3 reply, 4 remove the like, 5 delete a comment; the reply and comment fields are null where the
 * type has none.
 */
public class BabyRecordCommentPostEntity {

    public int record_id;
    public int baby_id;
    public int type;
    public String content;
    public Integer reply_to;
    public Integer reply_id;
    public Integer comment_id;

    public BabyRecordCommentPostEntity(int record_id, int baby_id, int type, String content,
                                       Integer reply_to, Integer reply_id, Integer comment_id) {
        this.record_id = record_id;
        this.baby_id = baby_id;
        this.type = type;
        this.content = content;
        this.reply_to = reply_to;
        this.reply_id = reply_id;
        this.comment_id = comment_id;
    }

    public int getRecord_id() {
        return record_id;
    }

    public int getBaby_id() {
        return baby_id;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public Integer getReply_to() {
        return reply_to;
    }

    public Integer getReply_id() {
        return reply_id;
    }

    public Integer getComment_id() {
        return comment_id;
    }
}
