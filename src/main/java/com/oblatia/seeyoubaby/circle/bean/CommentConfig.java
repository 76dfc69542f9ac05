package com.oblatia.seeyoubaby.circle.bean;

/**
 * What a comment being written answers: the record (its id and place in the list), a public
 * comment or a reply to one (the comment's id, its author and name, its place in the record's
 * comment list), and where on screen the tapped view sits so the list can scroll it above the input.
 */
public class CommentConfig {

    public enum Type {
        PUBLIC, REPLY
    }

    public Type commentType;
    public int record_id;
    public int circlePosition;
    public int commentPosition;
    public int user_id;
    public int reply_to;
    public int reply_id;
    public String reply_to_name;
    public boolean hasfastInput;
    public int anchorY;
    public int anchorHeight;

    public int getAnchorY() {
        return anchorY;
    }

    public void setAnchorY(int anchorY) {
        this.anchorY = anchorY;
    }

    public int getAnchorHeight() {
        return anchorHeight;
    }

    public void setAnchorHeight(int anchorHeight) {
        this.anchorHeight = anchorHeight;
    }
}
