/*
 * A full-screen viewer, black and hidden until show, that pages through picture URLs with a
 * "n/count" label at the top. show copies the URLs, thumbnail URLs and thumbnail views into
 * parallel lists, resets the pager and tells the state listeners it entered. dismiss hides it and
 * tells them it left. removeImage edits the copies while the viewer is open. Each page is a frame
 * holding the picture and a spinner; the loader fills the picture and hides the spinner when
 * loading finishes.
 */
package com.oblatia.seeyoubaby.common.widget.likewechat;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The full-screen picture viewer that {@link ImageWatcherHelper} lays over an activity: the
 * pictures side by side in a pager with "n/count" above them. A tap closes it (when tapToClose),
 * a long press is handed to the long-press listener, and a deletable viewer can lose pictures
 * while open ({@link #hasChanged()}, {@link #getImageUrls()}). Its listeners hear
 * {@link #STATE_ENTER_DISPLAYING} when it opens and {@link #STATE_EXIT_HIDING} when it closes.
 */
public class ImageWatcher extends FrameLayout {

    /**
     * Passed as actionTag when the viewer opens; STATE_EXIT_HIDING is passed when it closes.
     */
    public static final int STATE_ENTER_DISPLAYING = 3;
    public static final int STATE_EXIT_HIDING = 4;

    public interface OnImageLongClickListener {
        void onLongPress(int position);
    }

    public interface OnImageClickListener {
        void onImageClick(@Nullable ImageView view, @Nullable String imageUrl, int position, int count,
                          @Nullable String smallImageUrl);
    }

    /**
     * For each listener, onStateChangeUpdate is called and then onStateChanged, once on opening
     * and once on closing. No values between 0 and 1 are sent.
     */
    public interface OnStateChangedListener {
        /** While the viewer opens (animatedValue 1) or closes (0); clicked is the picture's thumbnail. */
        void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView clicked, int position, @Nullable String uri,
                                 float animatedValue, int actionTag);

        void onStateChanged(ImageWatcher imageWatcher, int position, @Nullable String uri, int actionTag);
    }

    private final ViewPager pager;
    private final TextView indicator;
    private final ImageWatcherLoader loader;
    /**
     * urls, thumbnailUrls and thumbnails are indexed by the same position. The two thumbnail lists
     * may be shorter or empty, so every lookup in them is bounds-checked.
     */
    private final List<String> urls = new ArrayList<>();
    private final List<String> thumbnailUrls = new ArrayList<>();
    private final List<ImageView> thumbnails = new ArrayList<>();
    private final List<OnStateChangedListener> stateListeners = new ArrayList<>();
    private OnImageLongClickListener longClickListener;
    private boolean tapToClose = true;
    private boolean showProgress;
    private boolean changed;

    public ImageWatcher(Context context, ImageWatcherLoader loader) {
        super(context);
        this.loader = loader;
        setBackgroundColor(Color.BLACK);
        // Being clickable makes the overlay take touches that would otherwise reach the views
        // under it.
        setClickable(true);
        pager = new ViewPager(context);
        pager.setAdapter(new PicturePagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator();
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new TextView(context);
        indicator.setTextColor(Color.WHITE);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        // isShowing reads this visibility, so the viewer counts as closed until show.
        setVisibility(GONE);
    }

    void setTapToClose(boolean tapToClose) {
        this.tapToClose = tapToClose;
    }

    void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    void setOnImageLongClickListener(OnImageLongClickListener listener) {
        this.longClickListener = listener;
    }

    void addOnStateChangedListener(OnStateChangedListener listener) {
        stateListeners.add(listener);
    }

    /** Opens on the picture at position; thumbnails (the grid's views) and thumbnailUrls may be null. */
    void show(int position, @Nullable List<ImageView> thumbnails, List<String> urls,
              @Nullable List<String> thumbnailUrls) {
        // The caller's lists are copied, so removeImage changes only the viewer's own lists.
        this.urls.clear();
        this.urls.addAll(urls);
        this.thumbnailUrls.clear();
        if (thumbnailUrls != null) {
            this.thumbnailUrls.addAll(thumbnailUrls);
        }
        this.thumbnails.clear();
        if (thumbnails != null) {
            this.thumbnails.addAll(thumbnails);
        }
        // changed is reset on every show, so hasChanged covers only the current opening.
        changed = false;
        // The adapter is told about the new count before the jump; setCurrentItem with false moves
        // without scrolling, and ViewPager keeps the position within the pages it has.
        pager.getAdapter().notifyDataSetChanged();
        pager.setCurrentItem(position, false);
        showIndicator();
        setVisibility(VISIBLE);
        // Brings the viewer above its sibling views in the parent.
        bringToFront();
        // This runs after the pager is set, so listeners get the opened picture's position and
        // URL.
        notifyState(1f, STATE_ENTER_DISPLAYING);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    void dismiss() {
        // Closing an already closed viewer does nothing, so listeners do not hear the exit twice.
        if (!isShowing()) {
            return;
        }
        setVisibility(GONE);
        notifyState(0f, STATE_EXIT_HIDING);
    }

    /** Takes the picture at position out; the viewer closes when none is left. */
    void removeImage(int position) {
        // Positions outside the list are ignored.
        if (position < 0 || position >= urls.size()) {
            return;
        }
        urls.remove(position);
        if (position < thumbnailUrls.size()) {
            thumbnailUrls.remove(position);
        }
        if (position < thumbnails.size()) {
            thumbnails.remove(position);
        }
        changed = true;
        // When the last picture is removed, the viewer closes; listeners then get a null uri,
        // because urls is empty.
        if (urls.isEmpty()) {
            dismiss();
            return;
        }
        // Because getItemPosition returns POSITION_NONE, every page is rebuilt, so the position
        // tags and pictures match the shifted list.
        pager.getAdapter().notifyDataSetChanged();
        showIndicator();
    }

    /** Whether a picture was removed since the viewer opened. */
    public boolean hasChanged() {
        return changed;
    }

    /** The pictures that the viewer holds now. */
    public List<String> getImageUrls() {
        // Returns a copy, so callers cannot change the viewer's list.
        return new ArrayList<>(urls);
    }

    private void showIndicator() {
        // The label counts from 1: item 1 of 3 shows "2/3". It is hidden when there is only one
        // picture.
        indicator.setText((pager.getCurrentItem() + 1) + "/" + urls.size());
        indicator.setVisibility(urls.size() > 1 ? VISIBLE : GONE);
    }

    private void notifyState(float animatedValue, int actionTag) {
        int position = pager.getCurrentItem();
        String uri = position < urls.size() ? urls.get(position) : null;
        // Without a matching thumbnail, the current page's picture is used, or a new unattached
        // ImageView, so listeners never get a null view.
        ImageView clicked = position < thumbnails.size() ? thumbnails.get(position) : currentPicture();
        // Loops over a copy, so a listener may add listeners during the callback.
        for (OnStateChangedListener listener : new ArrayList<>(stateListeners)) {
            listener.onStateChangeUpdate(this, clicked, position, uri, animatedValue, actionTag);
            listener.onStateChanged(this, position, uri, actionTag);
        }
    }

    private ImageView currentPicture() {
        // Finds the page by the position tag set in instantiateItem; its first child is the
        // picture.
        View page = pager.findViewWithTag(pager.getCurrentItem());
        return page != null ? (ImageView) ((ViewGroup) page).getChildAt(0) : new ImageView(getContext());
    }

    private class PicturePagerAdapter extends PagerAdapter implements OnClickListener, OnLongClickListener {
        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page is treated as stale when the data changes, so the pager destroys and
            // rebuilds them all.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            FrameLayout page = new FrameLayout(container.getContext());
            page.setTag(position);
            ImageView picture = new ImageView(container.getContext());
            picture.setScaleType(ImageView.ScaleType.FIT_CENTER);
            picture.setOnClickListener(this);
            picture.setOnLongClickListener(this);
            page.addView(picture, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            final ProgressBar progress = new ProgressBar(container.getContext());
            // The spinner shows only when showProgress is set at the time the page is built.
            progress.setVisibility(showProgress ? VISIBLE : GONE);
            page.addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            container.addView(page);
            // The thumbnail URL is null when the list does not reach this position.
            String thumbnailUrl = position < thumbnailUrls.size() ? thumbnailUrls.get(position) : null;
            loader.load(getContext(), urls.get(position), thumbnailUrl, picture, new ImageWatcherLoader.LoadCallback() {
                @Override
                public void onLoadFinished() {
                    progress.setVisibility(GONE);
                }
            });
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are dropped, not reused; instantiateItem always builds a new one.
            container.removeView((View) object);
        }

        @Override
        public void onClick(View v) {
            // With tapToClose off, a tap on a picture does nothing.
            if (tapToClose) {
                dismiss();
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (longClickListener == null) {
                // Returning false leaves the long press unconsumed when there is no listener.
                return false;
            }
            // Reports the pager's current item rather than reading the pressed page's tag.
            longClickListener.onLongPress(pager.getCurrentItem());
            return true;
        }
    }
}
