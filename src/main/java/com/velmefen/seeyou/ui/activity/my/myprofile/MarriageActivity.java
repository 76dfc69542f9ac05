/*
 * Screen for choosing a married or unmarried status. The starting value comes from the "isMerried"
 * intent extra, and the choice is handed back through a static ChatCallback when the screen
 * closes. The three listener classes change married and call refreshCheckState, or call
 * onBackPressed, which reports the value and clears the callback.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.ui.activity.user.login.AccountBaseActivity;
import com.oblatia.app.common.listener.ChatCallback;

public class MarriageActivity extends AccountBaseActivity {

    private RelativeLayout unmarriedLayout;
    private RelativeLayout marriedLayout;

    private TextView unmarriedTitle, marriedTitle;
    private ImageView unmarriedCheck, marriedCheck;

    /**
     * Package-private so the listener classes in this package can set it. Read by
     * refreshCheckState and onBackPressed.
     */
    boolean married;
    /**
     * Static, so it is set before the activity exists and only one caller's callback is held at a
     * time. A later doIntent or getIntent call replaces it.
     */
    private static ChatCallback sCallback;

    public static void doIntent(Context context, boolean married, ChatCallback callback) {
        sCallback = callback;
        Intent intent = new Intent();
        intent.setClass(context, MarriageActivity.class);
        intent.putExtra("isMerried", married);
        // NEW_TASK lets a context that is not an activity start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static Intent getIntent(Context context, boolean married, ChatCallback callback) {
        // Sets the static callback at once, even though the intent is only returned. The caller is
        // expected to start it.
        sCallback = callback;
        Intent intent = new Intent();
        intent.setClass(context, MarriageActivity.class);
        intent.putExtra("isMerried", married);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_marriage_select;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: married must be read before refreshCheckState, and the views must be
        // found before it, or it touches null views.
        loadMarriageState();
        bindViews();
        refreshCheckState();
        bindListeners();
    }

    private void loadMarriageState() {
        // Defaults to unmarried when the extra is missing.
        married = getIntent().getBooleanExtra("isMerried", false);
    }

    private void bindViews() {
        titleBarCommon.setTitle("婚姻状况");
        unmarriedLayout = (RelativeLayout) findViewById(R.id.ll_Unmarried);
        marriedLayout = (RelativeLayout) findViewById(R.id.ll_Married);

        unmarriedTitle = (TextView) findViewById(R.id.tvUnmarriedTitle);
        marriedTitle = (TextView) findViewById(R.id.tvMarriedTitle);

        unmarriedCheck = (ImageView) findViewById(R.id.ivUnmarriedCheck);
        marriedCheck = (ImageView) findViewById(R.id.ivMarriedCheck);
    }

    /**
     * Package-private so the listeners can redraw after changing married. Exactly one check mark
     * is visible at a time.
     */
    final void refreshCheckState() {
        if (married) {
            unmarriedCheck.setVisibility(View.GONE);
            marriedCheck.setVisibility(View.VISIBLE);
        } else {
            unmarriedCheck.setVisibility(View.VISIBLE);
            marriedCheck.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        unmarriedLayout.setOnClickListener(new MarriageActivity$1(this));
        marriedLayout.setOnClickListener(new MarriageActivity$2(this));
        // The title bar's back button goes through MarriageActivity$3 and ends in onBackPressed,
        // so it reports the choice the same way as the system back key.
        titleBarCommon.setLeftButtonListener(new MarriageActivity$3(this));
    }

    @Override
    public void onBackPressed() {
        if (sCallback != null) {
            // Reports the final choice only on leaving the screen, not on each click.
            sCallback.onNitifation(married);
        }
        // Cleared so a later opening of the screen without a new callback reports nothing, and the
        // static field stops holding the callback.
        sCallback = null;
        finish();
    }
}
