package com.oblatia.seeyoubaby.baseservice.circle;

import android.support.v4.app.Fragment;

import com.oblatia.framework.summer.ProtocolShadow;
import com.oblatia.seeyoubaby.baseservice.Callback;
import com.oblatia.seeyoubaby.baseservice.account.BabyListItem;
import com.oblatia.seeyoubaby.baseservice.imagepicker.SelectedItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The record (baby circle) module's service, answered by its "CircleServiceProtocol".
 */
@ProtocolShadow("CircleServiceProtocol")
public interface ICircleService {

    /** The record tab of the home screen. */
    Fragment getCircleContainerFragment();

    boolean unzipAiModel();

    void onLoginPassed();

    String showTodayKnowledge();

    String getTodayKnowledgeToString();

    String getLastHomeBabyBirthday();

    boolean isBirthday();

    int getLastVisitedBabyId();

    boolean isShowToastWhenSelectImage();

    /** Whether the picked media (file path, content uri) is already kept in a record. */
    boolean isMediaSaved(String filepath, String uri);

    /** The picker's AI-identify tab for the baby. */
    Fragment getAiIdentifyFragment(int babyId, long birthday, int fromPosition, boolean startTips);

    /** Hands the callback the AI-identify model's status for the baby (status, birthday). */
    void getAiIdentifyModeStatus(int babyId, Callback<kotlin.Pair<Integer, String>> callback);

    /** The AI-identify model's version and address. */
    android.util.Pair<Long, String> getAiIdentifyDownload();

    void downloadAiIdentifyMode(long version, String url, boolean forceDownload);

    /** Notes that the user's avatar changed now. */
    void saveAvatarUpdateTime();

    /** Hands the cached baby list (a List of BabyListItem) to the callback. */
    void getBabyListAsyncFromCache(Callback callback);

    /** Hands the callback whether the user may share the baby's records (a Boolean). */
    void getBabyFollowInfo(String babyId, String userId, Callback callback);

    /** Compresses the pictures (or videos) at the paths and hands the compressed files' paths to the callback. */
    void compressMediaList(boolean isVideo, List<String> list, MediaListCallback callback);

    /** Opens the record editor with the picked media, keyed by day. */
    void gotoRecordEdit(HashMap<String, ArrayList<SelectedItem>> recordMaps);

    void saveLastVisitedBaby(BabyListItem baby);
}
