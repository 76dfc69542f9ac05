package com.oblatia.seeyoubaby.message.db;

import com.oblatia.framework.util.Base64Util;
import com.oblatia.sdk.common.database.annotation.Id;

import org.json.JSONObject;

/**
 * One stored theme message of a user: the theme it belongs to (theme_id, one row per theme), its
 * kind (theme_type, theme_source), when it was published, whether it is unread, and the message
 * as it arrived (Base64 of its json, getOriginalData).
 */
public class BabyMessageDo {

    @Id
    private int id;
    private long userId;
    private int theme_id;
    private int theme_type;
    private int themeSource;
    private String msgId;
    private String publish_time;
    private int unRead;
    private String originalData;

    public BabyMessageDo() {
    }

    /**
     * A message from its stored form, Base64 of its json (plain json is encoded first); text that
     * is no json leaves the fields unset.
     */
    public BabyMessageDo(String data) {
        try {
            String text = data.trim();
            if (!text.startsWith("{")) {
                text = new String(Base64Util.decode(data.getBytes()));
            }
            originalData = new String(Base64Util.encode(text.getBytes()));
            JSONObject json = new JSONObject(text);
            theme_id = json.optInt("theme_id");
            theme_type = json.optInt("theme_type");
            themeSource = json.optInt("theme_source");
            msgId = json.optString("msg_id", null);
            publish_time = json.optString("publish_time");
            unRead = json.optInt("unread");
        } catch (Exception e) {
            originalData = data;
        }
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

    public int getTheme_id() {
        return theme_id;
    }

    public int getTheme_type() {
        return theme_type;
    }

    public int getThemeSource() {
        return themeSource;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    public String getOriginalData() {
        return originalData;
    }
}
