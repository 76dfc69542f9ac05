/*
 * Fills the shared preview screen with the selection passed in the intent's default bundle, read
 * under the selection collection's state key. The screen opens at the first item. A missing
 * bundle, or an empty or missing list, closes the screen at once.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.oblatia.seeyoubaby.imagepicker.internal.entity.Item;
import com.oblatia.seeyoubaby.imagepicker.internal.entity.SelectionSpec;
import com.oblatia.seeyoubaby.imagepicker.internal.model.SelectedItemCollection;

import java.util.List;

/** The preview of the items picked so far (the picker's Preview button), from the first. */
public class SelectedPreviewActivity extends BasePreviewActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the shared spec has not been set up, the screen stops here without loading anything
        // and without finishing.
        if (!SelectionSpec.getInstance().hasInited) {
            return;
        }
        Bundle bundle = getIntent().getBundleExtra(EXTRA_DEFAULT_BUNDLE);
        List<Item> selected = bundle == null ? null : bundle.<Item>getParcelableArrayList(SelectedItemCollection.STATE_SELECTION);
        if (selected == null || selected.isEmpty()) {
            finish();
            return;
        }
        previewAdapter.addAll(selected);
        currentPosition = 0;
        // Every page here is already picked, so the check starts on for the first item.
        checkView.setSelected(true);
        updateItemInfo(selected.get(0));
    }
}
