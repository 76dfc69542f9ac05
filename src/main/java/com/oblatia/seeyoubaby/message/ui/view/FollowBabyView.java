/*
 * Shows the followed-baby entry as a RelativeLayout whose children are all built in code. setData
 * copies the list and unread count, then picks one of three builders by list size: none, one, or
 * more than one. Each builder first removes every existing child, so repeated calls rebuild the
 * views rather than stacking them. Avatars start with a bundled drawable and are replaced
 * asynchronously through loadAvatar, using the ImageOptions prepared in init.
 */
package com.oblatia.seeyoubaby.message.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.ui.views.RoundedImageView;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.seeyoubaby.message.R;
import com.oblatia.seeyoubaby.message.model.FollowBabyModel;

import java.util.ArrayList;
import java.util.List;

public class FollowBabyView extends RelativeLayout {
    private ArrayList<FollowBabyModel> babies;
    private ImageOptions imageOptions;
    /**
     * These initialisers call getContext(), which works because the RelativeLayout constructor has
     * already run before field initialisers execute. At density 3, horizontalPadding is 48px and
     * avatarSize is 144px.
     */
    private int horizontalPadding = dpToPx(16);
    private int avatarSize = dpToPx(48);
    /**
     * Upper bound on avatar slots; showMultipleBabies creates fewer when the display is too
     * narrow.
     */
    private int maxAvatars = 5;
    /**
     * Only showMultipleBabies reads this; the single-baby layout ignores it and shows a fixed "1".
     */
    private int unreadCount;

    public FollowBabyView(Context context) {
        super(context);
        init();
    }

