/*
 * AspectJ around closure whose run ignores its args and passes the eight captured state slots
 * (target, ContentResolver, Uri, query arguments, JoinPoint) to
 * PhotoFragment$9$1$1.queryMediaBody, returning its result.
 */
package com.oblatia.seeyoubaby.imagepicker.ui.fragment;

import android.content.ContentResolver;
import android.net.Uri;

public class PhotoFragment9QueryInvoker extends org.aspectj.runtime.internal.AroundClosure {

	public PhotoFragment9QueryInvoker(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		return PhotoFragment$9$1$1.queryMediaBody((PhotoFragment$9$1$1)state[0],(ContentResolver)state[1],(Uri)state[2],(String[])state[3],(String)state[4],(String[])state[5],(String)state[6],(org.aspectj.lang.JoinPoint)state[7]);
	}
}
