/*
 * Picks the home page's ad page and slot ids from two inputs: whether the app's current mode
 * equals MODE_MOTHER, and whether the page uses the second style. In mother mode the page id
 * ignores the style. The carousel and beside slots ignore both inputs, and the module slot reuses
 * the page id. The two custom-flag builders add nothing to the request.
 */
package com.quavolix.crsdk.wallet.ybb;

import com.quavolix.crsdk.delegate.home.NewsHomeViewType;
import com.quavolix.crsdk.model.BeiyunPlan;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.wallet.base.BasePregAndMotherHomeFragmentWallet;
import com.oblatia.framework.app.FrameworkProxy;

/**
 * The wallet of the pregnancy app's home pages (pregnancy, mother and trying-to-conceive modes):
 * the ad page and slot ids of the home for the page's style and the app's mode.
 */
public class BaseHomePageFragmentWallet extends BasePregAndMotherHomeFragmentWallet {

    /**
     * 辣妈模式
     */
    private static final int MODE_MOTHER = 3;

    private static boolean isMother() {
        return FrameworkProxy.getInstance().getMode() == MODE_MOTHER;
    }

    @Override
    public CR_ID getPregnancyPageId(PregnancyHomeViewType pregnancyHomeViewType) {
        if (isMother()) {
            return CR_ID.YBB_MOTHER_HOME_2;
        }
        // A null style is not VIEW_TYPE_NEW_1, so it gets the first style's id. Outside mother
        // mode, for example, VIEW_TYPE_NEW_1 gives YBB_PREGNANCY_HOME_2 and VIEW_TYPE_OLD or null
        // gives PREGNANCY_HOME.
        return PregnancyHomeViewType.isNewType(pregnancyHomeViewType) ? CR_ID.YBB_PREGNANCY_HOME_2 : CR_ID.PREGNANCY_HOME;
    }

    @Override
    public CR_ID getPregnancyCarouselPosId(PregnancyHomeViewType pregnancyHomeViewType) {
        return CR_ID.PREGNANCY_HOME_CAROUSEL;
    }

    @Override
    public CR_ID getPregnancyModulePosId(PregnancyHomeViewType pregnancyHomeViewType) {
        // Because this slot follows the page id, mother mode and the style change it exactly as
        // they change getPregnancyPageId.
        return getPregnancyPageId(pregnancyHomeViewType);
    }

    @Override
    public CR_ID getPregnancySuggestPosId(PregnancyHomeViewType pregnancyHomeViewType) {
        boolean newType = PregnancyHomeViewType.isNewType(pregnancyHomeViewType);
        if (isMother()) {
            // The suggestion slot is the one id here that depends on both inputs, giving four
            // possible results.
            return newType ? CR_ID.YBB_MOTHER_TODAY_SUGGESTION_2 : CR_ID.YBB_MOTHER_TODAY_SUGGESTION;
        }
        return newType ? CR_ID.YBB_PREGNANCY_TODAY_SUGGESTION_2 : CR_ID.PREGNANCY_HOME_TODAY_SUGGESTION;
    }

    @Override
    public CR_ID getPregnancyBesidePosId(PregnancyHomeViewType pregnancyHomeViewType) {
        return CR_ID.PREGNANCY_HOME_BESIDE;
    }

    /**
     * Both builders leave the request builder as it came, so no custom flags are added for either
     * home.
     */
    @Override
    public void buildPregnancyCustomFlag(CRBaseReqInfo.Builder builder,
                                         PregnancyHomeViewType pregnancyHomeViewType) {
    }

    @Override
    public void buildNewsCustomFlag(CRBaseReqInfo.Builder builder, NewsHomeViewType newsHomeViewType,
                                    BeiyunPlan beiyunPlan) {
    }
}
