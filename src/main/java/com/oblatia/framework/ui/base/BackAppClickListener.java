package com.oblatia.framework.ui.base;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class BackAppClickListener implements View.OnClickListener {
    final  VelmefenActivity velmefenActivity;

    BackAppClickListener(VelmefenActivity activity){
        this.velmefenActivity = activity;
    }

    @Override
    public void onClick(View v) {
        // Opens the sampleapp.launch scheme, then hides the button and clears the static flag so
        // other pages stop showing it on resume.
        Intent intent = new Intent();
        intent.setData(Uri.parse("sampleapp.launch://"));
        velmefenActivity.startActivity(intent);
        velmefenActivity.mBackAppView.setVisibility(View.GONE);
        VelmefenActivity.isShowBackAppTv = false;
    }
}
