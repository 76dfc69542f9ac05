/*
 * React-backed fragment for the novel home page. newInstance attaches an empty argument Bundle,
 * and beforeInitView sets the remote source path, the Index module and the local bundle asset
 * before the base class builds its view.
 */
package com.quavolix.news.ui.novel;

import android.os.Bundle;
import android.view.View;

import com.quavolix.android.react.ui.ReactFragment;

public class NovelHomeFragment extends ReactFragment {


    public static NovelHomeFragment newInstance() {
        NovelHomeFragment fragment = new NovelHomeFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected void beforeInitView(View view) {

        mFullSource = "/novel/index";
        mModule = "Index";
        mLocalAssets = "index.android.bundle";
    }

}
