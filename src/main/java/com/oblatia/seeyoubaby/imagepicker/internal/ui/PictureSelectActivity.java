/*
 * Shows the static items list, day headers and photos set through setItems before the screen
 * starts, in a 4-column grid where each header spans a full row. picked starts as every photo and
 * changes only through toggle and toggleDay. Each of those refreshes the whole grid and the Done
 * button. The button listeners hand the click to WovenClick.run, and the static methods that take
 * the listener do the work, reading picked from the activity the listener holds.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.seeyoubaby.baseservice.ModuleManager;
import com.oblatia.seeyoubaby.baseservice.imagepicker.SelectedItem;
import com.oblatia.seeyoubaby.common.event.FinishPageEvent;
import com.oblatia.seeyoubaby.common.model.ValueHolder;
import com.oblatia.seeyoubaby.common.ui.BabyBaseActivity;
import com.oblatia.seeyoubaby.imagepicker.R;
import com.oblatia.seeyoubaby.imagepicker.internal.entity.Item;
import com.oblatia.seeyoubaby.imagepicker.internal.entity.SelectionSpec;
import com.oblatia.seeyoubaby.imagepicker.internal.model.SelectedItemCollection;
import com.oblatia.seeyoubaby.imagepicker.internal.ui.widget.MediaGrid;
import com.oblatia.seeyoubaby.imagepicker.internal.utils.MediaResultConverter;
import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * The photos just taken (the photo tab's and the simple preview's Next), each day under its header,
 * all picked at first: a check drops or takes one photo, a header's "select all" its whole day. Done
 * hands the picked photos, grouped by day, to the record editor (the circle's gotoRecordEdit) and
 * closes the previews and the camera picker; Preview shows the picked ones; Cancel goes back to the camera.
 */
public class PictureSelectActivity extends BabyBaseActivity {
    /** The day headers and photos, set through setItems before the screen opens. */
    static ArrayList<Item> items;

    /**
     * Pick order: onCreate adds every non-header item, and each pick appends at the end.
     */
    final ArrayList<Item> picked = new ArrayList<>();
    private TextView applyButton;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    public static void setItems(ArrayList<Item> items) {
        // Stored by reference, not copied, and kept across instances until replaced.
        PictureSelectActivity.items = items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the views inflated afterwards use it.
        setTheme(SelectionSpec.getInstance().themeId);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbj_activity_matisse);
        // Without setItems the grid is empty and Done stays disabled.
        if (items == null) {
            items = new ArrayList<>();
        }
        // Rebuilt from items each time onCreate runs, so choices are not kept across recreation.
        picked.clear();
        for (Item item : items) {
            if (!item.isDate()) {
                picked.add(item);
            }
        }
        findViewById(R.id.iv_selected_album).setVisibility(View.GONE);
        applyButton = (TextView) findViewById(R.id.button_apply);
        findViewById(R.id.tv_common_titlebar_cancel).setOnClickListener(new CancelClickListener(this));
        findViewById(R.id.button_preview).setOnClickListener(new PreviewClickListener(this));
        applyButton.setOnClickListener(new ApplyClickListener(this));

