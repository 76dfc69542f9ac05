package com.oblatia.seeyoubaby.imagepicker.internal.ui;

import android.os.Bundle;

import com.oblatia.seeyoubaby.imagepicker.internal.entity.Item;

import java.util.ArrayList;

/**
 * The photo recognition's preview of one picture (ModuleImagePickerServiceImpl's
 * showAiPreviewPicture): the simple preview in its AI mode, its one page the picture at
 * extra_is_from_ai_path.
 */
public class AiPreviewActivity extends SimplePreviewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ArrayList<Item> picture = new ArrayList<>();
        picture.add(new Item(0, "image/jpeg", 0, 0, 0, getIntent().getStringExtra("extra_is_from_ai_path")));
        setItems(picture);
        super.onCreate(savedInstanceState);
    }
}
