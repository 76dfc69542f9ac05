/*
 * Shows the phone number already bound to an external account and lets the user type a password to
 * bind it. enterActivity stores openid, token and the result callback in static fields before the
 * activity starts. onCreate then fetches the bound phone with openid and token and puts it in the
 * phone view. Clicks pass through the shared click aspect into handleClick, which either toggles
 * password visibility or validates the password and starts the bind task. A LoginEvent of type 10
 * reports success to the stored callback and closes the screen.
 */
package com.velmefen.seeyou.ui.activity.my.binding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.ui.activity.user.account.BindPhoneTask;
import com.velmefen.seeyou.ui.activity.user.account.GetBoundPhoneTask;
import com.velmefen.seeyou.ui.activity.user.account.SmsCallback;
import com.velmefen.seeyou.ui.activity.user.login.AccountBaseActivity;
import com.velmefen.seeyou.ui.event.LoginEvent;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class BindCmccActivity extends AccountBaseActivity implements View.OnClickListener {

    /**
     * Static join-point description for onClick. It is built once in the static initializer and
     * shared by every JoinPoint that onClick creates.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    private TextView phoneView;
    private EditText passwordInput;
    private Button bindButton;
    private ImageView eyeImage;
    /**
     * Tracks whether the password is shown in plain text. It starts false, which matches the
     * masked input type set in initViews, and handleClick flips it on each eye-icon click.
     */
    private boolean passwordVisible;
    /**
     * openid and token travel in static fields, not Intent extras. buildIntent must set them
     * before the activity starts, and startBinding reads whatever the last enterActivity call
     * stored.
     */
    public static String openid;
    public static String token;
    /**
     * Result callback from the last buildIntent call. onEventMainThread reports success to it and
     * BindCmccCloseListener reports an error to it, each only when it is not null.
     */
    static SmsCallback callback;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("BindCmccActivity.java", BindCmccActivity.class);
        // The signature describes a public onClick that takes one View and returns void, so each
        // per-click join point matches the method the aspect advises.
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.my.binding.BindCmccActivity",
                        "android.view.View", "view", "", "void"), 113);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initTitle();
        initViews();
        // initViews must run before this, because the task's success callback writes into
        // phoneView.
        startBinding();
    }

    private void initViews() {
        phoneView  = (TextView) findViewById(R.id.tv_phone);
        passwordInput = (EditText) findViewById(R.id.ed_password);
        bindButton = (Button) findViewById(R.id.btn_bind);
        eyeImage = (ImageView) findViewById(R.id.ivLook);
        bindButton.setOnClickListener(this);
        eyeImage.setOnClickListener(this);
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    private void startBinding() {
        // Fetches the bound phone for the stored openid and token on a cached thread pool. The
        // result comes back through the SmsCallback.
        GetBoundPhoneTask task = new GetBoundPhoneTask(this);
        task.executeOnCachedPool(new String[]{openid, token});
        task.setCallback(new SmsCallback() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                // The task result is cast to String, so a result of any other type would throw
                // ClassCastException here.
                String phone = (String) o;
                phoneView.setText(phone);
            }

            @Override
            public void onError(String s) {
                super.onError(s);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // Reuses the one-key login layout; initViews looks up tv_phone, ed_password, btn_bind and
        // ivLook in it.
        return R.layout.layout_onekey_login;
    }

    private void initTitle() {
        titleBarCommon.setTitle("");
        // The left title button closes the screen through BindCmccCloseListener, which first
        // reports an error to the static callback.
        titleBarCommon.setLeftButtonListener(new BindCmccCloseListener(this));
    }

    /**
     * Stores the callback, openid and token through buildIntent, then starts the activity. Because
     * the fields are static, a second call replaces the values the first one set.
     */
    public static void enterActivity(Context context, SmsCallback callback, String openid, String token) {
        Intent intent = buildIntent(context, callback, openid, token);
        context.startActivity(intent);
    }

    private static Intent buildIntent(Context context, SmsCallback smsCallback, String openid, String token) {
        Intent intent = new Intent();
        intent.setClass(context, BindCmccActivity.class);
        callback = smsCallback;
        BindCmccActivity.openid = openid;
        BindCmccActivity.token = token;
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a Context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Holds the real click logic and is reached through BindCmccClickClosure. It is static, so it
     * gets the activity as a parameter. The joinPoint argument is not read.
     */
    static final void handleClick(BindCmccActivity activity, View v, JoinPoint joinPoint) {
        int i = v.getId();
        if (i == R.id.ivLook) {
            if (!activity.passwordVisible) {
                activity.passwordVisible = true;
                // The shown state uses the visible-password variation and the tel_secret_up
                // drawable. The else branch restores the masked class-plus-variation pair set in
                // initViews.
                activity.passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                SkinManager.getInstance().setDrawable(activity.eyeImage, R.drawable.tel_secret_up);
            } else {
                activity.passwordVisible = false;
                activity.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                SkinManager.getInstance().setDrawable(activity.eyeImage, R.drawable.tel_secret);

            }
            // Changing the input type moves the cursor, so it is put back after the last
            // character. For example, with 8 characters typed this calls setSelection(8).
            int length = activity.passwordInput.getText().toString().length();
            activity.passwordInput.setSelection(length);
        } else if (i == R.id.btn_bind) {
            String phone = activity.phoneView.getText().toString();
            String password = activity.passwordInput.getText().toString();
            // validatePassword returns true when it rejects the password and has already shown a
            // toast, so the bind task starts only on false.
            if (activity.validatePassword(activity.passwordInput.getText().toString())) {

            } else {
                // Binds the phone number shown on screen, which is whatever GetBoundPhoneTask
                // wrote into phoneView, together with the typed password.
                BindPhoneTask task = new BindPhoneTask(activity, phone, password);
                task.executeOnCachedPool(new String[0]);
            }
        }
    }

    // The click is handed to the aspect's around advice, which runs handleClick
    @Override
    public void onClick(View v) {
        // The JoinPoint carries this activity as both this and target, plus the clicked view. The
        // closure's state array holds the same three values in the order its run method unpacks
        // them.
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new BindCmccClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Event-bus handler on the main thread that acts only on type 10. It reports success to the
     * stored callback if there is one, then closes the screen.
     */
    public void onEventMainThread(LoginEvent event) {
        if (event.type == 10) {
            if (callback != null) {
                callback.onSuccess("");
            }
            finish();
        }
    }

    /**
     * Runs four checks in order: empty, length outside 6 to 16 inclusive, whitespace, then
     * StringUtils.isValidPassword. The first failure shows a toast and returns true. For example,
     * a 5-character password stops at the length check, and a 7-character one with a space stops
     * at the whitespace check.
     */
    private boolean validatePassword(String password) {
        if (StringUtils.isEmpty(password)) {
            ToastUtils.show(this, "");
            return true;
        }
        if (password.length() < 6 || password.length() > 16) {
            ToastUtils.show(this, "");
            return true;
        }
        if (StringUtils.containsWhitespace(password)) {
            ToastUtils.show(this, "密码中不能含有空格或回车哦~");
            return true;
        }
        if (!StringUtils.isValidPassword(password)) {
            ToastUtils.show(this, "");
            return true;
        }
        return false;
    }

    /**
     * The unchecked cast to T lets a checked Throwable leave a method that does not declare it,
     * without wrapping. The RuntimeException return type only lets callers write throw
     * rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
