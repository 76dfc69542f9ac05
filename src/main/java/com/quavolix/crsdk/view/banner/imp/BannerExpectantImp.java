/*
 * Banner implementation for type 1. It inflates an ad image with a close button and a tag label,
 * shows the stored CRModel's first image, and reports loads and clicks to every registered
 * BannerListener in insertion order. Tag corner, mode and text are kept in fields and applied
 * again when onCreateView runs, so settings given before the view exists are not lost.
 * loadImageView does nothing until onCreateView has set iv_ad.
 */
package com.quavolix.crsdk.view.banner.imp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.banner.BannerLifeCycle;
import com.quavolix.crsdk.view.banner.BannerListener;
import com.quavolix.crsdk.view.banner.BannerView;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class BannerExpectantImp implements View.OnClickListener, BannerLifeCycle {

    /**
     * Listeners in insertion order; nulls are rejected on add and duplicates are kept.
     */
    private List<BannerListener> mBannerListenerList;

    /**
     * Inflated once and reused on later onCreateView calls.
     */
    private View view = null;

    private LoaderImageView iv_ad;
    private ImageView iv_close;
    private TextView tv_tag;
    private RelativeLayout re_all;
    private CRModel crModel;
    /**
     * Corner code for tv_tag: 0 top-left, 1 bottom-left, 2 top-right, 3 bottom-right; the default
     * is 0.
     */
    private int tvmode = 0;
    private Context mContext;
    /**
     * The default shows both the tag and the close button.
     */
    private int tagButtonMode = BannerView.ACTION_TAGORBUTTON_ALL;
    /**
     * Default tag text, replaced by ACTION_TAG_TXT and shown by renderTagOrButtonStatus.
     */
    private String tagName = "广告";

    public BannerExpectantImp() {
        mBannerListenerList = new ArrayList<>();
    }


    @Override
    public void setBannerListener(BannerListener listener) {
        if (listener == null) {
            return;
        }
        mBannerListenerList.add(listener);
    }


    @Override
    public View onCreateView(Context context) {
        // A repeat call reuses the same view, finds the same children again and re-registers this
        // as their click listener.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.cr_layout_banner_expectant, null);
        }

        // Must be set before resetImagePos, which reads the screen size through it.
        mContext = context;

        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        iv_ad = (LoaderImageView) view.findViewById(R.id.iv_ad);
        tv_tag = (TextView) view.findViewById(R.id.tv_tag);
        re_all = (RelativeLayout) view.findViewById(R.id.re_all);

        iv_close.setOnClickListener(this);
        iv_ad.setOnClickListener(this);
        tv_tag.setOnClickListener(this);
        // Order: set the corner rules, then visibility and text, then margins on the same layout
        // params.
        setDirect();
        renderTagOrButtonStatus();
        resetImagePos();

        return view;
    }


    @Override
    public void onComplete(HashMap<Integer, List<CRModel>> response) {
        // A null or empty response returns without telling any listener.
        if (response == null || response.size() == 0) {
            return;
        }

        Collection<List<CRModel>> arr = response.values();

        // The first non-empty list calls setImageToView with the stored model rather than models
        // from the response, and this assumes a model was already set.
        boolean notified = false;
        for (List<CRModel> models : arr) {
            if (models == null || models.size() == 0) {
                continue;
            }
            notified = setImageToView();
            break;
        }
        // Worked cases: a response of {5: [m]} with a stored model that has images makes
        // setImageToView notify, so this returns. A stored model without images, or a response
        // with only empty lists, falls through and notifies with the stored model.
        if (notified) {
            return;
        }

        // Listeners hear about the load here only when setImageToView did not already report it.
        for (BannerListener listener : mBannerListenerList) {
            if (listener == null) {
                continue;
            }
            listener.onLoadComplete(crModel);
        }

    }


    @Override
    public void onFail(String exception) {

    }


    @Override
    public void onDestory() {
    }


    @Override
    public void dispatchAction(int Action, Object data) {
        // Unknown codes change no state but still trigger a redraw. For ACTION_TAG_TXT, data must
        // be a String or null; null makes the TextView show empty text.
        switch (Action) {
            case BannerView.ACTION_TAGORBUTTON_TAG:
            case BannerView.ACTION_TAGORBUTTON_BUTTON:
            case BannerView.ACTION_TAGORBUTTON_ALL:
                tagButtonMode = Action;
                break;
            case BannerView.ACTION_TAG_TXT:
                String s = (String) data;
                tagName = s;
                break;
        }
        // Before onCreateView, tv_tag is null, so this returns; the stored values are applied when
        // the view is built.
        renderTagOrButtonStatus();
    }


    @Override
    public void setTagDirect(int tvmode) {
        // Stored first so onCreateView can apply it if the view does not exist yet.
        this.tvmode = tvmode;
        setDirect();
    }


    @Override
    public void setCRModel(CRModel crModel) {
        // Only stored; nothing is shown until loadImageView or onComplete runs.
        this.crModel = crModel;
    }


    @Override
    public void loadImageView() {
        if (crModel == null || iv_ad == null) {
            return;
        }
        setImageToView();
    }


    /** Returns whether the model's picture was loaded and the listeners told. */
    private boolean setImageToView() {
        // Requests the image at full screen size and stretches it with FIT_XY to the view's
        // bounds.
        ImageOptions imageOptions = new ImageOptions();
        imageOptions.animated = true;
        imageOptions.scaleType = ImageView.ScaleType.FIT_XY;
        imageOptions.width = DensityUtil.getScreenWidth(mContext);
        imageOptions.height = DensityUtil.getScreenHeight(mContext);
        // Only the first image of the model is displayed.
        List<String> images = crModel.images;
        if (images == null || images.size() == 0) {
            return false;
        }
        ImageLoader.getInstance().displayImage(mContext, iv_ad, images.get(0), imageOptions,null);

        // Listeners are told on every successful display, so loadImageView followed by onComplete
        // reports the same model twice.
        if (mBannerListenerList != null && mBannerListenerList.size() > 0) {
            for (BannerListener listener : mBannerListenerList) {
                listener.onLoadComplete(crModel);
            }
        }

        return true;
    }


    private void setDirect() {
        if (tv_tag == null) {
            return;
        }

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tv_tag.getLayoutParams();
        // A rule value of 0 removes it, so all four are cleared first. Without this, moving from
        // corner 0 to 3 would leave LEFT and RIGHT both set.
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);

        // Values outside 0 to 3 leave tv_tag with no parent alignment rules.
        switch (tvmode) {
            case 0:
                //左上
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                break;
            case 1:
                //左下
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                break;
            case 2:
                //右上
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                break;
            case 3:
                //右下
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

        }
        tv_tag.setLayoutParams(lp);
    }


    public void renderTagOrButtonStatus() {
        if (tv_tag == null || iv_close == null) {
            return;
        }

        // Both are hidden first, so each case only lists what it shows; an unknown mode leaves
        // both hidden. As coded, mode 0 shows iv_close and mode 1 shows tv_tag.
        tv_tag.setVisibility(View.GONE);
        iv_close.setVisibility(View.GONE);

        switch (tagButtonMode) {
            case BannerView.ACTION_TAGORBUTTON_TAG:
                iv_close.setVisibility(View.VISIBLE);
                break;
            case BannerView.ACTION_TAGORBUTTON_BUTTON:
                tv_tag.setVisibility(View.VISIBLE);
                break;
            case BannerView.ACTION_TAGORBUTTON_ALL:
                iv_close.setVisibility(View.VISIBLE);
                tv_tag.setVisibility(View.VISIBLE);
                break;
        }

        // Text is set whatever the visibility, so it is already current if the tag is shown later.
        tv_tag.setText(tagName);

    }


    private void resetImagePos() {
        // Worked numbers: a 2000 px tall, 1080 px wide screen gives 14 px vertical and 28 px
        // horizontal margins. These go on all four sides of both controls, so each is inset from
        // whichever corner its rules pick.
        int resultTopMargin = (int) (DensityUtil.getScreenHeight(mContext) * 0.0074962517f);
        int resultLeftMargin = (int) (DensityUtil.getScreenWidth(mContext) * 0.026666667f);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tv_tag.getLayoutParams();
        lp.topMargin = resultTopMargin;
        lp.leftMargin = resultLeftMargin;
        lp.rightMargin = resultLeftMargin;
        lp.bottomMargin = resultTopMargin;


        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) iv_close.getLayoutParams();
        lp1.topMargin = resultTopMargin;
        lp1.leftMargin = resultLeftMargin;
        lp1.rightMargin = resultLeftMargin;
        lp1.bottomMargin = resultTopMargin;

        tv_tag.setLayoutParams(lp);
        iv_close.setLayoutParams(lp1);
    }


    @Override
    public void onClick(View v) {
        handleClick(this, v);
    }


    // 按被点击的控件通知所有监听者
    private static void handleClick(BannerExpectantImp bannerExpectantImp,View v){
        // Each clicked id matches at most one branch, and clicks on other views do nothing. Every
        // listener receives the current crModel, which is null if none was set.
        int id = v.getId();

        if (id == R.id.iv_close) {
            for (BannerListener listener : bannerExpectantImp.mBannerListenerList) {
                if (listener == null) {
                    continue;
                }
                listener.onClose(bannerExpectantImp.crModel);
            }
        }
        if (id == R.id.iv_ad) {
            for (BannerListener listener : bannerExpectantImp.mBannerListenerList) {
                if (listener == null) {
                    continue;
                }
                listener.onClickAD(bannerExpectantImp.crModel);
            }
        }
        if (id == R.id.tv_tag) {
            for (BannerListener listener : bannerExpectantImp.mBannerListenerList) {
                if (listener == null) {
                    continue;
                }
                listener.onClickTag();
            }
        }

    }


}
