/*
 * Shared base for home-feed knowledge suggestion cards: it attaches read state to each item,
 * builds the colored tag-prefixed title, styles title and summary by read state and an AB test,
 * shows author text, and handles clicks. A subclass bindData is expected to call this bindData
 * first, so the item carries a ReadableDO before bindReadStatus reads it. It must also store
 * homeData, itemPosition and moduleIndex, which onItemClick later uses for navigation and
 * tracking. Image options and the title width limit are computed once per holder and reused on
 * every rebind.
 */
package com.oblatia.pregnancy.plugin.ui.home.card;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.oblatia.app.common.abtest.bean.ABTestBean;
import com.oblatia.app.common.abtest.bean.ABTestPostBean;
import com.oblatia.dilutions.uri.UriParams;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.storage.PrefStore;
import com.oblatia.framework.ui.abtest.controller.ABTestController;
import com.oblatia.pregnancy.data.HomeDataSuggestionDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.data.ReadableDO;
import com.oblatia.pregnancy.data.SerializableList;
import com.oblatia.pregnancy.data.TipsDetailDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.plugin.helper.PregnancyAbTestHelper;
import com.oblatia.pregnancy.plugin.manager.ReaderManager;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.pregnancy.plugin.ui.tools.tips.TipsReaderHelper;
import com.oblatia.pregnancy.plugin.ui.widget.RoundedTagSpan;
import com.oblatia.pregnancy.plugin.utils.BiHelper;
import com.oblatia.pregnancy.plugin.utils.RoleModeUtil;
import com.oblatia.pregnancy.plugin.utils.StringUtils;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseSuggestionHolder extends BaseHomeItem {

    /**
     * Item last bound; onItemClick returns at once while this is null, so subclasses must assign
     * it in bindData.
     */
    IHomeData homeData;
    /**
     * List position of the bound item, reported as the floor in click tracking and in
     * recordTipsClick.
     */
    int itemPosition;
    int moduleIndex;
    /**
     * Filled by initImageOptions in the constructor; subclasses read its width when sizing image
     * URLs.
     */
    ImageOptions imageOptions;
    private ReaderManager readerManager;
    /**
     * Pixel width a title can use on one line; 0 means not yet computed, and setTitleWithMaxLines
     * fills it on first use and then reuses it.
     */
    private float titleMaxWidth = 0;

    // 干货标题标签的样式
    public int tagStyle;


    /**
     * The reader manager comes from the controller, so read checks share its state; tagStyle is
     * read from the role mode once, here.
     */
    public BaseSuggestionHolder(View view, HomeFragmentController controller) {
        super(view);
        imageOptions = new ImageOptions();
        readerManager = controller.getReaderManager();
        this.homeController = controller;
        initImageOptions();
        tagStyle = RoleModeUtil.getRoleMode();
    }

    /**
     * Looks up the ReadableDO for the item id, marks it read or unread from the reader manager and
     * attaches it to the item; it touches no views or holder fields and assumes the item is a
     * HomeDataSuggestionDO.
     */
    public void bindData(IHomeData mHomeData, int position, int moduleIndex) {
        HomeDataSuggestionDO homeData = (HomeDataSuggestionDO) mHomeData;
        ReadableDO readableDO = TipsReaderHelper.getReadable(homeData.getId());
        readableDO.setIs_read(readerManager.isRead(readableDO));
        homeData.setReadableDO(readableDO);
    }

    /**
     * 生成带标签的干货标题
     *
     * @param tagStyle       标签的样式
     * @param context        上下文
     * @param shortName      标签文字
     * @param realName       标题
     * @param resIconIndex   颜色的index，根据该字段选择颜色
     * @param hasRemain      是否按孕周显示标签
     * @param position       当前干货item 在整个干货列表的位置
     * @param isVideoContent 是否为视频内容
     * @return 标题文本
     */
    public static SpannableString buildSuggestionTitle(int tagStyle, Context context, String shortName, String realName, int resIconIndex,
                                                       boolean hasRemain, int position, boolean isVideoContent) {
        // Java precedence groups this as (style not 2 and short name present) or realName null;
        // every other case returns the plain title with no spans.
        if (tagStyle != 2 && !StringUtils.isBlank(shortName) || realName == null) {
            String realText;
            // In week mode with style 1, the tag text becomes a week label at position 0 and
            // wherever position + 1 is a multiple of 7: position 6 gives week (6+1)/7 = 1,
            // position 13 gives 2, position 0 gives 0.
            if (hasRemain && tagStyle == 1) {
                // 第一项和每第7项显示孕周
                if (position == 0 || (position + 1) % 7 == 0) {
                    shortName = StringUtils.formatWeekNumber((position + 1) / 7, "");
                }
            }
            // The tag fills the first shortName.length() characters, then one space and the title,
            // so each span below covers exactly the tag.
            realText = shortName + " " + realName;
            SpannableString spannableString = new SpannableString(realText);
            if (!StringUtils.isBlank(realName)) {
                int shortNameLength = shortName.length();
                // The tag text is drawn at 11sp in white.
                spannableString.setSpan(new AbsoluteSizeSpan(DensityUtil.spToPx(PregnancyHomeApp.getContext(), 11.0f)), 0, shortNameLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, shortNameLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                int resId = 0;
                // Style 1 cycles five tag colors by index, e.g. index 7 gives 7 % 5 = 2; a
                // negative index matches no case and resId stays 0.
                if (tagStyle == 1) {
                    resIconIndex = resIconIndex % 5;
                    switch (resIconIndex) {
                        case 0:
                            resId = ContextCompat.getColor(context, R.color.home_suggestion_pregnancy_baby_tag_position_0);
                            break;
                        case 1:
                            resId = ContextCompat.getColor(context, R.color.home_suggestion_pregnancy_baby_tag_position_1);
                            break;
                        case 2:
                            resId = ContextCompat.getColor(context, R.color.home_suggestion_pregnancy_baby_tag_position_2);
                            break;
                        case 3:
                            resId = ContextCompat.getColor(context, R.color.home_suggestion_pregnancy_baby_tag_position_3);
                            break;
                        case 4:
                            resId = ContextCompat.getColor(context, R.color.home_suggestion_pregnancy_baby_tag_position_4);
                            break;
                    }
                } else if (isVideoContent) {
                    resId = ContextCompat.getColor(context, R.color.red_b_7p);
                } else {
                    // 按位置轮换颜色
                    resIconIndex = resIconIndex % 4;
                    // Other styles cycle four colors: index 7 gives 7 % 4 = 3.
                    switch (resIconIndex) {
                        case 0:
                            resId = ContextCompat.getColor(context, R.color.home_suggestion_not_pregnancy_baby_tag_position_0);
                            break;
                        case 1:
                            resId = ContextCompat.getColor(context, R.color.home_suggestion_not_pregnancy_baby_tag_position_1);
                            break;
                        case 2:
                            resId = ContextCompat.getColor(context, R.color.home_suggestion_not_pregnancy_baby_tag_position_2);
                            break;
                        case 3:
                            resId = ContextCompat.getColor(context, R.color.home_suggestion_not_pregnancy_baby_tag_position_3);
                            break;
                    }
                }

                // resId holds a resolved color int, not a resource id; it is passed with the
                // skin's white_an color to RoundedTagSpan over the tag range.
                spannableString.setSpan(new RoundedTagSpan(context, resId, SkinManager.getInstance()
                        .getColor(R.color.white_an)), 0, shortNameLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return spannableString;
        }
        return new SpannableString(realName);
    }

    /**
     * 绑定已读状态
     *
     * @param vo
     * @param title   文章标题
     * @param content 文章摘要
     */
    public void bindReadStatus(HomeDataSuggestionDO vo, TextView title, TextView content) {
        // Relies on the ReadableDO attached by bindData; without it the views keep their previous
        // styling.
        if (vo == null || vo.getReadableDO() == null || title == null) {
            return;
        }
        // The item counts as read if either its own flag or the reader-manager state says so.
        boolean isRead = vo.isIs_read() || vo.getReadableDO().is_read;

        // The AB variant shows a short status line built from read state and useful count in the
        // summary view at 12sp; the control group shows the item summary at 15sp with a line limit
        // based on title width.
        if (PregnancyAbTestHelper.isKnowledgeTodayStyle()) {
            // 命中AB测试策略时，已读未读的样式不同
            String strContent = "";
            if (isRead) {
                strContent += "";
            } else {
                strContent += "";
            }
            // The useful count, formatted by formatChineseCountDecimal, is appended only when
            // positive.
            if (vo.getUseful_cnt() > 0) {
                strContent += "";
                strContent += StringUtils.formatChineseCountDecimal(vo.getUseful_cnt());
            }
            SpannableString spannableString = new SpannableString(strContent);
            // Unread items color the first two characters red_b.
            if (!isRead) {
                spannableString.setSpan(new ForegroundColorSpan(SkinManager.getInstance().getColor(R.color.red_b)), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            content.setText(spannableString);
            content.setTextSize(12);
        } else {
            // 对照组下的处理逻辑
            // 设置文章简介的最大行数
            content.setTextSize(15);
            setTitleWithMaxLines(content, title, vo.getItemContent());
        }
        // Title color is black_b when read and black_at when unread, in both AB branches.
        if (isRead) {
            title.setTextColor(ContextCompat.getColor(context, R.color.black_b));
        } else {
            title.setTextColor(ContextCompat.getColor(context, R.color.black_at));
        }
    }

    /**
     * 根据标题的宽度设置摘要的行数，标题超出一行时摘要只显示一行，否则显示两行
     *
     * @param underContent 摘要
     * @param title        标题
     * @param contentText  摘要内容
     */
    private void setTitleWithMaxLines(TextView underContent, TextView title, String contentText) {
        if (underContent == null || title == null) {
            return;
        }
        // 计算title的宽度
        float titleTextWidth = title.getPaint()
                .measureText(title.getText().toString());
        // Title room is screen width minus home padding, image width and both title margins, e.g.
        // 1080 − 30 − 345 − 30 − 30 = 645 px.
        if (titleMaxWidth == 0) {
            // 计算标题一行的最大宽度
            titleMaxWidth = DensityUtil.getScreenWidth(context) - context
                    .getResources().getDimension(R.dimen.home_padding) - context
                    .getResources().getDimension(R.dimen.home_item_suggestion_normal_image_width) - context.getResources()
                    .getDimension(R.dimen.home_item_suggestion_normal_title_margin_left) - context.getResources()
                    .getDimension(R.dimen.home_item_suggestion_normal_title_margin_right);
        }
        underContent.setText(contentText);
        // The title's whole text, measured as one line, is compared with that room: a 700 px title
        // against 645 px is taken to wrap, so the summary gets one line; otherwise two.
        if (titleTextWidth > titleMaxWidth) {
            underContent.setMaxLines(1);
        } else {
            underContent.setMaxLines(2);
        }
    }

    /**
     * 绑定作者
     *
     * @param vo
     * @param tvAuthorInfo
     */
    public void bindAuthor(HomeDataSuggestionDO vo, TextView tvAuthorInfo) {
        if (vo == null || tvAuthorInfo == null) {
            return;
        }
        // Builds author, a space, then author title; an author alone still ends with that space.
        StringBuilder sbAuthorInfo = new StringBuilder();
        if (!TextUtils.isEmpty(vo.getAuthor())) {
            sbAuthorInfo.append(vo.getAuthor() + " ");
        }
        if (!TextUtils.isEmpty(vo.getAuthor_title())) {
            sbAuthorInfo.append(vo.getAuthor_title());
        }
        // When both parts are empty the view is hidden, so a view passed here disappears for items
        // without author data.
        if (sbAuthorInfo.length() > 0) {
            tvAuthorInfo.setText(sbAuthorInfo.toString());
            tvAuthorInfo.setSingleLine(true);
            tvAuthorInfo.setVisibility(View.VISIBLE);
        } else {
            tvAuthorInfo.setVisibility(View.GONE);
        }
    }


    /**
     * 取出跳转地址中的url参数并记录入口点击
     *
     * @param floor
     * @param vo
     * @param tab
     */
    private void trackKnowledgeClick(int floor, HomeDataSuggestionDO vo, int tab) {
        // Parses the jump URI's own parameters and records its url parameter with tab and floor;
        // any exception is printed and swallowed so the click still proceeds.
        try {
            JSONObject jsonObject = UriParams.parseParams(vo.getUrl());
            if (jsonObject != null) {
                String url = jsonObject.getString("url");
                if (!TextUtils.isEmpty(url)) {
                    BiHelper.getInstance().recordEntranceClickWithFloor(context, tab, url, floor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initImageOptions() {
        // One color, black_f, serves as placeholder, failure and default image.
        imageOptions.placeholderRes = R.color.black_f;
        imageOptions.failRes = R.color.black_f;
        imageOptions.defaultRes = R.color.black_f;
        imageOptions.displayMode = 2;
        // Thumbnail is 115 × 75 dp.
        imageOptions.width = DensityUtil.dipToPx(context, 115);
        imageOptions.height = DensityUtil.dipToPx(context, 75);
    }

    @Override
    protected void onItemClick() {
        // Start time is used for the elapsed-time log and stored as the last click time at the
        // end.
        long currentTime = System.currentTimeMillis();
        if (homeData == null) {
            return;
        }
        HashMap<String, String> statisticMap = new HashMap<>();
        // Role mode always goes into the statistics map; a type entry may be added below.
        statisticMap.put("", StringUtils.concat(homeController.getRoleMode()));
        HomeDataSuggestionDO vo = (HomeDataSuggestionDO) homeData;
        // id 为 -1 的数据不响应点击
        if (vo.getId() != -1) {
            EventTracker.trackEvent(context, "");
            TipsDetailDO detailDO = new TipsDetailDO(vo.getId(), vo.getTitle(), vo.getUrl(), vo.getThumbnails()
                    , vo.getIntroduction());

            // oblatia:///knowledgeweb 直接跳转过去,打开子母课堂
            if (vo.getUrl().startsWith("oblatia:///knowledgeweb?")) {
                // knowledgeweb URIs open directly through the URI interpreter, skipping the tips
                // screens and recordTipsClick; the entrance click is logged with tab 2 and
                // itemPosition as floor, and a static tip is added for the mother-lesson tool.
                UiInterpreter.getInstance().open(vo.getUrl());
                //记录子母课堂点击
                trackKnowledgeClick(itemPosition, vo, 2);
                PregnancyToolDock.getInstance().addStaticTip(ToolId.MOTHER_LESSON.getToolId(), 1);
            } else {
                // Role mode 2 opens the tips details screen with a one-element serializable list;
                // other modes copy tsc name and id onto the detail and open the daily tips screen
                // with moduleIndex.
                if (homeController.getRoleMode() == 2) {
                    if (!StringUtils.isBlank(detailDO.getCategoryName())) {
                        statisticMap.put("type", detailDO.getCategoryName());
                    }
                    List<TipsDetailDO> homeDailyTipDetailDOs = new ArrayList<TipsDetailDO>();
                    homeDailyTipDetailDOs.add(detailDO);
                    SerializableList<TipsDetailDO> serializableList = new SerializableList<>(homeDailyTipDetailDOs);
                    homeController.getToToolStub().goTipsDetailsActivity(context, serializableList, "", null);
                } else { // 正常点击效果
                    if (!StringUtils.isBlank(detailDO.getTsc_name())) {
                        statisticMap.put("type", detailDO.getTsc_name());
                    }
                    detailDO.setTsc_name(vo.getTsc_name());
                    detailDO.setTsc_id(vo.getTsc_id());
                    //  点击知识干货内容之后跳转到知识干货详情界面
                    homeController.getToToolStub().goHomeDailyTipsActivity(context, detailDO, moduleIndex);
                }
                // Records the click by item id and itemPosition for both tips branches.
                homeController.recordTipsClick(context, String.valueOf(vo.getId()), true, itemPosition, "");
            }
            // After either kind of navigation the controller is asked to refresh the list.
            homeController.refreshList();
        }
        // Everything from here runs for any bound item, including those with id -1 that skipped
        // navigation.
        EventTracker.trackEventMap(context, "", statisticMap);
        PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_DAILY_TIPS);
        // 记录AB测试内容点击事件
        ABTestBean.ABTestAlias alias = PregnancyAbTestHelper.getKnowledgeTodayAlias();
        // AB click event uses action 2, name knowledge_today_click and value "1", tied to the
        // knowledge-today experiment alias.
        ABTestPostBean postBean = new ABTestPostBean();
        postBean.experiment = alias;
        postBean.action = 2;
        postBean.name = "knowledge_today_click";
        postBean.value = "1";
        ABTestController.getInstance(PregnancyHomeApp.getContext()).postABTestData(postBean);
        LogUtil.print("" + (System.currentTimeMillis() - currentTime));
        // Stores the click start time under knowledge_time.
        new PrefStore(AppContext.getContext()).putLong("knowledge_time", currentTime);
    }
}
