/*
 * Wraps an intercepted list-item click as an AspectJ around-closure, so around advice can resume
 * the click by calling run, which forwards the stored arguments to the static click handler.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.classroom;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ClassroomItemClickClosure extends AroundClosure {
    public ClassroomItemClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        // Reads the array given to the constructor, not the run argument, so slot order must stay
        // listener, AdapterView, view, boxed position, boxed id, join point.
        MotherLessonDetailContentRecommendFragment$3.onItemClickAction((MotherLessonDetailContentRecommendFragment$3) this.state[0], (AdapterView) this.state[1], (View) this.state[2], Conversions.intValue(this.state[3]), Conversions.longValue(this.state[4]), (JoinPoint) this.state[5]);
        return null;
    }
}
