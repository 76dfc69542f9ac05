/*
 * Holds a NewCRSuggestAdapter$3 listener, its clicked View and a JoinPoint as AspectJ
 * around-closure state. run ignores its argument, calls onClickAroundBody with them and returns
 * null.
 */
package com.quavolix.crsdk.business.adapter.special;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

@SuppressWarnings("all")
public class NewCRSuggestAdapter$3$AjcClosure1 extends AroundClosure{
	public NewCRSuggestAdapter$3$AjcClosure1(Object[] state) {
		super(state);
	}
	public java.lang.Object run(java.lang.Object[] ___state){ 
		{ 
NewCRSuggestAdapter$3.onClickAroundBody( (NewCRSuggestAdapter$3)this.state[0],  (android.view.View)this.state[1],  (JoinPoint) this.state[2] );
		}
		return null;
	} 
 }
