/*
 * Binds cartoon-character beans to list rows. Each row puts the name in a text view and loads the
 * image into a circle-cropped cover through ImageLoader, using one set of options shared by all
 * rows.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduRecommend;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.pregnancy.data.EarlyEduRecommend;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.sdk.common.image.ImageLoader;

import java.util.List;

public class EduRecommendCartoonAdapter extends BaseQuickAdapter<EarlyEduRecommend.CartoonBean,BaseViewHolder>{

    /**
     * Set up once in the constructor with circle cropping and reused for every row.
     */
    private ImageLoadOptions imageOptions;

    public EduRecommendCartoonAdapter(@Nullable List<EarlyEduRecommend.CartoonBean> data) {
        super(R.layout.ybb_item_edu_catoon_character_sub_item, data);
        imageOptions = new ImageLoadOptions();
        imageOptions.circle = true;
    }

    @Override
    public void convert(BaseViewHolder helper, EarlyEduRecommend.CartoonBean item) {
        bindCartoon(helper, item);
    }

    public void bindCartoon(BaseViewHolder helper, EarlyEduRecommend.CartoonBean cartoon){
        helper.setText(R.id.text_name, cartoon.getName());
        // A null or empty image leaves the URL as an empty string, so the loader never receives
        // null from this method.
        String url = "";
        if (!TextUtils.isEmpty(cartoon.getImage())) {
            url = cartoon.getImage();
        }
        // Loads with the application context rather than the row's own context, and passes no load
        // callback.
        ImageLoader.getInstance().loadImage(PregnancyHomeApp.getContext(),
                helper.getView(R.id.image_cover), url,
                imageOptions, null);
    }
}
