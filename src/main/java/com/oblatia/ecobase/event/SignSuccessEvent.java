package com.oblatia.ecobase.event;

/**
 * A sign-in that succeeded, by its kind ("youbi_sign_success" for the coin sign-in).
 */
public class SignSuccessEvent {
    private final String signType;

    public SignSuccessEvent(String signType) {
        this.signType = signType;
    }

    public String getSignType() {
        return signType;
    }
}
