/*
 * A LinearLayout holding three small-image cards from `cr_three_images`. `setData` pads the URL
 * list until it has one entry per card and hands each card its URL; URLs beyond the third are
 * ignored.
 */
package com.quavolix.crsdk.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quavolix.crsdk.R;
import com.oblatia.framework.skin.SkinManager2;

import java.util.ArrayList;
import java.util.List;

public class CRThreeImages extends LinearLayout {

    public CRThreeImages(Context context) {
        super(context);
        initView(context);
    }

    public CRThreeImages(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Ordered ad1, ad2, ad3; list index i receives the URL at index i.
     */
    private List<CRSmallImage> mImageViews = new ArrayList<>();

    private void initView(Context context) {
        LayoutInflater inflater = SkinManager2.getInstance(context).getLayoutInflater();
        View view = inflater.inflate(R.layout.cr_three_images, this);
        CRSmallImage iv1 = (CRSmallImage) view.findViewById(R.id.iv_ad1);
        CRSmallImage iv2 = (CRSmallImage) view.findViewById(R.id.iv_ad2);
        CRSmallImage iv3 = (CRSmallImage) view.findViewById(R.id.iv_ad3);
        mImageViews.add(iv1);
        mImageViews.add(iv2);
        mImageViews.add(iv3);
    }

    public void setData(int size, int radius, int leftMargin, List<String> urls) {
        if (urls == null)
            urls = new ArrayList<>();
        int urlSize = urls.size();
        int ivSize = mImageViews.size();
        // Pads the caller's own list in place, so it must be modifiable and it grows. For example,
        // one URL gets two padding entries added, and the last two cards receive them.
        for (int i = urlSize; i < ivSize; i++) {
            String url = "";
            urls.add(url);
        }
        for (int i = 0; i < ivSize; i++) {
            // `leftMargin` is passed through unchanged to every card.
            mImageViews.get(i).setData(size, radius, leftMargin, urls.get(i));
        }
    }
}
