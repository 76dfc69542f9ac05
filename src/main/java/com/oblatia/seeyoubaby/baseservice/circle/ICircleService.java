package com.oblatia.seeyoubaby.baseservice.circle;

import android.support.v4.app.Fragment;

import com.oblatia.framework.summer.ProtocolShadow;
import com.oblatia.seeyoubaby.baseservice.Callback;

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
}
