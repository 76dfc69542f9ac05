/*
 * Shows a card for one feed entry, which is either a user's own post or a reshare, with a
 * thumbnail and a text block. bindData restyles the card for the two cases: padding, background,
 * text size and gravity. It also picks how the text is set: plain URL text for a post, and for a
 * reshare either link text built from the original item when author_type is 1, 2 or 3, or "author:
 * content" otherwise. It then resizes the thumbnail and loads its image.
 */
package com.quavolix.news.view.subject;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quavolix.news.R;
import com.quavolix.news.ui.news_home.model.NewsHomeOriginalModel;
import com.quavolix.news.util.ImageLoaderUtils;
import com.quavolix.news.util.NewsTextUtils;
import com.quavolix.news.view.SpanTouchListener;
import com.oblatia.app.common.util.UrlUtil2;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.views.CustomUrlTextView;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

public class DynamicView extends LinearLayout {
    /**
     * 分享头像
     */
    private LoaderImageView shareIcon;
    private CustomUrlTextView  contentText;

    public DynamicView(Context context) {
        this(context, null);
    }

    public DynamicView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating into this view with the skin manager's inflater attaches the layout's children
        // directly to this LinearLayout.
        LayoutInflater inflater = SkinManager2.getInstance(context.getApplicationContext()).getLayoutInflater();
        View root = inflater.inflate(R.layout.layout_dynamic_view, this);
        shareIcon = (LoaderImageView) root.findViewById(R.id.ivShareIcon);
        contentText = (CustomUrlTextView) root.findViewById(R.id.tvShareContent);
    }

    /**
     * @param model
     * @param content
     * @param isShare     是否为转发
     * @param imageUrl
     * @param width
     * @param height
     * @param imageloader
     */
    public void bindData(NewsHomeOriginalModel model, String content, boolean isShare, String imageUrl, int width, int height, ImageOptions imageloader) {
        int padding = DensityUtil.dp2px(AppContext.getContext(),10);
        // A reshare gets 10 dp of padding on every side; a post keeps only the 10 dp right
        // padding.
        setPadding(isShare?padding:0,isShare?padding:0,padding,isShare?padding:0);
        SkinManager.getInstance().setDrawable(this, isShare ? R.drawable.bg_recommend_share : R.drawable.bg_recommend_publish);

        contentText.setTextSize(isShare ? 16 : 17);
        contentText.setGravity(isShare ? Gravity.CENTER_VERTICAL : Gravity.TOP);

        // Posts are centered on the top edge in 17 sp text, while reshares use 16 sp text,
        // vertically centered.
        if (!isShare) { // 发表的内容，直接赋值
            contentText.setUrlText(content);
        } else {  // 转发的内容
            if (model != null) {  // 被转发对象不为空
                // author_type 为 1/2/3 时使用富文本显示
                if (model.author_type == 1 || model.author_type == 2 || model.author_type == 3) {
                    // If buildLinkText returns null, the content is shown as plain text without
                    // the author's name.
                    SpannableString url = NewsTextUtils.buildLinkText(model, content);
                    if (url == null) {
                        contentText.setUrlText(content);
                    } else {
                        // The link color and the SpanTouchListener are applied only when link text
                        // is shown.
                        contentText.setLinkTextColor(AppContext.getContext().getResources().getColor(R.color.colour_a));
                        contentText.setSpannableText(url);
                        contentText.setOnTouchListener(SpanTouchListener.getInstance());
                    }
                }else{
                    // Author types other than 1, 2 and 3 get the author's name, a colon and two
                    // spaces in front of the content.
                    contentText.setUrlText(model.author + ":  " + content);
                }
            } else {
                // A reshare with no original item shows the content alone.
                contentText.setUrlText(content);
            }
        }

        // The cast requires the thumbnail's parent to be a LinearLayout. The width and height are
        // applied as given, in pixels.
        LayoutParams layoutparams = (LayoutParams) shareIcon.getLayoutParams();
        layoutparams.height = height;
        layoutparams.width = width;
        shareIcon.requestLayout();
        // The placeholder drawable is set first, so it shows while the image loads and stays when
        // imageUrl is empty.
        SkinManager.getInstance().setDrawable((View) shareIcon, R.drawable.tata_img_goodtopic);
        if(!TextUtils.isEmpty(imageUrl)){
            ImageLoaderUtils.displayImage(getContext().getApplicationContext(), shareIcon, UrlUtil2.encode(imageUrl, "UTF-8"), imageloader, null);
        }
    }
}
