/*
 * Builds one horizontal LinearLayout per non-empty row and appends it to the container. A row's
 * height is worked out before any of its views are made, so every picture in a row gets that same
 * height. HeaderImageTag carries a picture's redirect link, and it is stored on the view under
 * TAG_KEY so the one shared click listener can tell which link was tapped.
 */
package com.oblatia.ecomain.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.oblatia.app.common.util.ImageSizeParser;
import com.oblatia.ecobase.model.HeadPicModel;
import com.oblatia.ecomain.R;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.List;

/**
 * Lays a page's head pictures out in rows, the pictures of a row side by side, each as high as its
 * size (in its name, "..._750x300.jpg") gives for its width, else half its width; a picture's tag
 * (TAG_KEY) holds the link it opens.
 */
public class HeaderImageHelper {

    public static final int TAG_KEY = R.id.header_image_tag;

    public static class HeaderImageTag {
        public final String redirectUrl;

        HeaderImageTag(String redirectUrl) {
            this.redirectUrl = redirectUrl;
        }
    }

    public static void renderHeaderImages(Context context, List<List<HeadPicModel>> rows, LinearLayout container,
                                          View.OnClickListener listener) {
        // The screen's full pixel width is split among a row's pictures, not the container's
        // measured width.
        int width = context.getResources().getDisplayMetrics().widthPixels;
        for (List<HeadPicModel> row : rows) {
            if (row == null || row.isEmpty()) {
                continue;
            }
            // Integer division drops the remainder: 1080 px over 3 pictures gives cells of 360
            // each.
            int cell = width / row.size();
            int height = 0;
            for (HeadPicModel pic : row) {
                int[] size = pic == null ? null : ImageSizeParser.parseSize(pic.picture);
                // With a parsed size of 750x300 and a 360 cell, the height is 360*300/750 = 144. A
                // null picture, an unparsed name or a zero width falls back to 180. The size[0] >
                // 0 check keeps the division off zero, and the row keeps its tallest value.
                height = Math.max(height, size != null && size[0] > 0 ? cell * size[1] / size[0] : cell / 2);
            }
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(LinearLayout.HORIZONTAL);
            for (HeadPicModel pic : row) {
                // A null picture still gets an empty view, so the other pictures keep their column
                // positions.
                LoaderImageView image = new LoaderImageView(context);
                if (pic != null) {
                    ImageLoadOptions options = new ImageLoadOptions();
                    options.defaultHolder = R.color.black_f;
                    options.failureHolder = R.color.black_f;
                    ImageLoader.getInstance().displayImage(context, image, pic.picture, options, null);
                    // The link is attached under TAG_KEY so that a listener can read it back from
                    // the clicked view.
                    image.setTag(TAG_KEY, new HeaderImageTag(pic.redirect_url));
                    image.setOnClickListener(listener);
                }
                // A width of 0 with weight 1 gives each picture an equal share of the line.
                line.addView(image, new LinearLayout.LayoutParams(0, height, 1f));
            }
            container.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        }
    }
}
