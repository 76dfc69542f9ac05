package com.oblatia.framework.ui.audio.player;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure that performs the original getSystemService call made from QuavolixMediaService on the
 * service itself.
 */
public class MediaServiceClosure extends AroundClosure {
	
	public MediaServiceClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		// The first two state slots both hold the service instance, as caller and as target; run's
		// own args are not used.
		return QuavolixMediaService.getSystemServiceFromService((QuavolixMediaService) state[0], (QuavolixMediaService) state[1], (String) state[2], (JoinPoint) state[3]);
    }

}
