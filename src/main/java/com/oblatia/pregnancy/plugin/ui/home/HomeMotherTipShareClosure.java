/*
 * Around-closure that unpacks the tip activity, social service, activity and join point from its
 * state array. It returns HomeMotherTipActivity.prepareSocialShare's result to whichever aspect
 * proceeds it.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.app.Activity;

import com.oblatia.framework.share.SocialService;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HomeMotherTipShareClosure extends AroundClosure {
	public HomeMotherTipShareClosure(Object[] state) {
		super(state);
	}
	public Object run(Object[] args) {
		return HomeMotherTipActivity.prepareSocialShare((HomeMotherTipActivity)state[0],(SocialService)state[1],(Activity)state[2],(JoinPoint)state[3]);
	}
}
