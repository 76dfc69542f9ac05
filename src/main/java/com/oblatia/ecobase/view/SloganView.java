/*
 * Shows a slogan either as an image loaded from a URL or as plain text. The layout is inflated
 * once in the constructor, and each updateView call toggles which of the two children is visible.
 */
package com.oblatia.ecobase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.ecobase.R;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.framework.ui.photo.GifUtils;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.StringUtils;

/**
 * 标语：有图片地址时显示图片，否则显示文字
 *
 */
public class SloganView extends RelativeLayout {
    private Context context;

    private RelativeLayout textContainer;

    private LoaderImageView iconView;
    private TextView textView;

    public SloganView(Context context) {
        this(context, null);
    }

    public SloganView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Inflated here so updateView can rely on the three fields being bound.
        View sloganView = ViewUtils.getLayoutInflater(context).inflate(R.layout.slogan_view, this, true);
        textContainer = (RelativeLayout) sloganView.findViewById(R.id.rl_slogan_text);
        iconView = (LoaderImageView) sloganView.findViewById(R.id.slogan_icon);
        textView = (TextView) sloganView.findViewById(R.id.slogan_text);

    }

    /**
     * A non-null URL takes priority and the text is ignored. GIF URLs are flagged in the options,
     * and a failed load shows slogan_failure.
     */
    public void updateView(String url, String text){
        if(!StringUtils.isNull(url)){
            ViewUtils.setVisible(textContainer, false);
            ViewUtils.setVisible(iconView, true);
            ImageLoadOptions options = new ImageLoadOptions();
            options.failureHolder = R.drawable.slogan_failure;
            options.scaleType = ImageView.ScaleType.FIT_CENTER;
            if (GifUtils.isGif(url)) {
                options.isGif = true;
            }
            ImageLoader.getInstance().displayImage(context, iconView, url, options, null);
        }else{
            ViewUtils.setVisible(textContainer, true);
            ViewUtils.setVisible(iconView, false);
            // With null text the text container is still made visible but keeps its previous text.
            if(StringUtils.isNull(text)){
                return;
            }
            textView.setText(text);
        }
    }

}
