/*
 * Reports a home-feed module's exposure once when its view is on screen, and clears the tool-dock
 * tips and sends the analytics events that match the module's kind. Callers first supply the
 * module's items, view type, controller and view through setData and its index through
 * setPosition. Either report method then checks visibility, latches exposureDone, and queues a
 * TaskManager task that switches on viewType and marks the data objects as exposed. It then calls
 * controller.exposeModuleByCode on the calling thread. reset() re-arms the latch, while the
 * per-item exposure flags stay set across resets.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.oblatia.app.common.abtest.ABTestManager2;
import com.oblatia.app.common.abtest.bean.ABTestPostBean;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.ui.abtest.ABTestManager;
import com.oblatia.pregnancy.data.AssistantCustomDO;
import com.oblatia.pregnancy.data.AssistantModuleDO;
import com.oblatia.pregnancy.data.media.HomeDataMusicEduDO;
import com.oblatia.pregnancy.data.HomeDataSuggestionDO;
import com.oblatia.pregnancy.data.HomeExpertClassroomDO;
import com.oblatia.pregnancy.data.HomeExpertClassroomItemDO;
import com.oblatia.pregnancy.data.HomeMotherCommonlyUseDO;
import com.oblatia.pregnancy.data.IAssistantData;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.data.VoteDO;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;
import com.oblatia.pregnancy.plugin.helper.PregnancyAbTestHelper;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.pregnancy.plugin.ui.widget.VisiableView;
import com.oblatia.pregnancy.plugin.utils.BiHelper;
import com.oblatia.dilutions.uri.UriParams;
import com.oblatia.sdk.common.task.TaskManager;

import java.util.List;

/**
 * Holds one module's inputs and a one-shot latch; the two report methods share that latch, so a
 * call to either one uses up the exposure until reset().
 */
public class HomeExposureTracker {

    /**
     * Set by a report method only after visibility passes, and cleared only by reset(). Repeated
     * calls, for example on every scroll, therefore send at most one module exposure per reset.
     */
    private boolean exposureDone = false;
    public boolean exposed;
    /**
     * Sent as the single element of the code array to exposeModuleByCode. For example, position 3
     * becomes {"3"}. It is read on the calling thread when a report method runs, so setPosition
     * must come before that call.
     */
    private int position;
    HomeFragmentController controller;
    /**
     * The element class depends on viewType: 0 expects HomeDataSuggestionDO, 11
     * HomeDataMusicEduDO, 204 HomeMotherCommonlyUseDO, and 10, 20 and 202 read a VoteDO,
     * AssistantModuleDO or HomeExpertClassroomDO at index 0. A mismatch throws ClassCastException
     * inside the background task.
     */
    List<? extends IHomeData> items;
    /**
     * Exposure gate: while it is null or reports not visible, nothing is sent and the latch stays
     * unset, so a later call can still succeed.
     */
    VisiableView visiableView;
    /**
     * Chooses the switch branch in the task. A value with no case only triggers the module
     * exposure from exposeModuleByCode.
     */
    private int viewType;

