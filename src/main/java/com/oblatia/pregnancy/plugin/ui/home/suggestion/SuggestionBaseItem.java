/*
 * Home-page suggestion cards share this base. It builds each card's tag as a rounded, colored
 * label, fills in the author line, keeps the read state and handles taps. Subclasses supply
 * getView and setHaveReadStateAndRefresh. The base reads the role mode, the reader manager and the
 * tool stub from HomeFragmentController, and the day count from ISuggestionAdapter. A tap goes
 * through onItemClick, which picks a destination from the URL and the role mode, logs statistics
 * and then passes the read marking to the subclass. markAsRead saves the flag through
 * ReaderManager and then recolors the status text through updateReadState.
 */
package com.oblatia.pregnancy.plugin.ui.home.suggestion;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.oblatia.dilutions.DilutionsRouter;
import com.oblatia.dilutions.utils.ParamUtils;
import com.oblatia.framework.statistics.StatisticsManager;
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
import com.oblatia.pregnancy.plugin.manager.ReaderManager;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.pregnancy.plugin.ui.widget.RoundedTagSpan;
import com.oblatia.pregnancy.plugin.utils.BiHelper;
import com.oblatia.pregnancy.plugin.utils.StringUtils;
import com.oblatia.sdk.core.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页 专业建议 抽象父类
 */
public abstract class SuggestionBaseItem implements ISuggestionMultiItem {
    /**
     * Fields are protected so subclasses can use the same context, controller, adapter and list
     * when they build views; dataList is not read in this class.
     */
    protected Context context;
    protected HomeFragmentController homeController;
    protected ISuggestionAdapter suggestionAdapter;
    protected List<? extends IHomeData> dataList;
    private ReaderManager readManager;

    /**
     * homeController must be non-null, because the reader manager is fetched from it once here and
     * reused by every markAsRead call.
     */
    public SuggestionBaseItem(Context context, HomeFragmentController
            homeController,
                              ISuggestionAdapter suggestionAdapter,
                                      List<? extends IHomeData> dataList) {
        this.context = context;
        this.homeController = homeController;
        this.suggestionAdapter = suggestionAdapter;
        this.dataList = dataList;
        readManager = homeController.getReaderManager();
    }

