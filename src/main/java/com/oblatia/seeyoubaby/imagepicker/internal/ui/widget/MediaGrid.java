/*
 * Inflates the cell's parts into a square frame and wires three click targets to one handler.
 * setPreference must come before setMedia and before any click: setMedia loads the thumbnail only
 * when a preference is set, and onClick reads its view holder. setMedia sets the tags for gif,
 * video length and cloud-saved state. setChecked and setCheckedNum switch between the plain check
 * and the numbered badge. setMediaEnabled covers the cell and disables the check and the number.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.framework.ui.widgets.SquareFrameLayout;
import com.oblatia.seeyoubaby.imagepicker.R;
import com.oblatia.seeyoubaby.imagepicker.internal.entity.Item;
import com.oblatia.seeyoubaby.imagepicker.internal.entity.SelectionSpec;

/**
 * One cell of the picker's grid: the picture (a video's first frame, with its length), the check
 * in its corner (a number when the spec counts), and a mark on media already saved to the cloud.
 * A tap on the picture and a tap on the check go to the listener separately.
 */
public class MediaGrid extends SquareFrameLayout implements View.OnClickListener {
    private ImageView thumbnail;
    private ImageView checkView;
    private TextView checkNum;
    private TextView videoDuration;
    private View gifTag;
    private View savedTag;
    private View disabledCover;
    /**
     * The item bound last; null until setMedia, and clicks are dropped while it is null.
     */
    private Item media;
    /**
     * Must be set before a click arrives, because onClick reads its holder without a null check.
     */
    private Preference preference;
    private OnMediaGridClickListener listener;

    public MediaGrid(Context context) {
        this(context, null);
    }

    public MediaGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.bbj_media_grid_content, this, true);
        thumbnail = findViewById(R.id.media_thumbnail);
        checkView = findViewById(R.id.check_view);
        checkNum = findViewById(R.id.check_num);
        videoDuration = findViewById(R.id.video_duration);
        gifTag = findViewById(R.id.gif);
        savedTag = findViewById(R.id.saved_tag);
        disabledCover = findViewById(R.id.disabled_cover);
        // The thumbnail, the check and the number share this listener; onClick tells them apart.
        thumbnail.setOnClickListener(this);
        checkView.setOnClickListener(this);
        checkNum.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A cell without a listener or an item ignores taps.
        if (listener == null || media == null) {
            return;
        }
        // Any other view, either the check or the number, is reported as a check click and passes
        // checkView even when the number was tapped.
        if (v == thumbnail) {
            listener.onThumbnailClick(thumbnail, media, preference.viewHolder);
        } else {
            listener.onCheckViewClick(checkView, media, preference.viewHolder);
        }
    }

    public void setPreference(Preference preference) {
        this.preference = preference;
    }

    public void setMedia(Item item) {
        media = item;
        // Matches the transition name that PreviewImageItemFragment gives its picture, so the cell
        // and the page animate as one shared element.
        thumbnail.setTransitionName(item.getTransitionName());
        gifTag.setVisibility(item.isGif() ? View.VISIBLE : View.GONE);
        if (item.isVideo()) {
            videoDuration.setVisibility(View.VISIBLE);
            // The duration is in milliseconds and is cut to whole seconds: 75,500 ms becomes 75 s,
            // shown as 01:15.
            videoDuration.setText(DateUtils.formatElapsedTime(item.duration / 1000));
        } else {
            videoDuration.setVisibility(View.GONE);
        }
        savedTag.setVisibility(item.isCloudSaved() ? View.VISIBLE : View.GONE);
        SelectionSpec spec = SelectionSpec.getInstance();
        // Without an image engine or a preference, no thumbnail load is started.
        if (spec.imageEngine != null && preference != null) {
            spec.imageEngine.loadThumbnailWithPlaceholder(getContext(), preference.resize,
                    preference.placeholder, thumbnail, item.getContentUri());
        }
    }

    public Item getMedia() {
        return media;
    }

    public void setMediaEnabled(boolean enabled) {
        // Only the check and the number are disabled; the thumbnail still takes taps.
        disabledCover.setVisibility(enabled ? View.GONE : View.VISIBLE);
        checkView.setEnabled(enabled);
        checkNum.setEnabled(enabled);
    }

    public void setChecked(boolean checked) {
        // The numbered badge is hidden, so only one indicator shows at a time.
        checkNum.setVisibility(View.GONE);
        checkView.setVisibility(View.VISIBLE);
        checkView.setSelected(checked);
        // The drawable is set along with the selected state: the same on and off marks that
        // CheckRadioView uses.
        checkView.setImageResource(checked ? R.drawable.bbj_picker_check_on : R.drawable.bbj_picker_check_off);
    }

    /** The place in the selection (from 1); Integer.MIN_VALUE or less than 1: not selected. */
    public void setCheckedNum(int checkedNum) {
        // For example, 3 hides the check and shows the badge "3"; 0, a negative number or
        // Integer.MIN_VALUE falls back to the empty check.
        if (checkedNum > 0) {
            checkView.setVisibility(View.GONE);
            checkNum.setVisibility(View.VISIBLE);
            checkNum.setText(String.valueOf(checkedNum));
        } else {
            setChecked(false);
        }
    }

    public void setOnMediaGridClickListener(OnMediaGridClickListener listener) {
        this.listener = listener;
    }

    public interface OnMediaGridClickListener {
        void onThumbnailClick(ImageView thumbnail, Item item, RecyclerView.ViewHolder holder);

        void onCheckViewClick(ImageView checkView, Item item, RecyclerView.ViewHolder holder);
    }

    /** How a cell is drawn: the thumbnail's size, its placeholder, whether the check counts, the cell's holder. */
    public static class Preference {
        /**
         * Target pixel size for the thumbnail passed to the image engine.
         */
        final int resize;
        final Drawable placeholder;
        final boolean checkViewCountable;
        /**
         * Passed back in both click callbacks so the listener can locate the cell.
         */
        final RecyclerView.ViewHolder viewHolder;

        public Preference(int resize, Drawable placeholder, boolean checkViewCountable, RecyclerView.ViewHolder viewHolder) {
            this.resize = resize;
            this.placeholder = placeholder;
            this.checkViewCountable = checkViewCountable;
            this.viewHolder = viewHolder;
        }
    }
}
