package com.oblatia.message.db;

import com.oblatia.framework.util.Base64Util;
import com.oblatia.sdk.common.database.annotation.Id;

import org.json.JSONObject;

/**
 * One stored message of the message list: its kind (type, push_type, leap_type), the message as
 * it arrived (Base64 of its json, {@link #getOriginalData()}), whose user it is, and how many
 * updates are still unread. A chat row also says whether it is the user's own and whether it was
 * sent.
 */
public class MessageDO implements java.io.Serializable {

    @Id
    private int id;
    private long userId;
    private int type;
    private int pushType;
    private int leapType;
    private String originalData;
    private String sn;
    private String messageId;
    private String name;
    private String icon;
    private int updates;
    private int versionCode;
    private boolean mine;
    private boolean send;
    private int publicChat;

    public MessageDO() {
    }

    /**
     * A message from its stored form (Base64 of the json): type, push_type, leap_type, sn, id and
     * icon are read from the json; text that is no json leaves them unset.
     */
    public MessageDO(String originalData) {
        this.originalData = originalData;
        try {
            JSONObject json = new JSONObject(new String(Base64Util.decode(originalData.getBytes())));
            type = json.optInt("type");
            pushType = json.optInt("push_type");
            leapType = json.optInt("leap_type");
            sn = json.optString("sn", null);
            messageId = json.optString("id", null);
            icon = json.optString("icon", null);
        } catch (Exception e) {
            // Not a Base64 json: only the raw text is kept.
        }
    }

    /**
     * This message with one field of its json body ("data", or else "message") set to the given
     * value, the stored text rewritten to match. Used to keep the list's last text in the row.
     */
    public MessageDO reSetMessageValue(String key, String value) {
        try {
            JSONObject all = new JSONObject(new String(Base64Util.decode(originalData.getBytes())));
            String bodyKey = all.has("data") ? "data" : "message";
            Object body = all.opt(bodyKey);
            JSONObject json = body instanceof JSONObject ? (JSONObject) body
                    : body instanceof String ? new JSONObject((String) body) : new JSONObject();
            json.put(key, value);
            all.put(bodyKey, body instanceof String ? json.toString() : json);
            originalData = new String(Base64Util.encode(all.toString().getBytes()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public int getLeapType() {
        return leapType;
    }

    public void setLeapType(int leapType) {
        this.leapType = leapType;
    }

    public String getOriginalData() {
        return originalData;
    }

    public void setOriginalData(String originalData) {
        this.originalData = originalData;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getUpdates() {
        return updates;
    }

    public void setUpdates(int updates) {
        this.updates = updates;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public boolean isMine() {
        return mine;
    }

    public void setMine(boolean mine) {
        this.mine = mine;
    }

    public boolean isSend() {
        return send;
    }

    public void setSend(boolean send) {
        this.send = send;
    }

    /** 1 for a chat with an official account, 0 for a chat between users. */
    public int isPublicChat() {
        return publicChat;
    }

    public void setPublicChat(int publicChat) {
        this.publicChat = publicChat;
    }
}
