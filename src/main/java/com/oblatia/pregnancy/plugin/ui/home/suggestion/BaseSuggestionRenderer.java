/*
 * Shared rendering and click handling for suggestion rows on the home screen. buildTitle puts a
 * colored, rounded tag in front of the title. updateReadColor and markRead color a title by its
 * read flag, and bindAuthor fills the author line. onItemClick routes a click to a web page, a
 * tips detail screen or the daily tips screen, depending on the URL and the controller's role
 * mode. It then tracks the event and calls the subclass's bindReadable, which finds the row's
 * title view and marks it read. The reader manager is taken from the controller once, in the
 * constructor.
 */
package com.oblatia.pregnancy.plugin.ui.home.suggestion;

import android.app.Activity;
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
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.dilutions.uri.UriParams;
import com.oblatia.framework.statistics.EventTracker;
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
import com.oblatia.sdk.core.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseSuggestionRenderer implements SuggestionRenderer {

    protected Context context;
    /**
     * Rows indexed by adapter position; subclasses cast each entry to the concrete item type they
     * render.
     */
    protected List<? extends IHomeData> items;
    /**
     * Persists read state for markRead; obtained from the controller when the renderer is built.
     */
    private ReaderManager readerManager;
    protected HomeFragmentController controller;
    protected SuggestionViewProvider viewProvider;


    public BaseSuggestionRenderer(Context context, HomeFragmentController controller, SuggestionViewProvider viewProvider, List<? extends IHomeData> items) {
        this.context = context;
        this.controller = controller;
        this.viewProvider = viewProvider;
        this.items = items;
        this.readerManager = controller.getReaderManager();
    }

    /**
     * Role mode 2, or a blank tag name with a non-null title, returns the plain title with no
     * styling. Otherwise the text is the tag, a space and the title. Styling spans cover only the
     * tag characters, so the title keeps the view's own text style.
     */
    @Override
    public SpannableString buildTitle(String tscShortName, String title, int position, boolean remind) {
        int mode = controller.getRoleMode();
        if ((mode == 2 || StringUtils.isBlank(tscShortName)) && title != null) {
            return new SpannableString(title);
        } else {
            if (remind && mode == 1) {
                // 第一天或者整数周时, 标签显示周数
                if (viewProvider.getDayCount() == 0 || (viewProvider.getDayCount() + 1) % 7 == 0) {
                    tscShortName = StringUtils.concat((viewProvider.getDayCount() + 1) / 7, "");
                }
            }

            SpannableString sp = new SpannableString(tscShortName + " " + title);
            // A blank title leaves the joined text unstyled, so the tag then looks like plain
            // text.
            if (!StringUtils.isBlank(title)) {
                int color = 0;
                int length = tscShortName.length();
                // The tag is drawn at 11sp in white; length is measured after any week-number
                // replacement, so the spans fit the tag actually shown.
                sp.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(PregnancyHomeApp.getContext(), 11f)), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(new ForegroundColorSpan(Color.WHITE), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (mode == 1) { // 不同模式的标签色值不一样
                    // Tag colors cycle by row position, through five colors in mode 1 and four in
                    // other modes. Position 7 picks slot 2 in mode 1 and slot 3 otherwise. A
                    // negative position gives a negative remainder in Java, matches no case and
                    // leaves color at 0.
                    switch (position % 5) {
                        case 0:
                            color = ContextCompat.getColor(context, R.color.home_suggestion_pregnancy_baby_tag_position_0);
                            break;
                        case 1:
                            color = ContextCompat.getColor(context, R.color.home_suggestion_pregnancy_baby_tag_position_1);
                            break;
                        case 2:
                            color = ContextCompat.getColor(context, R.color.home_suggestion_pregnancy_baby_tag_position_2);
                            break;
                        case 3:
                            color = ContextCompat.getColor(context, R.color.home_suggestion_pregnancy_baby_tag_position_3);
                            break;
                        case 4:
                            color = ContextCompat.getColor(context, R.color.home_suggestion_pregnancy_baby_tag_position_4);
                            break;
                    }
                } else {
                    switch (position % 4) {
                        case 0:
                            color = ContextCompat.getColor(context, R.color.home_suggestion_not_pregnancy_baby_tag_position_0);
                            break;
                        case 1:
                            color = ContextCompat.getColor(context, R.color.home_suggestion_not_pregnancy_baby_tag_position_1);
                            break;
                        case 2:
                            color = ContextCompat.getColor(context, R.color.home_suggestion_not_pregnancy_baby_tag_position_2);
                            break;
                        case 3:
                            color = ContextCompat.getColor(context, R.color.home_suggestion_not_pregnancy_baby_tag_position_3);
                            break;
                    }
                }
                // The rounded tag span gets the chosen position color and a second color from the
                // white_an resource, over the same tag range.
                sp.setSpan(new RoundedTagSpan(context, color, context.getResources().getColor(R.color.white_an)), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            return sp;
        }
    }

    /**
     * Does nothing for a null item, a null view or an item already read. Otherwise it sets the
     * flag first, so the persisted copy and the color that follows both see it read. It then saves
     * the item through the reader manager and recolors the title.
     */
    @Override
    public void markRead(ReadableDO readableDO, TextView tvTitle) {
        if (readableDO == null || readableDO.is_read || tvTitle == null)
            return;

        readableDO.setIs_read(true);

        readerManager.markAsRead(readableDO);
        updateReadColor(readableDO, tvTitle);
    }

    /**
     * Read titles get black_b and unread ones black_at. This is also called on every bind, so a
     * recycled row never keeps the previous item's color.
     */
    @Override
    public void updateReadColor(ReadableDO readableDO, TextView tvTitle) {
        if (readableDO == null || tvTitle == null) {
            return;
        }

        if (readableDO.is_read) {
            tvTitle.setTextColor(ContextCompat.getColor(context, R.color.black_b));
        } else {
            tvTitle.setTextColor(ContextCompat.getColor(context, R.color.black_at));
        }
    }

    /**
     * Joins the author and the author title with a space and hides the view when both are empty.
     * An author with no title leaves a trailing space, for example "Ann ".
     */
    @Override
    public void bindAuthor(HomeDataSuggestionDO suggestion, TextView tvAuthor) {
        if (suggestion == null || tvAuthor == null) {
            return;
        }

        StringBuilder authorInfo = new StringBuilder();
        if (!TextUtils.isEmpty(suggestion.getAuthor())) {
            authorInfo.append(suggestion.getAuthor() + " ");
        }
        if (!TextUtils.isEmpty(suggestion.getAuthor_title())) {
            authorInfo.append(suggestion.getAuthor_title());
        }

        if (authorInfo.length() > 0) {
            tvAuthor.setText(authorInfo.toString());
            tvAuthor.setVisibility(View.VISIBLE);
        } else {
            tvAuthor.setVisibility(View.GONE);
        }
    }

    /**
     * The clicked suggestion must be non-null, since it is read before any check. Role mode goes
     * into the tracking params on every click.
     */
    @Override
    public void onItemClick(View view, HomeDataSuggestionDO suggestion, int pos) {
        HashMap<String, String> params = new HashMap<>();
        params.put("", StringUtils.concat(controller.getRoleMode()));

        // An id of -1 skips navigation, the exposure report and the refresh. It still records the
        // tracking event and the module display, and it still marks the row read.
        if (suggestion.getId() != -1) {
            EventTracker.trackEvent(context, "");
            TipsDetailDO tipsDetailDO = new TipsDetailDO(suggestion.getId(), suggestion.getTitle(), suggestion.getUrl(), suggestion.getThumbnails(), suggestion.getIntroduction());
            // URLs with the knowledge-web prefix open through UiInterpreter. The click is reported
            // to BI with type 2 and recorded as a static tip for the mother-lesson tool. The
            // exposure report below is skipped for these URLs.
            if (suggestion.getUrl() != null && suggestion.getUrl().startsWith("oblatia:///knowledgeweb?")) {
                UiInterpreter.getInstance().open(suggestion.getUrl());
                //拼接url的bi
                reportBi(pos,suggestion,2);

                PregnancyToolDock.getInstance().addStaticTip(ToolId.MOTHER_LESSON.getToolId(), 1);
            } else {
                // In role mode 2 the tip opens in the tips detail screen, wrapped as a
                // single-element serializable list. Other modes open the daily tips screen with
                // the provider's current day count.
                if (controller.getRoleMode() == 2) {
                    if (!StringUtils.isBlank(tipsDetailDO.getCategoryName())) {
                        params.put("type", tipsDetailDO.getCategoryName());
                    }
                    List<TipsDetailDO> tipsList = new ArrayList<>();
                    tipsList.add(tipsDetailDO);
                    SerializableList<TipsDetailDO> mForumDOList = new SerializableList<>(tipsList);
                    PregnancyToolDock.instance.startTipsDetailsActivity(context, mForumDOList, "", null);
                } else {

                    if(!StringUtils.isBlank(tipsDetailDO.getTsc_name())){
                        params.put("type",tipsDetailDO.getTsc_name());
                    }
                    tipsDetailDO.setTsc_name(suggestion.getTsc_name());
                    tipsDetailDO.setTsc_id(suggestion.getTsc_id());

                    // Requires the renderer's context to be an Activity; any other context fails
                    // this cast.
                    controller.getToToolStub().goHomeDailyTipsActivity((Activity) context, tipsDetailDO, viewProvider.getDayCount(), -1, -1);
                }

                // Reports the tip as clicked, with its id and row position, for both non-web
                // branches.
                controller.reportTipsExposure(context, String.valueOf(suggestion.getId()), true, pos, "");
            }

            // Any navigated click asks the controller to refresh the home data.
            controller.requestRefresh();
        }

        EventTracker.trackEventMap(context, "", (Map) params);
        PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_DAILY_TIPS);
        // Runs after navigation has started, so the clicked row turns to the read color when the
        // list is shown again.
        bindReadable(suggestion.getReadableDO(), view);
    }

    /**
     * Implementations find the title view inside the clicked row and pass it to markRead.
     */
    protected abstract void bindReadable(ReadableDO readableDO, View view);
    /**
     * Parses the query parameters of the suggestion URL and reports the nested url parameter, with
     * the row position as floor. A missing or empty url parameter reports nothing. Any exception
     * is printed and swallowed, so a malformed URL cannot break the click flow after the page has
     * opened.
     */
    private void reportBi(int pos, HomeDataSuggestionDO suggestion,int type) {
        try {
            JSONObject urlParams = UriParams.parseParams(suggestion.getUrl());
            if(urlParams!=null){
                String realUrl = urlParams.getString("url");
                if(!TextUtils.isEmpty(realUrl)){
                    BiHelper.getInstance().recordEntranceClickWithFloor(context,type,realUrl,pos);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
