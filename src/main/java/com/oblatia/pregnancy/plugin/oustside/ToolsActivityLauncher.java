/*
 * Builds explicit Intents for the pregnancy tool screens and starts them. Most screens have a pair
 * of methods. The get...Intent method sets the target class and the extras, and usually adds
 * FLAG_ACTIVITY_NEW_TASK. The start...Activity method passes that intent to Context.startActivity,
 * so a caller can either launch the screen at once or keep the intent. Plain screens go through
 * createIntent, while the others build their own Intent and store values under fixed keys that the
 * target screens read. Two builders pass a callback through a static field on the target class
 * rather than through the intent, so that field is written when the intent is built.
 */
package com.oblatia.pregnancy.plugin.oustside;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.summer.Callback;
import com.oblatia.framework.ui.photo.listener.PhotoSelectCallback;
import com.oblatia.pregnancy.data.BScanDO;
import com.oblatia.pregnancy.data.CanDoListDO;
import com.oblatia.pregnancy.data.CanEatListDO;
import com.oblatia.pregnancy.data.HomeDataTaskDO;
import com.oblatia.pregnancy.data.SerializableList;
import com.oblatia.pregnancy.data.SerializableMap;
import com.oblatia.pregnancy.data.TipsDetailDO;
import com.oblatia.pregnancy.data.VaccineDO;
import com.oblatia.pregnancy.event.HomeTaskListEvent;
import com.oblatia.pregnancy.plugin.ui.main.HomeToolsActivity;
import com.oblatia.pregnancy.plugin.ui.tools.PregancyCalculatorActivity;
import com.oblatia.pregnancy.plugin.ui.tools.QingGongBiaoActivity;
import com.oblatia.pregnancy.plugin.ui.tools.antenatalcare.AntenatalCareABTestActivity;
import com.oblatia.pregnancy.plugin.ui.tools.antenatalcare.AntenatalCareActivity;
import com.oblatia.pregnancy.plugin.ui.tools.bscan.BScanActivity;
import com.oblatia.pregnancy.plugin.ui.tools.bscan.BScanDetailActivity;
import com.oblatia.pregnancy.plugin.ui.tools.caneatordo.CanDoDetailActivity;
import com.oblatia.pregnancy.plugin.ui.tools.caneatordo.CanDoListActivity;
import com.oblatia.pregnancy.plugin.ui.tools.caneatordo.CanEatOrDoHomeActivity;
import com.oblatia.pregnancy.plugin.ui.tools.caneatordo.CanEatOrDoSearchActivity;
import com.oblatia.pregnancy.plugin.ui.tools.caneatordo_new.CanEatDetailABTestActivity;
import com.oblatia.pregnancy.plugin.ui.tools.chunyu.ChunYuChatActivity;
import com.oblatia.pregnancy.plugin.ui.tools.chunyu.ChunYuMainActivity;
import com.oblatia.pregnancy.plugin.ui.tools.chunyu.ChunYuPayActivity;
import com.oblatia.pregnancy.plugin.ui.tools.chunyu.ChunYuPublicActivity;
import com.oblatia.pregnancy.plugin.ui.tools.classroom.MotherClassRoomActivity;
import com.oblatia.pregnancy.plugin.ui.tools.classroom.MotherClassRoomDetailActivity;
import com.oblatia.pregnancy.plugin.ui.tools.commonproblem.CommonProblemActivity;
import com.oblatia.pregnancy.plugin.ui.tools.commonproblem.CommonProblemTipActivity;
import com.oblatia.pregnancy.plugin.ui.tools.expectantpackage.ExpectantPackageActivity;
import com.oblatia.pregnancy.plugin.ui.tools.expectantpackage.ExpectantPackageMyDataActivity;
import com.oblatia.pregnancy.plugin.ui.tools.gongsuo.GongSuoActivity;
import com.oblatia.pregnancy.plugin.ui.tools.knowledge.KnowledgeActivity;
import com.oblatia.pregnancy.plugin.ui.tools.knowledge.KnowledgeSearchActivity;
import com.oblatia.pregnancy.plugin.ui.tools.knowledge.KnowledgeTipsByWeekActivity;
import com.oblatia.pregnancy.plugin.ui.tools.knowledgecolumn.TodayKnowledgeActivity;
import com.oblatia.pregnancy.plugin.ui.tools.ovulatepaper.OvulatePaperActivity;
import com.oblatia.pregnancy.plugin.ui.tools.ovulatepaper.OvulatePaperHelpActivity;
import com.oblatia.pregnancy.plugin.ui.tools.ovulatepaper.OvulatePaperPhotoClipActivity;
import com.oblatia.pregnancy.plugin.ui.tools.selectanduploadpic.SelectAndUploadPicActivity;
import com.oblatia.pregnancy.plugin.ui.tools.taidong.TaiDongActivity;
import com.oblatia.pregnancy.plugin.ui.tools.task.PregnancyTaskActivity;
import com.oblatia.pregnancy.plugin.ui.tools.tips.HomeDailyTipsActivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.tips.TipsDetailsActivity;
import com.oblatia.pregnancy.plugin.ui.tools.vaccine.VaccineActivity;
import com.oblatia.pregnancy.plugin.ui.tools.vaccine.VaccineDetailAcitivity;
import com.oblatia.pregnancy.plugin.ui.tools.vote.VoteActivity;

