/*
 * Holds one comment or reply in a circle record. It is both a Gson-mapped response object and a
 * LitePal row cached per record and album. The id from the server lands in home_comment_id.
 * saveOrUpdate uses that id, together with the record link and circle_baby_id, to upsert the
 * cached row.
 */
package com.oblatia.seeyoubaby.circle.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/**
 * 圈-赞列表  评论对象
 */
public class BabyCircleHomeComments extends LitePalSupport implements Serializable {
    /**
     * Frameworks that build instances by reflection, such as LitePal when reading rows, use this
     * empty constructor.
     */
    public BabyCircleHomeComments(){

    }

    /**
     * Takes arguments in the order content, id, reply_id, reply_to, reply target header and name,
     * author header, id and name, then create_at. Swapping neighbouring int or String arguments
     * still compiles, so mistakes here go unnoticed. It leaves circle_baby_id at 0, so callers
     * must set it before saveOrUpdate.
     */
    public BabyCircleHomeComments(String content, int home_comment_id, int reply_id, int reply_to, String reply_to_header,
                                  String reply_to_name, String user_header, int user_id, String user_name,
                                  String create_at){
        this.content = content;
        this.home_comment_id = home_comment_id;
        this.reply_id = reply_id;
        this.reply_to = reply_to;
        this.reply_to_header = reply_to_header;
        this.reply_to_name = reply_to_name;
        this.user_header = user_header;
        this.user_id = user_id;
        this.user_name = user_name;
        this.create_at = create_at;
    }
    /**
     * 评论内容
     */
    public String content;

    /**
     * 评论id
     */
    @SerializedName(value = "id")
    public int home_comment_id;

    /**
     * Has no doc comment. It is stored and printed alongside reply_to but is not used elsewhere in
     * this class.
     */
    public int reply_id;

    /**
     * 被回复人 userid
     */
    public int reply_to;

    /**
     * 被回复人头像
     */
    public String reply_to_header;

    /**
     * 被回复人昵称
     */
    public String reply_to_name;

    /**
     * 评论人头像
     */
    public String user_header;

    /**
     * 评论人的UserId
     */
    public int user_id;

    /**
     * 评论人的昵称
     */
    public String user_name;

    /**
     * Unlike the other fields, it is private, so outside code reaches it only through getCreate_at
     * and setCreate_at.
     */
    private String create_at;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getHome_comment_id() {
        return home_comment_id;
    }

    public void setHome_comment_id(int home_comment_id) {
        this.home_comment_id = home_comment_id;
    }

    public int getReply_id() {
        return reply_id;
    }

    public void setReply_id(int reply_id) {
        this.reply_id = reply_id;
    }

    public int getReply_to() {
        return reply_to;
    }

    public void setReply_to(int reply_to) {
        this.reply_to = reply_to;
    }

    public String getReply_to_header() {
        return reply_to_header;
    }

    public void setReply_to_header(String reply_to_header) {
        this.reply_to_header = reply_to_header;
    }

    public String getReply_to_name() {
        return reply_to_name;
    }

    public void setReply_to_name(String reply_to_name) {
        this.reply_to_name = reply_to_name;
    }

    public String getUser_header() {
        return user_header;
    }

    public void setUser_header(String user_header) {
        this.user_header = user_header;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    /**
     * circle_baby_id is left out of this string, so log lines do not show which album the comment
     * belongs to.
     */
    @Override
    public String toString() {
        return "BabyCircleHomeComments{" +
                "content='" + content + '\'' +
                ", home_comment_id=" + home_comment_id +
                ", reply_id=" + reply_id +
                ", reply_to=" + reply_to +
                ", reply_to_header='" + reply_to_header + '\'' +
                ", reply_to_name='" + reply_to_name + '\'' +
                ", user_header='" + user_header + '\'' +
                ", user_id=" + user_id +
                ", user_name='" + user_name + '\'' +
                ", create_at='" + create_at + '\'' +
                '}';
    }

    /**
     * 相册id
     */
    public int circle_baby_id;

    public int getCircle_baby_id() {
        return circle_baby_id;
    }

    public void setCircle_baby_id(int circle_baby_id) {
        this.circle_baby_id = circle_baby_id;
    }

    /**
     * Upserts by three keys: the babycirclehomerecord_id link column, the comment id and the album
     * id. For example, recordId 12, commentId 5 and album_id 3 bind "12", "5" and "3". LitePal
     * updates the matching rows, or saves a new row if none match.
     */
    public boolean saveOrUpdate(long recordId, int commentId, int album_id){
        return saveOrUpdate("babycirclehomerecord_id = ? and home_comment_id = ? and circle_baby_id = ?",
                String.valueOf(recordId), String.valueOf(commentId), String.valueOf(album_id));
    }
}
