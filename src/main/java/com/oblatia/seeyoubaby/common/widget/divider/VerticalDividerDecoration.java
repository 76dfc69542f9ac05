/*
 * Places vertical dividers to the right of each item, or to the left when the layout is reversed,
 * on top of the shared FlexibleDividerDecoration logic. A builder collects the options and a
 * SizeProvider that gives per-position top and bottom margins, then passes itself to the
 * constructor. For each position, the base class asks for a divider rectangle and for the space to
 * reserve. Both use a width taken from the paint, size or drawable provider, checked in that
 * order.
 */
package com.oblatia.seeyoubaby.common.widget.divider;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.DimenRes;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class VerticalDividerDecoration extends FlexibleDividerDecoration {

    private SizeProvider sizeProvider;

    protected VerticalDividerDecoration(VerticalDividerBuilder builder) {
        super(builder);
        sizeProvider = builder.sizeProvider;
    }

    @Override
    protected Rect getDividerBound(int position, RecyclerView parent, View child) {
        // The divider spans the list's padded height, shortened by the leading margin at the top
        // and the trailing margin at the bottom. It follows the child's translation, so it moves
        // with animated items.
        Rect bounds = new Rect(0, 0, 0, 0);
        int translationX = (int) ViewCompat.getTranslationX(child);
        int translationY = (int) ViewCompat.getTranslationY(child);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        bounds.top = parent.getPaddingTop() + sizeProvider.getLeadingMargin(position,
                parent) + translationY;
        bounds.bottom =
                parent.getHeight() - parent.getPaddingBottom() - sizeProvider.getTrailingMargin(
                        position, parent) + translationY;

        int size = getDividerSize(position, parent);
        boolean reverseLayout = isReverseLayout(parent);

        if (dividerType == DividerType.DRAWABLE) {
            if (reverseLayout) {
                bounds.right = child.getLeft() - params.leftMargin + translationX;
                bounds.left = bounds.right - size;
            } else {
                bounds.left = child.getRight() + params.rightMargin + translationX;
                bounds.right = bounds.left + size;
            }
        } else {
            // A non-drawable divider is a zero-width line at the centre of the gap, drawn as a
            // stroke of width size. For example, a child right edge of 100 with size 6 gives left
            // = right = 103, so the stroke covers 100 to 106.
            int center = size / 2;
            if (reverseLayout) {
                bounds.left = child.getLeft() - params.leftMargin - center + translationX;
            } else {
                bounds.left = child.getRight() + params.rightMargin + center + translationX;
            }
            bounds.right = bounds.left;
        }
        // Shifts the divider back by its own width so it overlaps the child's edge instead of
        // sitting in the gap.
        if (positionInsideItem) {
            if (reverseLayout) {
                bounds.left = bounds.left + size;
                bounds.right = bounds.right + size;
            } else {
                bounds.left = bounds.left - size;
                bounds.right = bounds.right - size;
            }
        }
        return bounds;
    }

    @Override
    protected void setItemOffsets(Rect outRect, int position, RecyclerView parent) {
        // A divider drawn inside the item needs no reserved space. Otherwise the gap goes on the
        // right, or on the left in a reversed layout.
        if (positionInsideItem) {
            outRect.set(0, 0, 0, 0);
        } else {
            if (isReverseLayout(parent)) {
                outRect.set(getDividerSize(position, parent), 0, 0, 0);
            } else {
                outRect.set(0, 0, getDividerSize(position, parent), 0);
            }
        }
    }

    private int getDividerSize(int position, RecyclerView parent) {
        // The paint's stroke width takes precedence, then the size provider, then the drawable's
        // intrinsic width. If none of the three is set, this throws.
        if (paintProvider != null) {
            return (int) paintProvider.dividerPaint(position, parent).getStrokeWidth();
        } else if (dividerSizeProvider != null) {
            return dividerSizeProvider.dividerSize(position, parent);
        } else if (drawableProvider != null) {
            return drawableProvider.dividerDrawable(position, parent).getIntrinsicWidth();
        }

        throw new RuntimeException("failed to get size");
    }

    public static class VerticalDividerBuilder extends
            FlexibleDividerDecoration.Builder<VerticalDividerBuilder> {

        /**
         * The default margins are 0, so dividers span the full padded height unless a provider is
         * set.
         */
        private SizeProvider sizeProvider = new SizeProvider() {
            @Override
            public int getLeadingMargin(int position, RecyclerView parent) {
                return 0;
            }

            @Override
            public int getTrailingMargin(int position, RecyclerView parent) {
                return 0;
            }
        };

        public VerticalDividerBuilder(Context context) {
            super(context);
        }

        /**
         * Set the leading and trailing margins of all dividers.
         */
        public VerticalDividerBuilder setSize(final int leadingMargin, final int trailingMargin) {
            return setSizeProvider(new SizeProvider() {
                @Override
                public int getLeadingMargin(int position, RecyclerView parent) {
                    return leadingMargin;
                }

                @Override
                public int getTrailingMargin(int position, RecyclerView parent) {
                    return trailingMargin;
                }
            });
        }

        public VerticalDividerBuilder setUniformSize(int size) {
            return setSize(size, size);
        }

        /**
         * Set the leading and trailing margins of all dividers.
         */
        public VerticalDividerBuilder setSizeResource(@DimenRes int leadingResId,
                                                     @DimenRes int trailingResId) {
            // Resource dimensions are converted to whole pixels through the base builder's
            // resources.
            return setSize(resources.getDimensionPixelSize(leadingResId),
                    resources.getDimensionPixelSize(
                            trailingResId));
        }

        public VerticalDividerBuilder setUniformSizeResource(@DimenRes int resId) {
            return setSizeResource(resId, resId);
        }

        /**
         * Set the size provider.
         *
         * @see SizeProvider
         */
        public VerticalDividerBuilder setSizeProvider(SizeProvider provider) {
            this.sizeProvider = provider;
            return this;
        }

        /**
         * Runs the base builder's parameter checks before constructing the decoration.
         */
        public VerticalDividerDecoration build() {
            checkBuilderParams();
            return new VerticalDividerDecoration(
                    this);
        }
    }

    /**
     * Gives per-position pixel margins that are trimmed from the top (leading) and bottom
     * (trailing) ends of each vertical divider.
     */
    public interface SizeProvider {
        int getLeadingMargin(int position, RecyclerView parent);

        int getTrailingMargin(int position, RecyclerView parent);
    }
}