    public FollowBabyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FollowBabyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public FollowBabyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Sets 16dp on each side and 11dp at the bottom; showMultipleBabies subtracts the same
        // side padding when it works out the room for avatars.
        setPadding(horizontalPadding, 0, horizontalPadding, dpToPx(11));
        this.babies = new ArrayList<>();
        this.imageOptions = new ImageOptions();
        imageOptions.radius = 0;
        imageOptions.progressive = true;
        imageOptions.borderWidth = 0;
        imageOptions.width = DensityUtil.dip2px(getContext(), 48.0F);
        imageOptions.height = DensityUtil.dip2px(getContext(), 48.0F);
    }

    public void setData(List<FollowBabyModel> data, int unreadCount) {
        babies.clear();
        this.unreadCount = unreadCount;
        if (data != null) {
            babies.addAll(data);
        }

        // Exactly one baby gets the detailed layout with name and relation text, and two or more
        // get the avatar row.
        if (babies.isEmpty()) {
            showEmptyView();
        } else if (babies.size() > 1) {
            showMultipleBabies();
        } else {
            showSingleBaby();
        }
    }

    public void showEmptyView() {
        removeAllViews();

        RoundedImageView headerImg = new RoundedImageView(getContext());
        headerImg.setOval(true);
        headerImg.setImageResource(R.drawable.icon_bbj_message_friends);
        // This layout has no tip line above the icon, so the icon sits 12dp from the top instead
        // of below a label.
        LayoutParams imgParams = new LayoutParams(avatarSize, avatarSize);
        imgParams.topMargin = dpToPx(12);
        addView(headerImg, imgParams);

        TextView nameTv = new TextView(getContext());
        nameTv.setTextSize(17);
        nameTv.setText("新的亲友");
        nameTv.setTextColor(getResources().getColor(R.color.black_33));
        LayoutParams nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The label is vertically centred in the whole view and moved 16dp past the avatar's right
        // edge.
        nameParams.addRule(CENTER_VERTICAL);
        nameParams.leftMargin = avatarSize + dpToPx(16);
        addView(nameTv, nameParams);
    }

    public void showSingleBaby() {
        removeAllViews();

        TextView alertTv = new TextView(getContext());
        alertTv.setTextColor(getResources().getColor(R.color.black_c));
        alertTv.setTextSize(12);
        // The id lets the later BELOW rules anchor to this view, and RelativeLayout resolves those
        // rules at layout time.
        alertTv.setId(R.id.baby_friend_tip_tv);
        alertTv.setText("新的亲友");
        LayoutParams alertParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        alertParams.topMargin = dpToPx(4);
        addView(alertTv, alertParams);

        RoundedImageView babyHeaderImg = new RoundedImageView(getContext());
        babyHeaderImg.setOval(true);
        LayoutParams imgParams = new LayoutParams(avatarSize, avatarSize);
        imgParams.topMargin = dpToPx(8);
        imgParams.addRule(RelativeLayout.BELOW, R.id.baby_friend_tip_tv);
        addView(babyHeaderImg, imgParams);

        TextView nameTv = new TextView(getContext());
        nameTv.setTextSize(17);
        nameTv.setId(R.id.baby_friend_name_tv);
        nameTv.setTextColor(getResources().getColor(R.color.blue_5a));
        LayoutParams tipParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The name is not anchored below the tip. It gets a fixed 29dp top margin and sits 17dp
        // past the avatar's right edge, and the age text hangs 2dp below it.
        tipParams.topMargin = dpToPx(29);
        tipParams.leftMargin = avatarSize + dpToPx(17);
        addView(nameTv, tipParams);

        TextView ageTv = new TextView(getContext());
        ageTv.setTextColor(getResources().getColor(R.color.black_a));
        ageTv.setTextSize(15);
        LayoutParams ageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ageParams.addRule(RelativeLayout.BELOW, R.id.baby_friend_name_tv);
        ageParams.topMargin = dpToPx(2);
        ageParams.leftMargin = avatarSize + dpToPx(17);
        addView(ageTv, ageParams);

        TextView tv = new TextView(getContext());
        tv.setText("1");
        tv.setTextSize(11);
        tv.setTextColor(0xffffffff);
        tv.setBackgroundResource(R.drawable.red_point);
        tv.setGravity(Gravity.CENTER);
        // The badge is 16dp square and pinned to the right edge, 45dp from the top.
        LayoutParams tvParams = new LayoutParams(dpToPx(16), dpToPx(16));
        tvParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tvParams.topMargin = dpToPx(45);
        addView(tv, tvParams);

        // The placeholder is set before loading, so it stays visible if the header URL is empty or
        // the load fails.
        babyHeaderImg.setImageResource(R.drawable.apk_mine_photo);
        // An exception from the model getters is printed and leaves whatever text and placeholder
        // were already set.
        try {
            FollowBabyModel baby = babies.get(0);
            nameTv.setText(baby.getNickname());
            ageTv.setText(baby.getRelationText());
            loadAvatar(babyHeaderImg, baby.getHeader());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showMultipleBabies() {
        removeAllViews();

        TextView alertTv = new TextView(getContext());
        alertTv.setTextColor(getResources().getColor(R.color.black_c));
        alertTv.setTextSize(12);
        alertTv.setId(R.id.baby_friend_tip_tv);
        alertTv.setText("新的亲友");
        LayoutParams alertParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        alertParams.topMargin = dpToPx(4);
        addView(alertTv, alertParams);

        int redTvWidth = dpToPx(24);
        int padding = dpToPx(16);
        // The width comes from the full display, not this view's measured size, minus the side
        // padding set in init.
        int max = getScreenWidth() - horizontalPadding * 2;
        // Above 99 the badge reads "99+" and widens from 24dp to 28dp, which leaves less room for
        // avatars.
        if (unreadCount > 99) {
            redTvWidth = dpToPx(28);
        }
        // Only as many avatars as fit beside the unread badge
        max = max - redTvWidth - padding;
        List<RoundedImageView> ivList = new ArrayList<>();
        for (int i = 0; i < maxAvatars; i++) {
            // Slot i starts at (avatarSize + padding) * i and is kept only if its right edge stays
            // below max. For example, at density 3 on a 1080px display, max = 1080 - 96 - 72 - 48
            // = 864. Right edges 144, 336, 528 and 720 fit but 912 does not, so four avatars show.
            if ((avatarSize + padding) * i + avatarSize < max) {
                RoundedImageView img = new RoundedImageView(getContext());
                img.setOval(true);
                LayoutParams imgParams = new LayoutParams(avatarSize, avatarSize);
                imgParams.topMargin = dpToPx(8);
                imgParams.leftMargin = (avatarSize + padding) * i;
                imgParams.addRule(RelativeLayout.BELOW, R.id.baby_friend_tip_tv);
                addView(img, imgParams);
                ivList.add(img);
            }
        }

        TextView tv = new TextView(getContext());
        tv.setText(unreadCount > 99 ? "99+" : unreadCount + "");
        tv.setTextSize(11);
        tv.setTextColor(0xffffffff);
        tv.setBackgroundResource(R.drawable.red_point);
        tv.setGravity(Gravity.CENTER);
        LayoutParams tvParams = new LayoutParams(redTvWidth, dpToPx(16));
        tvParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tvParams.topMargin = dpToPx(45);
        addView(tv, tvParams);

        // Babies beyond the created slots are not shown, and slots with no baby get no
        // placeholder, so they stay empty.
        for (int i = 0; i < babies.size(); i++) {
            if (i < ivList.size()) {
                FollowBabyModel baby = babies.get(i);
                RoundedImageView view = ivList.get(i);
                view.setImageResource(R.drawable.apk_mine_photo);
                loadAvatar(view, baby.getHeader());
            }
        }
    }

    private void loadAvatar(final RoundedImageView img, String url) {
        // Nothing is loaded for a null view or an empty URL, so the current drawable stays in
        // place.
        if (img == null || !StringUtils.isNotEmpty(url)) {
            return;
        }

        ImageLoader.getInstance().loadImage(getContext(), url, imageOptions, new com.oblatia.sdk.common.image.fresco.ImageLoader.ImageLoadListener() {
            @Override
            public void onSuccess(ImageView imageView, Bitmap bitmap, String loadedUrl, Object... args) {
                // A recycled bitmap cannot be drawn, so it is skipped. Failures and progress are
                // ignored, which keeps the placeholder showing.
                if (bitmap != null && !bitmap.isRecycled() && img != null) {
                    img.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onFail(String failureReason, Object... args) {
            }

            @Override
            public void onExtend(Object... args) {
            }

            @Override
            public void onProgress(int progress, int max) {
            }
        });
    }

    private int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    private int dpToPx(float dp) {
        // The cast truncates the float result, so 11dp at density 2.625 (28.875px) becomes 28px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.getContext().getResources().getDisplayMetrics());
    }

}
