/*
 * Draws a five-star rating row. The constructor builds the star ImageViews once, and setRating or
 * setRatingCeil turn a float into a star count plus a half-star flag that updateStars paints
 * across the list. setRating puts the half star of a fractional value on the lower star, while
 * setRatingCeil puts it on the next star up. The stars list and the view's children hold the same
 * ImageViews in the same order, kept in step by rebuildStars.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.oblatia.framework.ui.R;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Rating Bar
 *
 */
public class RatingBarView extends LinearLayout {

    /**
     * Mirrors the children added by rebuildStars; updateStars indexes it by position, so it must
     * be rebuilt together with the views.
     */
    public List<ImageView> stars = new ArrayList<ImageView>();
    private int fullStarRes = R.drawable.apk_first_startall;
    private int emptyStarRes = R.drawable.apk_first_starkong;
    private int halfStarRes = R.drawable.apk_first_starthalf;
    private int starCount = 5;
    private int starMargin = 10;
    private Context context;

    public RatingBarView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        setOrientation(HORIZONTAL);
        // Two dp converted to pixels, replacing the field's default of 10 before the first build.
        starMargin = DensityUtil.dip2px(context, 2.0f);
        rebuildStars(starCount, starMargin);
    }

    /**
     * Drops both the list and the views before rebuilding so they never drift apart; every star
     * starts empty until a rating is set. The margin applied is the field, which both callers hold
     * at the same value as the argument.
     */
    private void rebuildStars(int count, int starMargin) {
        stars.clear();
        removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView image = new ImageView(context);
            image.setImageResource(emptyStarRes);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            if (i > 0) { // 非第一个加left margin
                params.leftMargin = this.starMargin;
            }
            addView(image, params);
            stars.add(image);
        }
    }

    public void setStarMargin(int margin) {
        this.starMargin = margin;
        rebuildStars(this.starCount, starMargin);
    }

    /**
     * Values above 5 return early and leave the stars as they were. A fractional value puts a half
     * star on the star of its whole part: 2.5 gives updateStars(2, true), one full star and a half
     * second star. 0.5 gives updateStars(0, true), which matches no index and leaves all stars
     * empty. Negative values and NaN fail every comparison and reach the final branch, where -10
     * also leaves every star empty.
     */
    public void setRating(float rating) {
        try {
            LogUtil.log("RatingBarView", "设置评分：" + rating);
            if (rating > 5) {
                return;
            }
            if (rating >= 0 && rating < 1) {
                updateStars(0, true);
            } else if (rating == 1) {
                updateStars(1, false);
            } else if (rating > 1 && rating < 2) {
                updateStars(1, true);
            } else if (rating == 2) {
                updateStars(2, false);
            } else if (rating > 2 && rating < 3) {
                updateStars(2, true);
            } else if (rating == 3) {
                updateStars(3, false);
            } else if (rating > 3 && rating < 4) {
                updateStars(3, true);
            } else if (rating == 4) {
                updateStars(4, false);
            } else if (rating > 4 && rating < 5) {
                updateStars(5, true);
            } else if (rating == 5) {
                updateStars(5, false);
            } else {
                updateStars(-10, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Like setRating, but a fraction becomes a half star on the next star: 2.3 gives
     * updateStars(3, true), two full stars and a half third. Zero matches no range here, so it
     * reaches the final branch and shows all stars empty.
     */
    public void setRatingCeil(float rating) {
        try {
            LogUtil.log("RatingBarView", "设置评分：" + rating);
            if (rating > 5) {
                return;
            }
            if (rating > 0 && rating < 1) {
                updateStars(1, true);
            } else if (rating == 1) {
                updateStars(1, false);
            } else if (rating > 1 && rating < 2) {
                updateStars(2, true);
            } else if (rating == 2) {
                updateStars(2, false);
            } else if (rating > 2 && rating < 3) {
                updateStars(3, true);
            } else if (rating == 3) {
                updateStars(3, false);
            } else if (rating > 3 && rating < 4) {
                updateStars(4, true);
            } else if (rating == 4) {
                updateStars(4, false);
            } else if (rating > 4 && rating < 5) {
                updateStars(5, true);
            } else if (rating == 5) {
                updateStars(5, false);
            } else {
                updateStars(-10, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * rating is a 1-based star count: positions before rating - 1 are full, position rating - 1 is
     * full or half, and the rest are empty. For rating 3 with half set, indexes 0 and 1 are full,
     * 2 is half, and 3 and 4 are empty; a rating of 0 or less leaves all empty.
     */
    private void updateStars(int rating, boolean half) {
        int count = stars.size();
        for (int i = 0; i < count; i++) {
            if (i < rating - 1) {
                stars.get(i).setImageDrawable(context.getResources().getDrawable(fullStarRes));
            } else if (i == rating - 1) { //rating所在的位置（rating从1开始）
                if (half) { // 处理半星
                    stars.get(i).setImageDrawable(context.getResources().getDrawable(halfStarRes));
                } else {
                    stars.get(i).setImageDrawable(context.getResources().getDrawable(fullStarRes));
                }
            } else {
                stars.get(i).setImageDrawable(context.getResources().getDrawable(emptyStarRes));
            }
        }
    }

}
