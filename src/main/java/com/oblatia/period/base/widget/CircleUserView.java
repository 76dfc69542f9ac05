/*
 * Builds the avatar from two children of a FrameLayout: an image that fills the view, and a small
 * badge pinned to the bottom-end corner. setUserInfo loads the avatar as a circle through the
 * shared ImageLoader, then asks AccountAction for a badge resource and shows the badge only when
 * that id is non-zero.
 */
package com.oblatia.period.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.bean.AccountAction;

/**
 * A user's round avatar with the account's badge (brand or approved) at its lower right.
 */
public class CircleUserView extends FrameLayout {

    private final LoaderImageView avatarView;
    private final ImageView badgeView;

    public CircleUserView(Context context) {
        this(context, null);
    }

    public CircleUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The avatar is added first, and a FrameLayout draws its children in the order they are
        // added, so the badge added after it draws on top.
        avatarView = new LoaderImageView(context);
        addView(avatarView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        badgeView = new ImageView(context);
        // The badge starts hidden, so nothing shows until setUserInfo has decided on one.
        badgeView.setVisibility(View.GONE);
        // END rather than RIGHT puts the badge at the lower right in left-to-right layouts and at
        // the lower left in right-to-left ones.
        addView(badgeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM));
    }

    /**
     * Shows the avatar and the badge that the account type and approval give (none for a plain account).
     */
    public void setUserInfo(String avatarUrl, int accountType, int isVip, int isApproved) {
        ImageOptions options = new ImageOptions();
        options.circle = true;
        ImageLoader.getInstance().displayImage(getContext(), avatarView, avatarUrl, options, null);
        int badge = AccountAction.getShowVIcon(accountType, isApproved);
        // A resource id of 0 means no badge. Hiding it here also clears a badge left over from an
        // earlier call on the same view.
        if (badge == 0) {
            badgeView.setVisibility(View.GONE);
        } else {
            badgeView.setImageResource(badge);
            badgeView.setVisibility(View.VISIBLE);
        }
    }
}
