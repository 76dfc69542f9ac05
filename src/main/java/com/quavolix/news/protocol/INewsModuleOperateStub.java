/*
 * Declares the calls the news module makes out to the host app: account state, screen jumps,
 * period and pregnancy data, and events it reports. The news code holds no body for any of them,
 * so each method's behaviour lies with the app side bound under this protocol name. Anything a
 * news page needs from the app outside its own module goes through here.
 */
package com.quavolix.news.protocol;

import android.app.Activity;
import android.content.Context;

import com.oblatia.app.common.callback.ResultCallback;
import com.oblatia.framework.summer.ProtocolShadow;
import com.oblatia.framework.ui.listener.FollowPageCallback;
import com.oblatia.period.base.model.ToolsTipModel;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.news.ui.news_home.beiyun.NewsHomeBeiyunHeaderKnowledgeItemModel;

import java.util.Calendar;

/**
 * What the news module asks of the app (account, navigation, period data, events), answered by
 * the app's "NewsModuleOperateStub" protocol.
 */
@ProtocolShadow("NewsModuleOperateStub")
public interface INewsModuleOperateStub {
    boolean isLogin();

    int getUserId();

    void newsListOnItemClick();

    boolean isNeedGotoBindPhone(Activity activity);

    /**
     * The count comes back through the callback rather than as a return value, so callers must not
     * expect it to be ready when this returns.
     */
    void getMsgCount(ResultCallback resultCallback);

    void jump2MyhSearchActivity(Context context);

    void jump2BindPhoneActivity(Context context);

    /**
     * The flag is only passed through to the app's login screen; what it changes there is up to
     * the app side.
     */
    void jump2LoginActivity(Context context, boolean isNeedFinishEvent);

    String getRequestModeInfo();

    int getPeriodCicle();

    Calendar getPeriodPredictionStart();

    String getBabyoutDateString();

    boolean isThumbMode();

    int getIdentifyModelValue();

    String getHomeCityName();

    void sendCollectEvent(boolean isNews, boolean isCollect, int sourceId);

    void jump2NickNameActivity(Context context);

    void sendPostNewsReviewEvent(boolean isNews, int newsId, int reviewId, int isReplyAuthor);

    /**
     * The author id is a long while every other id here is an int, so a caller holding an int
     * author id widens it on the way in.
     */
    void sendDeleteNewsReviewEvent(boolean isNews, int newsId, int reviewId, int userId, long authorId);

    void sendShowWebVideoNextGuideEvent();

    void jump2PersonalActivity(Context context, int userId);

    /**
     * Overloaded: this form takes a Context and a tip model with a scene, while the next takes the
     * raw share fields and no Context.
     */
    void jump2ShareMyTalkActivity(Context context, ToolsTipModel toolsTipArticleEntity, int scene);

    void jump2ShareMyTalkActivity(int id, int type, String title, String tempateUrl, String thumb, String url, int isShare);

    /**
     * Same parameters as the overload above it, told apart only by name, so the caller picks the
     * topic variant by calling this one.
     */
    void jump2ShareMyTalkActivityWithTopic(int id, int type, String title, String tempateUrl, String thumb, String url, int isShare);

    void jumpMyFollowActivity(Context context, int user_id, FollowPageCallback callback);

    void handleClickAD(Context context, CRModel model);

    void sendTabRefreshEvent();

    void shareNovelToMyTalk(int novelId, int shareId, String title, String content, String url, String tempUrl, int isShare, int rowModel, String updateTo);

    void jumpToPregnancyTips(NewsHomeBeiyunHeaderKnowledgeItemModel knowledgeModel);
}
