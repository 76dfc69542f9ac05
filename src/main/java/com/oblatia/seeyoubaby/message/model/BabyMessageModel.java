/*
 * Builds a display model for one stored baby message from a BabyMessageDo. The id, type and unread
 * count come straight from the record. Everything else comes from its originalData, which is
 * Base64-decoded into a JSON object; a nested theme_data string and a follows array are then
 * parsed from that object. The publish time is converted to milliseconds once and returned by
 * getTime, which implements ListSorter.Timestamped. Parse failures are printed and leave the
 * affected fields at their defaults instead of failing construction.
 */
package com.oblatia.seeyoubaby.message.model;

import com.oblatia.app.common.util.DateUtils2;
import com.oblatia.framework.util.Base64Util;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.seeyoubaby.message.db.BabyMessageDo;
import com.oblatia.seeyoubaby.message.util.ListSorter;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BabyMessageModel implements ListSorter.Timestamped, Serializable {
    /**
     * themeId , themeType , themeTitle , themeContent themeIcon themeUri ,
     * publishTime
     */
    private BabyMessageDo babyMessageDo;
    private int themeId;// 主题id
    private int themeType;// 主题类型
    private int unread;// 未读
    private String themeTitle;// 标题
    private String themeContent;// 内容
    private String themeIcon;// 主题图标地址
    private String themeUri;// 主题点击链接
    private String createAt;// 生成时间
    private String publishTime;// 发布时间

    private int themeNewId;// 新主题id
    private String fromTitle;// 话题来源标题
    private String fromIcon;// 话题来源 icon
    private String notifyContent;// 通知内容
    private String contentImg; //内容图片
    private String subtitle;//副标题
    private int contentStyle; //内容样式，默认为0
    private int babyId;// 宝宝id
    private String babyNickName;  //宝宝昵称
    private String actionText;
    private String fromWhere;//消息来源
    private ArrayList<FollowBabyModel> followModels;
    private int recordId;
    private int smId;

    private long timeMillis;//发布时间毫秒值，用于排序

    /**
     * Fields are filled in order, so when a step throws, everything set before it keeps its value
     * and the rest stay at Java defaults. For instance, a bad Base64 or JSON payload leaves
     * themeId, themeType and unread set, but the titles and followModels stay null.
     */
    public BabyMessageModel(BabyMessageDo babyMessageDo) {
        try {
            this.babyMessageDo = babyMessageDo;
            themeId = babyMessageDo.getTheme_id();
            themeType = babyMessageDo.getTheme_type();
            unread = babyMessageDo.getUnRead();

            String originalData = babyMessageDo.getOriginalData();
            // The decoded bytes become a String in the platform default charset.
            byte[] dates = Base64Util.decodeBytes(originalData.getBytes());
            String json = new String(dates);
            JSONObject jsonObject = new JSONObject(json);
            themeTitle = jsonObject.optString("theme_title");
            themeContent = jsonObject.optString("theme_content");
            themeIcon = jsonObject.optString("theme_icon");
            createAt = jsonObject.optString("create_at");
            publishTime = jsonObject.optString("publish_time");
            themeUri = jsonObject.optString("theme_uri");
            fromWhere = jsonObject.optString("form_where","");
            // Parsed once here, so getTime only returns the stored value.
            timeMillis = DateUtils2.parseToMillis(publishTime);

            // A separate try, so a missing or malformed theme_data loses only the fields below and
            // not the outer fields or the follows list.
            try {
                // theme_data is read as a string that holds JSON and is parsed a second time.
                // getString throws when the key is absent.
                String theme_data = jsonObject.getString("theme_data");
                JSONObject object = new JSONObject(theme_data);
                themeNewId = object.optInt("theme_new_id");
                fromTitle = object.optString("from_title");
                fromIcon = object.optString("from_icon");
                // getString makes notify_content required. If it is missing, themeNewId, fromTitle
                // and fromIcon are already set, but contentImg through actionText keep their
                // defaults.
                notifyContent = object.getString("notify_content");
                contentImg = object.optString("content_img");
                subtitle = object.optString("subtitle");
                contentStyle = object.optInt("content_style");
                babyId = object.optInt("baby_id");
                babyNickName = object.optString("baby_nickname");
                actionText = object.optString("action_text");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Created before follows is read, so it is an empty list rather than null when the
            // array is absent.
            followModels = new ArrayList<>();
            JSONArray jsonArray = jsonObject.optJSONArray("follows");
            if (jsonArray != null) {
                int len = jsonArray.length();
                for (int i = 0; i < len; i++) {
                    // Empty entries are skipped. Each remaining entry is passed whole to
                    // FollowBabyModel.
                    String flw = jsonArray.getString(i);
                    if (StringUtils.isNotEmpty(flw)) {
                        FollowBabyModel followModel = new FollowBabyModel(flw);
                        followModels.add(followModel);
                    }
                }
            }
            // record_id and sm_id both default to 0 when missing.
            recordId = jsonObject.optInt("record_id",0);
            smId = jsonObject.optInt("sm_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public BabyMessageDo getBabyMessageDo() {
        return babyMessageDo;
    }

    public void setBabyMessageDo(BabyMessageDo babyMessageDo) {
        this.babyMessageDo = babyMessageDo;
    }

    public int getThemeId() {
        return themeId;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public int getThemeType() {
        return themeType;
    }

    public void setThemeType(int themeType) {
        this.themeType = themeType;
    }

    public String getFromIcon() {
        return fromIcon;
    }

    public void setFromIcon(String fromIcon) {
        this.fromIcon = fromIcon;
    }

    public String getFromTitle() {
        return fromTitle;
    }

    public void setFromTitle(String fromTitle) {
        this.fromTitle = fromTitle;
    }

    public String getThemeTitle() {
        return themeTitle;
    }

    public void setThemeTitle(String themeTitle) {
        this.themeTitle = themeTitle;
    }

    public String getThemeContent() {
        return themeContent;
    }

    public void setThemeContent(String themeContent) {
        this.themeContent = themeContent;
    }

    public String getContentImg() {
        return contentImg;
    }

    public void setContentImg(String contentImg) {
        this.contentImg = contentImg;
    }

    /**
     * Replaces a null icon with an empty string and stores it, so later calls and toString also
     * see "".
     */
    public String getThemeIcon() {
        if (themeIcon == null) {
            themeIcon = "";
        }
        return themeIcon;
    }

    public void setThemeIcon(String themeIcon) {
        this.themeIcon = themeIcon;
    }

    public String getThemeUri() {
        return themeUri;
    }

    public void setThemeUri(String themeUri) {
        this.themeUri = themeUri;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public ArrayList<FollowBabyModel> getFollowModels() {
        return followModels;
    }

    public void setFollowModels(ArrayList<FollowBabyModel> followModels) {
        this.followModels = followModels;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getNotifyContent() {
        return notifyContent;
    }

    public void setNotifyContent(String notifyContent) {
        this.notifyContent = notifyContent;
    }

    public int getThemeNewId() {
        return themeNewId;
    }

    public void setThemeNewId(int themeNewId) {
        this.themeNewId = themeNewId;
    }

    public int getContentStyle() {
        return contentStyle;
    }

    public void setContentStyle(int contentStyle) {
        this.contentStyle = contentStyle;
    }

    public int getBabyId() {
        return babyId;
    }

    public void setBabyId(int babyId) {
        this.babyId = babyId;
    }

    public String getBabyNickName() {
        return babyNickName;
    }

    public void setBabyNickName(String babyNickName) {
        this.babyNickName = babyNickName;
    }

    public String getActionText() {
        return actionText;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public int getRecordId() {
        return recordId;
    }

    public String getFromWhere() {
        return fromWhere;
    }

    public void setFromWhere(String fromWhere) {
        this.fromWhere = fromWhere;
    }


    public int getSmId() {
        return smId;
    }

    /**
     * Returns the publish time in milliseconds computed in the constructor, as
     * ListSorter.Timestamped requires.
     */
    @Override
    public long getTime() {
        return timeMillis;
    }

    /**
     * Log-style summary of the main theme fields. Fields parsed from theme_data and follows are
     * not included.
     */
    @Override
    public String toString() {
        return "themeId=" + themeId + " publishTime=" + publishTime + " time=" + timeMillis + " themeType=" + themeType +
                " themeTitle=" + themeTitle + " themeContent=" + themeContent + " themeIcon=" + themeIcon + " themeUri=" + themeUri;
    }

}