        final GridLayoutManager layout = new GridLayoutManager(this, 4);
        layout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A header takes all 4 spans, so each day starts on its own row.
                return items.get(position).isDate() ? layout.getSpanCount() : 1;
            }
        });
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(layout);
        adapter = new PhotoAdapter();
        list.setAdapter(adapter);
        FrameLayout container = (FrameLayout) findViewById(R.id.container);
        container.addView(list, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        container.setVisibility(View.VISIBLE);
        updateApply();
    }

    final void updateApply() {
        applyButton.setEnabled(!picked.isEmpty());
        // Example: 3 picked shows button_sure with 3; none picked shows the default text and the
        // button is disabled.
        applyButton.setText(picked.isEmpty() ? getString(R.string.button_sure_default) : getString(R.string.button_sure, picked.size()));
    }

    /** Whether every photo under this day header is picked. */
    final boolean isDayPicked(Item header) {
        // The header's start and end are inclusive indexes into items. The loop stops at the
        // list's end and skips negative indexes, and a range with start after end counts as
        // picked.
        for (int i = header.dateStartPosition; i <= header.dateEndPosition && i < items.size(); i++) {
            if (i >= 0 && !picked.contains(items.get(i))) {
                return false;
            }
        }
        return true;
    }

    final void toggleDay(Item header) {
        // Example: with 2 of a day's 3 photos picked, a tap picks all 3; a second tap unpicks all
        // 3.
        boolean pick = !isDayPicked(header);
        for (int i = header.dateStartPosition; i <= header.dateEndPosition && i < items.size(); i++) {
            Item item = items.get(i);
            // Removing first avoids duplicates; re-picked photos move to the end of the pick
            // order.
            picked.remove(item);
            if (pick) {
                picked.add(item);
            }
        }
        // The whole list is refreshed so the headers' select-all labels update along with the
        // checks.
        adapter.notifyDataSetChanged();
        updateApply();
    }

    final void toggle(Item item) {
        // remove returns false when the photo wasn't picked, so it is added instead.
        if (!picked.remove(item)) {
            picked.add(item);
        }
        adapter.notifyDataSetChanged();
        updateApply();
    }

    private class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements MediaGrid.OnMediaGridClickListener {
        @Override
        public int getItemViewType(int position) {
            // 1 means a header and 0 a photo, the values onCreateViewHolder checks.
            return items.get(position).isDate() ? 1 : 0;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int layout = viewType == 1 ? R.layout.bbj_photo_item_date : R.layout.bbj_media_grid_item;
            // A bare holder, because onBindViewHolder looks its views up each time.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final Item item = items.get(position);
            if (item.isDate()) {
                ((TextView) holder.itemView.findViewById(R.id.tv_photo_item_date)).setText(item.date);
                TextView all = (TextView) holder.itemView.findViewById(R.id.tv_photo_item_all);
                // The label is worked out again on every bind, which the full refreshes in toggle
                // and toggleDay trigger.
                all.setText(isDayPicked(item) ? R.string.bbj_common_deselect_all : R.string.bbj_common_select_all);
                all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleDay(item);
                    }
                });
                return;
            }
            MediaGrid grid = (MediaGrid) holder.itemView;
            // Each cell is a quarter of the screen width, matching the grid's 4 columns.
            grid.setPreference(new MediaGrid.Preference(grid.getResources().getDisplayMetrics().widthPixels / 4, null, false, holder));
            grid.setMedia(item);
            grid.setChecked(picked.contains(item));
            grid.setOnMediaGridClickListener(this);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onThumbnailClick(ImageView thumbnail, Item item, RecyclerView.ViewHolder holder) {
            // A tap on the thumbnail toggles the photo just as a tap on the check does.
            toggle(item);
        }

        @Override
        public void onCheckViewClick(ImageView checkView, Item item, RecyclerView.ViewHolder holder) {
            toggle(item);
        }
    }

    /** Done: the picked photos, by day, to the record editor; the camera picker closes. */
    public static class ApplyClickListener implements View.OnClickListener {
        final PictureSelectActivity activity;

        ApplyClickListener(PictureSelectActivity activity) {
            this.activity = activity;
        }

        static void confirmSelection(ApplyClickListener listener, View v, JoinPoint joinPoint) {
            PictureSelectActivity activity = listener.activity;
            ArrayList<SelectedItem> selected = new ArrayList<>();
            // If no picked item converts, nothing happens and the screen stays open.
            MediaResultConverter.convert(activity, activity.picked, selected, null);
            if (selected.isEmpty()) {
                return;
            }
            // Opens the editor first, then posts the event that closes the other picker pages and
            // the result, and finishes last.
            ModuleManager.getCircle().gotoRecordEdit(SelectedItem.from(selected));
            EventBus.getDefault().post(new FinishPageEvent());
            EventBus.getDefault().post(new ValueHolder(selected));
            activity.finish();
        }

        @Override
        public void onClick(View v) {
            WovenClick.run(this, v, ApplyClickClosure::new);
        }
    }

    /** Cancel: back to the camera. */
    public static class CancelClickListener implements View.OnClickListener {
        final PictureSelectActivity activity;

        CancelClickListener(PictureSelectActivity activity) {
            this.activity = activity;
        }

        static void closePicker(CancelClickListener listener, View v, JoinPoint joinPoint) {
            // Only this screen closes; the previous one shows again.
            listener.activity.finish();
        }

        @Override
        public void onClick(View v) {
            WovenClick.run(this, v, CancelClickClosure::new);
        }
    }

    /** Preview: the picked photos, from the first. */
    public static class PreviewClickListener implements View.OnClickListener {
        final PictureSelectActivity activity;

        PreviewClickListener(PictureSelectActivity activity) {
            this.activity = activity;
        }

        static void openSelectedPreview(PreviewClickListener listener, View v, JoinPoint joinPoint) {
            PictureSelectActivity activity = listener.activity;
            // With nothing picked the tap does nothing.
            if (activity.picked.isEmpty()) {
                return;
            }
            Bundle bundle = new Bundle();
            // Sent under the saved-state key of SelectedItemCollection inside
            // extra_default_bundle, a copy of picked in pick order.
            bundle.putParcelableArrayList(SelectedItemCollection.STATE_SELECTION, new ArrayList<>(activity.picked));
            Intent intent = new Intent(activity, SelectedPreviewActivity.class);
            intent.putExtra("extra_default_bundle", bundle);
            activity.startActivity(intent);
        }

        @Override
        public void onClick(View v) {
            WovenClick.run(this, v, PreviewClickClosure::new);
        }
    }
}
