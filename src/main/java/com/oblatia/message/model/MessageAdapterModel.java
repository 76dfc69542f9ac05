package com.oblatia.message.model;

import com.oblatia.app.common.util.DateFormatUtil;
import com.oblatia.framework.util.Base64Util;
import com.oblatia.message.db.MessageDO;
import com.oblatia.pushsdk.model.ChatModel;
import com.oblatia.pushsdk.model.PeerModel;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One row of the message list as the screens and the notifications read it: the stored
 * {@link MessageDO} and what its message says. A push message's text is
 * {"type", "push_type", "leap_type", "sn", "message": {uri_type, uri, title, push_title, content,
 * updated_date, topic_id, review_id, forum_id, publisher: {id, ...}, ...}}; a stored chat row (type
 * 201, marked public chat with an official account) is a socket frame whose "data" is the chat body
 * ({@link PeerModel}); 202 is the type of an official account's chat notification.
 */
public class MessageAdapterModel extends MessageModel implements Selectable {

    /** 201: every stored chat (the public chat flag marks an official account's); 202: an official account's chat notification. */
    private static final int TYPE_CHAT = 201;
    private static final int TYPE_PUBLIC_CHAT = 202;

    private transient PeerModel peerModel;
    private transient JSONObject message;

    private String title;
    private String push_title;
    private String content;
    private String updated_date;
    private long updatedMillis;
    private String sessionId;
    private String chatMsgFrom;
    private String chatTitle;
    private boolean select;
    private transient MessageItemDynamicFollow dynamicFollow;

    public MessageAdapterModel() {
    }

    public MessageAdapterModel(MessageDO messageDO) {
        setMessageDO(messageDO);
    }

    /**
     * A chat row from a socket frame: mine when the user sent it, send when it has gone out; the
     * existing row of the same conversation, when given, keeps its id and user.
     */
    public MessageAdapterModel(PeerModel peerModel, boolean mine, boolean send, MessageDO exist) {
        MessageDO row = chatRow(peerModel.getChatModel(), exist);
        row.setOriginalData(peerModel.jsonStringBase64 != null && peerModel.jsonStringBase64.length() > 0
                ? peerModel.jsonStringBase64 : encode(peerModel.jsonString));
        row.setSn(peerModel.sn);
        row.setMine(mine);
        row.setSend(send);
        setMessageDO(row);
    }

