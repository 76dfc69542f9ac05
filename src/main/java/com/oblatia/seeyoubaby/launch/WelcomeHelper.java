package com.oblatia.seeyoubaby.launch;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.seeyoubaby.R;
import com.oblatia.seeyoubaby.common.widget.PrivacyPolicyDialog;
import com.oblatia.seeyoubaby.prefs.AppPrefs;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Routes the splash (WelcomeActivity): until the user has agreed to the current privacy policy
 * version it shows the consent dialog (declining closes the app); once agreed, the splash stays
 * for a short count-down and then the home route opens and the splash finishes.
 */
public class WelcomeHelper {
    private static final String TAG = "WelcomeHelper";
    /** Version of the privacy policy text; raising it asks every user again. */
    public static final int PRIVACY_POLICY_VERSION = 1;
    public static final String HOME_ROUTE = "oblatia:///app/home";
    public static final long SPLASH_MILLIS = 1000;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable routeHome = new Runnable() {
        @Override
        public void run() {
            openHome();
        }
    };
    private PrivacyPolicyDialog dialog;

    public WelcomeHelper(Activity activity) {
        this.activity = activity;
    }

    public void handleIntent(Intent intent) {
        int agreed = AppPrefs.prefs.getInt(AppPrefs.KEY_AGREE_VERSION, 0);
        if (agreed >= PRIVACY_POLICY_VERSION) {
            startCountDown();
            return;
        }
        AppPrefs.FIRST_INSTALL.set(agreed == 0);
        dialog = new PrivacyPolicyDialog(activity, PRIVACY_POLICY_VERSION,
                activity.getString(R.string.bbj_privacy_policy_content), agreed > 0, true);
        dialog.setOnConfirm(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                AppPrefs.prefs.putInt(AppPrefs.KEY_AGREE_VERSION, PRIVACY_POLICY_VERSION);
                startCountDown();
                return Unit.INSTANCE;
            }
        });
        dialog.setOnCancel(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                LogUtil.info(TAG, "privacy policy declined");
                activity.finish();
                return Unit.INSTANCE;
            }
        });
        dialog.show();
    }

    private void startCountDown() {
        handler.postDelayed(routeHome, SPLASH_MILLIS);
    }

    /** Stops a pending route to home, as when the splash is destroyed first. */
    public void cancelCountDown() {
        handler.removeCallbacks(routeHome);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void openHome() {
        if (activity.isFinishing()) {
            return;
        }
        UiInterpreter interpreter = UiInterpreter.getInstance();
        if (interpreter == null || !interpreter.open(HOME_ROUTE)) {
            LogUtil.error(TAG, "cannot open " + HOME_ROUTE);
        }
        activity.finish();
    }
}
