package com.oblatia.seeyoubaby.host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.oblatia.app.common.abtest.ABTestManager2;
import com.oblatia.app.common.door.DoorPreference;
import com.oblatia.app.common.door.controller.DoorManager;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.bean.DoorEvent;
import com.oblatia.framework.httpdns.HttpDnsController;
import com.oblatia.framework.httpdns.HttpDnsScheduler;
import com.oblatia.framework.lifecycle.ActivityWatcherHub;
import com.oblatia.message.util.ClickUtils;
import com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer.expertqaaudioplay.QAPlayerServiceHelper;
import com.oblatia.pushsdk.callback.PushDispatcher;
import com.oblatia.sdk.common.database.DatabaseManager;
import com.oblatia.sdk.common.database.DefaultDAO;
import com.oblatia.sdk.common.http.mountain.HttpInterceptorManager;
import com.oblatia.sdk.common.http.mountain.MountainClient;
import com.oblatia.sdk.common.taskold.TaskRunner;
import com.oblatia.seeyoubaby.R;
import com.oblatia.seeyoubaby.launcher.StartupOptimizer;
import com.oblatia.seeyoubaby.circle.remote.BabyCirclePrefs;
import com.oblatia.seeyoubaby.ui.AspectJFixManager;
import com.oblatia.seeyoubaby.ui.WelcomeActivity;
import com.oblatia.usopp.SymbolProvider;
import com.velmefen.seeyou.account.storage.AccountPreferences;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs a test's UI calls on the main looper's thread in either looper mode: directly when the test
 * thread is that thread (PAUSED), else posted to it and awaited (INSTRUMENTATION_TEST, where the app's
 * crash guard keeps a nested loop running on the main thread).
 */
public final class OnMain {
    private OnMain() {
    }

    public static <T> T get(Supplier<T> call) {
        if (Looper.getMainLooper().isCurrentThread()) {
            return call.get();
        }
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        // Asynchronous, so that a view's pending traversal barrier (drawn only when the host lets
        // frame time pass) does not hold the call back.
        Handler.createAsync(Looper.getMainLooper()).post(() -> {
            try {
                result.set(call.get());
            } catch (Throwable t) {
                error.set(t);
            } finally {
                done.countDown();
            }
        });
        try {
            if (!done.await(60, TimeUnit.SECONDS)) {
                throw new AssertionError("the main thread did not run the call within 60 s");
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        if (error.get() instanceof RuntimeException) {
            throw (RuntimeException) error.get();
        }
        if (error.get() instanceof Error) {
            throw (Error) error.get();
        }
        if (error.get() != null) {
            throw new AssertionError(error.get());
        }
        return result.get();
    }

    public static void run(Runnable call) {
        get(() -> {
            call.run();
            return null;
        });
    }

    /**
     * A user's tap: waits out the app's click guard (AspectJFixManager drops a tap 10-300 ms of wall
     * time after the last tap anywhere in the process), then clicks on the main thread.
     */
    public static void tap(View view) throws InterruptedException {
        Thread.sleep(310);
        run(view::performClick);
    }

    /**
     * Lets the app's virtual time pass in 100 ms steps on the main thread, with a little wall time
     * for its worker threads between steps.
     */
    public static void passTime(long millis) throws InterruptedException {
        for (long passed = 0; passed < millis; passed += 100) {
            run(() -> ShadowSystemClock.advanceBy(Duration.ofMillis(100)));
            Thread.sleep(10);
        }
    }

    /**
     * Lets time pass until the condition holds on the main thread, for at most 60 s of wall time (a
     * loaded machine's worker threads and local server are slow).
     */
    public static void await(Supplier<Boolean> condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        boolean held;
        while (!(held = get(condition)) && System.currentTimeMillis() < end) {
            passTime(100);
            Thread.sleep(40);
        }
        if (!held) {
            throw new AssertionError("the condition did not hold within 60 s");
        }
    }

    /**
     * What the system gives every installed app and the host leaves unset, for the tests' applications of either
     * class: the app's native library folder, which the start's image loader init (Fresco's SoLoader) opens, and the
     * device's ANDROID_ID, which the requests' device info stores (ChannelUtil.getStatisticInfo).
     */
    static void installed(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        if (info.nativeLibraryDir == null) {
            info.nativeLibraryDir = new File(info.dataDir, "lib").getPath();
        }
        if (Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) == null) {
            Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "5a17e2c06b3f9d41");
        }
    }

    /**
     * The app's start as a user makes it: the launcher opens the start screen, and a second later
     * the user agrees at the consent dialog when it shows. Returns the start screen's controller.
     */
    public static ActivityController<WelcomeActivity> startFromLauncher() throws InterruptedException {
        installed(RuntimeEnvironment.getApplication());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<WelcomeActivity> start = get(() -> Robolectric.buildActivity(WelcomeActivity.class, launcher).setup());
        passTime(1000);
        Dialog consent = ShadowDialog.getLatestDialog();
        if (consent != null && consent.isShowing()) {
            run(() -> consent.findViewById(R.id.confirm).performClick());
        }
        return start;
    }

    /** The next screen the app started of this class, skipping others; null when none. */
    public static Intent started(Class<?> screen) {
        return get(() -> {
            Intent intent;
            do {
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            } while (intent != null && !screen.getName().equals(intent.getComponent().getClassName()));
            return intent;
        });
    }

