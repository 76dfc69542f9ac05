/*
 * enterActivity leaves the callback and options in static fields and hands the preselection and
 * maximum to PhotoController.pickPhotos. onCreate takes them and clears the statics. A second
 * enterActivity before that onCreate therefore replaces the first caller's values. Selection lives
 * in PhotoController: taps toggle it, and the adapter reads getAllPhotos and isSelected on every
 * bind. done reports the chosen models at once and the compressed paths after every compression
 * has answered. A destroy without done ends the selection as canceled.
 */
package com.oblatia.framework.ui.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.framework.ui.photo.listener.CompressListener;
import com.oblatia.framework.ui.photo.listener.PhotoSelectCallback;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.photo.model.PhotoOptions;
import com.oblatia.framework.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's photo picker: the device's pictures in a grid (PhotoController's gallery), up to the
 * options' maximum chosen by tapping; "done" hands the chosen pictures and their compressed
 * copies to the caller's callback, back cancels.
 */
public class PhotoActivity extends VelmefenActivity {
    /**
     * Width and height passed to BitmapUtil.decodeBitmap for each grid thumbnail.
     */
    private static final int THUMB_SIZE = 240;

    /**
     * These fields are the only way the callback and options travel from enterActivity to
     * onCreate.
     */
    private static PhotoSelectCallback pendingCallback;
    private static PhotoOptions pendingOptions;

    private PhotoSelectCallback callback;
    private PhotoController controller;
    private TextView doneView;
    private GridAdapter adapter;
    /**
     * Set by done so that onDestroy does not also report a cancel.
     */
    private boolean finished;

    /**
     * Opens the picker. selected: pictures already chosen (PhotoModels or file paths).
     */
    public static void enterActivity(Context context, List<?> selected, PhotoOptions options, PhotoSelectCallback callback) {
        pendingCallback = callback;
        pendingOptions = options;
        // String entries become PhotoModels whose Url is the string. Entries of any other type are
        // skipped.
        List<PhotoModel> models = new ArrayList<>();
        if (selected != null) {
            for (Object o : selected) {
                if (o instanceof PhotoModel) {
                    models.add((PhotoModel) o);
                } else if (o instanceof String) {
                    PhotoModel model = new PhotoModel();
                    model.Url = (String) o;
                    models.add(model);
                }
            }
        }
        // The maximum defaults to 9 when options is null or maxCount is 0 or less. For example,
        // maxCount 0 gives 9 and maxCount 3 gives 3.
        PhotoController.getInstance(context).pickPhotos(models,
                options != null && options.maxCount > 0 ? options.maxCount : 9, false, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once, then cleared. An activity created again without a new enterActivity gets null
        // for both: the default title, no camera button, and no one told of done or cancel.
        callback = pendingCallback;
        PhotoOptions options = pendingOptions;
        pendingCallback = null;
        pendingOptions = null;
        controller = PhotoController.getInstance(this);
        setContentView(R.layout.framework_photo_activity);
        // Title order: options.title, then options.message, then the default string.
        titleBarCommon.setTitle(options != null && options.title != null ? options.title
                : options != null && options.message != null ? options.message : getString(R.string.framework_photo_title));
        if (options != null && options.cameraClickListener != null) {
            titleBarCommon.setRightTextContent(getString(R.string.framework_photo_camera));
            titleBarCommon.getRightTextView().setOnClickListener(options.cameraClickListener);
        }
        doneView = (TextView) findViewById(R.id.framework_photo_done);
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
        GridView grid = (GridView) findViewById(R.id.framework_photo_grid);
        adapter = new GridAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                controller.toggleSelection(adapter.getItem(position));
                adapter.notifyDataSetChanged();
                updateDone();
            }
        });
        // Registers a refresh only while the controller has no photos yet. Once they load,
        // onLoaded redraws the grid.
        if (controller.getAllPhotos().isEmpty()) {
            controller.setLoadListener(new PhotoController.LoadListener() {
                @Override
                public void onLoaded() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
        updateDone();
    }

    private void updateDone() {
        // Shows the selected count against the maximum, for example 2 and 9.
        doneView.setText(getString(R.string.framework_photo_done, controller.getSelectedList().size(), controller.getMaxCount()));
    }

    private void done() {
        // The selection is copied before finishSelect(true), so the list handed out does not
        // depend on what that call does to the controller's list.
        final List<PhotoModel> chosen = new ArrayList<>(controller.getSelectedList());
        controller.finishSelect(true);
        finished = true;
        final PhotoSelectCallback cb = callback;
        if (cb != null) {
            cb.onResultSelect(chosen);
            final List<String> paths = new ArrayList<>();
            for (PhotoModel model : chosen) {
                paths.add(model.Url);
            }
            final List<String> compressed = new ArrayList<>();
            // A one-element array gives the anonymous listener a countdown it can change. It
            // starts at the number of paths.
            final int[] left = {paths.size()};
            // With no paths the countdown can never reach zero, so the empty list is reported
            // here. compressPhotos is still called.
            if (paths.isEmpty()) {
                cb.onResultSelectCompressPath(compressed);
            }
            controller.compressPhotos(this, "", paths, compressed, new CompressListener() {
                @Override
                public void onCompressed(boolean canceled, int index, String path) {
                    // Every answer counts down, canceled or not; for three paths the third call
                    // hands over compressed. That list is the one passed to compressPhotos, and
                    // this listener only counts.
                    if (--left[0] == 0) {
                        cb.onResultSelectCompressPath(compressed);
                    }
                }
            });
        }
        // finish does not wait for compression. The listener uses cb, captured above, rather than
        // the field.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Back, or any other destroy without done, ends the selection with finishSelect(false) and
        // reports onCancel.
        if (!finished) {
            controller.finishSelect(false);
            if (callback != null) {
                callback.onCancel();
            }
        }
        super.onDestroy();
    }

    private class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Read live from the controller, so notifyDataSetChanged shows photos that arrive
            // after the grid was built.
            return controller.getAllPhotos().size();
        }

        @Override
        public PhotoModel getItem(int position) {
            return controller.getAllPhotos().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.framework_photo_item, parent, false);
            PhotoModel model = getItem(position);
            // The thumbnail is decoded from model.Url each time a row is bound, using THUMB_SIZE
            // for both sides.
            Bitmap thumb = BitmapUtil.decodeBitmap(PhotoActivity.this, model.Url, THUMB_SIZE, THUMB_SIZE);
            ((ImageView) view.findViewById(R.id.framework_photo_image)).setImageBitmap(thumb);
            // The check mark is shown only for pictures the controller reports as selected.
            view.findViewById(R.id.framework_photo_check).setVisibility(
                    controller.isSelected(model) ? View.VISIBLE : View.GONE);
            return view;
        }
    }
}
