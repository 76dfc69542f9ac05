/*
 * Runs subject requests and their login checks: it fetches a subject's news feed, collects
 * subjects and builds their share payload. Requests run in network tasks and deliver results only
 * as events. NewsSubjectEvent goes through the inherited postEvent, and NewsSubjectCollectEvent
 * goes straight onto the default EventBus, so listeners must be registered before a request
 * completes. Login is judged from the user id held by UserManager.
 */
package com.quavolix.news.controller;

import android.content.Context;

import com.quavolix.news.R;
import com.quavolix.news.action.NewsApi;
import com.quavolix.news.base.NewsBaseNetwork;
import com.quavolix.news.event.NewsSubjectCollectEvent;
import com.quavolix.news.event.NewsSubjectEvent;
import com.quavolix.news.model.NewsDetailShareBodyModel;
import com.quavolix.news.model.SubjectHomeModel;
import com.quavolix.news.protocol.NewsCallCommunity;
import com.oblatia.app.common.config.UserManager;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.data.ShareImage;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import de.greenrobot.event.EventBus;

public class NewsSubjectHelper extends NewsBaseNetwork {
    private static NewsSubjectHelper instance;

    public static NewsSubjectHelper getInstance() {
        if (instance == null) {
            synchronized (NewsActionHelper.class) {
                if (instance == null) {
                    instance = new NewsSubjectHelper();
                }
            }
        }
        return instance;
    }


    @Override
    public boolean checkLogin(Context context) {
        // A failed check toasts the login prompt and opens the login screen with typeLogin false
        // before returning false.
        if (!isLoggedIn(context)) {
            ToastUtils.showToast(context, context.getResources().getString(R.string.login_if_youwant_something));
            NewsModuleFacade.getInstance().jumpToLogin(context, false);
            return false;
        }
        return true;
    }

    @Override
    public boolean isLoggedIn(Context context) {
        int userId = UserManager.getInstance().getUserId(context);

        // Only a positive user id counts as signed in. A user id of 0 or below means no user.
        if (userId > 0) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Works like the news share builder, but sets no location, uses a subject-specific default
     * content and has one default image. The default image is written back into shareModel.src.
     */
    public BaseShareInfo getSubjectShareInfo(NewsDetailShareBodyModel shareModel) {
        BaseShareInfo shareInfo = new BaseShareInfo();
        if (shareModel == null) {
            return shareInfo;
        }
        shareInfo.setTitle(shareModel.title);
        if (StringUtils.isEmpty(shareModel.content)) {
            shareInfo.setContent("分享了一个资讯专题");
        } else {
            shareInfo.setContent(shareModel.content);
        }
        String shareUrl = shareModel.share_url;
        if (StringUtils.isEmpty(shareUrl)) {
            shareUrl = "";
        }
        shareInfo.setFrom(AppContext.getContext().getResources().getString(R.string.app_name));

        shareInfo.setUrl(shareUrl);
        if (StringUtils.isEmpty(shareModel.src)) {
            shareModel.src = "http://img.newsapp.example/share.png";
        }
        if (!StringUtils.isEmpty(shareModel.src)) {
            ShareImage shareImage = new ShareImage();
            shareImage.setImageUrl(shareModel.src);
            shareInfo.setShareMediaInfo(shareImage);
        }
        return shareInfo;
    }

    /**
     * 请求专题news流
     *
     * @param subjectId     专题ID
     * @param firstId       上拉加载  第一条id        (下拉："first_id":"")
     * @param lastId        下拉加载  最后一条id      (上拉 "last_id":"))
     * @param direction     方向
     * @param numb          请求数量
     */
    public void requestSubjectDetail(final int subjectId, final String firstId,
                                     final String lastId, final String direction,final int numb) {
        submitNetworkTask("requestSubjectDetailInfo", new HttpTaskBase() {
            @Override
            public void run() {
                // A subjectId of 0 is sent as an empty id rather than "0".
                String id = subjectId != 0 ? String.valueOf(subjectId) : "";
                HttpResult result = callRequester(NewsApi.class).getSpecialNews(
                        id, firstId, lastId, direction, numb).execute();
                // direction must not be null. The event keeps firstId and is told whether this was
                // a "next" load; any other direction gives false.
                NewsSubjectEvent event = new NewsSubjectEvent(result, SubjectHomeModel.class,firstId,direction.equals("next"));
                postEvent(event);
            }
        });
    }

    /**
     * @param subjectId 专题ID
     * @param firstId   上拉加载  第一条id        (下拉："first_id":"")
     * @param lastId    下拉加载  最后一条id      (上拉 "last_id":"))
     * @param direction 方向
     */
    public void requestSubjectDetailDefault(final int subjectId, final String firstId,
                                            final String lastId, final String direction) {
        // Requests pages of 20 items.
        requestSubjectDetail(subjectId, firstId, lastId, direction, 20);
    }

    /**
     * @param subId
     */
    public void requestCollectSubject(final int subId, final int type) {
        // Always asks for page 1.
        requestCollectSubjectPage(subId, type, 1);
    }

    public void requestCollectSubjectPage(final int subId, final int type, final int page) {
        submitNetworkTask("requestCollectNewsSubject", new HttpTaskBase() {
            @Override
            public void run() {
                HttpResult result = callRequester(NewsApi.class).collectNews(subId, type, page).execute();
                // The event carries type so its subscribers can tell which kind of collect request
                // the result answers.
                NewsSubjectCollectEvent event = new NewsSubjectCollectEvent(result, type);
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * 判断是否是新的C风格
     *
     * @return
     */
    public boolean isNewCStyle() {
        // A new implementation is obtained from ProtocolInterpreter on every call, and the answer
        // comes from that implementation.
        return ProtocolInterpreter.getDefault().create(NewsCallCommunity.class).isNewCStyle();
    }
}
