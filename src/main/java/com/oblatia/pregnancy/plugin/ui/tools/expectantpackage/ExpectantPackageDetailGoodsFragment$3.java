/*
 * Camera button handler that openPhotoPicker installs in the photo options. On click it records a
 * tracking event with a one-entry map and caps PhotoController's selection count at index. It then
 * starts the select-and-upload screen with the same PhotoSelectCallback the picker uses, so both
 * paths deliver file paths through onResultSelectCompressPath to the fragment. onClick wraps this
 * body in a JoinPoint and a closure for AspectJFixAspect.aroundOnClick.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.framework.ui.photo.listener.PhotoSelectCallback;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;
import java.util.Map;

class ExpectantPackageDetailGoodsFragment$3 implements View.OnClickListener {

    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final ExpectantPackageDetailGoodsFragment fragment;
    /**
     * Holds the maxCount passed in by openPhotoPicker, which is the number of free photo slots:
     * with one photo already attached it is 3 - 1 = 2.
     */
    final int index;
    /**
     * Shared with the picker, so results from either screen reach onPhotosPicked.
     */
    final PhotoSelectCallback callback;

    static {
        ajc$preClinit();
    }

    static final void onClick_aroundBody0(ExpectantPackageDetailGoodsFragment$3 fragment$3, View v, JoinPoint joinPoint) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("", "");
        EventTracker.trackEventMap(fragment$3.fragment.getActivity().getApplicationContext(), "", params);//拍照事件
        // Set before the activity starts, so the controller already has the limit when the screen
        // opens.
        PhotoController.getInstance(fragment$3.fragment.getActivity()).setMaxCount(fragment$3.index);
        PregnancyToolDock.instance.startSelectAndUploadPicActivity(fragment$3.fragment.getActivity(), false, fragment$3.index, fragment$3.callback);
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ExpectantPackageDetailGoodsFragment.java", ExpectantPackageDetailGoodsFragment$3.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 398);
    }

    ExpectantPackageDetailGoodsFragment$3(ExpectantPackageDetailGoodsFragment fragment, int index, PhotoSelectCallback callback) {
        this.fragment = fragment;
        this.index = index;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            Object[] args = {this, v, joinPoint};
            aspect.aroundOnClick(new DetailGoodsClick3Action(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows the advice's checked exceptions unchanged
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
