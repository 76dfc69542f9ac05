/*
 * Extends NewsShareHelper for the detail page: at construction it names the current activity to
 * ShareController and installs a share callback that reports the chosen share target, and
 * buildActions supplies a collect menu item when showCollect is set. The collect item checks
 * permission and network, records the event, asks NewsActionHelper to toggle collection, and on
 * success flips the input bar and the attached NewsDetailCollectHelper.
 */
package com.quavolix.news.ui.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.quavolix.news.R;
import com.quavolix.news.controller.NewsActionHelper;
import com.quavolix.news.model.ActionMenuItem;
import com.quavolix.news.ui.NewsDetailH5Activity;
import com.quavolix.news.util.StatisticsUtils;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.controller.ShareController;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.period.base.widget.inputbar.CommonInputBar;
import com.oblatia.sdk.core.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 详情页的分享帮助类，分享菜单中带有收藏项。
 */
public class NewsDetailShareHelper extends NewsShareHelper {

    /**
     * Only onShareChosen does anything; the report and success callbacks are empty.
     */
    private ShareActionListener shareListener = new ShareActionListener() {
        @Override
        public void onReport(Object shareObj) {

        }

        @Override
        public void onShareChosen(ShareType targetShareType, Object item) {

            // Statistics are posted only from NewsDetailH5Activity, and the type entry is added
            // only when a share target was chosen, using its title string.
            if(activity instanceof NewsDetailH5Activity){
                HashMap<String,Object> params = new HashMap<>();
                params.put("event","zxxq_fx");
                params.put("action","2");
                if(targetShareType!=null){
                    params.put("type",activity.getString(targetShareType.getTitleId()));
                }
                StatisticsUtils.postEvent(params);

            }

        }

        @Override
        public void onShareSuccess(ShareType shareType, Object o) {
        }
    };

    /**
     * Called by both constructors after super.
     */
    private void isOwnPublisher(){
        ShareController.getInstance().setActivityName(activity.getLocalClassName());
        setShareCallback(shareListener);
    }

    public NewsDetailShareHelper(Activity activity, CommonInputBar inputBar, int newsId, long itemId) {
        super(activity, inputBar, newsId, itemId);
        isOwnPublisher();
    }

    public NewsDetailShareHelper(Activity activity, CommonInputBar inputBar, int newsId, long itemId, RefreshListener listener) {
        super(activity, inputBar, newsId, itemId, listener);
        isOwnPublisher();
    }


    private NewsDetailCollectHelper collectHelper;

    /**
     * Must be set before the collect item is clicked, because onItemClick reads collectHelper to
     * pick the new state.
     */
    public void setCollectHelper(NewsDetailCollectHelper collectHelper) {
        this.collectHelper = collectHelper;
    }


    @Override
    protected List<ActionMenuItem> buildActions() {
        List<ActionMenuItem> items = new ArrayList<ActionMenuItem>();

        // 收藏动作按钮
        this.collectItem = new ActionMenuItem(R.string.dialog_collect_news, R.drawable.all_share_btn_favorited) {
            @Override
            public void onItemClick(View v) {
                if (!NewsActionHelper.getInstance().checkCanOperate((Context) activity)) {
                    return;
                }

                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    ToastUtils.showToast(activity, R.string.not_network);
                    return;
                }

                // The requested state is the inverse of the current one: if the helper is
                // collected, false is tracked and uncollection is requested.
                NewsDetailCollectHelper.trackCollectEvent(!collectHelper.isCollected());

                if (NewsActionHelper.getInstance()
                        .collectNews(activity, itemId, !collectHelper.isCollected(), newsId, "右上角收藏")) {
                    // The input bar and the collect helper each flip from their own current state,
                    // so they stay in step only if they agreed beforehand.
                    inputBar.setCollectVisible(!inputBar.isCollected());
                    if(collectHelper != null){
                        collectHelper.setCollected(!collectHelper.isCollected());
                    }
                }
            }


        };

        // When showCollect is false the list is empty, though collectItem is still created.
        if (showCollect) {
            items.add(collectItem);
        }

        return items;
    }

}
