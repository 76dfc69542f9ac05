/*
 * Wraps a ListView in a RelativeLayout and lays over it a header container showing the current
 * section's header view, plus a hand-drawn scroll bar. The scroll listener does the work: on each
 * scroll it finds the list position under the header's bottom edge, asks the SectionAdapter about
 * that position's section, and then pins one header, switches to sticky mode where the container
 * is resized and scrolled to hand over between two headers, or slides the header out as a
 * section's last row leaves. The adapter must come through setAdapter.
 */
package com.oblatia.framework.ui.views.SearchStickHeader;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.oblatia.framework.ui.R;

/**
 * ListView with an optional header at the top that sticks when scrolling
 */
@SuppressLint("Instantiatable")
public class HeaderListView extends RelativeLayout {

    private static final String TAG = "HeaderListView";

    /**
     * The scroll bar stays opaque this long after the last scroll event, then fades out over
     * FADE_DURATION_MS.
     */
    private static final int FADE_START_DELAY_MS = 1000;
    private static final int FADE_DURATION_MS = 2000;

    private InnerListView listView;
    private RelativeLayout headerContainer;
    private FrameLayout scrollBarContainer;

    /**
     * Package-private so HeaderListView$1 can forward item clicks to it; null until setAdapter.
     */
    SectionAdapter adapter;

    public HeaderListView(Context context) {
        super(context);
        init(context);
    }

