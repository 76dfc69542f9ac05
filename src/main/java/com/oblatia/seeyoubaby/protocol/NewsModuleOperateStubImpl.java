/*
 * Answers news-module calls. Only isLogin and getUserId reach real data, through the account
 * service from ServiceLocator with the app-wide context. Every other method is empty or returns a
 * fixed value, so callers get no navigation, events or callbacks and must cope with empty strings,
 * zeros and false.
 */
package com.oblatia.seeyoubaby.protocol;

import android.app.Activity;
import android.content.Context;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.news.ui.news_home.beiyun.NewsHomeBeiyunHeaderKnowledgeItemModel;
import com.oblatia.app.common.callback.ResultCallback;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.ui.listener.FollowCallback;
import com.oblatia.period.base.model.ToolsTipModel;
import com.oblatia.seeyoubaby.launcher.ServiceLocator;

import java.util.Calendar;

@Protocol("NewsModuleOperateStub")
public class NewsModuleOperateStubImpl {

    public boolean isLogin() {
        return ServiceLocator.getInstance().getAccountService().isLogin(AppContext.getContext());
    }

    /**
     * The real user id from the account service is a long, and the cast keeps only its low 32
     * bits, so an id above Integer.MAX_VALUE comes back changed; for example, 2^32 + 5 becomes 5.
     */
    public int getUserId() {
        return (int) ServiceLocator.getInstance().getAccountService().getRealUserId(AppContext.getContext());
    }

    public void newsListOnItemClick() {
    }

    /**
     * Returns false for any activity, so no caller is sent to bind a phone from here.
     */
    public boolean isNeedGotoBindPhone(Activity activity) {
        return false;
    }

    /**
     * The callback is never invoked, so a caller waiting on it for a count gets no result.
     */
    public void getMsgCount(ResultCallback resultCallback) {
    }

    public void jump2MyhSearchActivity(Context context) {
    }

    public void jump2BindPhoneActivity(Context context) {
    }

    public void jump2LoginActivity(Context context, boolean isNeedFinishEvent) {
    }

    /**
     * Returns an empty string, not null.
     */
    public String getRequestModeInfo() {
        return "";
    }

    public int getPeriodCicle() {
        return 0;
    }

    /**
     * Returns the current moment rather than a stored date, as a new Calendar on each call.
     */
    public Calendar getPeriodPredictionStart() {
        return Calendar.getInstance();
    }

    public String getBabyoutDateString() {
        return "";
    }

    public boolean isThumbMode() {
        return false;
    }

    public int getIdentifyModelValue() {
        return 0;
    }

    public String getHomeCityName() {
        return "";
    }

    /**
     * The event senders and jump methods from here to the end do nothing, so their arguments are
     * not read.
     */
    public void sendCollectEvent(boolean isNews, boolean isCollect, int sourceId) {
    }

    public void jump2NickNameActivity(Context context) {
    }

    public void sendPostNewsReviewEvent(boolean isNews, int newsId, int reviewId, int isReplyAuthor) {
    }

    public void sendDeleteNewsReviewEvent(boolean isNews, int newsId, int reviewId, int userId, long authorId) {
    }

    public void sendShowWebVideoNextGuideEvent() {
    }

    public void jump2PersonalActivity(Context context, int userId) {
    }

    public void jump2ShareMyTalkActivity(Context context, ToolsTipModel toolsTipArticleEntity, int scene) {
    }

    public void jump2ShareMyTalkActivity(int id, int type, String title, String tempateUrl, String thumb, String url, int isShare) {
    }

    public void jump2ShareMyTalkActivityWithTopic(int id, int type, String title, String tempateUrl, String thumb, String url, int isShare) {
    }

    public void jumpMyFollowActivity(Context context, int user_id, com.oblatia.framework.ui.listener.FollowPageCallback callback) {
    }

    public void deleteFollowId(Activity activity, int follow_id, FollowCallback callback) {
    }

    public void addFriendFollow(Activity activity, int fansUserId, FollowCallback callback) {
    }

    public void removeBlackListAndFollow(Activity activity, int fansUserId, FollowCallback callback) {
    }

    public void handleClickAD(Context context, CRModel model) {
    }

    public void sendTabRefreshEvent() {
    }

    public void shareNovelToMyTalk(int novelId, int shareId, String title, String content, String url, String tempUrl, int isShare, int rowModel, String updateTo) {
    }

    public void jumpToPregnancyTips(NewsHomeBeiyunHeaderKnowledgeItemModel knowledgeModel) {
    }
}
