/*
 * Adapts a generic call, made of an integer selector and an untyped argument array, into typed
 * calls on one Pregnancy2ToolImp instance. Callers use invoke for calls that return a value and
 * invokeNoResult for calls that return none. Each method switches on the style value, casts the
 * positional arguments and forwards them to the implementation. Unmatched values fall through to
 * an error log with tag summer, and invoke then returns null. The target object is created in the
 * constructor and may later be swapped through setImpl, so every dispatch uses whichever instance
 * was set last.
 */
package com.oblatia.framework.summer.data.method;

import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.pregnancy.plugin.proxy.Pregnancy2ToolImp;

/**
 * Routes calls identified by a method hash to {@link Pregnancy2ToolImp}.
 */
public class Pregnancy2Tool extends BaseMethod {

    /**
     * Target of every dispatch. It is never null after construction, because setImpl assigns only
     * a value that passes an instanceof check, and null fails that check.
     */
    private Pregnancy2ToolImp impl;

    /**
     * Creates the default target so that dispatch works even when setImpl is never called.
     */
    public Pregnancy2Tool() {
        impl = new Pregnancy2ToolImp();
    }

    @Override
    public Object invoke(String aop, int style, Object... params) {

        // The style value alone chooses the target method; aop is not read when a case matches.
        // Arguments are positional and cast to the exact types shown. A wrong type throws
        // ClassCastException and a too-short array throws ArrayIndexOutOfBoundsException, and in
        // both cases the log below is never reached.
        switch (style) {
            case 542925484:
                return impl.getHomeToolsActivity((android.content.Context) params[0]);
            case 2111698646:
                return impl.getMotherClassRoomDetailName();
            case 1543844219:
                return impl.getKnowledgeIntent((android.content.Context) params[0]);
            case 1172967615:
                // Three Long arguments are taken from params[0], params[1] and params[2]. The
                // result, whatever its type, is returned as Object.
                return impl.getOvulatePagerNum((java.lang.Long) params[0], (java.lang.Long) params[1]
                        , (java.lang.Long) params[2]);
            case -1672021948:
                return impl.getTaidongActivityName();
            case -1884592671:
                return impl.getWeiboShareVideoUrl();
            // getShareInfoDOMap is overloaded, and each overload has its own style value.
            // -2088696572 casts params[1] to ToolCategoryDO, while 1866456889 casts it to
            // ToolForRecommendDO, so the selector must match the actual type of the second
            // argument.
            case -2088696572:
                return impl.getShareInfoDOMap((android.content.Context) params[0], (com.oblatia.pregnancy.data.ToolCategoryDO) params[1]);
            case 1866456889:
                return impl.getShareInfoDOMap((android.content.Context) params[0], (com.oblatia.pregnancy.data.ToolForRecommendDO) params[1]);
            case 1380130109:
                return impl.getTaiDongIntent((android.content.Context) params[0]);
            case 1601300709:
                return impl.getRegisterToShareSinaContent();
            case 1517751538:
                return impl.getVaccineIntent((android.content.Context) params[0]);
            case 1052498366:
                return impl.getChunYuMainActivityIntent((android.content.Context) params[0], (java.lang.String) params[1]);
            case 780645297:
                return impl.getCommonProblemIntent((android.content.Context) params[0]);
            case 180389938:
                // Five positional arguments in the order Context, Integer, String, String,
                // Boolean. A params array with fewer than five entries throws before the
                // implementation runs.
                return impl.getKnowledgeSearchIntent((android.content.Context) params[0], (java.lang.Integer) params[1], (java.lang.String) params[2], (java.lang.String) params[3], (java.lang.Boolean) params[4]);
            case -1463454487:
                return impl.getGongSuoIntent((android.content.Context) params[0]);
            case -460377254:
                return impl.getSinaShareTag();
            case -270899440:
                return impl.getGongSuoActivityName();
            case -474728173:
                return impl.getVoteIntent((android.content.Context) params[0]);
            case -872547807:
                return impl.getExpectantPackageIntent((android.content.Context) params[0]);
        }
        // Reached only when no case matched. If aop is null, calling split on it throws
        // NullPointerException and nothing is logged. Otherwise the error below is logged and null
        // is returned, which looks the same to the caller as a method that returned null.
        String test[] = aop.split("$");
        android.util.Log.e("summer", "not found implements method com.oblatia.pregnancy.plugin.proxy.Pregnancy2ToolImp$" + aop + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public <T> T invokeT(final String aop, int style, Object... params) {
        String test[] = aop.split("$");
        android.util.Log.e("summer", "not found implements method com.oblatia.pregnancy.plugin.proxy.Pregnancy2ToolImp$" + aop + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void setImpl(Object inpl) {
        // Ignores null and objects of any other type without reporting it, leaving the current
        // implementation in place.
        if (inpl instanceof Pregnancy2ToolImp) {
            impl = (Pregnancy2ToolImp) inpl;
        }
    }

    @Override
    public Class getImplClass() {
        return Pregnancy2ToolImp.class;
    }

    @Override
    public void invokeNoResult(String aop, int style, Object... params) {
        // Selectors are shared with the PregnancyHome2Tool adapter: -2089817461 and -565509656,
        // among others, select the same-named methods there. None of the values in the invoke
        // switch appear here, so passing one of them to this method only logs the error.
        switch (style) {
            case -2089817461:
                impl.postToolJumpStatistics((java.lang.String) params[0], (java.lang.Integer) params[1]);
                return;
            case 1489424730:
                impl.goHomeToolsActivity((android.content.Context) params[0]);
                return;
            case -2139207400:
                impl.goVoteActivity((android.content.Context) params[0]);
                return;
            case -565509656:
                impl.goBScanActivity((android.content.Context) params[0], (java.lang.Integer) params[1]);
                return;
            case 1910272094:
                impl.goTaiDongActivity((android.content.Context) params[0]);
                return;
            case -760218676:
                impl.goAntenatalCareActivity((android.content.Context) params[0], (java.lang.Integer) params[1], (java.lang.String) params[2], (java.lang.Integer) params[3]);
                return;
            case 824675594:
                impl.goGongSuoActivity((android.content.Context) params[0]);
                return;
            case 1962174943:
                // Unlike the other entries, params[0] is cast to Activity rather than Context, so
                // passing a plain Context that is not an Activity throws ClassCastException.
                impl.showTaidongDialog((android.app.Activity) params[0], (java.lang.Long) params[1], (com.oblatia.framework.ui.widgets.dialog.ConfirmDialog.ConfirmDialogListener) params[2]);
                return;
            case -293970094:
                impl.goCommonProblemActivity((android.content.Context) params[0]);
                return;
            case 286705687:
                impl.goPregancyCalculatorActivity((android.content.Context) params[0]);
                return;
            case 1686464494:
                impl.stopFloatLayer((android.content.Context) params[0]);
                return;
            case -509079019:
                impl.goQingGongBiaoActivity((android.content.Context) params[0]);
                return;
            case -538797668:
                impl.goKnowledgeActivity((android.content.Context) params[0]);
                return;
            case 1020479187:
                impl.goVaccineActivity((android.content.Context) params[0]);
                return;
            case -121526429:
                impl.goCanEatHomeActivity((android.content.Context) params[0], (com.oblatia.pregnancy.data.SerializableMap) params[1], (java.lang.Boolean) params[2], (com.oblatia.pregnancy.data.CanEatListDO) params[3]);
                return;
            case -1812788146:
                impl.startFloatLayer((android.content.Context) params[0]);
                return;
            case -1257524314:
                impl.goExpectantPackageActivity((android.content.Context) params[0]);
                return;
            case -1099067942:
                // Seven positional arguments: params[0] is a Context, params[4] is a
                // SerializableMap and the other five are Strings. All seven are read, so params
                // needs at least seven entries.
                impl.jumpToToolDetails((android.content.Context) params[0], (java.lang.String) params[1], (java.lang.String) params[2], (java.lang.String) params[3], (com.oblatia.pregnancy.data.SerializableMap) params[4], (java.lang.String) params[5], (java.lang.String) params[6]);
                return;
            case 843455253:
                impl.goCanDoHomeActivity((android.content.Context) params[0], (com.oblatia.pregnancy.data.SerializableMap) params[1], (java.lang.Boolean) params[2], (com.oblatia.pregnancy.data.CanDoListDO) params[3]);
                return;
            case -625587962:
                impl.goOvulatePaperActivity((android.content.Context) params[0]);
                return;
        }
        // Reached only when no case matched. The method returns normally after logging, so a
        // missing handler shows up only in the log under tag summer.
        android.util.Log.e("summer", "not found implements method com.oblatia.pregnancy.plugin.proxy.Pregnancy2ToolImp$" + aop + "\"   !!!!!!!!!!!!!!");
    }

}