import java.util.ArrayList;

/**
 * Holds no fields of its own, so one instance can serve any number of callers, and every method
 * depends only on its arguments.
 */
public class ToolsActivityLauncher {

    /**
     * Shared builder for screens that need no extras. FLAG_ACTIVITY_NEW_TASK lets the intent start
     * from a context that is not an Activity, such as an application context, which Android
     * otherwise rejects.
     */
    public Intent createIntent(Context context, Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(context, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public Intent getCommonProblemIntent(Context context) {
        return createIntent(context, CommonProblemActivity.class);
    }
    public void startCommonProblemActivity(Context context) {
        context.startActivity(getCommonProblemIntent(context));
    }

    /**
     * Built with the Intent constructor rather than createIntent, so no flags are added here and
     * the intent runs in the task of the given context. The Kwnor_url argument is stored under
     * "title" and type under "mode".
     */
    public Intent getCommonProblemTipIntent(Context context,int source_from, String Kwnor_url, int id, int type) {
        Intent intent = new Intent(context, CommonProblemTipActivity.class);
        intent.putExtra("", source_from);
        intent.putExtra("title",Kwnor_url);
        intent.putExtra("", id);
        intent.putExtra("mode", type);
        return intent;
    }
    public void startCommonProblemTipActivity(Context context,int source_from, String Kwnor_url, int id, int type){
        context.startActivity(getCommonProblemTipIntent(context,source_from, Kwnor_url, id, type));
    }

    public Intent getVaccineIntent(Context context) {
        return createIntent(context, VaccineActivity.class);
    }
    public void startVaccineActivity(Context context) {
        context.startActivity(getVaccineIntent(context));
    }

    /**
     * The VaccineDO is stored as an extra under "VaccineDo", so it must be serializable or
     * parcelable for putExtra to accept it.
     */
    public Intent getVaccineDetailIntent(Context context, VaccineDO vaccineDo) {
        Intent intent = new Intent(context, VaccineDetailAcitivity.class);
        intent.putExtra("VaccineDo", vaccineDo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public void startVaccineDetailActivity(Context context, VaccineDO vaccineDo) {
        context.startActivity(getVaccineDetailIntent(context, vaccineDo));
    }

    public Intent getGongSuoIntent(Context context) {
        return createIntent(context, GongSuoActivity.class);
    }
    public void startGongSuoActivity(Context context){
        context.startActivity(getGongSuoIntent(context));
    }

    public Intent getTaiDongIntent(Context context) {
        return createIntent(context, TaiDongActivity.class);
    }
    public void startTaiDongActivity(Context context){
        context.startActivity(getTaiDongIntent(context));
    }

    public Intent getQingGongBiaoIntent(Context context) {
        return createIntent(context, QingGongBiaoActivity.class);
    }
    public void startQingGongBiaoActivity(Context context){
        context.startActivity(getQingGongBiaoIntent(context));
    }

    /**
     * Writes exactly one of two day values. For example, prenatalDays 0 and day 12 store only
     * "time"=12, while prenatalDays 30 stores only "days"=30 and ignores day. A null title writes
     * no "title" extra at all.
     */
    public Intent getAntenatalCareABTestIntent(Context context, int day, String title, int prenatalDays) {
        Intent intent;
        intent = new Intent(context, AntenatalCareABTestActivity.class);
        if (title != null) {
            intent.putExtra("title", title);
        }
        if (prenatalDays > 0) {
            intent.putExtra("days", prenatalDays);
        } else {
            intent.putExtra("time", day);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
    public void startAntenatalCareABTestActivity(Context context, int day, String title, int prenatalDays) {
        context.startActivity(getAntenatalCareABTestIntent(context, day, title, prenatalDays));
    }

    /**
     * Unlike the A/B test builder, this always writes "time", "title" and "days" together, even
     * when title is null or days is 0. It adds no NEW_TASK flag, and the chained calls work
     * because putExtra returns the same Intent.
     */
    public void startAntenatalCareActivity(Context context, int day, String title, int days) {
        context.startActivity(new Intent(context, AntenatalCareActivity.class).putExtra("time", day)
                .putExtra("title", title).putExtra("days", days));
    }

    public Intent getPregnancyCalculatorIntent(Context context) {
        return createIntent(context, PregancyCalculatorActivity.class);
    }
    public void startPregnancyCalculatorActivity(Context context){
        context.startActivity(getPregnancyCalculatorIntent(context));
    }

    /**
     * Sets the class after constructing an empty Intent, which has the same effect as the
     * constructor form used elsewhere. The build type is the only extra.
     */
    public Intent getBScanIntent(Context context, int buildType) {
        Intent intent = new Intent();
        intent.setClass(context, BScanActivity.class);
        intent.putExtra("", buildType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
    public void startBScanActivity(Context context,int buildType){
        context.startActivity(getBScanIntent(context, buildType));
    }

    /**
     * The tracking event fires each time the intent is built, even if the caller keeps it and
     * never starts it. The buildType argument is stored under "weeks".
     */
    public Intent getBScanDetailIntent(Context context, BScanDO bScanDO, int buildType, boolean isVisibilityTop) {
        EventTracker.trackEvent(context,"");
        Intent intent = new Intent(context, BScanDetailActivity.class);
        intent.putExtra("", bScanDO);
        intent.putExtra("isVisibilityTop", isVisibilityTop);
        intent.putExtra("weeks", buildType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
    public void startBScanDetailActivity(Context context, BScanDO bScanDO, int buildType, boolean isVisibilityTop){
        context.startActivity(getBScanDetailIntent(context, bScanDO, buildType, isVisibilityTop));
    }


    /**
     * Opens the same home screen as getCanDoIntent, and "type" 0 selects the eating variant.
     * "from" is written only when fromHome is true, so for callers outside home the extra is
     * absent and the screen falls back to its own default.
     */
    public Intent getCanEatIntent(Context context, SerializableMap status, boolean fromHome, CanEatListDO eatDo) {
        Intent intent = new Intent(context, CanEatOrDoHomeActivity.class);
        intent.putExtra("shareInfo", status);
        intent.putExtra("type", 0);
        intent.putExtra("", eatDo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (fromHome)
            intent.putExtra("from", true);
        return intent;
    }

    public void startCanEatActivity(Context context, SerializableMap status, boolean fromHome, CanEatListDO eatDo){
        context.startActivity(getCanEatIntent(context, status, fromHome, eatDo));
    }

    /**
     * Same screen as getCanEatIntent, but with "type" 1, and the list object goes under "canDo".
     * The fromHome handling is the same: when it is false, no "from" extra is written.
     */
    public Intent getCanDoIntent(Context context, SerializableMap status, boolean fromHome, CanDoListDO doDo) {
        Intent intent = new Intent(context, CanEatOrDoHomeActivity.class);
        intent.putExtra("shareInfo", status);
        intent.putExtra("type", 1);
        intent.putExtra("canDo", doDo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (fromHome)
            intent.putExtra("from", true);
        return intent;
    }
    public void startCanDoActivity(Context context, SerializableMap status, boolean fromHome, CanDoListDO doDo){
        context.startActivity(getCanDoIntent(context, status, fromHome, doDo));
    }

    public Intent getExpectantPackageIntent(Context context){
        return createIntent(context, ExpectantPackageActivity.class);
    }
    public void startExpectantPackageActivity(Context context){
        context.startActivity(getExpectantPackageIntent(context));
    }

    /**
     * Stores the callback in a static field of the target screen before the intent even exists, so
     * the screen reads it from there rather than from the intent. Building a second intent
     * replaces the callback set by the first.
     */
    public Intent getExpectantPackageMyDataIntent(Context context,Callback callBack){
        ExpectantPackageMyDataActivity.mCallback = callBack;
        return  createIntent(context, ExpectantPackageMyDataActivity.class);
    }
    public void startExpectantPackageMyDataActivity(Context context,Callback callBack){
        context.startActivity(getExpectantPackageMyDataIntent(context, callBack));
    }

    public Intent getVoteIntent(Context context){
        return  createIntent(context, VoteActivity.class);
    }
    public void startVoteActivity(Context context){
        context.startActivity(getVoteIntent(context));
    }

    /**
     * A source_from other than -1 writes only "intent_from", and id, title and fromhome are then
     * dropped. Only -1 takes the bundle path, which turns id into an int.
     */
    public Intent getKnowledgeSearchIntent(Context context, int source_from, String id, String title, boolean fromhome){
        Intent intent = new Intent(context, KnowledgeSearchActivity.class);
        if (source_from != -1) {
            intent.putExtra("intent_from", source_from);
        } else {
            Bundle bundle = new Bundle();
            // Turns the string id into an int. Null or empty gives 0 through TextUtils.isEmpty,
            // "42" gives 42, and a non-numeric or out-of-range string such as "abc" or
            // "3000000000" makes Integer.valueOf throw, which stores 0 instead.
            try {
                bundle.putInt("", TextUtils.isEmpty(id) ? 0 : Integer.valueOf(id));
            } catch (Exception e) {
                e.printStackTrace();
                bundle.putInt("", 0);
            }
            bundle.putBoolean("fromhome", fromhome);
            bundle.putString("title", title);
            // putExtras copies the bundle's entries into the intent's own extras, so the receiver
            // reads them as ordinary extras rather than as a nested bundle.
            intent.putExtras(bundle);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
    public void startKnowledgeSearchActivity(Context context, int source_from, String id, String title, boolean fromhome){
        context.startActivity(getKnowledgeSearchIntent(context, source_from, id, title, fromhome));
    }

    public Intent getKnowledgeIntent(Context context){
        return createIntent(context, KnowledgeActivity.class);
    }
    public void startKnowledgeActivity(Context context){
        context.startActivity(getKnowledgeIntent(context));
    }

    /**
     * Always uses the bundle path, and converts topicId the same way as the knowledge search
     * builder. The week string goes under "title" and fromTag under "mode".
     */
    public Intent getKnowledgeTipsByWeekIntent(Context context, String topicId,String week,int fromTag){
        Intent intent = new Intent(context, KnowledgeTipsByWeekActivity.class);
        Bundle bundle = new Bundle();
        // An empty or null topicId gives 0, and a string that Integer.valueOf cannot parse also
        // falls back to 0 through the catch, so the screen always receives an int.
        try {
            bundle.putInt("", TextUtils.isEmpty(topicId) ? 0 : Integer.valueOf(topicId));
        } catch (Exception e) {
            e.printStackTrace();
            bundle.putInt("", 0);
        }
        bundle.putString("title", week);
        bundle.putInt("mode", fromTag);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
    public void startKnowledgeTipsByWeekActivity(Context context, String topicId,String week,int fromTag){
         context.startActivity(getKnowledgeTipsByWeekIntent(context, topicId, week, fromTag));
    }

    /**
     * The numeric action id is stored as a String under "actId", for example 7 becomes "7", so the
     * receiver must read it as a string extra.
     */
    public Intent getCanDoDetailIntent(Context context, int actionId, String houseName){
        Intent intent = createIntent(context,CanDoDetailActivity.class);
        intent.putExtra("actId",String.valueOf(actionId));
        intent.putExtra("title",houseName);
        return intent;
    }
    public void startCanDoDetailActivity(Context context, int actionId, String houseName){
        context.startActivity(getCanDoDetailIntent(context, actionId, houseName));
    }

    /**
     * Starts from createIntent, so the NEW_TASK flag is already set before the category and title
     * extras are added.
     */
    public Intent getCanDoListIntent(Context context, String houseName, int categoryId){
        Intent intent = createIntent(context, CanDoListActivity.class);
        intent.putExtra("category_id", categoryId);
        intent.putExtra("title", houseName);
        return intent;
    }
    public void startCanDoListActivity(Context context, String houseName, int categoryId){
        context.startActivity(getCanDoListIntent(context, houseName, categoryId));
    }

    /**
     * foodId is stored as a String under "foodId", for example 1024L becomes "1024". isShowCook is
     * stored under "isShare".
     */
    public Intent getCanEatDetailIntent(Context context,long foodId , String houseName, SerializableMap status, boolean isShowCook){
        Intent intent = createIntent(context, CanEatDetailABTestActivity.class);
        intent.putExtra("foodId",String.valueOf(foodId));
        intent.putExtra("title",houseName);
        intent.putExtra("shareInfo",status);
        intent.putExtra("isShare",isShowCook);
        return intent;
    }
    public void startCanEatDetailActivity(Context context,long foodId , String houseName, SerializableMap status, boolean isShowCook){
        context.startActivity(getCanEatDetailIntent(context, foodId, houseName, status, isShowCook));
    }


    /**
     * One search screen serves both lists. The caller's type value is passed through unchanged
     * beside the category, and the other builders use 0 for eating and 1 for doing.
     */
    public Intent getCanEatOrDoSearchIntent(Context context, int type, String houseName, int categoryId, int from, SerializableMap status){
        Intent intent = new Intent(context, CanEatOrDoSearchActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("shareInfo",status);
        intent.putExtra("title",houseName);
        intent.putExtra("category_id",categoryId);
        intent.putExtra("from",from);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
    public void startCanEatOrDoSearchActivity(Context context, int type, String houseName, int categoryId, int from, SerializableMap status){
        context.startActivity(getCanEatOrDoSearchIntent(context, type, houseName, categoryId, from, status));
    }


    /**
     * setFlags replaces any flags on the Intent, which here is new, so the result matches
     * addFlags. "entrance_id" is written only for positive ids, while "openMode" is always
     * written, even as -1.
     */
    public Intent getHomeDailyTipsIntent(Context context,TipsDetailDO tipsDetailDO, int index, int entranceId, int openMode){
        Intent intent = new Intent(context, HomeDailyTipsActivity.class);
        Bundle data = new Bundle();
        data.putSerializable("data", tipsDetailDO);
        data.putInt("index", index);
        data.putInt("openMode", openMode);
        if (entranceId > 0) {
            data.putInt("entrance_id", entranceId);
        }
        intent.putExtras(data);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Passes -1 for both the entrance and the mode. With these values no "entrance_id" is stored,
     * and "openMode" arrives as -1.
     */
    public void startHomeDailyTipsActivity(Context context,TipsDetailDO tipsDetailDO, int index){
        context.startActivity(getHomeDailyTipsIntent(context, tipsDetailDO, index, -1, -1));
    }

    /**
     * Keeps openMode at -1, and a non-positive entranceId leaves out "entrance_id" just as the
     * plain variant does.
     */
    public void startHomeDailyTipsActivityWithEntrance(Context context,TipsDetailDO tipsDetailDO, int index, int entranceId){
        context.startActivity(getHomeDailyTipsIntent(context, tipsDetailDO, index, entranceId, -1));
    }

    public void startHomeDailyTipsActivityWithMode(Context context,TipsDetailDO tipsDetailDO, int index, int entranceId, int openMode){
        context.startActivity(getHomeDailyTipsIntent(context, tipsDetailDO, index, entranceId, openMode));
    }


    public void startTipsDetailsActivity(Context context, SerializableList topic, String source, String title) {
        context.startActivity(getTipsDetailsIntent(context, topic, source, title));
    }

    /**
     * A null title writes no extra, so the screen sees "title" as missing rather than as null.
     * Setting the class after the extras has no effect on the result.
     */
    public Intent getTipsDetailsIntent(Context context, SerializableList topic, String source, String title) {
        Intent intent = new Intent();
        intent.putExtra("topic", topic);
        intent.putExtra("source", source);
        if (title != null) {
            intent.putExtra("title", title);
        }
        intent.setClass(context, TipsDetailsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }

    /**
     * The top content type is stored under "topIndex" so the help screen can pick its starting
     * section.
     */
    public Intent getOvulatePaperHelpIntent(Context context, int topContentType) {
        Intent intent = new Intent();
        intent.putExtra("topIndex", topContentType);
        intent.setClass(context, OvulatePaperHelpActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
    public void startOvulatePaperHelpActivity(Context context,int topContentType) {
        context.startActivity(getOvulatePaperHelpIntent(context,topContentType));
    }

    public Intent getOvulatePaperIntent(Context context) {
        return createIntent(context, OvulatePaperActivity.class);
    }
    public void startOvulatePaperActivity(Context context){
        context.startActivity(getOvulatePaperIntent(context));
    }

    /**
     * The string argument is stored under "uri" as a plain String and is not parsed into a Uri
     * here.
     */
    public Intent getOvulatePaperPhotoClipIntent(Context context, String url, int type) {
        Intent intent = new Intent();
        intent.setClass(context, OvulatePaperPhotoClipActivity.class);
        intent.putExtra("uri", url);
        intent.putExtra("type", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
    public void startOvulatePaperPhotoClipActivity(Context context, String url, int type) {
        context.startActivity(getOvulatePaperPhotoClipIntent(context,url, type));
    }

    /**
     * Like the expectant package builder, this sets the listener as a static field on the target
     * screen before the intent is returned. Each call overwrites the listener from the previous
     * one.
     */
    public Intent getSelectAndUploadPicIntent(Context context,boolean isShowWeeks,int maxSelectNum,PhotoSelectCallback listener){
        SelectAndUploadPicActivity.mSelectPhotoListener = listener;
        Intent intent = new Intent();
        intent.setClass(context, SelectAndUploadPicActivity.class);
        intent.putExtra("isShowWeeks",isShowWeeks);
        intent.putExtra("maxSelect",maxSelectNum);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
    public void startSelectAndUploadPicActivity(Context context,boolean isShowWeeks,int maxSelectNum,PhotoSelectCallback listener){
        context.startActivity(getSelectAndUploadPicIntent(context, isShowWeeks, maxSelectNum, listener));
    }

    /**
     * The time value goes under "taskId". The task list is converted by
     * HomeTaskListEvent.toPregnancyTasks before it is stored, so the screen receives that
     * converted form rather than the HomeDataTaskDO list.
     */
    public Intent getPregnancyTaskIntent(Context context,long time,ArrayList<HomeDataTaskDO> taskDoList){
        Intent intent = new Intent();
        intent.setClass(context,PregnancyTaskActivity.class);
        intent.putExtra("taskId",time);
        intent.putExtra("taskList", HomeTaskListEvent.toPregnancyTasks(taskDoList));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public void startPregnancyTaskActivity(Context context,long time,ArrayList<HomeDataTaskDO> taskDoList ){
        context.startActivity(getPregnancyTaskIntent(context, time, taskDoList));
    }


    /**
     * The stored keys differ from the parameter names: hospitalId goes under "hospitalName" and
     * answerId under "ppid". The price is an int and is stored as given.
     */
    public Intent getChunYuPayIntent(Context context,String hospitalId, int price,String orderId, String answerId){
        Intent intent = new Intent();
        intent.setClass(context,ChunYuPayActivity.class);
        intent.putExtra("hospitalName",hospitalId);
        intent.putExtra("price",price);
        intent.putExtra("orderId",orderId);
        intent.putExtra("ppid",answerId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
    public void startChunYuPayActivity(Context context,String hospitalId, int price,String orderId, String answerId){
        context.startActivity(getChunYuPayIntent(context, hospitalId, price, orderId, answerId));
    }

    /**
     * The tag argument is stored under "problem_state" beside the problem id.
     */
    public Intent getChunYuChatIntent(Context context,String problemId,String tag){
        Intent intent = new Intent();
        intent.setClass(context,ChunYuChatActivity.class);
        intent.putExtra("problem_id",problemId);
        intent.putExtra("problem_state",tag);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public void startChunYuChatActivity(Context context,String problemId,String tag){
        context.startActivity(getChunYuChatIntent(context, problemId, tag));
    }

    public void startChunYuPublicActivity(Context context) {
        context.startActivity(getChunYuPublicIntent(context));
    }

    public Intent getChunYuPublicIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ChunYuPublicActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * The from string is passed through unchanged, with no null check.
     */
    public Intent getChunYuMainIntent(Context context,String from) {
        Intent intent = new Intent();
        intent.setClass(context, ChunYuMainActivity.class);
        intent.putExtra("from",from);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public void startChunYuMainActivity(Context context,String from){
        context.startActivity(getChunYuMainIntent(context, from));
    }

    public Intent getMotherClassRoomIntent(Context context,@Nullable String title ){
        Intent intent = new Intent();
        intent.setClass(context, MotherClassRoomActivity.class);
        intent.putExtra("title", title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public void startMotherClassRoomActivity(Context context,@Nullable String title ){
        context.startActivity(getMotherClassRoomIntent(context,title));
    }

    /**
     * The id is stored as a long, so the receiver has to read it with a long getter to get the
     * value back.
     */
    public Intent getMotherClassRoomDetailIntent(Context context,@NonNull long id ){
        Intent intent = new Intent();
        intent.setClass(context, MotherClassRoomDetailActivity.class);
        intent.putExtra("", id);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public void startMotherClassRoomDetailActivity(Context context, @NonNull long id) {
        context.startActivity(getMotherClassRoomDetailIntent(context, id));
    }

    public void startHomeToolsActivity(Context context) {
        context.startActivity(getHomeToolsIntent(context));
    }

    public Intent getHomeToolsIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, HomeToolsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Builds the intent inline, with no matching getter, and stores the position under "days".
     */
    public void startTodayKnowledgeActivity(Context context,int position) {
        Intent it = new Intent();
        it.setClass(context, TodayKnowledgeActivity.class);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.putExtra("days",position);
        context.startActivity(it);
    }

}
