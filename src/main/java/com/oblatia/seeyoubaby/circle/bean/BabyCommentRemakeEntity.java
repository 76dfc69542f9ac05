package com.oblatia.seeyoubaby.circle.bean;

/**
 * An unsent comment draft: the comment it answers (record, reply target) and the text typed so far,
 * kept by CommentDraftStore.
 */
public class BabyCommentRemakeEntity {
    private CommentConfig commentConfig;
    private String input;

    public BabyCommentRemakeEntity(CommentConfig commentConfig, String input) {
        this.commentConfig = commentConfig;
        this.input = input;
    }

    public CommentConfig getCommentConfig() {
        return commentConfig;
    }

    public String getInput() {
        return input;
    }
}
