/*
 * Builds an invite dialog with a close icon and an invite button from BabyInviteBuilder settings.
 * The constructor inflates the views first, then overwrites title, subtitle and tips only for
 * non-empty builder strings, leaving the layout's text otherwise, and stores the listener last.
 * The close and invite buttons use InviteCloseClickListener and InviteActionClickListener, which
 * read the package-visible listener field when clicked, so setting it after initViews still works.
 */
package com.oblatia.seeyoubaby.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.framework.common.CommonConfig;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.seeyoubaby.common.R;

public class BabyInviteDialog extends Dialog {

    public interface BabyInviteListener {
        void onClose();

        void onInvite();
    }

    /**
     * Package-private so the two click listener classes can read it; it may be null, and they
     * check for that.
     */
    BabyInviteListener listener;
    private ImageView closeButton;
    private TextView titleView;
    private TextView subtitleView;
    private TextView tipsView;
    private View inviteButton;
    private View rootView;

    private BabyInviteDialog(BabyInviteBuilder builder) {
        super(builder.context);
        initViews();
        if (StringUtils.isNotEmpty(builder.title)) {
            // Turns each two-character sequence of a backslash followed by n into a real line
            // break, so a title typed as Join\nus shows on two lines.
            titleView.setText(builder.title.replace("\\n", "\n"));
        }
        if (StringUtils.isNotEmpty(builder.content)) {
            subtitleView.setText(builder.content);
        }
        if (StringUtils.isNotEmpty(builder.tips)) {
            tipsView.setText(builder.tips);
        }
        listener = builder.listener;
    }

    private void initViews() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bbj_dialog_invite);
        // Outside touches do not close it, but the back key still cancels it, and no listener is
        // told about that.
        setCanceledOnTouchOutside(false);

        rootView = findViewById(R.id.rootView);
        rootView.setBackgroundDrawable(new ColorDrawable(0x0000FF00));
        closeButton = (ImageView) findViewById(R.id.iv_close);
        inviteButton = findViewById(R.id.btn_invite);
        titleView = (TextView) findViewById(R.id.tv_title);
        subtitleView = (TextView) findViewById(R.id.tv_subtitle);
        tipsView = (TextView) findViewById(R.id.tv_tips);

        closeButton.setOnClickListener(new InviteCloseClickListener(BabyInviteDialog.this));
        inviteButton.setOnClickListener(new InviteActionClickListener(BabyInviteDialog.this));

        // The tips view is hidden whenever CommonConfig.shouldHideTips() is true, even if the
        // builder supplied tips text.
        if (CommonConfig.shouldHideTips()) {
            tipsView.setVisibility(View.GONE);
        }
        Window window = getWindow();
        window.setWindowAnimations(R.style.BbjAlertDialogWindowAnimation);
        window.setBackgroundDrawable(new ColorDrawable(0x0000FF00));
    }

    /**
     * Unset or empty strings leave the layout's own text in place rather than hiding the views.
     */
    public static final class BabyInviteBuilder {
        private String title;
        private String content;
        private String tips;
        private BabyInviteListener listener;
        private Context context;

        public BabyInviteBuilder(@NonNull Context context) {
            this.context = context;
        }

        public BabyInviteBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public BabyInviteBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public BabyInviteBuilder setTips(String tips) {
            this.tips = tips;
            return this;
        }

        public BabyInviteBuilder setListener(BabyInviteListener listener) {
            this.listener = listener;
            return this;
        }

        public BabyInviteDialog build() {
            return new BabyInviteDialog(this);
        }
    }
}
