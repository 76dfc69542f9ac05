/*
 * Runs once the sign button's press animation ends: a logged-in user goes straight to the dialog's
 * sign request, otherwise the login flow starts with the dialog's loginCallback, which only
 * refreshes and dismisses.
 */
package com.oblatia.ecobase.view.signdialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.oblatia.ecobase.manager.UserPhotoManager;
import com.oblatia.ecobase.protocolshadow.IEcoUserStub;
import com.oblatia.framework.summer.ProtocolInterpreter;

class EcoSignDialog$2$1 extends AnimatorListenerAdapter {
    final EcoSignDialog$2 signClick;

    EcoSignDialog$2$1(EcoSignDialog$2 signClick) {
        this.signClick = signClick;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Login state is checked at animation end, not at click time.
        if (UserPhotoManager.getInstance().isLogin()) {
            signClick.dialog.requestSign();
        } else {
            IEcoUserStub stub = ProtocolInterpreter.getDefault().create(IEcoUserStub.class);
            // false is passed as the second argument together with the dialog's own context and
            // callback.
            stub.handleLogin(signClick.dialog.getContext(), false, signClick.dialog.loginCallback);
        }

    }
}
