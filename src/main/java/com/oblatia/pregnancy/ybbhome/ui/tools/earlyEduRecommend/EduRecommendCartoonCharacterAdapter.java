/*
 * Single-layout adapter that shows each cartoon character's name and image, with the image loaded
 * as a circle; convert casts each item to CartoonBean and passes it to bindItem.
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
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.List;

public class EduRecommendCartoonCharacterAdapter extends BaseQuickAdapter {

    private ImageLoadOptions imageOptions = new ImageLoadOptions();

    public EduRecommendCartoonCharacterAdapter(@Nullable List data) {
        super(R.layout.ybb_item_edu_catoon_character_sub_item, data);
        // Asks the loader for circular images for every cover this adapter shows.
        imageOptions.circle = true;
    }


    @Override
    public void convert(BaseViewHolder helper, Object item) {
      EarlyEduRecommend.CartoonBean cartoonBean = (EarlyEduRecommend.CartoonBean) item;
        bindItem(helper, cartoonBean);
    }

    public void bindItem(BaseViewHolder helper, EarlyEduRecommend.CartoonBean item) {
            helper.setText(R.id.text_name, item.getName());
            String coverUrl = TextUtils.isEmpty(item.getImage()) ? "" : item.getImage();
            // Uses the application context because this adapter holds none; a null image URL is
            // replaced before loading.
            ImageLoader.getInstance().displayImage(PregnancyHomeApp.getContext(), (LoaderImageView) helper.getView(R.id.image_cover),coverUrl, imageOptions, null);
    }


}
