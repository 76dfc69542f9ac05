/*
 * Builds an avatar widget from an image loaded from a URL and a small badge that marks VIP or
 * verified users. bind applies an AvatarInfo: it picks the badge, sizes the avatar and badge, and
 * starts the image load. onMeasure then sizes the widget to the avatar plus half the badge,
 * leaving room for the badge to hang past the avatar. AvatarInfo is built only through its
 * builder.
 */
package com.quavolix.news.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavolix.news.R;
import com.quavolix.news.util.DeviceUtil;
import com.quavolix.news.util.ImageLoaderUtils;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

/**
 * 用户头像
 */
public class UserAvatarView extends RelativeLayout {

    /**
     * Used as the avatar size when AvatarInfo carries none; half of it, in pixels, is also the
     * largest badge size.
     */
    private static final int DEFAULT_AVATAR_SIZE_DP = 32;
    private LoaderImageView avatarView;
    private ImageView vipIcon;
    private Drawable vipDrawable;
    private ImageOptions imageOptions;

    public UserAvatarView(Context context) {
        super(context);
        initViews();
    }

    public UserAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public UserAvatarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        SkinManager2.getInstance(getContext()).getLayoutInflater().inflate(R.layout.layout_user_avatar_view, this);
        avatarView = (LoaderImageView) findViewById(R.id.iv_avatar);
        vipIcon = (ImageView) findViewById(R.id.iv_vip);
        // Keeps the layout's own badge image so bind can restore it after a verified user has
        // shown the blue icon.
        vipDrawable = vipIcon.getDrawable();
        imageOptions = new ImageOptions();
        imageOptions.width = R.drawable.apk_mine_photo;
        imageOptions.progressive = true;
        if (DeviceUtil.isRoundCornerEnabled(getContext())) {
            imageOptions.fadeDuration = getContext().getResources().getInteger(R.integer.image_radius);
        }
    }

    public void bind(AvatarInfo avatarInfo) {
        if (avatarInfo == null) {
            return;
        }
        // VIP
        if (avatarInfo.vip) {
            vipIcon.setVisibility(View.VISIBLE);
        } else {
            vipIcon.setVisibility(View.GONE);
        }

        // The verified icon only replaces the badge image; whether the badge shows at all still
        // depends on vip alone.
        if (avatarInfo.verified) {
            vipIcon.setImageResource(R.drawable.all_icon_verity_blue_12);
        } else {
            vipIcon.setImageDrawable(vipDrawable);
        }
        final int defalutSize = DensityUtil.dip2px(getContext(), DEFAULT_AVATAR_SIZE_DP);
        if (avatarInfo.size <= 0) {
            // Writes the default back into the given AvatarInfo, so a zero or negative size stays
            // replaced if the same object is bound again.
            avatarInfo.size = defalutSize;
        }
        // 调整头像尺寸
        final ViewGroup.LayoutParams params1 = avatarView.getLayoutParams();
        if (params1.height != avatarInfo.size || params1.width != avatarInfo.size) {
            params1.height = avatarInfo.size;
            params1.width = avatarInfo.size;
            // The badge is half the avatar, capped at half the default. With a 32dp default of
            // 64px, a 100px avatar gets a 32px badge and a 40px avatar a 20px one.
            int dvipSize = defalutSize;
            if (params1.height > defalutSize) {
                dvipSize = defalutSize / 2;
            } else {
                dvipSize = params1.height / 2;
            }
            // 调整VIP
            final ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) vipIcon
                    .getLayoutParams();
            // The badge is resized only inside the branch where the avatar size itself changed.
            if (dvipSize != params2.height || dvipSize != params2.width) {
                params2.height = dvipSize;
                params2.width = dvipSize;
                // 根据头像的尺寸动态调整vip图标的right边距
                params2.rightMargin = -params2.width / 2;
            }
        }
        // important: layout again!
        requestLayout();
        // 加载头像
        imageOptions.placeholderResId = params1.height;
        imageOptions.errorResId = params1.width;

        ImageLoaderUtils.displayImage(getContext(), avatarView, avatarInfo.url, imageOptions, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured first so their sizes are known. The widget is then exactly the
        // avatar's width plus half a visible badge, and as tall as the avatar is wide: a 64px
        // avatar with a 32px badge gives 80 by 64.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // 调整 vip 图标的位置 (看起来像是从头像上生长出来)
        int width = avatarView.getMeasuredWidth();
        if (vipIcon.getVisibility() == View.VISIBLE) {
            width += vipIcon.getMeasuredWidth() / 2;
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(avatarView.getMeasuredWidth(), View.MeasureSpec.EXACTLY));
    }

    /**
     * Describes the avatar passed to bind; bind may overwrite size with the default.
     */
    public static class AvatarInfo {

        private String url;
        private int size;
        private boolean vip;
        private boolean verified;

        /**
         * Copies the builder's values. An untouched builder yields a null URL, size 0 (so the
         * default size is used) and a hidden badge.
         */
        private AvatarInfo(AvatarInfoBuilder avatarInfoBuilder) {
            this.url = avatarInfoBuilder.url;
            this.size = avatarInfoBuilder.size;
            this.vip = avatarInfoBuilder.vip;
            this.verified = avatarInfoBuilder.verified;
        }

        public static final class AvatarInfoBuilder {

            private String url;
            private int size;
            private boolean vip;
            private boolean verified;

            public AvatarInfoBuilder() {
            }

            public AvatarInfoBuilder setUrl(String url) {
                this.url = url;
                return this;
            }

            public AvatarInfoBuilder setSize(int size) {
                this.size = size;
                return this;
            }

            public AvatarInfoBuilder setVip(boolean vip) {
                this.vip = vip;
                return this;
            }

            public AvatarInfoBuilder setVerified(boolean b) {
                this.verified = b;
                return this;
            }

            public AvatarInfo build() {
                return new AvatarInfo(this);
            }
        }
    }
}
