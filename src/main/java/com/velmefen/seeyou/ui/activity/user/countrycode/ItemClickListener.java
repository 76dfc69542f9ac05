/*
 * Handles taps on the country list by routing them through AspectJFixAspect's around advice
 * instead of running them directly. onItemClick builds a JoinPoint from the static part made once
 * at class load and packs the listener and arguments into a state array. It then hands an
 * OnItemClickClosure to the aspect, and when that closure runs, onItemClickBody does the work.
 */
package com.velmefen.seeyou.ui.activity.user.countrycode;

import android.view.View;
import android.widget.AdapterView;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 国家地区列表的点击监听，点击处理经由切面执行
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
    private static JoinPoint.StaticPart onItemClickStaticPart = null;
    final CountryCodeActivity activity;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("CountryCodeActivity.java", ItemClickListener.class);
        onItemClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick", "com.velmefen.seeyou.ui.activity.user.countrycode.CountryCodeActivity$1",
                        "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 94);
    }

    ItemClickListener(CountryCodeActivity instance) {
        this.activity = instance;
    }

    // 点击的实际处理，由切面闭包回调
    static final void onItemClickBody(ItemClickListener listener, AdapterView<?> parent, View view, int position, long id, JoinPoint joinPoint) {
        // Uses getItemAtPosition, so it works with whichever adapter is bound, full or search
        // list. Header rows are ignored. An entry is reported to selectListener when one is set,
        // and the screen closes either way.
        MyCountryCodeModel city = (MyCountryCodeModel) parent.getItemAtPosition(position);
        if (city.country_code_type == 2) {
            if (CountryCodeActivity.selectListener != null) {
                CountryCodeActivity.selectListener.onCountrySelected(city.country_code_zh_name, city.country_code);
            }
            listener.activity.finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onItemClickStaticPart, this, this,
                    new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            // The order of elements must match the casts in OnItemClickClosure.run.
            Object[] state = {this, parent, view, Conversions.intObject(position), Conversions.longObject(id), joinPoint};
            aspect.aroundAdapterViewOnItemClickListener(new OnItemClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // 不经检查地重新抛出任意异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable, checked or not, is
        // thrown unchanged even though onItemClick declares none. The RuntimeException return type
        // only lets callers write throw.
        throw (T) thrown;
    }
}