    /**
     * A chat row from a message the user sends (its isSend: 1 when it has gone out); the existing
     * row of the conversation keeps its id and user.
     */
    public MessageAdapterModel(ChatModel chatModel, MessageDO exist) {
        MessageDO row = chatRow(chatModel, exist);
        JSONObject frame = new JSONObject();
        try {
            frame.put("sn", chatModel.sn);
            frame.put("status", chatModel.msg_status);
            frame.put("id", chatModel.msg_id);
            frame.put("from", chatModel.msg_from);
            frame.put("to", chatModel.msg_to);
            frame.put("time", chatModel.msg_time);
            frame.put("data", chatModel.getSendJsonString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        row.setOriginalData(encode(frame.toString()));
        row.setSn(chatModel.sn);
        row.setMine(true);
        row.setSend(chatModel.isSend == 1);
        setMessageDO(row);
    }

    private static MessageDO chatRow(ChatModel chat, MessageDO exist) {
        MessageDO row = new MessageDO();
        boolean official = chat != null && (chat.user_type == 1 || chat.chat_type == 1);
        row.setType(TYPE_CHAT);
        row.setPushType(TYPE_CHAT);
        row.setPublicChat(official ? 1 : 0);
        if (exist != null) {
            row.setId(exist.getId());
            row.setUserId(exist.getUserId());
            row.setUpdates(exist.getUpdates());
        }
        return row;
    }

    private static String encode(String text) {
        return text == null ? null : new String(Base64Util.encode(text.getBytes()));
    }

    /** Reads the row's message: the chat frame of a chat row, else the push message's "message". */
    @Override
    public void setMessageDO(MessageDO messageDO) {
        super.setMessageDO(messageDO);
        peerModel = null;
        message = null;
        dynamicFollow = null;
        updatedMillis = 0L;
        title = push_title = content = updated_date = null;
        sessionId = chatMsgFrom = chatTitle = null;
        if (messageDO == null || messageDO.getOriginalData() == null) {
            return;
        }
        try {
            String json = new String(Base64Util.decode(messageDO.getOriginalData().getBytes()));
            if (messageDO.getType() == TYPE_CHAT || messageDO.getType() == TYPE_PUBLIC_CHAT) {
                peerModel = new PeerModel(json, messageDO.getOriginalData());
                ChatModel chat = peerModel.getChatModel();
                if (chat != null) {
                    sessionId = chat.session_id;
                    chatMsgFrom = chat.msg_from;
                    chatTitle = chat.from_name;
                    content = chat.content;
                    updated_date = chat.msg_time;
                }
            } else {
                message = new JSONObject(json).optJSONObject("message");
                if (message != null) {
                    title = message.optString("title", null);
                    push_title = message.optString("push_title", null);
                    content = message.optString("content", null);
                    updated_date = message.optString("updated_date", null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        updatedMillis = DateFormatUtil.parseMillis(updated_date);
    }

    /** A row handed on in an Intent (the notification's tap) reads its message again from the stored row. */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        setMessageDO(messageDO);
    }

    public PeerModel getPeerModel() {
        return peerModel;
    }

    private int messageInt(String key) {
        return message == null ? 0 : message.optInt(key);
    }

    private String messageString(String key) {
        return message == null ? null : message.optString(key, null);
    }

    /** How the message opens: 0 its own page, 1 a link (uri), other values a screen of the app. */
    public int getUri_type() {
        return messageInt("uri_type");
    }

    public String getUri() {
        return messageString("uri");
    }

    /** The page a tap on the float notice opens; empty when the topic page is meant. */
    public String getUri_push() {
        return messageString("uri_push");
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPush_title() {
        return push_title;
    }

    public void setPush_title(String push_title) {
        this.push_title = push_title;
    }

    public String getPush_content() {
        return messageString("push_content");
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUpdated_date() {
        return updated_date;
    }

    public void setUpdated_date(String updated_date) {
        this.updated_date = updated_date;
        updatedMillis = DateFormatUtil.parseMillis(updated_date);
    }

    /** The page the message links to. */
    public String getUrl() {
        return messageString("url");
    }

    public void setUrl_title(String url_title) {
        putMessage("url_title", url_title);
    }

    /** Whether the user has appealed against the notice (a Youma message). */
    public boolean is_shensu() {
        return message != null && message.optBoolean("is_shensu");
    }

    public void setIs_shensu(boolean is_shensu) {
        putMessage("is_shensu", is_shensu);
    }

    public int getUser_id() {
        return messageInt("user_id");
    }

    public int getSkin_id() {
        return messageInt("skin_id");
    }

    /** The album of an assistant message ("message": {"images": [{"url", "type"}]}). */
    public List<MessageAlbumImageItem> getImages() {
        List<MessageAlbumImageItem> items = new ArrayList<>();
        JSONArray images = message == null ? null : message.optJSONArray("images");
        for (int i = 0; images != null && i < images.length(); i++) {
            JSONObject image = images.optJSONObject(i);
            if (image != null) {
                items.add(new MessageAlbumImageItem(image.optString("url", null), image.optInt("type")));
            }
        }
        return items;
    }

    private void putMessage(String key, Object value) {
        try {
            if (message == null) {
                message = new JSONObject();
            }
            message.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Unread updates of the row. */
    public int getCount() {
        return messageDO == null ? 0 : messageDO.getUpdates();
    }

    public int getTopic_id() {
        return messageInt("topic_id");
    }

    public int getForum_id() {
        return messageInt("forum_id");
    }

    public int getReview_id() {
        return messageInt("review_id");
    }

    public int getSub_review_id() {
        return messageInt("sub_review_id");
    }

    public int getNews_id() {
        return messageInt("news_id");
    }

    public int getBaby_id() {
        return messageInt("baby_id");
    }

    public int getExpendType() {
        return messageInt("expend_type");
    }

    public int getExpendId() {
        return messageInt("expend_id");
    }

    /** Who wrote the message ("publisher": {"id": ...}), 0 when none. */
    public int getPublisherId() {
        JSONObject publisher = message == null ? null : message.optJSONObject("publisher");
        return publisher == null ? 0 : publisher.optInt("id");
    }

    /** The name of who wrote the message ("publisher": {"screen_name": ...}), "" when none. */
    public String getPubulisherScreenName() {
        JSONObject publisher = message == null ? null : message.optJSONObject("publisher");
        return publisher == null ? "" : publisher.optString("screen_name");
    }

    /** The avatar of who wrote the message ("publisher": {"avatar": ...}), null when none. */
    public String getPushlisherAvatar() {
        JSONObject publisher = message == null ? null : message.optJSONObject("publisher");
        return publisher == null ? null : publisher.optString("avatar", null);
    }

    /** The message's picture. */
    public String getImage() {
        return messageString("image");
    }

    /** The title of the message's own title line and of its link. */
    public String getMsg_title() {
        return messageString("msg_title");
    }

    public String getUrl_title() {
        return messageString("url_title");
    }

    /** The tag the message carries: its id and text. */
    public int getAttr_id() {
        return messageInt("attr_id");
    }

    public String getAttr_text() {
        return messageString("attr_text");
    }

    /** Whether the message also shows as a float notice over the current screen. */
    public boolean is_float() {
        return message != null && message.optBoolean("is_float");
    }

    /** Whether the reply is to a topic the user follows as new (opens the topic's replies). */
    public boolean isMesssageNew() {
        return message != null && message.optBoolean("is_new");
    }

    /**
     * When the row was last updated: the message's updated_date ("yyyy-MM-dd HH:mm:ss") or a
     * chat's time (seconds or milliseconds); the epoch when it has none.
     */
    public Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(updatedMillis);
        return calendar;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getChatMsgFrom() {
        return chatMsgFrom;
    }

    public void setChatMsgFrom(String chatMsgFrom) {
        this.chatMsgFrom = chatMsgFrom;
    }

    public String getChatTitle() {
        return chatTitle;
    }

    public void setChatTitle(String chatTitle) {
        this.chatTitle = chatTitle;
    }

    public int getChatMediaType() {
        return peerModel == null || peerModel.getChatModel() == null ? 0 : peerModel.getChatModel().media_type;
    }

    /** The other side of a chat: the sender of a received message, the receiver of a sent one. */
    public String getFriendId() {
        ChatModel chat = peerModel == null ? null : peerModel.getChatModel();
        if (chat == null) {
            return null;
        }
        return messageDO != null && messageDO.isMine() ? chat.msg_to : chat.msg_from;
    }

    @Override
    public boolean isSelect() {
        return select;
    }

    @Override
    public void setSelect(boolean select) {
        this.select = select;
    }

    /** The entries of a shop-assistant message ("message": {"list": [{"title", "icon", "uri"}]}). */
    public List<MessageYouzijieItem> getListYouzijieItem() {
        List<MessageYouzijieItem> items = new ArrayList<>();
        JSONArray list = message == null ? null : message.optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject entry = list.optJSONObject(i);
            if (entry != null) {
                MessageYouzijieItem item = new MessageYouzijieItem();
                item.setTitle(entry.optString("title", null));
                item.setIcon(entry.optString("icon", null));
                item.setUri(entry.optString("uri", null));
                items.add(item);
            }
        }
        return items;
    }

    /** A follow message's follower, read once; the list's changes (follow state, text) stay on it. */
    public MessageItemDynamicFollow getMessageItemDynamicFollow() {
        if (dynamicFollow == null) {
            dynamicFollow = new MessageItemDynamicFollow();
            dynamicFollow.setContent(content);
            dynamicFollow.setUpdate_time(messageString("update_time"));
            JSONObject fans = message == null ? null : message.optJSONObject("fans");
            if (fans != null) {
                MessageItemDynamicFollowFans follower = dynamicFollow.getMessageItemDynamicFollowFans();
                follower.setUser_id(fans.optInt("user_id"));
                follower.setScreen_name(fans.optString("screen_name", null));
                follower.setAvatar(fans.optString("avatar", null));
                follower.setIsvip(fans.optInt("isvip"));
                follower.setDynamicnum(fans.optInt("dynamicnum"));
                follower.setFansnum(fans.optInt("fansnum"));
                follower.setIsfollow(fans.optInt("isfollow"));
                follower.setUpdate_time(fans.optString("update_time", null));
            }
        }
        return dynamicFollow;
    }
}
