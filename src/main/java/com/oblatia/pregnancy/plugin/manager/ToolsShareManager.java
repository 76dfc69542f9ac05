package com.oblatia.pregnancy.plugin.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.pregnancy.data.CanEatDetailDO;
import com.oblatia.pregnancy.data.QADetailBean;
import com.oblatia.pregnancy.data.SerializableMap;
import com.oblatia.pregnancy.data.ToolCategoryDO;
import com.oblatia.pregnancy.plugin.app.ShareConfig;
import com.oblatia.pregnancy.tools.R;

import java.util.HashMap;

import javax.inject.Inject;

/**
 * The tools' shares: a tool's share cards, one per share channel, the can-eat detail's card for
 * the chosen channel, and the expert Q&A detail's card.
 */
public class ToolsShareManager extends BaseShareManager {

    /** Whether a Weibo share of the Q&A detail carries the app's share picture (chosen: it does). */
    public boolean shareMediaEnabled = true;

    @Inject
    public ToolsShareManager() {
    }

    /**
     * The tool's share cards by channel name (ShareType.name()), each on the tool's link (the app's
     * share link when it has none) with the app's share title, text and picture.
     */
    public SerializableMap buildToolCategoryShareInfo(Context context, ToolCategoryDO tcdo) {
        HashMap<String, BaseShareInfo> cards = new HashMap<String, BaseShareInfo>();
        for (ShareType type : ShareType.values()) {
            BaseShareInfo info = new BaseShareInfo();
            info.setTitle(context.getString(R.string.app_share_title));
            info.setContent(context.getString(R.string.app_share_content));
            info.setFrom(context.getString(R.string.app_name));
            info.setUrl(TextUtils.isEmpty(tcdo.getOri_url()) ? ShareConfig.getInstance().getShareLink() : tcdo.getOri_url());
            info.setShareMediaInfo(getShareImageDefault());
            cards.put(type.name(), info);
        }
        SerializableMap map = new SerializableMap();
        map.setMap(cards);
        return map;
    }

    /**
     * The channel's card for a food: "can I eat" and the food's name as its title, its friendly tips as
     * its text, its picture (the default one when it has none).
     */
    public BaseShareInfo buildCanEatShareInfo(Activity activity, ShareType type, BaseShareInfo info, CanEatDetailDO detail, String name) {
        if (info == null) {
            info = new BaseShareInfo();
            info.setUrl(ShareConfig.getInstance().getShareLink());
        }
        String food = TextUtils.isEmpty(name) ? detail.getTitle() : name;
        info.setTitle(activity.getString(R.string.can_eat) + ": " + food);
        if (!TextUtils.isEmpty(detail.getFriendly_tips())) {
            info.setContent(detail.getFriendly_tips());
        }
        info.setShareMediaInfo(TextUtils.isEmpty(detail.getImg()) ? getShareImageDefault() : getShareImage(detail.getImg()));
        return info;
    }

    /**
     * The Q&A detail's card: the question as its title, the answer's summary as its text, the page's
     * share link (the app's when it has none) and the app's share picture.
     */
    public BaseShareInfo getQADetailShareInfo(QADetailBean detail) {
        BaseShareInfo info = new BaseShareInfo();
        info.setTitle(detail.title);
        info.setContent(detail.description);
        info.setUrl(TextUtils.isEmpty(detail.share_url) ? ShareConfig.getInstance().getShareLink() : detail.share_url);
        info.setShareMediaInfo(getShareImageDefault());
        return info;
    }
}
