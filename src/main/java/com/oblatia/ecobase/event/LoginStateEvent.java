package com.oblatia.ecobase.event;

/**
 * The Taobao login state changed: signed in or out, and whether the login began on the cart
 * page that opens on its own (SheepCartActivity) or on the cart in the mall's tab.
 */
public class LoginStateEvent {
    private final boolean login;
    private final boolean fromSheepCart;

    public LoginStateEvent(boolean login, boolean fromSheepCart) {
        this.login = login;
        this.fromSheepCart = fromSheepCart;
    }

    public boolean isLogout() {
        return !login;
    }

    public boolean isFromSheepCart() {
        return fromSheepCart;
    }
}
