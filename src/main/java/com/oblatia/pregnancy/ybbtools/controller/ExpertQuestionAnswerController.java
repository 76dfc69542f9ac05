/*
 * Serves the expert Q&A screens: tabs, lists, detail, expert page, likes, favorites, search, paid
 * praise and analytics. Each data method submits a named task through the base controller, calls
 * the lazily injected manager inside it, parses server data with fastjson and posts a holder on
 * the default EventBus; callers get results only from those events. Search history uses local
 * tasks keyed by the current user id. Sharing builds a copy-link dialog, stores it in shareDialog
 * and shows it through a SocialService whose prepare call runs under an aspect. Both injected
 * fields must be set before any method runs.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.share.ShareChooser;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.ui.ShareListDialog;
import com.oblatia.framework.ui.biz.BizHelper;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.pregnancy.data.CommonResultDO;
import com.oblatia.pregnancy.data.ExpertPersonalBean;
import com.oblatia.pregnancy.data.ExpertQAListItemDO;
import com.oblatia.pregnancy.data.ExpertQASearchHistoryDO;
import com.oblatia.pregnancy.data.ExpertQASearchResultModel;
import com.oblatia.pregnancy.data.ExpertQATabDO;
import com.oblatia.pregnancy.data.PayStatusBean;
import com.oblatia.pregnancy.data.QADetailBean;
import com.oblatia.pregnancy.data.QAPayBean;
import com.oblatia.pregnancy.data.RelativeKeyWordModel;
import com.oblatia.pregnancy.data.ResultV2DO;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.plugin.app.ShareConfig;
import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;
import com.oblatia.pregnancy.plugin.manager.ToolsShareManager;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.pregnancy.ybbtools.event.ExpertPersonalHolder;
import com.oblatia.pregnancy.ybbtools.event.ExpertQAListHolder;
import com.oblatia.pregnancy.ybbtools.event.StringListHolder;
import com.oblatia.pregnancy.ybbtools.event.SearchHistoryHolder;
import com.oblatia.pregnancy.ybbtools.event.SearchResultHolder;
import com.oblatia.pregnancy.ybbtools.event.QATabListHolder;
import com.oblatia.pregnancy.ybbtools.event.ValueHolder;
import com.oblatia.pregnancy.ybbtools.event.FlagCountHolder;
import com.oblatia.pregnancy.ybbtools.event.QADetailHolder;
import com.oblatia.pregnancy.ybbtools.event.QAPayHolder;
import com.oblatia.pregnancy.ybbtools.event.PayStatusHolder;
import com.oblatia.pregnancy.ybbtools.event.KeywordSuggestionHolder;
import com.oblatia.pregnancy.ybbtools.manager.ExpertQuestionAnswerManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import de.greenrobot.event.EventBus;

import dagger.Lazy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

/**
 * @Desc 孕育摩孕课堂问答首页
 */

public class ExpertQuestionAnswerController extends PregnancyToolBaseController {


    /**
     * The manager is created on the first get(), and every use of it here happens inside a
     * submitted task's run.
     */
    @Inject
    Lazy<ExpertQuestionAnswerManager> expertQuestionAnswerManager;

    /**
     * Supplies the share info, the default share callback and the Sina media settings.
     */
    @Inject
    Lazy<ToolsShareManager> mShareManager;

