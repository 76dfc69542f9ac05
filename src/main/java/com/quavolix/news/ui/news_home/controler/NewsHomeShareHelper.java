/*
 * Lazily creates one shared helper that builds the share menu actions and the BaseShareInfo for a
 * talk item. Neither method keeps state, so results depend only on the arguments.
 */
package com.quavolix.news.ui.news_home.controler;

import com.quavolix.news.ui.news_home.constant.NewsHomeAction;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.data.ShareImage;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsHomeShareHelper {
    private NewsHomeShareHelper() {
    }

    private static NewsHomeShareHelper instance;

    /**
     * Double-checked locking: the lock is taken only while instance is still null.
     */
    public static NewsHomeShareHelper getInstance() {
        if (instance == null) {
            synchronized (NewsHomeShareHelper.class) {
                if (instance == null) {
                    instance = new NewsHomeShareHelper();
                }
            }
        }
        return instance;
    }

    public void release() {
    }

    public List<NewsHomeAction> getActions(int collectionStatus) {
        List<NewsHomeAction> actions = new ArrayList<>();
        // Status 0 offers COLLECT and any other value offers NOT_COLLECT; the other three actions
        // always follow in this order.
        actions.add(collectionStatus == 0 ? NewsHomeAction.COLLECT : NewsHomeAction.NOT_COLLECT);
        actions.add(NewsHomeAction.COPY_URL);
        actions.add(NewsHomeAction.NO_LIKE);
        actions.add(NewsHomeAction.REPORT);
        return actions;
    }


    public BaseShareInfo  buildShareInfo(TalkModel talkModel){
        BaseShareInfo info = new BaseShareInfo();
        info.setPatchTextFrom(false);
        info.setTitle(talkModel.title);

        // URL precedence: share_body.share_url first, then the talk's own url, then this default
        // when both are empty.
        String url = "http://www.news.example/";
        if (talkModel.share_body != null && !StringUtils.isEmpty(talkModel.share_body.share_url)) {
            url = talkModel.share_body.share_url;
        } else if (!StringUtils.isEmpty(talkModel.url)) {
            url = talkModel.url;
        }
        info.setUrl(url);
        // 内容
        info.setContent(talkModel.title);
        // 图片
        String targetUrl = "";
        // images must be non-null. Only its first entry is used, and the image is attached only
        // when that entry is non-empty.
        if (talkModel.images.size() > 0){
            targetUrl = talkModel.images.get(0);
        }

        if (!StringUtils.isEmpty(targetUrl)) {
            ShareImage shareImage = new ShareImage();
            shareImage.setImageUrl(targetUrl);
            info.setShareMediaInfo(shareImage);
        }
        return info;
    }

}
