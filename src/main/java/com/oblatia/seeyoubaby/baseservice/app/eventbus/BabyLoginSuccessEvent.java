package com.oblatia.seeyoubaby.baseservice.app.eventbus;

/** Posted on the app's EventBus once the user has signed in; the login screens close on it. */
public class BabyLoginSuccessEvent {
}
