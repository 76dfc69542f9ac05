package com.oblatia.framework.ui.photo;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.framework.ui.photo.model.PhotoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Review of the pictures of a picker page, one at a time: the opener puts them in {@link #picsList}
 * and the first one to show in the "KEY_POSITION" extra. The title shows "n/total"; the title bar's
 * right text tells whether the shown picture is chosen and a tap on it chooses or drops it in the
 * picker's selection (PhotoController), which the opener reads again when it comes back.
 */
public class ReviewActivity extends VelmefenActivity {
    public static List<PhotoModel> picsList;

    private final List<PhotoModel> images = new ArrayList<>();
    private PhotoController controller;
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (picsList == null || picsList.isEmpty()) {
            finish();
            return;
        }
        images.addAll(picsList);
        controller = PhotoController.getInstance(this);
        pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        pager.setBackgroundColor(0xFF000000);
        setContentView(pager);
        pager.setAdapter(new PhotoPagerAdapter(this, images, null));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitle(position);
            }
        });
        titleBarCommon.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCurrent();
            }
        });
        int position = Math.max(0, Math.min(images.size() - 1, getIntent().getIntExtra("KEY_POSITION", 0)));
        pager.setCurrentItem(position, false);
        updateTitle(position);
    }

    private void toggleCurrent() {
        int position = pager.getCurrentItem();
        if (!controller.toggleSelection(images.get(position))) {
            ToastUtils.show(this, getString(R.string.fwmissui_photo_max, controller.getMaxCount()));
        }
        updateTitle(position);
    }

    private void updateTitle(int position) {
        titleBarCommon.setTitle((position + 1) + "/" + images.size());
        titleBarCommon.setRightTextContent(controller.isSelected(images.get(position))
                ? getString(R.string.fwmissui_photo_selected, controller.getSelectedList().size(), controller.getMaxCount())
                : getString(R.string.fwmissui_photo_select));
    }
}
