/*
 * AspectJ around-closure that unpacks its stored state as dialog, view and join point, the order
 * UnionLoginDialog.onClick packs them in, and calls onClickInternal.
 */
package com.velmefen.seeyou.account.unionlogin;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DialogClickClosure extends AroundClosure {
    public DialogClickClosure(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] objArr2 = this.state;
        UnionLoginDialog.onClickInternal((UnionLoginDialog) objArr2[0], (View) objArr2[1], (JoinPoint) objArr2[2]);
        return null;
    }
}
