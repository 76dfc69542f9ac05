/*
 * The stored comment's values are private and read only through getters; no setter or constructor
 * writes them, so they are filled only when the answer is deserialized.
 */
package com.oblatia.seeyoubaby.circle.bean;

/**
 * The server's answer to a posted comment or reply: the stored comment.
 */
public class BabyPostCommentResult {

    private int id;
    private String content;
    private int reply_id;
    /**
     * reply_to and the two reply_to_ fields name the person being answered, while the user_ fields
     * name the comment's writer.
     */
    private int reply_to;
    private String reply_to_header;
    private String reply_to_name;
    private String user_header;
    private int user_id;
    private String user_name;
    /**
     * The creation time is kept exactly as the server's string and is not parsed.
     */
    private String create_at;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public int getReply_id() {
        return reply_id;
    }

    public int getReply_to() {
        return reply_to;
    }

    public String getReply_to_header() {
        return reply_to_header;
    }

    public String getReply_to_name() {
        return reply_to_name;
    }

    public String getUser_header() {
        return user_header;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getCreate_at() {
        return create_at;
    }
}
