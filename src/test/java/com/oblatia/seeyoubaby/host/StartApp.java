package com.oblatia.seeyoubaby.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.pregnancy.music.MusicService;
import com.oblatia.seeyoubaby.launch.WelcomeHelper;
import com.oblatia.seeyoubaby.prefs.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command's host (README, "Start"): Robolectric stands in for the device. It boots the app
 * from the manifest as a launcher would (or opens the route or activity given in -Dstart=...), follows
 * each activity that the app starts, saves a PNG of each screen under target/screens/, and prints the
 * screens it reached. It holds no app logic: the app itself decides where each screen leads.
 * As on a device, the main looper runs on its own thread (the app's crash guard keeps a nested loop
 * running on it), so every call on an activity, dialog or view goes to that thread through OnMain;
 * the choreographer only draws frames when the host lets time pass.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    private static final int MAX_SCREENS = 8;

    /** The stand-in backend (stubs/server) at the host setting, up before the app starts. */
    @org.junit.BeforeClass
    public static void startServer() throws Exception {
        server.AppServer.start();
    }

    @org.junit.AfterClass
    public static void stopServer() {
        server.AppServer.stop();
    }

    @Test
    public void start() throws Exception {
        ShadowChoreographer.setPaused(true);
        shadowOf(Looper.getMainLooper()).unPause();
        Application app = RuntimeEnvironment.getApplication();
        String target = System.getProperty("start", "").trim();
        Intent next;
        if (target.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
            if (launchers.isEmpty()) {
                throw new IllegalStateException("the manifest names no MAIN/LAUNCHER activity");
            }
            next = main.setClassName(app, launchers.get(0).activityInfo.name)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else if (target.contains("://")) {
            agreed();
            boolean routed = OnMain.get(() -> UiInterpreter.getInstance().open(target));
            idle();
            next = shadowOf(app).getNextStartedActivity();
            if (next == null && !routed) {
                throw new IllegalStateException("the router opened no screen for " + target);
            } else if (next == null) {
                System.out.println("START the route ran and opens no screen: " + target);
            }
        } else {
            agreed();
            next = new Intent().setClassName(app, target);
        }
        // As the system does on a screen's bindService of the player (the music and picture book pages): its
        // service is created and bound.
        ServiceController<MusicService> player = OnMain.get(() -> Robolectric.buildService(MusicService.class).create());
        IBinder binder = OnMain.get(() -> player.get().onBind(new Intent(app, MusicService.class)));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class), binder);
        File dir = new File(System.getProperty("start.out", "target/screens"));
        dir.mkdirs();
        int n = 0;
        List<ActivityController<?>> opened = new ArrayList<>();
        while (next != null && next.getComponent() != null && n < MAX_SCREENS) {
            n++;
            Class<? extends Activity> cls =
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Intent intent = next;
            ActivityController<? extends Activity> controller =
                    OnMain.get(() -> Robolectric.buildActivity(cls, intent).setup());
            opened.add(controller);
            Activity activity = controller.get();
            settle();
            String name = String.format("%02d-%s", n, cls.getSimpleName());
            File shot = new File(dir, name + ".png");
            OnMain.run(() -> save(activity.getWindow().getDecorView(), shot));
            System.out.println("START screen " + n + ": " + cls.getName());
            Dialog dialog = ShadowDialog.getLatestDialog();
            boolean showing = dialog != null && OnMain.get(() -> dialog.isShowing() && dialog.getWindow() != null);
            if (showing) {
                File dialogShot = new File(dir, name + "-dialog.png");
                OnMain.run(() -> save(dialog.getWindow().getDecorView(), dialogShot));
                System.out.println("START dialog on screen " + n + ": " + dialog.getClass().getName());
                boolean pressed = OnMain.get(() -> {
                    View confirm = positiveButton(app, dialog);
                    if (confirm == null) {
                        return false;
                    }
                    confirm.performClick();
                    return true;
                });
                if (pressed) {
                    System.out.println("START pressed the dialog's confirm button");
                    settle();
                }
            }
            Intent started = shadowOf(activity).getNextStartedActivity();
            next = started != null ? started : shadowOf(app).getNextStartedActivity();
        }
        System.out.println("START screens saved in " + dir.getAbsolutePath());
        OnMain.closeAll(opened);
        OnMain.run(player::destroy);
    }

    /** The button a user taps to accept a dialog: an AlertDialog's positive button, else a view with id "confirm". */
    private static View positiveButton(Application app, Dialog dialog) {
        if (dialog instanceof android.app.AlertDialog) {
            View button = ((android.app.AlertDialog) dialog).getButton(android.app.AlertDialog.BUTTON_POSITIVE);
            if (button != null && button.isShown()) {
                return button;
            }
        }
        int id = app.getResources().getIdentifier("confirm", "id", app.getPackageName());
        View button = id == 0 ? null : dialog.findViewById(id);
        return button != null && button.isShown() ? button : null;
    }

    /**
     * A link opened in an installed app comes from a user who agreed at the consent screen before: the host
     * stores that agreement as the consent screen does (WelcomeHelper), so that the app's requests go out.
     */
    private static void agreed() {
        AppPrefs.prefs.putInt(AppPrefs.KEY_AGREE_VERSION, WelcomeHelper.PRIVACY_POLICY_VERSION);
    }

    /**
     * Lets the screen's requests to the stand-in come back and the main thread go idle before its PNG is
     * saved: about three seconds of wall time, with the app's clock passing alongside.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    private static void save(View view, File file) {
        int w = view.getWidth() > 0 ? view.getWidth() : 720;
        int h = view.getHeight() > 0 ? view.getHeight() : 1280;
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException("cannot write " + file, e);
        }
    }
}