    /**
     * 设置标签样式
     *
     * @param markText  mark 标记
     * @param tabName   标签名称
     * @param colorSign 颜色标记
     */
    @Override
    public SpannableString buildTagText(String markText, String tabName, int colorSign, boolean
            hasDay) {
        SpannableString spannableString;
        int roleMode = homeController.getRoleMode();
        // Role mode 2, or an empty mark, gives a bare tab name with no spans, as long as tabName
        // is non-null.
        if ((roleMode == 2 || StringUtils.isEmpty(markText)) && tabName
                != null) {
            spannableString = new SpannableString(tabName);
        } else {
            // In role mode 1 with hasDay set, the mark is replaced on day 0 and whenever dayCount
            // + 1 is a multiple of 7. For example, dayCount 13 gives 14 % 7 == 0, so the mark is
            // built from 14 / 7 = 2, and dayCount 0 gives 1 / 7 = 0.
            if (hasDay && roleMode == 1 && (suggestionAdapter
                    .getDayCount() == 0 || (suggestionAdapter.getDayCount() + 1) % 7 == 0)) {
                markText = StringUtils.buildString((suggestionAdapter.getDayCount() + 1) / 7, "");
            }
            // Mark and tab name are joined with one space, and every span below covers only the
            // mark, from index 0 to markLength, so the tab name keeps the TextView's default
            // style.
            spannableString = new SpannableString(markText + " " + tabName);
            if (!StringUtils.isEmpty(tabName)) {
                int markLength = markText.length();
                // 标签字体大小设为11dp
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DisplayUtils.dip2px(PregnancyHomeApp.getContext(), 11f));
                spannableString.setSpan(sizeSpan, 0, markLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                //设置前景色为白色
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.WHITE);
                spannableString.setSpan(colorSpan, 0, markLength, Spannable
                        .SPAN_EXCLUSIVE_EXCLUSIVE);

                // bgColor stays 0 if no case matches; a negative colorSign gives a negative
                // remainder and so matches no case.
                int bgColor = 0;
                if (roleMode == 1) {
                    // Role mode 1 cycles through five tag colors by colorSign % 5; for example,
                    // colorSign 7 picks position_2.
                    switch (colorSign % 5) {
                        case 0:
                            bgColor = ContextCompat.getColor(context, R.color
                                    .home_suggestion_pregnancy_baby_tag_position_0);
                            break;

                        case 1:
                            bgColor = ContextCompat.getColor(context, R.color
                                    .home_suggestion_pregnancy_baby_tag_position_1);
                            break;

                        case 2:
                            bgColor = ContextCompat.getColor(context, R.color
                                    .home_suggestion_pregnancy_baby_tag_position_2);
                            break;

                        case 3:
                            bgColor = ContextCompat.getColor(context, R.color
                                    .home_suggestion_pregnancy_baby_tag_position_3);
                            break;

                        case 4:
                            bgColor = ContextCompat.getColor(context, R.color
                                    .home_suggestion_pregnancy_baby_tag_position_4);
                            break;

                    }
                } else {
                    // Every other role mode cycles through four colors by colorSign % 4, so
                    // colorSign 7 picks position_3 here.
                    switch (colorSign % 4) {
                        case 0:
                            bgColor = ContextCompat.getColor(context, R.color
                                    .home_suggestion_not_pregnancy_baby_tag_position_0);
                            break;

                        case 1:
                            bgColor = ContextCompat.getColor(context, R.color
                                    .home_suggestion_not_pregnancy_baby_tag_position_1);
                            break;

                        case 2:
                            bgColor = ContextCompat.getColor(context, R.color
                                    .home_suggestion_not_pregnancy_baby_tag_position_2);
                            break;

                        case 3:
                            bgColor = ContextCompat.getColor(context, R.color
                                    .home_suggestion_not_pregnancy_baby_tag_position_3);
                            break;
                    }
                }

                int textColor = context.getResources().getColor(R.color.white_an);
                // The rounded span draws the mark on the chosen background with the white_an text
                // color, on top of the size and color spans set above.
                RoundedTagSpan tagSpan = new RoundedTagSpan(context, bgColor, textColor);
                spannableString.setSpan(tagSpan, 0, markLength, Spannable
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    @Override
    public void markAsRead(ReadableDO readAble, TextView statusView) {
        // Returns early when the item is already read, so the read state is saved only once and
        // the text color is not reapplied.
        if (readAble == null || readAble.is_read || statusView == null) return;
        readAble.setIs_read(true);
        // The flag is set on the object before it is saved, so ReaderManager stores the read
        // state, and updateReadState then picks the read color.
        readManager.saveReadState(readAble);
        updateReadState(readAble, statusView);
    }

    @Override
    public void updateReadState(ReadableDO readAble, TextView statusView) {
        if (readAble == null || statusView == null) return;
        // Read items use black_b and unread ones use black_at, which lets the status text show the
        // change as soon as markAsRead runs.
        if (readAble.is_read) {
            statusView.setTextColor(ContextCompat.getColor(context, R
                    .color.black_b));
        } else {
            statusView.setTextColor(ContextCompat.getColor(context, R
                    .color.black_at));
        }
    }

    @Override
    public void bindAuthor(HomeDataSuggestionDO data, TextView tvAuthor) {
        if (data == null || tvAuthor == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        // The author is followed by a space so the title reads apart from it; an author with no
        // title keeps that trailing space.
        if (!TextUtils.isEmpty(data.getAuthor())) {
            sb.append(data.getAuthor() + " ");
        }
        if (!TextUtils.isEmpty(data.getAuthor_title())) {
            sb.append(data.getAuthor_title());
        }
        // The view is hidden only when both author and title are empty, so a stale name in a
        // recycled view is not left showing.
        if (sb.length() > 0) {
            tvAuthor.setText(sb.toString());
            tvAuthor.setVisibility(View.VISIBLE);
        } else {
            tvAuthor.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(View view, HomeDataSuggestionDO data, int action) {
        // Attribute map sent with the final statistics event; it always carries the role mode and
        // gains a type entry in the tip branches below.
        HashMap<String, String> mds = new HashMap<>();
        mds.put("", StringUtils.buildString(homeController.getRoleMode()));
        // An id of -1 skips navigation, but the statistics events and read marking after this
        // block still run.
        if (data.getId() != -1) {
            StatisticsManager.onEvent(context, "");
            TipsDetailDO tipsDO = new TipsDetailDO(data
                    .getId(), data
                    .getTitle(), data
                    .getUrl(), data
                    .getThumbnails(), data
                    .getIntroduction());
            // Knowledge-web URLs open through the router instead of a tips screen; a BI click of
            // type 2 is reported and the tool state for MOTHER_LESSON is set to 1.
            if (data.getUrl() != null && data.getUrl().startsWith("oblatia:///knowledgeweb?")) {
                DilutionsRouter.getInstance().openUri(data.getUrl());
                reportBiEvent(action, data, 2);
                PregnancyToolDock.getInstance().updateToolState(ToolId.MOTHER_LESSON.getToolId(), 1);
            } else {
                // Role mode 2 opens the tips detail screen with a one-item list wrapped in
                // SerializableList; other modes open the daily tips screen with the adapter's day
                // count.
                if (homeController.getRoleMode() == 2) {
                    if (!StringUtils.isEmpty(tipsDO.getCategoryName())) {
                        mds.put("type", tipsDO.getCategoryName());
                    }
                    List<TipsDetailDO> tips = new ArrayList<>();
                    tips.add(tipsDO);
                    SerializableList<TipsDetailDO> serializableList = new SerializableList<>(tips);
                    homeController.getToToolStub().goTipsDetailsActivity(context,
                            serializableList, "", null);
                } else {
                    if (!StringUtils.isEmpty(tipsDO.getTsc_name())) {
                        mds.put("type", tipsDO.getTsc_name());
                    }
                    // The TipsDetailDO constructor takes only id, title, URL, thumbnails and
                    // introduction, so the category name and id are copied from data before the
                    // daily tips screen opens.
                    tipsDO.setTsc_name(data.getTsc_name());
                    tipsDO.setTsc_id(data.getTsc_id());
                    homeController.getToToolStub().goHomeDailyTipsActivity(context, tipsDO,
                            suggestionAdapter.getDayCount());
                }
                // The tip id is passed as a string, with the caller's action, for both screen
                // branches but not for the knowledge-web branch.
                homeController.onTipsClick(context, data.getId() + "", true, action, "");
            }
            // Runs for every id other than -1, including the knowledge-web branch.
            homeController.notifyTipsClicked();
        }

        StatisticsManager.onEventWithAttributes(context, "", mds);
        PregnancyHomeStatisticsController.getInstance().onModuleClick(PregnancyHomeStatisticsController.HomeModule
                .HOME_DAILY_TIPS);
        // The subclass decides how the tapped item is marked read and which view is refreshed.
        setHaveReadStateAndRefresh(data.getReadableDO(), view);
    }

    protected abstract void setHaveReadStateAndRefresh(ReadableDO readableDO, View statusView);

    /**
     * 上报bi
     */
    private void reportBiEvent(int action, HomeDataSuggestionDO data, int type) {
        try {
            // Parses the query parameters of the tapped URL into JSON; only a non-empty url
            // parameter is reported, and any parse or report error is caught so the tap still
            // opens its screen.
            JSONObject jsonObject = ParamUtils.getParamsJson(data.getUrl());
            if (jsonObject != null) {
                String url = jsonObject.getString("url");
                if (!TextUtils.isEmpty(url)) {
                    BiHelper.getInstance().reportClick(context, type, url, action);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
