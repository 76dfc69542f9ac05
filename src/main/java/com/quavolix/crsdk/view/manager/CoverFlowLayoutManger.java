/*
 * Lays out ad cards in a horizontal RecyclerView and, after every layout and scroll, resizes and
 * dims each card by its distance from the strip's middle. getCenterPosition finds the card nearest
 * the middle, and transformChildren stores it as the selected position. Instances are made only
 * through the Builder, whose defaults are not flat, no dimming, target -1 and ratio 0.5.
 */
package com.quavolix.crsdk.view.manager;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.oblatia.framework.app.AppContext;

/**
 * The horizontal strip of a rotating ad: cards side by side, each the interval (card width times
 * the interval ratio) from the last; the card nearest the middle is the center one. Unless flat,
 * cards away from the center shrink, and with the grey or alpha option they dim.
 */
public class CoverFlowLayoutManger extends LinearLayoutManager {
    private final boolean mFlat;
    private final boolean mGreyItem;
    private final boolean mAlphaItem;
    /**
     * This ratio is read only by getIntervalDistance. Layout and scrolling are left to
     * LinearLayoutManager.
     */
    private final float mIntervalRatio;
    private int mSelectedPos;

    private CoverFlowLayoutManger(boolean flat, boolean greyItem, boolean alphaItem, int targetId, float intervalRatio) {
        super(AppContext.getContext(), HORIZONTAL, false);
        mFlat = flat;
        mGreyItem = greyItem;
        mAlphaItem = alphaItem;
        // A negative target, such as the Builder's default of -1, is clamped so that the starting
        // selection is position 0.
        mSelectedPos = Math.max(targetId, 0);
        mIntervalRatio = intervalRatio;
    }

    /**
     * This uses the first attached child's width as every card's width. With no children it
     * returns 0.
     */
    public float getIntervalDistance() {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        return child == null ? 0f : child.getWidth() * mIntervalRatio;
    }

    public int getFirstVisiblePosition() {
        return findFirstVisibleItemPosition();
    }

    /** The adapter position of the card nearest the middle of the strip. */
    public int getCenterPosition() {
        // Distances are whole pixels from each card's decorated centre to the middle. Because the
        // comparison is strict, a tie keeps the child that comes first.
        int middle = getWidth() / 2;
        int best = RecyclerView.NO_POSITION;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs((getDecoratedLeft(child) + getDecoratedRight(child)) / 2 - middle);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = getPosition(child);
            }
        }
        // With no attached children, the last stored selection is returned instead of NO_POSITION.
        return best == RecyclerView.NO_POSITION ? mSelectedPos : best;
    }

    public int getSelectedPos() {
        return mSelectedPos;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        transformChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        transformChildren();
        return scrolled;
    }

    private void transformChildren() {
        int middle = getWidth() / 2;
        // Before the first measure the width is 0. Returning here avoids dividing by a zero middle
        // below.
        if (middle == 0) {
            return;
        }
        int center = getCenterPosition();
        if (center != RecyclerView.NO_POSITION) {
            mSelectedPos = center;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Offset is the centre distance as a fraction of half the width, capped at 1. For a
            // width of 1000 (middle 500), a card centred at 750 gets 0.5, so scale 0.9 and alpha
            // 0.75. A card centred at 1200 gets 1.4, capped to 1, so scale 0.8 and alpha 0.5.
            float offset = Math.min(1f, Math.abs((child.getLeft() + child.getRight()) / 2f - middle) / middle);
            float scale = mFlat ? 1f : 1f - 0.2f * offset;
            child.setScaleX(scale);
            child.setScaleY(scale);
            // The grey and alpha options both lead to the same alpha fade here.
            if (mGreyItem || mAlphaItem) {
                child.setAlpha(1f - 0.5f * offset);
            }
        }
    }

    public static class Builder {
        private boolean mFlat;
        private boolean mGreyItem;
        private boolean mAlphaItem;
        private int mTargetId = -1;
        private float mIntervalRatio = 0.5f;

        public Builder setFlat(boolean flat) {
            mFlat = flat;
            return this;
        }

        public Builder setGreyItem(boolean greyItem) {
            mGreyItem = greyItem;
            return this;
        }

        public Builder setAlphaItem(boolean alphaItem) {
            mAlphaItem = alphaItem;
            return this;
        }

        public Builder setTargetId(int targetId) {
            mTargetId = targetId;
            return this;
        }

        public Builder setIntervalRatio(float intervalRatio) {
            mIntervalRatio = intervalRatio;
            return this;
        }

        public CoverFlowLayoutManger build() {
            return new CoverFlowLayoutManger(mFlat, mGreyItem, mAlphaItem, mTargetId, mIntervalRatio);
        }
    }
}
