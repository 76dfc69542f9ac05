package com.velmefen.seeyou;

import android.app.Activity;
import android.content.Intent;

import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.ui.activity.user.account.PasswordLoginTask;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.WelcomeActivity;

import de.greenrobot.event.EventBus;

import org.junit.rules.ExternalResource;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import server.AccountApi;
import server.AppServerRule;

/**
 * The account tests' run of the app: the backend stand-in around the test, the app started from the
 * launcher with nobody signed in, and at the end the user signed out (the account's preferences are a process-wide
 * singleton), the test's screens closed and the start's door fetch awaited before the process ends,
 * so that nothing the test began outlives it.
 */
public class AccountRun extends ExternalResource {

    public final AppServerRule backend = new AppServerRule();
    private final OnMain.DoorListener door = new OnMain.DoorListener();
    private final List<ActivityController<?>> started = new ArrayList<>();
    private boolean listening;

    @Override
    public Statement apply(Statement base, Description description) {
        return backend.apply(super.apply(base, description), description);
    }

    /** The app's start from the launcher, after its consent; returns the start screen. */
    public ActivityController<WelcomeActivity> start() throws InterruptedException {
        // Nobody signed in, as on a new install: the account's preference stores are process-wide
        // singletons, which a sign-in that another test left behind outlives.
        OnMain.run(() -> UserController.getInstance().logout(RuntimeEnvironment.getApplication()));
        EventBus.getDefault().register(door);
        listening = true;
        ShadowChoreographer.setPaused(true);
        ActivityController<WelcomeActivity> start = OnMain.startFromLauncher();
        started.add(start);
        return start;
    }

    /** Waits for the app to start a screen of that class and opens it, as Android would. */
    public <T extends Activity> ActivityController<T> open(Class<T> screen) throws InterruptedException {
        AtomicReference<Intent> intent = new AtomicReference<>();
        try {
            OnMain.await(() -> {
                intent.set(OnMain.started(screen));
                return intent.get() != null;
            });
        } catch (AssertionError e) {
            throw new AssertionError(screen.getSimpleName() + " was not started");
        }
        ActivityController<T> controller = OnMain.get(() -> Robolectric.buildActivity(screen, intent.get()).setup());
        started.add(controller);
        return controller;
    }

    /** Signs the phone in by its SMS code, as the code login's task does (a new number registers). */
    public void signIn(String phone) throws InterruptedException {
        AccountManager.getInstance().sendVerifyCodeLogin(phone, "86");
        String code = AccountApi.current().smsCode(phone);
        Activity host = (Activity) started.get(0).get();
        OnMain.run(() -> new PasswordLoginTask(host).executeOnCachedPool(new String[]{phone, code, "86"}));
        OnMain.await(() -> UserController.getInstance().isLoggedIn(RuntimeEnvironment.getApplication()));
    }

    @Override
    protected void after() {
        try {
            OnMain.run(() -> UserController.getInstance().logout(RuntimeEnvironment.getApplication()));
            OnMain.closeAll(started);
            if (listening) {
                OnMain.await(() -> door.events.get() > 0);
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        } finally {
            EventBus.getDefault().unregister(door);
            try {
                OnMain.endProcess();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
    }
}
