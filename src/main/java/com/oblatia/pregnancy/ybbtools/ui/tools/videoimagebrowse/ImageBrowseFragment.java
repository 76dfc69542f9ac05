package com.oblatia.pregnancy.ybbtools.ui.tools.videoimagebrowse;

import android.os.Bundle;

/**
 * A picture page of the video and image browser: the image of its item, full size.
 */
public class ImageBrowseFragment extends BaseImageBrowseFragment {

    public static ImageBrowseFragment newInstance(BaseVideoImageDo item) {
        ImageBrowseFragment fragment = new ImageBrowseFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_DATA, item);
        fragment.setArguments(args);
        return fragment;
    }
}