    /**
     * Replaces all four inputs together but leaves exposureDone alone, so data set after a report
     * is not reported until reset() is called.
     */
    public void setData(List<? extends IHomeData> items, int viewType, HomeFragmentController controller, VisiableView visiableView) {
        this.items = items;
        this.viewType = viewType;
        this.controller = controller;
        this.visiableView = visiableView;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * 模块可见时上报一次曝光，数据在TaskManager的线程中处理
     */
    public void reportExposure() {
        // The latch is tested before the visibility check, which can cost more, and it is set
        // before any work is queued, so a second call made while the task is pending cannot queue
        // a duplicate.
        if (!exposureDone && visiableView != null && visiableView.isVisibleOnScreen()) {
            exposureDone = true;
            final List<? extends IHomeData> items = this.items;
            final int viewType = this.viewType;
            final HomeFragmentController controller = this.controller;
            // A null or empty list skips the background task, but the module exposure below is
            // still sent and the latch stays set.
            if (items != null && items.size() > 0) {
                // Per-item work runs on the TaskManager thread while the caller may keep going, so
                // items, viewType and controller are taken when the task is queued. A later
                // setData() call does not change what this task reports.
                TaskManager.getInstance().submit("pregnancy-home-exposure", new Runnable() {
                    @Override
                    public void run() {
                        // Only the vote branch (case 10) reads this first element.
                        IHomeData homeData = items.get(0);
                        switch (viewType) {
                            case 0:
                                // Suggestions with id -1 or a null URL are skipped and left
                                // unflagged, so a run after reset() looks at them again. Each
                                // other suggestion is reported once and then flagged.
                                for (int i = 0; i < items.size(); i++) {
                                    HomeDataSuggestionDO itemDO = (HomeDataSuggestionDO) items.get(i);
                                    if (!itemDO.isExposure() && itemDO.getId() != -1 && itemDO.getUrl() != null) {
                                        // Plain tips report their id with the loop index as
                                        // position. URLs with the knowledgeweb prefix instead
                                        // clear the mother-lesson tip and post a content exposure
                                        // for the "url" parameter inside them.
                                        if (!itemDO.getUrl().startsWith("oblatia:///knowledgeweb?")) {
                                            controller.reportTipsExposure(PregnancyToolApp.getContext(), String.valueOf(itemDO.getId()), false, i, "今日建议");
                                        } else {
                                            PregnancyToolDock.getInstance().removeStaticTip(ToolId.MOTHER_LESSON.getToolId(), 1);
                                            try {
                                                // A parse failure is caught and printed. The item is
                                                // still flagged below, because the flag is set after
                                                // the try, so it is not retried.
                                                JSONObject ev_content = UriParams.parseParams(itemDO.getUrl());
                                                if (ev_content != null) {
                                                    String contentUrl = ev_content.getString("url");
                                                    if (!TextUtils.isEmpty(contentUrl)) {
                                                        BiHelper.getInstance().postContentExposure(PregnancyToolApp.getContext(), 1, contentUrl, i);
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // Set on both branches, which keeps later runs from
                                        // sending this suggestion a second time.
                                        itemDO.setExposure(true);
                                    }
                                }
                                break;
                            case 7:
                                // Cases 7, 8, 9, 26 and 22 clear one tool's static tip with count
                                // 1 and report nothing else. They have no flag, so they repeat on
                                // every run after reset().
                                PregnancyToolDock.getInstance().removeStaticTip(ToolId.CANEAT.getToolId(), 1);
                                break;
                            case 8:
                                PregnancyToolDock.getInstance().removeStaticTip(ToolId.CANDO.getToolId(), 1);
                                break;
                            case 9:
                                PregnancyToolDock.getInstance().removeStaticTip(ToolId.BSCAN.getToolId(), 1);
                                break;
                            case 10:
                                PregnancyToolDock.getInstance().removeStaticTip(ToolId.VOTE.getToolId(), 1);
                                VoteDO vote = (VoteDO) homeData;
                                // The link is reported only when it is present, not yet exposed
                                // and added to the view. Link types other than 1 leave its flag
                                // unset and send nothing.
                                if (vote.getEv_link() != null && !vote.getEv_link().isExposure() && vote.getEv_link().isHasAddInView()) {
                                    if (vote.getEv_link().getLink_type() == 1) {
                                        // The flag is set before parsing, so a link that fails to
                                        // parse is not tried again.
                                        vote.getEv_link().setExposure(true);
                                        try {
                                            Uri uri = Uri.parse(vote.getEv_link().getLink_value());
                                            // Uri.getQueryParameter returns null when tips_id is
                                            // absent, and that null is passed on to
                                            // reportTipsExposure as is.
                                            String tips_id = uri.getQueryParameter("tips_id");
                                            // The position argument is fixed at 1 here, while the
                                            // A/B variant passes 0 for the same vote link.
                                            controller.reportTipsExposure(PregnancyToolApp.getContext(), tips_id, false, 1, "每日测一测");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                break;
                            case 26:
                                PregnancyToolDock.getInstance().removeStaticTip(ToolId.ANTENATAL_CARE.getToolId(), 1);
                                break;
                            case 11:
                                // 角色模式3为早教，否则为胎教
                                PregnancyToolDock.getInstance().removeStaticTip((controller.getRoleMode() == 3
                                        ? ToolId.ZAOJIAO : ToolId.TAIJIAO).getToolId(), 1);
                                // These flags record whether any newly exposed item was music
                                // (type 1) or story (type 2), so each of those tips is cleared at
                                // most once per run. For example, three new music items give one
                                // Music removal.
                                boolean isExposureMusic = false;
                                boolean isExposureStory = false;
                                for (int i = 0; i < items.size(); i++) {
                                    HomeDataMusicEduDO itemDO = (HomeDataMusicEduDO) items.get(i);
                                    // Items of other types are still flagged as exposed below, but
                                    // they clear no extra tip.
                                    if (!itemDO.isExposure() && itemDO.getId() != -1) {
                                        switch (itemDO.getType()) {
                                            case 1:
                                                isExposureMusic = true;
                                                break;
                                            case 2:
                                                isExposureStory = true;
                                                break;
                                        }
                                        itemDO.setExposure(true);
                                    }
                                }
                                if (isExposureMusic) {
                                    PregnancyToolDock.getInstance().removeStaticTip(ToolId.Music.getToolId(), 1);
                                }
                                if (isExposureStory) {
                                    PregnancyToolDock.getInstance().removeStaticTip(ToolId.Story.getToolId(), 1);
                                }
                                break;
                            case 20:
                                // Only the first list element is read. Its assistant entries are
                                // walked and each entry's type picks the tool tip to clear.
                                AssistantModuleDO assistantModuleDo = (AssistantModuleDO) items.get(0);
                                if (assistantModuleDo != null) {
                                    List<IAssistantData> assistantDatas = assistantModuleDo.getAssistantDatas();
                                    if (assistantDatas != null && assistantDatas.size() > 0) {
                                        // No exposure flag is kept for assistant entries, so every
                                        // run after reset() repeats these removals.
                                        for (int jj = 0; jj < assistantDatas.size(); jj++) {
                                            IAssistantData assistantData = assistantDatas.get(jj);
                                            switch (assistantData.getAssDataType()) {
                                                case 5:
                                                    PregnancyToolDock.getInstance().removeStaticTip(ToolId.EXPCTANT_PACKAGE.getToolId(), 1);
                                                    break;
                                                case 6:
                                                    PregnancyToolDock.getInstance().removeStaticTip(ToolId.BABY_FOOD.getToolId(), 1);
                                                    break;
                                                case 7:
                                                    PregnancyToolDock.getInstance().removeStaticTip(ToolId.BABY_GROW_UP.getToolId(), 1);
                                                    break;
                                                case 2:
                                                    PregnancyToolDock.getInstance().removeStaticTip(ToolId.CANEAT.getToolId(), 1);
                                                    break;
                                                case 3:
                                                    PregnancyToolDock.getInstance().removeStaticTip(ToolId.CANDO.getToolId(), 1);
                                                    break;
                                                case 4:
                                                    PregnancyToolDock.getInstance().removeStaticTip(ToolId.BSCAN.getToolId(), 1);
                                                    break;
                                                default:
                                                    // Any other entry type is cast to AssistantCustomDO,
                                                    // and its tool alias is used as the tip key, falling
                                                    // back to the tool name when the alias is empty. For
                                                    // example, alias "" and name "x" give key "x".
                                                    AssistantCustomDO assistantCustomDO = (AssistantCustomDO) assistantData;
                                                    String alias = assistantCustomDO.getTool_name();
                                                    PregnancyToolDock.getInstance().removeStaticTip(TextUtils.isEmpty(assistantCustomDO.getTool_alias()) ? alias : assistantCustomDO.getTool_alias(), 1);
                                                    break;
                                            }
                                        }
                                    }
                                }
                                break;
                            case 22:
                                PregnancyToolDock.getInstance().removeStaticTip(ToolId.MOTHER_LESSON.getToolId(), 1);
                                break;
                            case 202:
                                PregnancyToolDock.getInstance().removeStaticTip(ToolId.MOTHER_LESSON.getToolId(), 1);
                                // Only the first element holds the classroom. Its inner list
                                // supplies the entries that are reported.
                                HomeExpertClassroomDO classDO = (HomeExpertClassroomDO) items.get(0);
                                List<?> dataList = classDO.getList();
                                if (dataList != null) {
                                    for (int i = 0; i < dataList.size(); i++) {
                                        HomeExpertClassroomItemDO itemDO = (HomeExpertClassroomItemDO) dataList.get(i);
                                        if (itemDO != null && !itemDO.isExposure()) {
                                            // The flag is set before the post. Positions are sent
                                            // 1-based as strings, so i = 0 is sent as "1".
                                            itemDO.setExposure(true);
                                            BiHelper.getInstance().postClassroomExposure(PregnancyHomeApp.getContext(), 1, String.valueOf(i + 1), String.valueOf(itemDO.getId()), String.valueOf(itemDO.getType()), itemDO.getUrl());
                                        }
                                    }
                                }
                                break;
                            case 204:
                                // Each not-yet-exposed shortcut clears the tip keyed by its own
                                // alias, with count 7 instead of the 1 used elsewhere, and is then
                                // flagged.
                                for (int i = 0; i < items.size(); i++) {
                                    HomeMotherCommonlyUseDO useDO = (HomeMotherCommonlyUseDO) items.get(i);
                                    if (useDO != null && !useDO.isExposure()) {
                                        PregnancyToolDock.getInstance().removeStaticTip(useDO.getAlias(), 7);
                                        useDO.setExposure(true);
                                    }
                                }
                                break;
                        }
                    }
                });
            }

            // Runs on the calling thread right after the task is queued, so the module exposure
            // may go out before the per-item work has finished. It uses the controller captured
            // above.
            controller.exposeModuleByCode(viewType, new String[]{String.valueOf(position)});
        }
    }

    /**
     * 同上，并额外上报AB测试数据，数据在TaskManager的线程中处理
     */
    public void reportExposureWithABTest() {
        // Same latch, visibility gate and snapshot as reportExposure. Calling either method uses
        // up the exposure for both.
        if (!exposureDone && visiableView != null && visiableView.isVisibleOnScreen()) {
            exposureDone = true;
            final List<? extends IHomeData> items = this.items;
            final int viewType = this.viewType;
            final HomeFragmentController controller = this.controller;
            // As in reportExposure, an empty or null list skips the task and only the module
            // exposure below is sent.
            if (items != null && items.size() > 0) {
                TaskManager.getInstance().submit("pregnancy-home-exposure", new Runnable() {
                    @Override
                    public void run() {
                        IHomeData homeData = items.get(0);
                        // One bean per run; each post first overwrites its experiment and action
                        // fields.
                        ABTestPostBean postBean = new ABTestPostBean();
                        switch (viewType) {
                            // Unlike reportExposure, cases 0 and 41 look only at the first
                            // suggestion. Its own getPosition() value, not a loop index, is used
                            // for every report.
                            case 0:
                            case 41:
                                HomeDataSuggestionDO itemDO = (HomeDataSuggestionDO) items.get(0);
                                if (!itemDO.isExposure() && itemDO.getId() != -1 && itemDO.getUrl() != null) {
                                    // The knowledge-today experiment is posted only when the first
                                    // suggestion sits at position 1. The tips or content report
                                    // below happens either way.
                                    if (itemDO.getPosition() == 1) {
                                        postBean.experiment = PregnancyAbTestHelper.getKnowledgeTodayAlias();
                                        postBean.action = 1;
                                        ABTestManager.getInstance(PregnancyHomeApp.getContext()).postABTestData(postBean);
                                    }
                                    if (!itemDO.getUrl().startsWith("oblatia:///knowledgeweb?")) {
                                        controller.reportTipsExposure(PregnancyToolApp.getContext(), String.valueOf(itemDO.getId()), false, itemDO.getPosition(), "今日建议");
                                    } else {
                                        PregnancyToolDock.getInstance().removeStaticTip(ToolId.MOTHER_LESSON.getToolId(), 1);
                                        try {
                                            JSONObject ev_content = UriParams.parseParams(itemDO.getUrl());
                                            if (ev_content != null) {
                                                String contentUrl = ev_content.getString("url");
                                                if (!TextUtils.isEmpty(contentUrl)) {
                                                    // Flagging follows at 265, after the try, so a parse
                                                    // failure here still marks the suggestion as
                                                    // exposed.
                                                    BiHelper.getInstance().postContentExposure(PregnancyToolApp.getContext(), 1, contentUrl, itemDO.getPosition());
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    itemDO.setExposure(true);
                                }
                                break;
                            case 7:
                                PregnancyToolDock.getInstance().removeStaticTip(ToolId.CANEAT.getToolId(), 1);
                                break;
                            case 8:
                                PregnancyToolDock.getInstance().removeStaticTip(ToolId.CANDO.getToolId(), 1);
                                break;
                            case 9:
                                PregnancyToolDock.getInstance().removeStaticTip(ToolId.BSCAN.getToolId(), 1);
                                break;
                            case 10:
                                PregnancyToolDock.getInstance().removeStaticTip(ToolId.VOTE.getToolId(), 1);
                                // Same vote handling as reportExposure, except that the tips
                                // report at 286 passes position 0 instead of 1.
                                VoteDO vote = (VoteDO) homeData;
                                if (vote.getEv_link() != null && !vote.getEv_link().isExposure() && vote.getEv_link().isHasAddInView()) {
                                    if (vote.getEv_link().getLink_type() == 1) {
                                        vote.getEv_link().setExposure(true);
                                        try {
                                            Uri uri = Uri.parse(vote.getEv_link().getLink_value());
                                            String tips_id = uri.getQueryParameter("tips_id");
                                            controller.reportTipsExposure(PregnancyToolApp.getContext(), tips_id, false, 0, "每日测一测");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                break;
                            case 26:
                                PregnancyToolDock.getInstance().removeStaticTip(ToolId.ANTENATAL_CARE.getToolId(), 1);
                                // Besides clearing the antenatal-care tip, this case posts an A/B
                                // action for the experiment alias that ABTestManager2 returns for
                                // this key.
                                postBean.experiment = ABTestManager2.getAlias(AppContext.getContext(), "gravida_assistant_position");
                                postBean.action = 1;
                                ABTestManager.getInstance(AppContext.getContext()).postABTestData(postBean);
                                break;
                            case 11:
                                // 角色模式3为早教，否则为胎教
                                PregnancyToolDock.getInstance().removeStaticTip((controller.getRoleMode() == 3
                                        ? ToolId.ZAOJIAO : ToolId.TAIJIAO).getToolId(), 1);
                                // Same music and story bookkeeping as reportExposure: each newly
                                // exposed item is flagged, and each matching tip is cleared at
                                // most once per run.
                                boolean isExposureMusic = false;
                                boolean isExposureStory = false;
                                for (int i = 0; i < items.size(); i++) {
                                    HomeDataMusicEduDO itemDO1 = (HomeDataMusicEduDO) items.get(i);
                                    if (!itemDO1.isExposure() && itemDO1.getId() != -1) {
                                        switch (itemDO1.getType()) {
                                            case 1:
                                                isExposureMusic = true;
                                                break;
                                            case 2:
                                                isExposureStory = true;
                                                break;
                                        }
                                        itemDO1.setExposure(true);
                                    }
                                }
                                if (isExposureMusic) {
                                    PregnancyToolDock.getInstance().removeStaticTip(ToolId.Music.getToolId(), 1);
                                }
                                if (isExposureStory) {
                                    PregnancyToolDock.getInstance().removeStaticTip(ToolId.Story.getToolId(), 1);
                                }
                                break;
                            case 20:
                                // Same assistant-entry tip clearing as reportExposure, with no A/B
                                // post and no exposure flag.
                                AssistantModuleDO assistantModuleDo = (AssistantModuleDO) items.get(0);
                                if (assistantModuleDo != null) {
                                    List<IAssistantData> assistantDatas = assistantModuleDo.getAssistantDatas();
                                    if (assistantDatas != null && assistantDatas.size() > 0) {
                                        for (int jj = 0; jj < assistantDatas.size(); jj++) {
                                            IAssistantData assistantData = assistantDatas.get(jj);
                                            switch (assistantData.getAssDataType()) {
                                                case 5:
                                                    PregnancyToolDock.getInstance().removeStaticTip(ToolId.EXPCTANT_PACKAGE.getToolId(), 1);
                                                    break;
                                                case 6:
                                                    PregnancyToolDock.getInstance().removeStaticTip(ToolId.BABY_FOOD.getToolId(), 1);
                                                    break;
                                                case 7:
                                                    PregnancyToolDock.getInstance().removeStaticTip(ToolId.BABY_GROW_UP.getToolId(), 1);
                                                    break;
                                                case 2:
                                                    PregnancyToolDock.getInstance().removeStaticTip(ToolId.CANEAT.getToolId(), 1);
                                                    break;
                                                case 3:
                                                    PregnancyToolDock.getInstance().removeStaticTip(ToolId.CANDO.getToolId(), 1);
                                                    break;
                                                case 4:
                                                    PregnancyToolDock.getInstance().removeStaticTip(ToolId.BSCAN.getToolId(), 1);
                                                    break;
                                                default:
                                                    AssistantCustomDO assistantCustomDO = (AssistantCustomDO) assistantData;
                                                    String alias = assistantCustomDO.getTool_name();
                                                    PregnancyToolDock.getInstance().removeStaticTip(TextUtils.isEmpty(assistantCustomDO.getTool_alias()) ? alias : assistantCustomDO.getTool_alias(), 1);
                                                    break;
                                            }
                                        }
                                    }
                                }
                                break;
                            case 22:
                                PregnancyToolDock.getInstance().removeStaticTip(ToolId.MOTHER_LESSON.getToolId(), 1);
                                break;
                            case 202:
                                PregnancyToolDock.getInstance().removeStaticTip(ToolId.MOTHER_LESSON.getToolId(), 1);
                                // Same classroom reporting as reportExposure, with 1-based string
                                // positions and the flag set before each post.
                                HomeExpertClassroomDO classDO = (HomeExpertClassroomDO) items.get(0);
                                List<?> dataList = classDO.getList();
                                if (dataList != null) {
                                    for (int i = 0; i < dataList.size(); i++) {
                                        HomeExpertClassroomItemDO itemDO1 = (HomeExpertClassroomItemDO) dataList.get(i);
                                        if (itemDO1 != null && !itemDO1.isExposure()) {
                                            itemDO1.setExposure(true);
                                            BiHelper.getInstance().postClassroomExposure(PregnancyHomeApp.getContext(), 1, String.valueOf(i + 1), String.valueOf(itemDO1.getId()), String.valueOf(itemDO1.getType()), itemDO1.getUrl());
                                        }
                                    }
                                }

                                break;
                            case 204:
                                // Same shortcut tip clearing as reportExposure (count 7), plus an
                                // A/B post chosen by the shortcut's URL.
                                for (int i = 0; i < items.size(); i++) {
                                    HomeMotherCommonlyUseDO useDO = (HomeMotherCommonlyUseDO) items.get(i);
                                    if (useDO != null && !useDO.isExposure()) {
                                        PregnancyToolDock.getInstance().removeStaticTip(useDO.getAlias(), 7);
                                        useDO.setExposure(true);
                                        // A URL containing "/tools/childbirthBag" posts the
                                        // package-assistant experiment, and one containing
                                        // "/tools/gravidityCheck" posts the gravida-assistant
                                        // experiment. Any other URL only clears the tip. Because
                                        // one bean is shared, two matching shortcuts in a list
                                        // give two posts, each with its experiment field rewritten
                                        // first.
                                        if (useDO != null && useDO.getUrl().contains("/tools/childbirthBag")) {
                                            postBean.experiment = ABTestManager2.getAlias(AppContext.getContext(), "package_assistant_position");
                                            postBean.action = 1;
                                            ABTestManager.getInstance(AppContext.getContext()).postABTestData(postBean);
                                        } else if (useDO != null && useDO.getUrl().contains("/tools/gravidityCheck")) {
                                            postBean.experiment = ABTestManager2.getAlias(AppContext.getContext(), "gravida_assistant_position");
                                            postBean.action = 1;
                                            ABTestManager.getInstance(AppContext.getContext()).postABTestData(postBean);
                                        }
                                    }
                                }
                                break;
                        }
                    }
                });
            }
            // Sent on the calling thread even when the list was empty, with the position read at
            // call time.
            controller.exposeModuleByCode(viewType, new String[]{String.valueOf(position)});
        }
    }

    /**
     * Re-arms only the module-level latch. Items already flagged skip their item-level reports on
     * the next run, while the module exposure, the unconditional tip removals and the case-26 A/B
     * post happen again.
     */
    public void reset() {
        exposureDone = false;
    }
}
