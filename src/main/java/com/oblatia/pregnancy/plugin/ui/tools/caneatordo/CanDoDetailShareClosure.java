/*
 * Around-advice closure for share preparation in CanDoDetailActivity. Run passes its four stored
 * objects to prepareShare and returns that method's result to the advice.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import android.app.Activity;

import com.oblatia.framework.share.SocialService;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CanDoDetailShareClosure  extends AroundClosure {

    public CanDoDetailShareClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object
    run(Object[] paramArrayOfObject) {
        // State must hold the activity, a SocialService, an Activity and the join point at indexes
        // 0 to 3.
        Object[] arrayOfObject = this.state;
        return CanDoDetailActivity.prepareShare((CanDoDetailActivity)arrayOfObject[0],(SocialService)arrayOfObject[1],(Activity)arrayOfObject[2],(JoinPoint)arrayOfObject[3]);
    }

}
