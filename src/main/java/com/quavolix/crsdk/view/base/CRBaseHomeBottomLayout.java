/*
 * Binds a home feed ad to a bottom bar whose layout and child views come from a subclass through
 * abstract getters. The constructors inflate getLayout into the bar. setData then fills the
 * avatar, name and tag, wires the call or download button and sets the close button's visibility,
 * and the remaining methods adjust single parts afterwards. Every getter result is checked for
 * null before use, except the call/download view handed to BottomHelper, so a layout may leave out
 * most parts.
 */
package com.quavolix.crsdk.view.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.crsdk.delegate.home.NewsHomeViewType;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.helper.BottomHelper;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.widgets.DownLoadScheduleView;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * Base of the home feed ad's bottom bar: the advertiser's avatar and name, the ad tag with the
 * dot before it, the call or download button and the close button. Subclasses give the layout
 * and its views.
 */
public abstract class CRBaseHomeBottomLayout extends LinearLayout {
    /**
     * One helper per bar, used to wire the call or download button each time setData runs.
     */
    private final BottomHelper mBottomHelper = new BottomHelper();

    public CRBaseHomeBottomLayout(Context context) {
        super(context);
        init(context);
    }

    public CRBaseHomeBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CRBaseHomeBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected void init(Context context) {
        // Runs from the superclass constructors, before any subclass field is assigned, so
        // getLayout must not rely on such fields.
        SkinManager2.getInstance(context).getLayoutInflater().inflate(getLayout(), this, true);
    }

    public abstract int getLayout();

    public abstract int getAvatarIconWH();

    public abstract View getCircle();

    public abstract LoaderImageView getIvAvatar();

    public abstract TextView getTvUserName();

    public abstract TextView getTvTag();

    public abstract DownLoadScheduleView getCallDownTitle();

    public abstract View getVColse();

    public void setData(CRModel crModel) {
        // A null ad leaves whatever a previous bind put in the bar.
        if (crModel == null) {
            return;
        }
        // No user or an empty avatar URL hides the avatar view rather than showing a stale
        // picture.
        String avatar = crModel.user != null ? crModel.user.avatar : null;
        if (getIvAvatar() != null) {
            if (TextUtils.isEmpty(avatar)) {
                getIvAvatar().setVisibility(GONE);
            } else {
                getIvAvatar().setVisibility(VISIBLE);
                ImageOptions options = new ImageOptions();
                // Loads at the subclass's avatar size in both dimensions.
                options.width = getAvatarIconWH();
                options.height = getAvatarIconWH();
                ImageLoader.getInstance().displayImage(getContext(), getIvAvatar(), avatar, options, null);
            }
        }
        if (getTvUserName() != null) {
            // Falls back to an empty name so a reused bar does not keep the last ad's advertiser.
            getTvUserName().setText(crModel.user != null && !TextUtils.isEmpty(crModel.user.screen_name) ? crModel.user.screen_name : "");
        }
        checkAdTag(crModel);
        mBottomHelper.registerCallOrDown(crModel, getCallDownTitle());
        if (getVColse() != null) {
            getVColse().setVisibility(crModel.showCloseBtn() ? VISIBLE : GONE);
        }
    }

    protected void checkAdTag(CRModel crModel) {
        if (getTvTag() != null) {
            getTvTag().setText(crModel.getTag());
            // An empty tag hides the tag view entirely.
            getTvTag().setVisibility(TextUtils.isEmpty(crModel.getTag()) ? GONE : VISIBLE);
        }
    }

    /** The new feed style shows the bar as it is; the old style has no call button. */
    public void resetBottomStyleSugesstion(NewsHomeViewType viewType, CRModel crModel) {
        // Only hides the button in the old style; nothing here makes it visible again.
        if (!NewsHomeViewType.isNewType(viewType) && getCallDownTitle() != null) {
            getCallDownTitle().setVisibility(GONE);
        }
    }

    public void setOnCloseClickListener(OnClickListener listener) {
        if (getVColse() != null) {
            getVColse().setOnClickListener(listener);
        }
    }

    public void showCircle() {
        // A layout without the dot view makes this and hideCircle do nothing.
        if (getCircle() != null) {
            getCircle().setVisibility(VISIBLE);
        }
    }

    public void hideCircle() {
        if (getCircle() != null) {
            getCircle().setVisibility(GONE);
        }
    }
}
