package com.oblatia.seeyoubaby.message.ui.notify;

import android.text.TextUtils;

import com.oblatia.dilutions.uri.UriBuilder;
import com.oblatia.framework.util.Base64Util;
import com.oblatia.seeyoubaby.message.db.BabyMessageDo;
import com.oblatia.seeyoubaby.message.db.BabyMessageTableHelper;

import org.json.JSONObject;

/**
 * The app's own rows of the message tab, kept in the message table under fixed negative theme
 * ids beside the server's themes: the latest news, today's promotion, today's knowledge and the
 * "notifications are off" notice. Each is written over its row, and removed when it has nothing
 * to show. The last argument of each show call marks the row unread.
 */
public class MessageBannerManager {

    static final int NEWS_ID = -1;
    static final int PROMOTION_ID = -2;
    static final int KNOWLEDGE_ID = -3;
    static final int NOTIFY_CLOSE_ID = -4;

    /** Theme type of the rows listed in the tab. */
    static final int THEME_TYPE_LISTED = 1;

    public static MessageBannerManager getInstance() {
        return Holder.instance;
    }

    public void showLatestNews(String title, int newsId, boolean unread) {
        if (TextUtils.isEmpty(title)) {
            BabyMessageTableHelper.getInstance().deleteMessage(NEWS_ID);
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("news_id", newsId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        save(NEWS_ID, "", title, "", UriBuilder.buildUri("oblatia", "/news/text", params.toString()), unread);
    }

    /** A news notice handed in by another module (moduleType names the module, unused here). */
    public void addNewsMessage(String content, int moduleType, boolean unread) {
        save(NEWS_ID, "", content, "", "", unread);
    }

    public void showPromotion(String title, String url, boolean unread) {
        save(PROMOTION_ID, "", title, "", url, unread);
    }

    public void showTodayKnowledge(String title, String desc, String icon, String url, boolean unread) {
        save(KNOWLEDGE_ID, title, desc, icon, url, unread);
    }

    /** Removes today's knowledge. */
    public void dismiss() {
        BabyMessageTableHelper.getInstance().deleteMessage(KNOWLEDGE_ID);
    }

    /** Tells the user that notifications are off; tapping the row opens nothing. */
    public void addNotifyCloseMessage() {
        save(NOTIFY_CLOSE_ID, "", "", "", "", true);
    }

    /** Removes the "notifications are off" notice. */
    public void hideBanner() {
        BabyMessageTableHelper.getInstance().deleteMessage(NOTIFY_CLOSE_ID);
    }

    private void save(int themeId, String title, String content, String icon, String uri, boolean unread) {
        try {
            JSONObject json = new JSONObject();
            json.put("theme_id", themeId);
            json.put("theme_type", THEME_TYPE_LISTED);
            json.put("theme_title", title);
            json.put("theme_content", content);
            json.put("theme_icon", icon);
            json.put("theme_uri", uri);
            json.put("publish_time", String.valueOf(System.currentTimeMillis()));
            BabyMessageDo messageDo = new BabyMessageDo(new String(Base64Util.encode(json.toString().getBytes())));
            messageDo.setUnRead(unread ? 1 : 0);
            BabyMessageTableHelper.getInstance().insertOrUpdateMessage(messageDo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static class Holder {
        static MessageBannerManager instance = new MessageBannerManager();
    }
}
