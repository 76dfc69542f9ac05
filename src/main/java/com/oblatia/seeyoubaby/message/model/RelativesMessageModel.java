/*
 * Holds one relatives-activity message read from a JSON object, plus counters and flags that
 * callers set afterwards. The constructor copies JSON keys into fields. canReply, unRead, unAudit
 * and followBabyModels are not read from JSON and only change through setters. newMessage comes
 * from the constructor argument rather than from the JSON. getRecordVideoTimeFormat treats the
 * stored video length as seconds and renders it as a minutes:seconds label.
 */
package com.oblatia.seeyoubaby.message.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RelativesMessageModel implements Serializable {
    private boolean newMessage;
    private boolean canReply;
    private int unRead;//当前宝贝未读消息数
    private int unAudit;//当前宝贝审核中的数量
    private int userId;// 亲友id
    private String userName;// 昵称
    private String userHeader;// 亲友头像
    private int action;// 操作类型
    private int actionId;// 操作编号
    private String content;// 内容
    private String cover;// 封面
    private int status;// 发布状态
    private boolean delete;// 是否已经被删除
    private String dynamicAt;// 动态时间
    private String uri;// uri
    private int showType;// 展示类型
    private String hint;// 提示
    private int replyTo;// 回复用户编号
    private String replyToName;// 回复用户的名字
    private String replyToHeader; // 回复用户的头像
    private List<FollowBabyModel> followBabyModels;
    private int recordVideoTime;  //视频的时长
    private int recordItemCount; //记录条目数量

    /**
     * Keys are read in order, and errors are printed, not thrown. The other keys use opt getters,
     * which give 0 or "" when absent. delete uses getBoolean, so a missing or non-boolean value
     * throws; the fields before it are then set, but dynamicAt through recordItemCount keep their
     * defaults.
     */
    public RelativesMessageModel(JSONObject obj, boolean newMessage) {
        try {
            this.newMessage = newMessage;
            userId = obj.optInt("user_id");
            userName = obj.optString("user_name");
            userHeader = obj.optString("user_header");
            action = obj.optInt("action");
            actionId = obj.optInt("action_id");
            content = obj.optString("content");
            cover = obj.optString("cover");
            status = obj.optInt("status");
            delete = obj.getBoolean("delete");
            dynamicAt = obj.optString("dynamic_at");
            uri = obj.optString("uri");
            showType = obj.optInt("show_type");
            hint = obj.optString("hint");
            replyTo = obj.optInt("reply_to");
            replyToName = obj.optString("reply_to_name");
            replyToHeader = obj.optString("reply_to_header");
            recordVideoTime = obj.optInt("record_video_time");
            recordItemCount = obj.optInt("record_item_count");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserHeader() {
        return userHeader;
    }

    public void setUserHeader(String userHeader) {
        this.userHeader = userHeader;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getActionId() {
        return actionId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public String getDynamicAt() {
        return dynamicAt;
    }

    public void setDynamicAt(String dynamicAt) {
        this.dynamicAt = dynamicAt;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public int getShow_type() {
        return showType;
    }

    public void setShow_type(int show_type) {
        this.showType = show_type;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public int getReplyTo() {
        return replyTo;
    }

    public void setReplyTo(int replyTo) {
        this.replyTo = replyTo;
    }

    public String getReplyToName() {
        return replyToName;
    }

    public void setReplyToName(String replyToName) {
        this.replyToName = replyToName;
    }

    public String getReplyToHeader() {
        return replyToHeader;
    }

    public void setReplyToHeader(String replyToHeader) {
        this.replyToHeader = replyToHeader;
    }

    /**
     * Reports the newMessage flag passed to the constructor.
     */
    public boolean isNew() {
        return newMessage;
    }

    public void setNew(boolean aNew) {
        newMessage = aNew;
    }

    /**
     * Reports canReply, which stays false unless setCan is called.
     */
    public boolean isCan() {
        return canReply;
    }

    public void setCan(boolean can) {
        canReply = can;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    public int getUnAudit() {
        return unAudit;
    }

    public void setUnAudit(int unAudit) {
        this.unAudit = unAudit;
    }

    /**
     * Creates and stores an empty list on first access, so callers never get null and any items
     * they add stay in this object.
     */
    public List<FollowBabyModel> getFollowBabyModels() {
        if (followBabyModels == null) {
            followBabyModels = new ArrayList<>();
        }
        return followBabyModels;
    }

    public void setFollowBabyModels(List<FollowBabyModel> followBabyModels) {
        this.followBabyModels = followBabyModels;
    }

    public int getRecordVideoTime() {
        return recordVideoTime;
    }

    /**
     * Splits recordVideoTime into whole minutes and remaining seconds and pads each to two digits.
     * Example: 125 gives 2 and 5, so the result is "02:05". Minutes are not carried into hours, so
     * 3725 gives "62:05".
     */
    public String getRecordVideoTimeFormat() {
        int seconds = recordVideoTime % 60;
        int min = recordVideoTime / 60;

        // Values from 0 to 9 get a leading zero, and values of 10 and above are used as they are.
        String secondsStr = seconds > 9 ? seconds + "" : "0" + seconds;
        String minStr = min > 9 ? min + "" : "0" + min;

        return minStr + ":" + secondsStr;
    }

    public int getRecordItemCount() {
        return recordItemCount;
    }
}
