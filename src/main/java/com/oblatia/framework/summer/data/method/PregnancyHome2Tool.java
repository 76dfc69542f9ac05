/*
 * Maps integer selectors onto calls of a PregnancyHome2ToolImp instance. invoke handles the
 * value-returning calls, such as antenatal-care data and share settings. invokeNoResult handles
 * screen navigation, task updates and statistics posts. Each switch casts the untyped params
 * positionally to the parameter types of the chosen method, and overloaded methods get distinct
 * selectors. Many selectors are the same ones Pregnancy2Tool uses for identically named methods.
 * Unmatched selectors are logged under tag summer, and invoke then returns null.
 */
package com.oblatia.framework.summer.data.method;

import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.pregnancy.plugin.proxy.PregnancyHome2ToolImp;

/**
 * Routes calls identified by a method hash to {@link PregnancyHome2ToolImp}.
 */
public class PregnancyHome2Tool extends BaseMethod {

    /**
     * Current dispatch target; it starts as a new instance and changes only through setImpl.
     */
    private PregnancyHome2ToolImp impl;

    public PregnancyHome2Tool() {
        impl = new PregnancyHome2ToolImp();
    }

    @Override
    public Object invoke(String aop, int style, Object... params) {

        // -2140533847 and -625527219 both take Context, Calendar and Long, but the second also
        // reads a Boolean from params[3], so its params array needs four entries.
        switch (style) {
            case -2140533847:
                return impl.getAllAntenatalCare((android.content.Context) params[0], (java.util.Calendar) params[1], (java.lang.Long) params[2]);
            case 242723862:
                return impl.getAppName();
            case -1804223867:
                return impl.getShareSmallImg();
            case -625527219:
                return impl.getHomeAntenatalCareData((android.content.Context) params[0], (java.util.Calendar) params[1], (java.lang.Long) params[2], (java.lang.Boolean) params[3]);
            // Same selector and method name as in Pregnancy2Tool, so the number -460377254 reaches
            // getSinaShareTag whichever of the two adapters receives it.
            case -460377254:
                return impl.getSinaShareTag();
            case -1378151149:
                return impl.getUnreadyExpctantPackageNum((java.lang.Long) params[0]);
            case 964021311:
                return impl.getStoryFeedBackId();
        }
        // No case matched: the selector is logged and null returned. A null aop throws
        // NullPointerException at this split before anything is logged.
        String test[] = aop.split("$");
        android.util.Log.e("summer", "not found implements method com.oblatia.pregnancy.plugin.proxy.PregnancyHome2ToolImp$" + aop + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public <T> T invokeT(final String aop, int style, Object... params) {
        String test[] = aop.split("$");
        android.util.Log.e("summer", "not found implements method com.oblatia.pregnancy.plugin.proxy.PregnancyHome2ToolImp$" + aop + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void setImpl(Object inpl) {
        // Assigns only a PregnancyHome2ToolImp; null and other types leave impl unchanged.
        if (inpl instanceof PregnancyHome2ToolImp) {
            impl = (PregnancyHome2ToolImp) inpl;
        }
    }

    @Override
    public Class getImplClass() {
        return PregnancyHome2ToolImp.class;
    }

    @Override
    public void invokeNoResult(String aop, int style, Object... params) {
        switch (style) {
            case -1438457540:
                // params[2] is cast to a raw ArrayList, so this cast does not check the element
                // types.
                impl.goPregnancyTaskActivity((android.content.Context) params[0], (java.lang.Long) params[1], (java.util.ArrayList) params[2]);
                return;
            case 111971356:
                impl.dealPregnancyTaskData((java.util.ArrayList) params[0]);
                return;
            case 461855257:
                // Reads an Integer and then a Long after the Context; swapping their order in
                // params throws ClassCastException.
                impl.updateAntentalTime((android.content.Context) params[0], (java.lang.Integer) params[1], (java.lang.Long) params[2]);
                return;
            case 349295549:
                impl.goCanEatDetailActivity((android.content.Context) params[0], (java.lang.Long) params[1], (java.lang.String) params[2], (com.oblatia.pregnancy.data.SerializableMap) params[3], (java.lang.Boolean) params[4]);
                return;
            case -2089817461:
                impl.postToolJumpStatistics((java.lang.String) params[0], (java.lang.Integer) params[1]);
                return;
            case -1257524314:
                impl.goExpectantPackageActivity((android.content.Context) params[0]);
                return;
            case -256080919:
                impl.goTipsDetailsActivity((android.content.Context) params[0], (com.oblatia.pregnancy.data.SerializableList) params[1], (java.lang.String) params[2], (java.lang.String) params[3]);
                return;
            case -1145913287:
                // goHomeDailyTipsActivity has three overloads, told apart by selector. -1145913287
                // reads three int values from params[2] to params[4], -1582861842 reads two and
                // -1699002845 reads one. The (int) casts unbox Integer entries, so a null entry
                // throws NullPointerException and a Long or other type throws ClassCastException.
                impl.goHomeDailyTipsActivity((android.content.Context) params[0], (com.oblatia.pregnancy.data.TipsDetailDO) params[1], (int) params[2], (int) params[3], (int) params[4]);
                return;
            case -760218676:
                impl.goAntenatalCareActivity((android.content.Context) params[0], (java.lang.Integer) params[1], (java.lang.String) params[2], (java.lang.Integer) params[3]);
                return;
            case -565509656:
                impl.goBScanActivity((android.content.Context) params[0], (java.lang.Integer) params[1]);
                return;
            case 1020479187:
                impl.goVaccineActivity((android.content.Context) params[0]);
                return;
            case -1934470725:
                impl.goAntenatalCareDetailActivity((android.content.Context) params[0], (java.lang.Integer) params[1], (java.lang.String) params[2], (java.lang.Integer) params[3]);
                return;
            case 240996116:
                impl.goCanDoDetailActivity((android.content.Context) params[0], (java.lang.Integer) params[1], (java.lang.String) params[2]);
                return;
            case -293970094:
                impl.goCommonProblemActivity((android.content.Context) params[0]);
                return;
            case -1082890273:
                impl.goCommonProblemTipActivity((android.content.Context) params[0], (java.lang.Integer) params[1], (java.lang.String) params[2], (java.lang.Integer) params[3], (java.lang.Integer) params[4]);
                return;
            case -1207275781:
                impl.postPregnancyTaskFinish((java.lang.Long) params[0]);
                return;
            case -538797668:
                impl.goKnowledgeActivity((android.content.Context) params[0]);
                return;
            case -1582861842:
                // Four-argument overload: a Context, a TipsDetailDO and two int values.
                impl.goHomeDailyTipsActivity((android.content.Context) params[0], (com.oblatia.pregnancy.data.TipsDetailDO) params[1], (int) params[2], (int) params[3]);
                return;
            case -121526429:
                impl.goCanEatHomeActivity((android.content.Context) params[0], (com.oblatia.pregnancy.data.SerializableMap) params[1], (java.lang.Boolean) params[2], (com.oblatia.pregnancy.data.CanEatListDO) params[3]);
                return;
            case -1099067942:
                impl.jumpToToolDetails((android.content.Context) params[0], (java.lang.String) params[1], (java.lang.String) params[2], (java.lang.String) params[3], (com.oblatia.pregnancy.data.SerializableMap) params[4], (java.lang.String) params[5], (java.lang.String) params[6]);
                return;
            case -1699002845:
                // Three-argument overload that reads only params[0] through params[2]; any extra
                // entries in params are ignored.
                impl.goHomeDailyTipsActivity((android.content.Context) params[0], (com.oblatia.pregnancy.data.TipsDetailDO) params[1], (int) params[2]);
                return;
            case 843455253:
                impl.goCanDoHomeActivity((android.content.Context) params[0], (com.oblatia.pregnancy.data.SerializableMap) params[1], (java.lang.Boolean) params[2], (com.oblatia.pregnancy.data.CanDoListDO) params[3]);
                return;
        }
        // Unmatched selectors end here; the call returns normally with only the log entry as a
        // trace.
        android.util.Log.e("summer", "not found implements method com.oblatia.pregnancy.plugin.proxy.PregnancyHome2ToolImp$" + aop + "\"   !!!!!!!!!!!!!!");
    }

}
