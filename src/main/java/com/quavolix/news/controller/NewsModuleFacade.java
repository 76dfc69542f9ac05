package com.quavolix.news.controller;

import android.app.Activity;
import android.content.Context;

import com.quavolix.news.protocol.INewsModuleOperateStub;
import com.quavolix.news.ui.news_home.beiyun.NewsHomeBeiyunHeaderKnowledgeItemModel;
import com.oblatia.app.common.callback.ResultCallback;
import com.oblatia.framework.summer.ProtocolInterpreter;

import java.util.Calendar;

public class NewsModuleFacade {
    private static NewsModuleFacade instance;

    private INewsModuleOperateStub moduleStub;

    private NewsModuleFacade() {
        //初始化组建操作
        moduleStub = ProtocolInterpreter.getDefault().create(INewsModuleOperateStub.class);
    }

    public static NewsModuleFacade getInstance() {
        if (instance == null) {
            synchronized (NewsModuleFacade.class) {
                if (instance == null) {
                    instance = new NewsModuleFacade();
                }
            }
        }
        return instance;
    }

    /**
     * 跳转到登录
     *
     * @param activity
     * @param typeLogin
     */
    public void jumpToLogin(Context activity, boolean typeLogin) {
        moduleStub.jump2LoginActivity(activity, typeLogin);
    }

    /**
     * 跳转到完善信息界面
     *
     * @param activity
     */
    public void jumpToNickNameActivity(Context activity) {
        moduleStub.jump2NickNameActivity(activity);
    }

    /**
     * 跳转到个人中心
     *
     * @param activity activity
     * @param uid      用户id
     */

    public void jumpToPersonal(Context activity, int uid) {
        moduleStub.jump2PersonalActivity(activity, uid);
    }

    /**
     * 跳转到分享
     *
     * @param shareType 分享类型
     * @param contentId 文章id或者帖子id
     * @param title     分享标题
     * @param content   分享文案
     * @param url       分享url
     * @param iconUrl   封面url
     * @param iReSource 资源类型 模块定义的类型
     *                  1::List<news>
     *                  2::topic 话题 里面news
     *                  3::collection 专辑 里面的news
     *                  4::单个详情
     */
    public void shareMyTalk(int shareType, int contentId, String title, String content, String url, String iconUrl, int iReSource) {
        moduleStub.jump2ShareMyTalkActivity(shareType, contentId, title, content, url, iconUrl, iReSource);
    }


    /**
     * 小说分享
     *
     * @param shareType
     * @param bookShelfId 书籍ID
     */
    public void shareNovelToMyTalk(int shareType, int bookShelfId, String cover, String content, String exhibitionImage, String title, int process_rate, int source_channel, String summary) {
        moduleStub.shareNovelToMyTalk(shareType, bookShelfId, cover, content, exhibitionImage, title, process_rate, source_channel, summary);
    }

    /**
     * 跳转到绑定手机界面
     *
     * @param context
     */
    public void jumpToBindPhone(Context context) {
        moduleStub.jump2BindPhoneActivity(context);
    }

    /**
     * 是否进入到绑定手机界面
     *
     * @param context
     * @return true  进入绑定手机界面
     */
    public boolean needGotoBindPhone(Activity context) {
        return moduleStub.isNeedGotoBindPhone(context);
    }


    /**
     * 获取未读通知
     *
     * @param callback
     */

    public void fetchMsgCount(ResultCallback callback) {
        moduleStub.getMsgCount(callback);

    }

    /**
     * 更新收藏的状态
     *
     * @param post_id
     */
    public void sendCollectEvent(boolean isSuccess, boolean isCollect, int post_id) {
        moduleStub.sendCollectEvent(isSuccess, isCollect, post_id);
    }

    /**
     * 删除帖子评论
     *
     * @param isSuccess
     * @param postId
     * @param deleteOptResult
     * @param reviewId
     */
    public void sendDeleteReviewEvent(boolean isSuccess, int postId, int deleteOptResult, int deleteOptResult1, long reviewId) {
        moduleStub.sendDeleteNewsReviewEvent(isSuccess, postId, deleteOptResult, deleteOptResult1, reviewId);
    }

    /**
     * 发布帖子评论成功时需要通知主页刷新小红点
     *
     * @param isSuccess 是否发送成功
     * @param postId    帖子ID
     * @param reviewId  返回的回复Id
     * @param pubReview 是否发布的是回复评论
     */

    public void sendPostReviewEvent(boolean isSuccess, int postId, int reviewId, int pubReview) {
        moduleStub.sendPostNewsReviewEvent(isSuccess, postId, reviewId, pubReview);
    }

    /**
     * 判断是否已经登录
     *
     * @return
     */
    public boolean isLogin() {
        return moduleStub.isLogin();
    }


    public void sendShowVideoGuideEvent() {
        moduleStub.sendShowWebVideoNextGuideEvent();
    }

    /**
     * 获取用户id
     *
     * @return id
     */
    public int getUserId() {
        return moduleStub.getUserId();
    }

    /**
     * 获取所在城市
     *
     * @return 城市名
     */
    public String getHomeCityName() {
        return moduleStub.getHomeCityName();
    }

    /**
     * 获取预测月经的开始时间
     *
     * @return
     */
    public Calendar getPeriodPredictionStart() {
        return moduleStub.getPeriodPredictionStart();
    }

    /**
     * 跳转至 备孕跳转地址
     */
    public void jumpToPregnancyTips(NewsHomeBeiyunHeaderKnowledgeItemModel item) {
        moduleStub.jumpToPregnancyTips(item);
    }
}
