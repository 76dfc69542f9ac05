/*
 * Handles taps on the country list by sending each click through EventAspect's item-click advice,
 * with handleItemClick as the body the advice runs. Only rows of type 2 count as a choice: the
 * chosen code goes into a result intent under EXTRA_COUNTRY_CODE, the activity result is set to
 * OK, and the screen closes. Taps on header rows and on any other type do nothing.
 */
package com.oblatia.seeyoubaby.account.countrycode;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velmefen.seeyou.ui.activity.user.countrycode.MyCountryCodeModel;
import com.oblatia.seeyoubaby.ui.EventAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 国家列表点击事件
 */
class CountryItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Built once in the static initializer and reused for the join point of every click.
     */
    private static JoinPoint.StaticPart onItemClickStaticPart = null;
    final CountryCodeActivity activity;

    static {
        initJoinPoints();
    }

    // Static join point for the woven onItemClick
    private static void initJoinPoints() {
        Factory factory = new Factory("TbsSdkJava", CountryItemClickListener.class);
        onItemClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick", "com.oblatia.seeyoubaby.account.countrycode.CountryCodeActivity$1",
                        "android.widget.AdapterView:android.view.View:int:long", "arg0:arg1:arg2:arg3", "", "void"), 106);
    }

    CountryItemClickListener(CountryCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onItemClickStaticPart, this, this,
                    new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
            EventAspect aspect = EventAspect.aspectOf();
            // The state order must match the indexes CountryItemClickAction reads: listener,
            // parent, view, position, id, join point.
            Object[] state = {this, parent, view, Conversions.intObject(position), Conversions.longObject(id), joinPoint};
            aspect.onAdapterViewItemClick(new CountryItemClickAction(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static final void handleItemClick(CountryItemClickListener listener, AdapterView<?> parent, View view, int position, long id, JoinPoint joinPoint) {
        // Reads from the adapter behind the list view, so while searching the choice comes from
        // the search results.
        MyCountryCodeModel data = (MyCountryCodeModel) parent.getItemAtPosition(position);
        if (data.country_code_type == 2) {
            Intent intent = new Intent();
            intent.putExtra(CountryCodeActivity.EXTRA_COUNTRY_CODE, data.country_code);
            listener.activity.setResult(Activity.RESULT_OK, intent);
            listener.activity.finish();
        }
    }

    /**
     * Rethrows any throwable unchecked; the return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
