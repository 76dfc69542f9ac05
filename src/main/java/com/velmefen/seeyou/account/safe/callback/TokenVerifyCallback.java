package com.velmefen.seeyou.account.safe.callback;

import com.velmefen.seeyou.ui.activity.user.login.model.Token;
import com.oblatia.framework.app.AppContext;

/**
 * Ends the binding of a third-party account: its token is kept as bound.
 */
public class TokenVerifyCallback implements VerifyCallback {
    private final Token token;

    public TokenVerifyCallback(Token token) {
        this.token = token;
    }

    @Override
    public void onVerified(String result) {
        token.save(AppContext.getContext());
    }
}
