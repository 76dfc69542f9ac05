/*
 * Item-click listener for the report photo grid, routed through the AspectJ aspect's
 * aroundAdapterViewOnItemClickListener advice rather than run directly. onItemClick boxes the
 * primitive position and id, builds a join point and an args array, and hands a closure over them
 * to the aspect. The body sits in handlePhotoItemClick, which forwards the clicked position to the
 * fragment's setSelectedWeek. There the position either opens the preview for a photo or opens the
 * picker when the add cell is tapped.
 */
package com.oblatia.pregnancy.plugin.ui.tools.antenatalcare_new;

import android.view.View;
import android.widget.AdapterView;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class AntenatalCareDetailFragment$11 implements AdapterView.OnItemClickListener {

    final AntenatalCareDetailFragment fragment;

    AntenatalCareDetailFragment$11(final AntenatalCareDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        try {
            // Position and id are boxed with Conversions because join-point arguments are carried
            // as Objects.
            JoinPoint jp = Factory.makeJP(joinPoint, this, this, new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();

            // The array order matches handlePhotoItemClick's parameters: listener, parent, view,
            // position, id, join point.
            Object[] args = new Object[]{this, parent, view, Conversions.intObject(position), Conversions.longObject(id), jp};

            aspect.aroundAdapterViewOnItemClickListener(new AntenatalCareDetailItemSelectedClosure(args).linkClosureAndJoinPoint(69648));
        } catch(Throwable e) {
            throw rethrow$(e);
        }
    }

    static final void handlePhotoItemClick(final AntenatalCareDetailFragment$11 ajc$this, final AdapterView<?> parent, final View view, final int position, final long id, final JoinPoint ajc$tjp_0) {
        // The position indexes straight into the fragment's photoPaths, which is correct because
        // onTakePhoto builds the grid adapter over that same list object in the same order.
        ajc$this.fragment.setSelectedWeek(position);
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable th) throws T {
        throw (T) th;
    }

    private static JoinPoint.StaticPart joinPoint = null;
    private static void initJoinPoint() {
        Factory aspectFactory = new Factory("AntenatalCareDetailFragment.java", AntenatalCareDetailFragment$11.class);
        // The signature records onItemClick's four parameter types and names as colon-separated
        // lists.
        joinPoint = aspectFactory.makeSJP("method-execution", aspectFactory.makeMethodSig("1", "onItemClick", "", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 343);
    }

    static {
        initJoinPoint();
    }
}
