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

    Boolean isBirthday();

    int getLastVisitedBabyId();

    boolean isShowToastWhenSelectImage();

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
