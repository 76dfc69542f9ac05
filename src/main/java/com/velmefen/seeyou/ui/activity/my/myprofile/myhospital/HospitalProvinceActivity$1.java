/*
 * Item-click listener for the province list. onItemClick does not handle the click itself: it
 * builds a join point from the static part prepared at class load, packs itself and the arguments
 * into a state array, and passes a HospitalProvinceItemClickClosure to the click aspect's around
 * advice. When that advice proceeds, the closure calls handleItemClick, which opens the city
 * screen for the clicked province.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.myhospital;

import android.view.View;
import android.widget.AdapterView;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class HospitalProvinceActivity$1 implements AdapterView.OnItemClickListener {
    /**
     * Metadata for onItemClick, set once by the static initializer before any instance exists, so
     * makeJP always receives it filled in.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final HospitalProvinceActivity activity;

    static {
        ajc$preClinit();
    }

    /**
     * Builds the join point metadata for onItemClick.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("HospitalProvinceActivity.java", HospitalProvinceActivity$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.velmefen.seeyou.ui.activity.my.myprofile.myhospital.HospitalProvinceActivity$1", "android.widget.AdapterView:android.view.View:int:long", "adapterView:view:i:l", "", "void"), 75);
    }

    HospitalProvinceActivity$1(HospitalProvinceActivity hospitalProvinceActivity) {
        this.activity = hospitalProvinceActivity;
    }

    /**
     * Body of onItemClick, run by the click aspect through HospitalProvinceItemClickClosure.
     */
    static final void handleItemClick(HospitalProvinceActivity$1 listener, AdapterView adapterView, View view, int position, long id, JoinPoint joinPoint) {
        HospitalProvinceActivity hospitalProvinceActivity = listener.activity;
        // The position indexes the activity's provinces list, the same list the adapter shows, so
        // row 2 opens the city screen for provinces.get(2).id.
        HospitalCityActivity.enterActivity(hospitalProvinceActivity, hospitalProvinceActivity.provinces.get(position).id);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{adapterView, view, Conversions.intObject(position), Conversions.longObject(id)});
            AspectJFixAspect aroundImpl = AspectJFixAspect.getInstance();
            // Slot order (listener, adapter view, view, boxed position, boxed id, join point) must
            // match the casts in HospitalProvinceItemClickClosure.run, or the cast there fails.
            Object[] state = {this, adapterView, view, Conversions.intObject(position), Conversions.longObject(id), joinPoint};
            aroundImpl.aroundAdapterViewOnItemClickListener(new HospitalProvinceItemClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow lets any Throwable from the advice, checked or not, leave unwrapped, since
            // the cast to the erased T is never checked.
            throw rethrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
