/*
 * Shows a rank as a row of animated icons. setRank splits the number into a group, which picks the
 * animation resource, and a count, which sets how many copies to show. addRankIcons then clears
 * the old children and adds count new ImageViews. Every child is an ImageView whose background is
 * an AnimationDrawable, and clearViews and stopAnimations rely on that when they cast each child.
 * Icons loop their animation from the moment they are added until stopAnimations or clearViews
 * stops them.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.oblatia.framework.ui.R;

/**
 * 等级View
 * <p>
 * 可设置要展示的级别
 * 会根据数量自动换组
 */
public class RankView extends LinearLayout {
    /**
     * 一级图标
     */
    public final static int RANK_ONE = 0;
    /**
     * 二级图标
     */
    public final static int RANK_TWO = 1;
    /**
     * Group indexes run from 0 to 5, so ranks 1 through 30 each map to one of these resource
     * groups.
     */
    public final static int RANK_THREE = 2;
    public final static int RANK_FOUR = 3;
    public final static int RANK_FIVE = 4;
    public final static int RANK_SIX = 5;

    /**
     * Raw pixel value used as the left margin of every icon, the first one included; changing it
     * only affects icons added by the next setRank.
     */
    private int itemMargin = 10;
    private Context context;

    public RankView(Context context) {
        super(context);
        this.context = context;
        setOrientation(HORIZONTAL);
    }

    public RankView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        setOrientation(HORIZONTAL);
    }

    public void setItemMargin(int margin) {
        itemMargin = margin;
    }

    /**
     * rank/5 为组, rank%5 为个数（余数为0时取上一组的5个）
     *
     * @param rank
     */
    public void setRank(int rank) {
        try {

            // Zero clears the row without building anything. A negative rank gives a count of zero
            // or less, so addRankIcons only clears.
            if (rank == 0) {
                removeAllViews();
                return;
            }
            int group = rank / 5;
            int count = rank % 5;
            // An exact multiple of five shows a full previous group. Rank 10 gives group 2 and
            // count 0, which becomes group 1 with 5 icons, while rank 7 gives group 1 with 2
            // icons.
            if (count == 0) {
                group = group - 1;
                count = 5;
            }
            addRankIcons(group, count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addRankIcons(int rank, int count) {
        clearViews();
        for (int i = 0; i < count; i++) {
            ImageView image = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            params.leftMargin = itemMargin;

            if (rank == RANK_ONE) {
                image.setBackgroundResource(R.anim.anim_rank_one);
            } else if (rank == RANK_TWO) {
                image.setBackgroundResource(R.anim.anim_rank_two);
            } else if (rank == RANK_THREE) {
                image.setBackgroundResource(R.anim.anim_rank_three);
            } else if (rank == RANK_FOUR) {
                image.setBackgroundResource(R.anim.anim_rank_four);
            } else if (rank == RANK_FIVE) {
                image.setBackgroundResource(R.anim.anim_rank_five);
            } else if (rank == RANK_SIX) {
                image.setBackgroundResource(R.anim.anim_rank_six);
            }

            // The cast assumes the chosen resource is an animation list; stopping a running one
            // first makes start begin again from the first frame.
            AnimationDrawable animation = (AnimationDrawable) image.getBackground();
            animation.setOneShot(false);
            if (animation.isRunning()) {
                animation.stop();
            }
            animation.start();
            addView(image, params);
        }
    }

    //停止动画
    public void stopAnimations() {
        try {
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                ImageView image = (ImageView) getChildAt(i);
                AnimationDrawable animation = (AnimationDrawable) image.getBackground();
                if (animation.isRunning()) {
                    animation.stop();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Animations are stopped before removal so detached icons stop cycling frames; addRankIcons
     * calls this so each setRank replaces the whole row.
     */
    public void clearViews() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            ImageView image = (ImageView) getChildAt(i);
            AnimationDrawable animation = (AnimationDrawable) image.getBackground();
            if (animation.isRunning()) {
                animation.stop();
            }
        }
        removeAllViews();
    }

}
