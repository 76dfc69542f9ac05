/*
 * Around-advice closure for the SocialService.prepare call in initViews: run unpacks the captured
 * activity, service, target activity and join point and returns the service from
 * prepareSocialService.
 */
package com.velmefen.seeyou.ui.activity.user.retrieve;

public class PrepareSocialClosure extends org.aspectj.runtime.internal.AroundClosure {
	public PrepareSocialClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;;
		return com.velmefen.seeyou.ui.activity.user.retrieve.RetrieveByNicknameActivity.prepareSocialService((com.velmefen.seeyou.ui.activity.user.retrieve.RetrieveByNicknameActivity) state[0], (com.oblatia.framework.share.SocialService) state[1], (android.app.Activity) state[2], (org.aspectj.lang.JoinPoint) state[3]);
	}
}
