package com.oblatia.app.common.olddispatch;

import android.app.Activity;
import android.content.Context;

import com.oblatia.framework.summer.ProtocolShadow;
import com.oblatia.framework.ui.model.CommunityBannerModel;
import com.oblatia.framework.ui.share.ShareInfo;

/**
 * 社区H5跳转处理接口
 */
@ProtocolShadow("handleDispatch")
public interface HandlePeroidEvent {
    /**
     * Implemented under the protocol key "handleDispatch" named by the annotation, so callers
     * reach it by that key rather than by a direct reference to an implementing class.
     */
    public void backToMainActivity(Context context);
    public void hideWMMsg(Activity activity);
	/**
	 * The block argument is an int identifier of a community block; this interface does not
	 * constrain its range.
	 */
	public void jumpCommunityBlock(Context context, int block);

    /**
     * 社区h5跳转
     * @param context
     * @param helpId 帮助id
     */
    public void jumpCommunityHelp(Context context, int helpId);

    /**
     * 回到消息页面
     * @param context
     */
    public void jumpToMessage(Context context);

    /**
     * 处理系统主题链接详情
     * @param context
     * @param topicType 主题类型
     * @param topicId 帖子id
     */
    public void jumpTopicDetailActivity(Context context, String topicId, int topicType);

    /**
     * 特殊主题帖子详情入口
     * @param context
     * @param specialTopicId 主题类型
     * @param topicId 帖子id
     */
    public void jumpSpecialTopicActivity(Context context,int specialTopicId, int topicId);

    /**
     * 跳转到H5页面
     * @param activity
     * @param webUr
     * @param mdtitle
     * @param shareInfo
     */
    public void jumpToWebview(Context activity, String webUr, String mdtitle, boolean isShare, ShareInfo shareInfo);

    /**
     * Activity回到前台时的处理
     * @param context
     */
    public void activityOnResume(Activity context, boolean disposeFlag);

    /**
     * Activity重新启动时的处理
     * @param activity
     */
    public void activityOnRestart( Activity activity);

    /**
     * Activity停止时的处理
     * @param activity
     */
    public void activityOnStop(Activity activity);
	
    /**
     * 处理banner item点击
     * @param activity
     * @param item
     * @param textscript
     */
    public void handleBannerItemClick(Context activity, CommunityBannerModel item, String textscript );

    /**
     * 设置绑定的新浪账号用户名
     * @param activity
     * @param userName
     */
    public void setBindingSinaUserName(Context activity, String userName);

    /**
     * 设置绑定的qq账号用户名
     * @param activity
     * @param userName
     */
	public void setBindingQQUserName(Context activity, String userName);

    /**
     * 前往用户登录界面
     * @param activity
     */
    public void jumpToLogin(Context activity, boolean isThirdLogin);

    /**
     * 前往柚币消费页面
     * @param activity
     */
    public void jumpToUseUcoinActivity(Context activity);

    /**
     * 去表情
     * @param activity
     */
    public void jumpToExpressionActivity(Context activity);

    /**
     * 跳转到反馈界面
     * @param activity
     */
	public void jumpToFeedBackActivity(Context activity);

    /**
     * 跳转到排行榜
     * @param activity
     * @param whichRank
     */
    public void jumpCommunityRank(Context activity, String whichRank);

    /**
     * 单个皮肤详情
     * @param context
     * @param isLoaclSkin
     * @param skinId
     * @param whichFragment
     */
    public void jumpToSkinDetailActivity(Context context,boolean isLoaclSkin, int skinId, int whichFragment, int needJump);

    /**
     * 单个表情详情
     * @param context
     * @param stickerId
     */
    public void jumpToExpressionDetailActivity(Context context, int stickerId);

    /**
     * 跳转皮肤界面
     * @param context
     * @param skinId
     */
    public void jumpToNewSkinFragmentActivity(Context context, int skinId);
    
    //超值购
    public void jumpTodaySaleActivityNoTab(Context activity, int mLoginFrom, String mIntentionFrom);
    
    /**
     * Same target as jumpTodaySaleActivityNoTab but takes no login source or intention source, so
     * the implementation must supply its own defaults.
     */
    public void jumpTodaySaleActivityNoTabHasBtn(Context activity);
}
