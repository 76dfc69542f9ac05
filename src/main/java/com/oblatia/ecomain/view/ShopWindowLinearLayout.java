/*
 * Lays out shop windows side by side. initWindow derives an image height and an item width from
 * the screen width and from the pixel size parsed from the first window's picture URL. It then
 * adds one LoaderImageView per window, and createImageView asks ImageLoader to fetch each picture
 * at that size. Each call appends views and does not remove existing children.
 */
package com.oblatia.ecomain.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.oblatia.app.common.util.ImageSizeParser;
import com.oblatia.ecobase.model.ShopWindowActivityModel;
import com.oblatia.ecomain.R;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DisplayUtils;

import java.util.List;

/**
 * 橱窗自定义VIEW
 */

public class ShopWindowLinearLayout extends LinearLayout {

    private List<ShopWindowActivityModel> windows;
    private float screenWidth;
    private float imageHeight;
    private float itemWidth;

    public ShopWindowLinearLayout(Context context) {
        this(context, null);
    }

    public ShopWindowLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);

        //获取屏幕宽度
        screenWidth = DisplayUtils.getScreenWidth(getContext());
    }

    /**
     * 根据橱窗数据和图片比例，设置图片尺寸
     */
    public void initWindow(List<ShopWindowActivityModel> windows) {
        this.windows = windows;
        // A null or empty list, a null first window, or an unparsable size leaves the layout
        // without new views, yet windows is still replaced.
        if (this.windows == null || this.windows.size() == 0) {
            //橱窗集合为空
            return;
        }
        int count = this.windows.size();

        ShopWindowActivityModel firstWindow = this.windows.get(0);
        if (firstWindow == null) {
            return;
        }

        int[] size = ImageSizeParser.parseImageSize(firstWindow.picture_url);
        if (size == null || size.length != 2) {
            return;
        }

        // 橱窗高度 = 屏幕宽度 * 图片高度 / 图片宽度
        // 橱窗宽度 = 数量为1时 ： 屏幕宽度
        // 橱窗宽度 = 数量大于1时 ： （屏幕宽度 / 数量） * 图片高度 / 图片宽度
        imageHeight = size[1] * screenWidth / size[0];
        if (count > 1) {
            itemWidth = screenWidth / count * size[1] / size[0]; //根据橱窗数设置宽度
        } else {
            itemWidth = screenWidth; //1个橱窗，宽度为屏幕宽度
        }

        for (int i = 0; i < count; i++) {
            LoaderImageView imageView = createImageView(windows.get(i));
            addView(imageView);
        }
    }

    private LoaderImageView createImageView(ShopWindowActivityModel shopWindowActivityModel) {
        LoaderImageView imageView = new LoaderImageView(getContext());
        //建议使用 0.5 的偏移提高精度
        ImageLoadOptions options = new ImageLoadOptions();
        options.defaultHolder = R.color.black_f;
        options.loadingHolder = options.defaultHolder;
        options.failHolder = options.defaultHolder;
        // Adding 0.5 before truncating rounds to the nearest pixel, so 432.6 becomes 433; a single
        // full-width window passes the screen width as it is.
        options.width = (int) (((itemWidth == screenWidth)?screenWidth:(itemWidth + 0.5)));
        options.height = (int) (imageHeight + 0.5);
        ImageLoader.getInstance().displayImage(getContext().getApplicationContext(), imageView, shopWindowActivityModel.picture_url, options, null);
        return imageView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