    //初始化切片变量
    static {
        // Must run before any shareQaDetail call, because that method builds its join point from
        // sharePrepareJoinPoint.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ExpertQuestionAnswerController.java", ExpertQuestionAnswerController.class);
        // Describes the SocialService.prepare(Activity) call that shareQaDetail routes through the
        // aspect.
        sharePrepareJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "prepare", "com.oblatia.framework.share.SocialService", "android.app.Activity", "activity", "", "com.oblatia.framework.share.SocialService"), 266);

    }

    public void loadExpertQaTabs(final int questionId) {
        submitNetworkTask("get_expert_qa_tabs", new HttpTaskBase() {

            @Override
            public void run() {
                HttpResult httpResult = expertQuestionAnswerManager.get().getExpertQATabs(getHttpHelper(), questionId);
                CommonResultDO result = null;
                List<ExpertQATabDO> tabList = null;
                // A failed request or a null result still posts the holder, with a null list, so
                // subscribers must accept null.
                if (null != httpResult && httpResult.isSuccess()) {
                    result = (CommonResultDO) httpResult.getResult();
                    if (result != null) {
                        // getData is untyped, so it is written back to JSON text and then read
                        // again as a typed list.
                        tabList = JSON.parseArray(JSON.toJSONString(result.getData()), ExpertQATabDO.class);

                    }
                }
                EventBus.getDefault().post(new QATabListHolder(tabList));
            }

        });
    }

    public void loadExpertQaList(final int cateId, final int page, final int pageSize, final int action, final int entranceId) {
        submitNetworkTask("get_expert_qa_list", new HttpTaskBase() {

            @Override
            public void run() {
                HttpResult httpResult = expertQuestionAnswerManager.get().getExpertQAList(getHttpHelper(), cateId, page, pageSize, action, entranceId);
                CommonResultDO result = null;
                List<ExpertQAListItemDO> tabList = null;
                if (null != httpResult && httpResult.isSuccess()) {
                    result = (CommonResultDO) httpResult.getResult();
                    if (result != null) {
                        tabList = JSON.parseArray(JSON.toJSONString(result.getData()), ExpertQAListItemDO.class);
                    }
                }
                // pageSize is carried in the event alongside the list.
                EventBus.getDefault().post(new ExpertQAListHolder(tabList, pageSize));
            }

        });

    }

    public void loadQaDetail(final int questionId) {
        submitNetworkTask("get_qa_detail", new HttpTaskBase() {

            @Override
            public void run() {
                HttpResult httpResult = expertQuestionAnswerManager.get().getQADetail(getHttpHelper(), questionId);
                ResultV2DO result = null;
                QADetailBean detailBean = null;
                if (null != httpResult && httpResult.isSuccess()) {
                    result = (ResultV2DO) httpResult.getResult();
                    if (result.getData() != null) {
                        // Here the data is already JSON text and parses straight into the bean; on
                        // failure the holder carries null.
                        detailBean = JSON.parseObject(result.getData(), QADetailBean.class);
                    }
                }
                EventBus.getDefault().post(new QADetailHolder(detailBean));
            }

        });
    }

    public void loadExpertPersonal(final int expertId, final int yuntaiId) {
        submitNetworkTask("get_expert_personal", new HttpTaskBase() {

            @Override
            public void run() {
                HttpResult httpResult = expertQuestionAnswerManager.get().getExpertPersonal(getHttpHelper(), expertId, yuntaiId);
                ResultV2DO result = null;
                ExpertPersonalBean expertPersonalBean = null;
                if (null != httpResult && httpResult.isSuccess()) {
                    result = (ResultV2DO) httpResult.getResult();
                    String str = result.getData();
                    // Null or empty data leaves the bean null, and that null bean is posted just
                    // as for a failed request.
                    if (!TextUtils.isEmpty(str)) {
                        expertPersonalBean = JSON.parseObject(str, ExpertPersonalBean.class);
                    }
                }
                EventBus.getDefault().post(new ExpertPersonalHolder(expertPersonalBean));
            }

        });
    }

    public void postLike(final int likeState, final int questionId) {
        submitNetworkTask("post_like", new HttpTaskBase() {

            @Override
            public void run() {
                HttpResult httpResult = expertQuestionAnswerManager.get().postLike(getHttpHelper(), likeState, questionId);
                // Only a successful call posts, carrying the question id; a failed call produces
                // no event at all.
                if (null != httpResult && httpResult.isSuccess()) {
                    EventBus.getDefault().post(new ValueHolder(questionId));
                }
            }

        });
    }

    public void favoriteQa(Context context, final int questionId) {
        // A logged-out user gets a toast and a jump to login, and no request is sent.
        if (isLogined()) {
            submitNetworkTask("qa_favorite", new HttpTaskBase() {

                @Override
                public void run() {
                    HttpResult httpResult = expertQuestionAnswerManager.get().favoriteQA(getHttpHelper(), questionId);
                    ResultV2DO result = null;
                    if (null != httpResult && httpResult.isSuccess()) {
                        result = (ResultV2DO) httpResult.getResult();
                        String str = result.getData();
                        JSONObject object = JSON.parseObject(str);
                        // The server reports favorite state as an int; only 1 counts as favorited,
                        // so 0, a missing key or empty data read as not favorited.
                        boolean hasFavorite = object != null && object.getIntValue("favorite") == 1;
                        // The state is paired with the question id so the subscriber can match it
                        // to the right item; a failed call posts nothing.
                        FlagCountHolder ss = new FlagCountHolder(hasFavorite, questionId);
                        EventBus.getDefault().post(ss);
                    }
                }

            });
        } else {
            // The message text is read through the tool module's context, not through the context
            // that was passed in.
            ToastUtils.showToastMessage(context, ToolInjector.getContext().getString(R.string.login_first));
            jumpToLogin(context, false);
        }
    }


    /**
     * Edits the info in place and only for Sina. For app id 25, the URL's app_id=1 becomes
     * app_id=25, so a query of app_id=1&q=7 turns into app_id=25&q=7. Any other app appends the
     * configured share text to the content instead. The default share image is attached only when
     * the share manager has media enabled.
     */
    private void prepareSinaShare(ShareType type, BaseShareInfo info) {
        if (type == ShareType.SINA) {
            if (getAppId() == 25) {
                String infoUrl = info.getUrl();
                if (infoUrl != null && infoUrl.contains("app_id=1")) {
                    info.setUrl(infoUrl.replace("app_id=1", "app_id=25"));
                }
            } else {
                info.setContent(info.getContent() + ShareConfig.getInstance().getShareText());
            }

            if (mShareManager.get().shareMediaEnabled) {
                info.setShareMediaInfo(mShareManager.get().getShareImageDefault());
            }
        }
    }

    /**
     * 该渠道的数字标识
     */
    public int getAppId() {
        // The channel id from BizHelper; prepareSinaShare compares it with 25.
        return BizHelper.getInstance().getAppId();
    }

    /**
     * Assigned anew on each shareQaDetail call and read by the copy-link listener to close the
     * dialog.
     */
    ShareListDialog shareDialog;

    public void shareQaDetail(Activity activity, QADetailBean shareBean) {
        try {
            // The chooser passes each chosen channel's info through prepareSinaShare before
            // sharing; the callback gets an empty first argument and the page label.
            shareDialog = new ExpertQuestionAnswerController$17(this, activity, mShareManager.get().getQADetailShareInfo(shareBean), new ShareChooser() {
                @Override
                public BaseShareInfo onChoose(ShareType st, BaseShareInfo sinfo) {
                    prepareSinaShare(st, sinfo);
                    // Returns the same object that prepareSinaShare edited.
                    return sinfo;
                }
            }, mShareManager.get().getShareDefaultCallback("", "问答详情"));
            SocialService mSocialService = SocialService.getInstance();
            // prepare is not called directly. The join point and a wrapper holding this, the
            // service, the activity and that join point go to the aspect's handleSDKInit, and its
            // result is cast back to SocialService to show the dialog.
            JoinPoint joinPoint = Factory.makeJP(sharePrepareJoinPoint, this, mSocialService, activity);
            AspectjUtil aspectjUtil = AspectjUtil.aspectOf();
            Object[] closureArgs = {this, mSocialService, activity, joinPoint};
            ((SocialService) aspectjUtil.handleSDKInit(new ExpertQuestionAnswerShareWrapper(closureArgs).linkClosureAndJoinPoint(4112))).showShareDialog(shareDialog);
        } catch (Throwable throwable) {
            // Any throwable, checked or not, is thrown on as it is.
            throw rethrowUnchecked(throwable);
        }
    }

    // 被切面包裹的 SocialService.prepare 调用
    static final SocialService prepareSocialService(ExpertQuestionAnswerController controller, SocialService service, Activity activity, JoinPoint joinPoint) {
        // Takes the same four values, in the same order, that shareQaDetail packs for the aspect,
        // and makes the plain prepare call.
        return service.prepare(activity);
    }

    /**
     * Assigned in the static block above; an initializer here would run after that block in
     * textual order and overwrite the join point.
     */
    private static JoinPoint.StaticPart sharePrepareJoinPoint;


    /**
     * Uses the same task name as loadExpertQaList but parses the data as a plain list of strings.
     */
    public void loadExpertQaListByPage(final int cateId, final int page, final int pageSize) {
        submitNetworkTask("get_expert_qa_list", new HttpTaskBase() {

            @Override
            public void run() {
                HttpResult<CommonResultDO> httpResult = expertQuestionAnswerManager.get().getExpertQAListByPage(getHttpHelper(), cateId, page, pageSize);
                CommonResultDO result = null;
                List<String> tabList = null;
                if (null != httpResult && httpResult.isSuccess()) {
                    result = httpResult.getResult();
                    if (result != null) {
                        tabList = JSON.parseArray(JSON.toJSONString(result.getData()), String.class);

                    }
                }
                EventBus.getDefault().post(new StringListHolder(tabList));
            }

        });

    }

    public void loadSearchHistory() {
        // A local task, not a network one, that reads the history stored for the current user.
        submitLocalTask("query_expert_qa_search_history", new Runnable() {
            @Override
            public void run() {
                // The list is posted exactly as the manager returns it, with no empty check.
                List<ExpertQASearchHistoryDO> expertQASearchHistoryList = expertQuestionAnswerManager.get().querySearchHistory(getUserId());
                SearchHistoryHolder searchHistoryHolder = new SearchHistoryHolder(expertQASearchHistoryList);
                EventBus.getDefault().post(searchHistoryHolder);
            }
        });
    }

    public void saveSearchHistory(final ExpertQASearchHistoryDO history) {
        // A history with an empty keyword is skipped and no task is submitted; history itself must
        // be non-null.
        if (!StringUtils.isEmpty(history.keyword)) {
            submitLocalTask("saveExpertQASearchHistory", new Runnable() {
                @Override
                public void run() {
                    // The user id is set inside the task and replaces whatever the caller put
                    // there.
                    history.setUserId(getUserId());
                    expertQuestionAnswerManager.get().saveSearchHistory(history);
                }
            });
        }
    }

    public void clearSearchHistory() {
        submitLocalTask("queryExpertQASearchHistory", new Runnable() {
            @Override
            public void run() {
                expertQuestionAnswerManager.get().clearSearchHistory();
                // An empty list is posted after clearing, so the UI empties without a reload.
                SearchHistoryHolder searchHistoryHolder = new SearchHistoryHolder(new ArrayList<ExpertQASearchHistoryDO>());
                EventBus.getDefault().post(searchHistoryHolder);
            }
        });

    }

    /**
     * A failed request or a missing result posts a null list; a non-JSONObject data value would
     * throw.
     */
    public void loadRelativeKeywords(final String keyword, final int matchModel) {
        submitNetworkTask("get_expert_qa_search_relative_keyword", new HttpTaskBase() {

            @Override
            public void run() {
                HttpResult<CommonResultDO<RelativeKeyWordModel>> httpResult = expertQuestionAnswerManager.get().getRelativeKeywords(getHttpHelper(), keyword, matchModel);
                CommonResultDO result = null;
                List<RelativeKeyWordModel.ListBean> tabList = null;
                if (null != httpResult && httpResult.isSuccess()) {
                    result = httpResult.getResult();
                    if (result != null && result.getData() != null) {
                        // Whatever the model's getList returns is posted, null included.
                        RelativeKeyWordModel model = JSON.parseObject(((JSONObject) result.getData()).toJSONString(), RelativeKeyWordModel.class);
                        tabList = model.getList();
                    }
                }
                EventBus.getDefault().post(new KeywordSuggestionHolder(tabList));
            }

        });
    }

    public void loadSearchResult(final String keyword, final String keyType, final int searchModel) {
        submitNetworkTask("get_expert_qa_search_result", new HttpTaskBase() {
            @Override
            public void run() {
                // keyType is not sent to the server; it only travels in the event so subscribers
                // can tell which search the result answers.
                HttpResult<CommonResultDO<ExpertQASearchResultModel>> httpResult = expertQuestionAnswerManager.get().getSearchResult(getHttpHelper(), keyword, searchModel);
                CommonResultDO result = null;
                // Unlike the other loaders, a failure here posts an empty model rather than null.
                ExpertQASearchResultModel resultModel = new ExpertQASearchResultModel();
                if (null != httpResult && httpResult.isSuccess()) {
                    result = httpResult.getResult();
                    if (result.getData() != null) {
                        resultModel = JSON.parseObject(((JSONObject) result.getData()).toJSONString(), ExpertQASearchResultModel.class);
                    }
                }
                EventBus.getDefault().post(new SearchResultHolder(keyType, resultModel));

            }

        });

    }

    /**
     * 打点
     *
     * @param action     加载事件类型 1:曝光上报,2.点击进互动页上报 3:在列表页播放视频
     * @param entranceId 入口类型
     * @param floor      问题在课堂的楼层
     */
    public void reportExposure(final int questionId, final int action, final int entranceId, final int floor) {
        // Runs as a local task even though the runnable is an HttpTaskBase; the manager is not
        // involved.
        submitLocalTask("expert_qa_ga", new HttpTaskBase() {

            @Override
            public void run() {
                HashMap<String, String> maps = new HashMap<>();
                maps.put("question_id", String.valueOf(questionId));
                maps.put("action", String.valueOf(action));
                maps.put("entrance_id", String.valueOf(entranceId));
                // The floor is sent one-based, so floor 0 goes out as 1.
                maps.put("floor ", String.valueOf(floor + 1));
                GaController.getInstance(ToolInjector.getContext()).sendEvent("/bi_wdjx_bgdj", maps);

            }
        });
    }

    /**
     * 打点 ,进入时长
     *
     * @param endDuration 总时长
     * @param endType     结束类型
     */
    public void reportDuration(final int questionId, final long endDuration, final long startDuration, final long duration, final int endType) {
        submitLocalTask("expert_qa_ga", new HttpTaskBase() {
            @Override
            public void run() {
                // All inputs are in milliseconds. With startDuration 5000 and duration 65500, l is
                // 60500 and time is sent as 60, because integer division drops the remainder.
                long l = duration - startDuration;
                HashMap<String, String> maps = new HashMap<>();
                maps.put("question_id", String.valueOf(questionId));
                // The duration key carries endDuration and the end_duration key carries duration,
                // as written here.
                maps.put("duration", String.valueOf(endDuration / 1000));
                maps.put("end_duration", String.valueOf(duration / 1000));
                maps.put("start_duration ", String.valueOf(startDuration / 1000));
                maps.put("end_type", String.valueOf(endType));
                maps.put("time", String.valueOf(l / 1000));
                // event_time is the wall clock in milliseconds and is not divided.
                maps.put("event_time", String.valueOf(System.currentTimeMillis()));
                // A zero or negative play span sends nothing.
                if (l > 0)
                    GaController.getInstance(ToolInjector.getContext()).sendEvent("/bi_wdjx_bf", maps);
            }
        });
    }

    /**
     * 点赞支付
     */
    public void payPraise(final int questionId, final int wallAmount, final int praiseNum, final int chargeAmount) {
        submitNetworkTask("praise_pay", new HttpTaskBase() {

            @Override
            public void run() {
                HttpResult httpResult = expertQuestionAnswerManager.get().praisePay(getHttpHelper(), questionId, wallAmount, praiseNum, chargeAmount);
                ResultV2DO result = null;
                QAPayBean payBean = null;
                // Unlike the other calls, isSuccess is not checked: any non-null result is posted
                // with the server's code, and the subscriber decides from that code.
                if (null != httpResult) {
                    result = (ResultV2DO) httpResult.getResult();
                    payBean = JSON.parseObject(result.getData(), QAPayBean.class);
                    if (payBean != null) {
                        // packageValue is always forced to this value, and a missing weixin_sign
                        // falls back to sign.
                        payBean.packageValue = "Sign=WXPay";
                        if (payBean.sign != null && payBean.weixin_sign == null) {
                            payBean.weixin_sign = payBean.sign;
                        }
                    }
                    EventBus.getDefault().post(new QAPayHolder(payBean, result.getCode()));
                }
            }

        });
    }


    public void checkPayStatus(final String outTradeNo) {
        submitNetworkTask("check_pay_status", new HttpTaskBase() {

            @Override
            public void run() {
                HttpResult httpResult = expertQuestionAnswerManager.get().checkPayStatus(getHttpHelper(), outTradeNo);
                ResultV2DO result = null;
                // Only a successful check posts; a failed check produces no event.
                if (null != httpResult && httpResult.isSuccess()) {
                    result = (ResultV2DO) httpResult.getResult();
                    PayStatusBean payBean = JSON.parseObject(result.getData(),PayStatusBean.class);
                    EventBus.getDefault().post(new PayStatusHolder(payBean));
                }
            }

        });
    }

    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * The ids are not consecutive and do not follow declaration order, so send getEntrance_id and
     * never the ordinal.
     */
    public enum Entrance {
        /**
         * 摩孕首页
         */
        ENTRANCE_HOME_PAGE(1),
        /**
         * 摩孕课堂首页
         */
        ENTRANCE_QA_HOME_PAGE(2),
        /**
         * 摩孕课堂专家主页
         */
        ENTRANCE_EXPERT_SELF_PAGE(3),
        /**
         * 收藏
         */
        ENTRANCE_COLECTION(4),
        /**
         * 摩孕课堂问答详情
         */
        ENTRANCE_DETAIL(10),

        ENTRANCE_RECOMMEND(6);

        private int entranceId;

        Entrance(int id) {
            entranceId = id;
        }

        public int getEntrance_id() {
            return entranceId;
        }
    }

    /**
     * TYPE_DETAIL_PAGE (4) is declared before TYPE_LIST_PAGE_PLAY (3), so the ordinal and the
     * action value differ; send getAction.
     */
    public enum Action {
        /**
         * 曝光、加载
         */
        TYPE_EXPOSURE(1),
        /**
         * 点击互动页
         */
        TYPE_DETAIL(2),
        /**
         * 详情页播放
         */
        TYPE_DETAIL_PAGE(4),
        /**
         * 课堂列表页播放视频上报
         */
        TYPE_LIST_PAGE_PLAY(3);

        private int actionType;

        Action(int action) {
            actionType = action;
        }

        public int getAction() {
            return actionType;
        }
    }
}