    public HeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    protected ContextMenu.ContextMenuInfo getContextMenuInfo() {
        // Returns the inner list's menu info rather than this layout's own.
        return listView.getContextMenuInfo();
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void init(Context context) {
        try {
            // Children are added list first, then header container, then scroll bar; later
            // children draw over earlier ones, so the header and bar sit on top of the list.
            listView = new InnerListView(getContext());
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            lp.addRule(ALIGN_PARENT_TOP);
            listView.setLayoutParams(lp);
            // The list's own scroll bar is switched off because scrollBarContainer draws one,
            // updated from onScroll.
            listView.setOnScrollListener(new StickyHeaderScrollListener());
            listView.setVerticalScrollBarEnabled(false);
            if (Build.VERSION.SDK_INT > 9) {
                listView.setOverScrollMode(OVER_SCROLL_NEVER);
            }
            listView.setDivider(new ColorDrawable(Color.WHITE));
            listView.setFadingEdgeLength(0);
            listView.setVerticalFadingEdgeEnabled(false);
            listView.setOnItemClickListener(new HeaderListView$1(this));

            addView(listView);

            headerContainer = new RelativeLayout(getContext());
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(ALIGN_PARENT_TOP);
            headerContainer.setLayoutParams(lp);
            headerContainer.setGravity(Gravity.BOTTOM);
            addView(headerContainer);

            Drawable handle = getResources().getDrawable(R.drawable.scrollbar_handle_holo_light);
            scrollBarContainer = new FrameLayout(getContext());
            // The bar is as wide as the handle drawable and spans the full height; updateScrollBar
            // later uses top and bottom padding to squeeze the handle into the visible fraction.
            lp = new LayoutParams(handle.getIntrinsicWidth(), LayoutParams.MATCH_PARENT);
            lp.addRule(ALIGN_PARENT_RIGHT);
            lp.rightMargin = (int) dpToPx(2);
            scrollBarContainer.setLayoutParams(lp);

            ImageView handleView = new ImageView(context);
            handleView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            handleView.setImageDrawable(handle);
            handleView.setScaleType(ImageView.ScaleType.FIT_XY);
            scrollBarContainer.addView(handleView);

            addView(scrollBarContainer);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The scroll listener calls adapter methods without null checks once the list reports items,
     * so the adapter has to be set here, not straight on getListView().
     */
    public void setAdapter(SectionAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    public ListView getListView() {
        return this.listView;
    }

    public void addHeaderView(View headerView) {
        listView.addHeaderView(headerView);
    }

    /**
     * Re-declares ListView's protected methods inside this package so HeaderListView can call
     * them, for the context menu and the scroll bar maths; behaviour is unchanged.
     */
    protected class InnerListView extends ListView {

        public InnerListView(Context context) {
            super(context);
        }

        @Override
        protected ContextMenu.ContextMenuInfo getContextMenuInfo() {
            return super.getContextMenuInfo();
        }

        @Override
        protected int computeVerticalScrollOffset() {
            return super.computeVerticalScrollOffset();
        }

        @Override
        protected int computeVerticalScrollRange() {
            return super.computeVerticalScrollRange();
        }

        @Override
        protected int computeVerticalScrollExtent() {
            return super.computeVerticalScrollExtent();
        }

    }

    private class StickyHeaderScrollListener implements AbsListView.OnScrollListener {

        /**
         * List position under the header's bottom edge at the last recompute; -1 before the first,
         * so the first pass counts as a change.
         */
        private int lastSectionIndex = -1;
        /**
         * New position minus old, so a fast scroll can give a magnitude above 1, which scales
         * headerDelta.
         */
        private int scrollDirection = 0;
        private int currentSection = 0;
        private boolean stickyActive = false;
        private boolean transitionEnabled = false;
        /**
         * Section whose header is shown fixed; -1 while in sticky mode or before anything is
         * pinned.
         */
        private int pinnedSection = -1;

        /**
         * Pixel heights of the incoming and current headers, used as divisors in headerDelta.
         */
        private int nextHeaderHeight;
        private int currentHeaderHeight;

        private AlphaAnimation scrollBarFadeAnimation = new AlphaAnimation(1.0f, 0.0f);

        private View previousHeader;
        private View currentHeader;

        private int retryCount;
        private boolean nearNextHeader = false;
        /**
         * The delayed second showing of a header happens only once for this listener.
         */
        private boolean shouldRetry = true;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // correct for the header views
            firstVisibleItem -= listView.getHeaderViewsCount();
            // if the first visible item is above the list (because of the header views) clear out the header view
            if (firstVisibleItem < 0) {
                headerContainer.removeAllViews();
                return;
            }
            // Runs on every scroll event, which also restarts the bar's fade.
            updateScrollBar();
            // force display of the first section header
            if (totalItemCount > 0 && firstVisibleItem == 0) {
                showSectionHeader(0);
            }

            // only recompute when the item under the header changes
            int section = computeVisibleSection(firstVisibleItem, visibleItemCount);
            if (totalItemCount > 0 && lastSectionIndex != section) {
                // Moving from position 4 to 5 gives 1; from the initial -1 to 0 it also gives 1,
                // treated as downward.
                scrollDirection = section - lastSectionIndex;
                currentSection = adapter.getSection(section);
                boolean isMovieSection = adapter.isSectionHeader(section);
                boolean isPrevSectionHeader = adapter.hasSectionHeaderView(currentSection - 1);
                boolean isNextSectionHeader = adapter.hasSectionHeaderView(currentSection + 1);
                boolean currentSectionHeader = adapter.hasSectionHeaderView(currentSection);
                boolean isLastItemInSection = adapter.getRowInSection(section) == adapter.numberOfRows(currentSection) - 1;
                boolean isFirstItemInSectionAndNotHeader = adapter.getRowInSection(section) == 0 && !currentSectionHeader
                        && isPrevSectionHeader && section != firstVisibleItem;
                // For example, a 40px first row at top -20 has crossed the middle, since 20 >= 20.
                boolean nearNextSectionAndCrossedTheMiddle =
                        isLastItemInSection && currentSectionHeader && !isNextSectionHeader && section == firstVisibleItem
                                && Math.abs(listView.getChildAt(0).getTop()) >= listView.getChildAt(0).getHeight() / 2;
                nearNextHeader = false;
                // The first matching case wins; a header row whose previous section has no header
                // view is pinned at once, taking the previous section while scrolling up.
                if (isMovieSection && !isPrevSectionHeader && firstVisibleItem >= 0) {
                    pinSection(scrollDirection < 0 ? currentSection - 1 : currentSection);
                } else if ((isMovieSection && firstVisibleItem > 0) || isFirstItemInSectionAndNotHeader) {
                    enableSticky();
                } else if (nearNextSectionAndCrossedTheMiddle) {
                    nearNextHeader = true;
                } else if (pinnedSection != currentSection) {
                    pinSection(currentSection);
                }

                lastSectionIndex = section;
            }

            // updates the sticky header
            if (stickyActive) {
                int headerDelta = 0;
                int top = 0;
                if (section >= firstVisibleItem) {
                    top = listView.getChildAt(section - firstVisibleItem).getTop();
                }
                // Heights are measured once per sticky run; enableSticky clears transitionEnabled
                // so the next scroll measures again.
                if (!transitionEnabled) {
                    updateHeaderState(section, firstVisibleItem);
                }

                if (transitionEnabled) {
                    // Interpolates the container height between the two headers by how far the
                    // incoming row's top has moved; scrolling down from a 60px header to a 40px
                    // one with top 30 gives 20*1*30/60+40 = 50, reaching 40 at top 0 and 60 at top
                    // 60.
                    headerDelta = (currentHeaderHeight - nextHeaderHeight) * scrollDirection * Math.abs(top)
                            / (scrollDirection < 0 ? nextHeaderHeight : currentHeaderHeight)
                            + (scrollDirection > 0 ? nextHeaderHeight : currentHeaderHeight);
                }

                // Pushes the header up by however far the row's top is above headerDelta, e.g. top
                // 30 with delta 50 scrolls it by 20; it never scrolls below 0.
                headerContainer.scrollTo(0, -Math.min(0, top - headerDelta));
                // Resizes only when the height actually changed, so unchanged scrolls trigger no
                // layout pass.
                if (transitionEnabled && headerDelta != headerContainer.getLayoutParams().height) {
                    RelativeLayout.LayoutParams marginParams =
                            (RelativeLayout.LayoutParams) (scrollDirection < 0 ? previousHeader : currentHeader).getLayoutParams();
                    marginParams.topMargin = headerDelta - marginParams.height;
                    headerContainer.getLayoutParams().height = headerDelta;
                    headerContainer.requestLayout();
                }
            }

            // update position of header view when it is near the boundary of the next one
            if (nearNextHeader) {
                if (pinnedSection != currentSection) {
                    showSectionHeader(currentSection);
                    pinnedSection = currentSection + 1;
                }

                // Slides the header up as the first row's bottom passes under it: container 50,
                // row height 40 and top -30 give a bottom of 10, so a scroll of 40.
                headerContainer.scrollTo(0, headerContainer.getLayoutParams().height
                        - (listView.getChildAt(0).getHeight() + listView.getChildAt(0).getTop()));
            }
        }

        /**
         * Switches to sticky tracking and clears pinnedSection so a later pinSection will show its
         * header again.
         */
        private void enableSticky() {
            stickyActive = true;
            transitionEnabled = false;
            pinnedSection = -1;
        }

        /**
         * Stops sticky tracking and shows one fixed header.
         */
        private void pinSection(int section) {
            stickyActive = false;
            showSectionHeader(section);
            headerContainer.requestLayout();
            pinnedSection = section;
        }

        /**
         * Measures both ends of a sticky transition; when scrolling down the incoming height is
         * the row under the header's bottom edge.
         */
        private void updateHeaderState(int section, int firstVisibleItem) {
            if (scrollDirection > 0) {
                nextHeaderHeight =
                        section >= firstVisibleItem ? listView.getChildAt(section - firstVisibleItem).getMeasuredHeight()
                                : 0;
            }

            currentHeader = headerContainer.getChildAt(0);
            currentHeaderHeight =
                    currentHeader != null ? currentHeader.getMeasuredHeight() : headerContainer.getHeight();

            if (scrollDirection < 0) {
                if (pinnedSection != currentSection - 1) {
                    showSectionHeader(Math.max(0, currentSection - 1));
                    previousHeader = headerContainer.getChildAt(0);
                }

                nextHeaderHeight = headerContainer.getChildCount() > 0 ? headerContainer.getChildAt(0).getMeasuredHeight() : 0;
                // Starts the previous section's header fully hidden above the container so the
                // transition can slide it down.
                headerContainer.scrollTo(0, currentHeaderHeight);
            }

            // Both heights must be positive because the headerDelta formula divides by one of
            // them.
            transitionEnabled =
                    currentHeader != null && currentHeaderHeight > 0 && nextHeaderHeight > 0;
        }

        private void updateScrollBar() {
            if (headerContainer != null && listView != null && scrollBarContainer != null) {
                int offset = listView.computeVerticalScrollOffset();
                int range = listView.computeVerticalScrollRange();
                int extent = listView.computeVerticalScrollExtent();

                // The bar is hidden when the whole list fits in the view.
                scrollBarContainer.setVisibility(extent >= range ? View.INVISIBLE : View.VISIBLE);
                if (extent >= range) {
                    return;
                }

                // Height 1000, offset 200, extent 100 and range 1000 give top padding 200 and
                // bottom 700, leaving a 100px handle.
                int topPadding = range == 0 ? listView.getHeight() : listView.getHeight() * offset / range;
                int bottomPadding =
                        range == 0 ? 0 : listView.getHeight() - listView.getHeight() * (offset + extent) / range;
                scrollBarContainer.setPadding(0, topPadding, 0, bottomPadding);

                // Restarting the animation each scroll keeps the bar opaque while scrolling;
                // fillAfter keeps it transparent once the fade ends.
                scrollBarFadeAnimation.reset();
                scrollBarFadeAnimation.setFillBefore(true);
                scrollBarFadeAnimation.setFillAfter(true);
                scrollBarFadeAnimation.setStartOffset(FADE_START_DELAY_MS);
                scrollBarFadeAnimation.setDuration(FADE_DURATION_MS);

                scrollBarContainer.clearAnimation();
                scrollBarContainer.startAnimation(scrollBarFadeAnimation);
            }
        }

        private void showSectionHeader(final int section) {
            // The container holds at most one header, at index 0, which is replaced on each call.
            if (headerContainer.getChildAt(0) != null) {
                headerContainer.removeViewAt(0);
            }
            if (!adapter.hasSectionHeaderView(section)) {
                // A section without a header view collapses the container to zero height.
                headerContainer.getLayoutParams().height = 0;
                headerContainer.scrollTo(0, 0);
            } else {
                // Builds a fresh header view, with no view to reuse, measured at exactly the
                // container's width with unbounded height so its natural height becomes the
                // container height.
                View view = adapter.getSectionHeaderView(section, null, null);

                view.measure(MeasureSpec.makeMeasureSpec(headerContainer.getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                headerContainer.getLayoutParams().height = view.getMeasuredHeight();
                view.scrollTo(0, 0);
                headerContainer.scrollTo(0, 0);
                headerContainer.addView(view, 0);
                // the first header is shown once more shortly after, when the container has its real width
                if (shouldRetry) {
                    shouldRetry = false;
                    retryCount++;
                    // The Handler posts to the calling thread's looper, the UI thread here since
                    // scroll callbacks arrive on it.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showSectionHeader(section);
                        }
                    }, 250);
                }
            }

            // Keeps the scroll bar drawn above the header after the header changes.
            scrollBarContainer.bringToFront();
        }

        /**
         * Returns the list position of the row lying under the header container's bottom edge, or
         * -1 with no visible rows. Example: first row top -10, rows 40 high, header 50 high: -10
         * becomes 30 after one row, still under 50, then 70 after two, so it returns
         * firstVisibleItem + 1.
         */
        private int computeVisibleSection(int firstVisibleItem, int visibleItemCount) {
            int gridWallTop = 0;
            int itemsVisible = 0;

            if (visibleItemCount == 0) {
                return -1;
            }

            gridWallTop = listView.getChildAt(0).getTop();

            for (int i = 0; i < visibleItemCount && gridWallTop < headerContainer.getHeight(); i++) {
                gridWallTop += listView.getChildAt(i).getHeight();
                itemsVisible++;
            }

            // If no row was counted because the first row's top is already at or below the
            // header's bottom edge, this falls back to firstVisibleItem.
            return Math.max(firstVisibleItem, firstVisibleItem + itemsVisible - 1);
        }
    }

    /**
     * Multiplies by display density, so 2dp at density 3.0 gives 6.0 pixels.
     */
    private float dpToPx(float dp) {
        Resources r = getContext().getResources();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }
}
