/*
 * Lets AspectjUtil.handleSDKInit perform the SocialService.prepare call. run reads the dialog,
 * service, activity and join point from its state in that order and returns whatever
 * prepareSocialService, and so prepare, returns.
 */
package com.oblatia.cardshare;

import android.app.Activity;

import com.oblatia.framework.share.SocialService;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PreviewPrepareClosure extends AroundClosure {
    public PreviewPrepareClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PreviewShareDialog previewShareDialog = (PreviewShareDialog) state[0];
        return PreviewShareDialog.prepareSocialService(previewShareDialog, (SocialService) state[1], (Activity) state[2], (JoinPoint) state[3]);
    }
}