    /** Builds the next started screen of this class, once the app has started it (as the system would build it). */
    public static <T extends Activity> ActivityController<T> buildStarted(Class<T> screen) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        AtomicReference<Intent> intent = new AtomicReference<>();
        await(() -> {
            intent.set(started(screen));
            return intent.get() != null;
        });
        return get(() -> Robolectric.buildActivity(screen, intent.get()).setup());
    }

    /** Ends the test's activities as a user leaving them would (pause, stop, destroy). */
    public static void closeAll(List<ActivityController<?>> controllers) {
        run(() -> {
            for (ActivityController<?> controller : controllers) {
                if (!controller.get().isFinishing()) {
                    controller.pause();
                }
                controller.stop().destroy();
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * The router, the usopp runner's init objects, the default event bus, the click guard, the door's
     * manager and store (which keep the first application's context), the activity watchers, the push
     * dispatcher (with its listeners), the HTTP interceptors that each start adds, the task runner's
     * single worker and the HTTP-DNS scheduler (started once, with its file's etag) are statics,
     * which a process ends with; the JVM keeps them for the next test's application, whose start
     * would then skip the inits (a subscriber registered twice fails the init), route on this test's
     * application, drop clicks against this test's clock, fetch the door with this test's stored
     * timestamp, see this test's screens as current, hand pushes to this test's listeners, send
     * requests through this test's interceptors, queue its tasks behind a task of this test's that
     * still waits (for consent, say) and skip the DNS fetch. Drops them, so that it starts as a fresh
     * process does.
     */
    public static void endProcess() throws Exception {
        // A frame the test's last change asked for, drawn now: its traversal barrier would hold back the main thread's
        // synchronous messages, among them the host's reset between tests.
        passTime(100);
        // The requests this test's app still has in flight, which a new process would not have: cancelled, so that
        // they hold none of the shared client's connections to the one backend host in the next test.
        for (String name : new String[] {"okHttpClient", "fallbackClient"}) {
            Field field = MountainClient.class.getDeclaredField(name);
            field.setAccessible(true);
            OkHttpClient client = (OkHttpClient) field.get(null);
            if (client != null) {
                client.dispatcher().cancelAll();
                client.connectionPool().evictAll();
            }
        }
        drop(UiInterpreter.class, "instance");
        Field inits = SymbolProvider.class.getDeclaredField("instances");
        inits.setAccessible(true);
        ((Map<?, ?>) inits.get(SymbolProvider.getInstance())).clear();
        // The inits' single worker: a door fetch of this test's start that still retries against the closed server
        // would hold back the next start's inits, which a new process runs on a worker of its own.
        Field worker = SymbolProvider.class.getDeclaredField("worker");
        worker.setAccessible(true);
        ExecutorService oldWorker = (ExecutorService) worker.get(SymbolProvider.getInstance());
        if (oldWorker != null) {
            oldWorker.shutdownNow();
            worker.set(SymbolProvider.getInstance(), null);
        }
        drop(EventBus.class, "defaultInstance");
        drop(ABTestManager2.class, "cachedBean");
        AspectJFixManager.instance = null;
        drop(DoorManager.class, "instance");
        drop(DoorPreference.class, "instance");
        drop(DoorPreference.class, "sharedPrefs");
        drop(ActivityWatcherHub.class, "instance");
        drop(PushDispatcher.class, "instance");
        HttpInterceptorManager.getInstance().clear();
        drop(TaskRunner.class, "ioExecutor");
        HttpDnsScheduler.instance = null;
        HttpDnsController.instance = null;
        // The crash handlers the start installs: the crash report SDK's ends the JVM on a throw
        // that a later test meets on a thread this test left running. In their place the JVM's own
        // report (printed), which the next start's crash report SDK hands a crash on to instead of
        // ending the JVM.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            System.err.print("Exception in thread \"" + thread.getName() + "\" ");
            e.printStackTrace();
        });
        Field databases = DatabaseManager.class.getDeclaredField("INSTANCES");
        databases.setAccessible(true);
        ((Map<?, ?>) databases.get(null)).clear();
        Field modules = DefaultDAO.class.getDeclaredField("HELPERS");
        modules.setAccessible(true);
        ((Map<?, ?>) modules.get(null)).clear();
        // The record prefs, as a new process has none.
        drop(BabyCirclePrefs.class, "instance");
        // The account prefs read the account (its mode) through the context of the test that made them first.
        drop(AccountPreferences.class, "instance");
        // The chat's send guard: its last tap, taken on an earlier test's clock, would drop this process's first taps.
        Field lastTap = ClickUtils.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0);
        // The Q&A player's service binding: a bind an earlier test left pending (no service to answer it) would keep
        // this process's player from binding.
        Field qaHelper = QAPlayerServiceHelper.class.getDeclaredField("instance");
        qaHelper.setAccessible(true);
        for (String binding : new String[] {"connection", "playerService"}) {
            Field field = QAPlayerServiceHelper.class.getDeclaredField(binding);
            field.setAccessible(true);
            field.set(qaHelper.get(null), null);
        }
        // The animations this test's views left running (a list's overscroll springs): a new process's animation
        // handler has none, and while it lists them it asks the next test's clock for no frame.
        run(() -> {
            try {
                Field animations = Class.forName("android.animation.AnimationHandler").getDeclaredField("sAnimatorHandler");
                animations.setAccessible(true);
                ((ThreadLocal<?>) animations.get(null)).remove();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        // The start's deferred init (the image loader), which a new process runs again.
        Field deferred = StartupOptimizer.class.getDeclaredField("done");
        deferred.setAccessible(true);
        deferred.setBoolean(StartupOptimizer.getInstance(), false);
    }

    /** Counts the door's answers (DoorEvent), for tests that wait on the start's door fetch. */
    public static class DoorListener {
        public final AtomicInteger events = new AtomicInteger();

        public void onEvent(DoorEvent event) {
            events.incrementAndGet();
        }
    }

    /** Sets a private static field to null, as a new process finds it. */
    private static void drop(Class<?> owner, String field) throws Exception {
        Field instance = owner.getDeclaredField(field);
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
