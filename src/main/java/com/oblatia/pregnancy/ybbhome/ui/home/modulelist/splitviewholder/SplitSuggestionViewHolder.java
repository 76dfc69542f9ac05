/*
 * Binds a recommended article to a recycler row in one of two styles fixed at construction. bind
 * picks a title-plus-introduction layout or an introduction-only one, depending on whether the
 * item title is empty. It shows a video badge for URLs with a given prefix and shows or hides the
 * divider from the caller's flag. Clicks go, with the bean's position, to the shared suggestion
 * handler. The icon is sized and loaded last, through loadCached in the new style and load
 * otherwise.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.modulelist.splitviewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.app.common.util.ImageSizeParser;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.data.HomeDataSuggestionDO;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbhome.controller.HomeFragmentController;
import com.oblatia.pregnancy.ybbhome.ui.home.adapter.SuggestionClickHandler;
import com.oblatia.pregnancy.ybbhome.ui.home.modulelist.bean.SuggestionModuleBean;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DisplayUtils;
import com.oblatia.sdk.core.StringUtils;

/**
 * 推荐
 */
public class SplitSuggestionViewHolder extends RecyclerView.ViewHolder {
    private final LoaderImageView icon;// 图标
    private final TextView title;// 标题
    private final TextView content;// 内容
    private final View divider;
    private final TextView topicViews;
    private final LoaderImageView bigIcon; // 大图
    /**
     * Used only in the old style; the new style puts the introduction into the title view instead.
     */
    private final TextView noWebView;//无web时显示
    private final ImageView videoIcon;// 视图为视频
    private final boolean newStyle;
    public SplitSuggestionViewHolder(ViewGroup parent, boolean newStyle) {
        super(ViewFactory.getInstance(PregnancyHomeApp.getContext()).getInflater().inflate(newStyle?R.layout.ybb_cp_home_lv_item_suggestion_new:R.layout.ybb_cp_home_lv_item_suggestion, parent, false));
        icon = (LoaderImageView) itemView.findViewById(R.id.ivicon);
        title = (TextView) itemView.findViewById(R.id.tvtitle);
        content = (TextView) itemView.findViewById(R.id.tvcontent);
        divider = itemView.findViewById(R.id.divider);
        topicViews = (TextView) itemView.findViewById(R.id.tv_topic_views);
        bigIcon = (LoaderImageView) itemView.findViewById(R.id.ivBigIcon);
        noWebView = (TextView) itemView.findViewById(R.id.tvnoweb);
        videoIcon = (ImageView) itemView.findViewById(R.id.icon_video);
        this.newStyle = newStyle;
        // In the new style the icon takes a third of the screen width after 52 dp of spacing, with
        // a 4:3 shape. For example, a 1080 px screen at density 3 gives (1080 - 156) / 3 = 308 px
        // wide and 308 * 3 / 4 = 231 px high.
        if(newStyle){
            ViewGroup.LayoutParams params = icon.getLayoutParams();
            int space = DisplayUtils.dip2px(PregnancyHomeApp.getContext(), 17 * 2+9*2);//间隔一共
            int width = (DisplayUtils.getScreenWidth(PregnancyHomeApp.getContext())-space)/3;//平分三份
            params.width = width;
            params.height = width*3/4;
            icon.setLayoutParams(params);
        }
    }

    public void bind(final SuggestionModuleBean moduleBean, final HomeFragmentController controller, final boolean hideDivider) {
        final HomeDataSuggestionDO suggestionDo = moduleBean.getData();
        // An empty item title selects the introduction-only layout. In the new style the title
        // view then shows the introduction in 14 sp text.
        if (StringUtils.isEmpty(suggestionDo.getItemTitle())) {//无web情况
            if(!newStyle){
                noWebView.setText(suggestionDo.getIntroduction());
                noWebView.setVisibility(View.VISIBLE);
                title.setVisibility(View.GONE);
            }else{
                title.setText(suggestionDo.getIntroduction());
                SkinManager.getInstance().setTextColorRes(title, R.color.black_b);
                title.setTextSize(14);
                title.setVisibility(View.VISIBLE);
            }
            content.setVisibility(View.GONE);
        }else{
            if(!newStyle){
            noWebView.setVisibility(View.GONE);
            }
            // Size, color and line count are set again on every bind, because the
            // introduction-only branch may have changed them on this recycled row.
            title.setLines(2);
            title.setTextSize(16);
            SkinManager.getInstance().setTextColorRes(title, R.color.black_at);
            title.setVisibility(View.VISIBLE);
            content.setVisibility(View.VISIBLE);
            title.setText(suggestionDo.getItemTitle());
            content.setText(suggestionDo.getIntroduction());
        }

        // The null check keeps the prefix test from failing, and URLs with this prefix get the
        // video badge.
        if (suggestionDo.getUrl() != null && suggestionDo.getUrl().startsWith("oblatia:///knowledgeweb?")) {
            videoIcon.setVisibility(View.VISIBLE);
        } else {
            videoIcon.setVisibility(View.GONE);
        }


        divider.setVisibility(hideDivider ? View.GONE : View.VISIBLE);

        // Read when the row is bound, so the click reports the position the bean had at that time.
        final int position = moduleBean.getPosition();
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SuggestionClickHandler.onSuggestionClick(view.getContext(), suggestionDo, position, controller);
            }
        });

        // The options must be non-null, because their width sizes the icon URL.
        loadIcon(suggestionDo.getItemIcon(), moduleBean.getImageOptions());
    }

    private void loadIcon(String url, ImageLoadOptions imageOpt) {
        Context context = itemView.getContext();
        // Empty URLs skip resizing and go to the loader as they are.
        if (!TextUtils.isEmpty(url)) {
            url = ImageSizeParser.parse(context, url, imageOpt.width, imageOpt.width, imageOpt.width);
        }
        // 如果是新样式，则使用loadCached
        if(newStyle){
            ImageLoader.getInstance().loadCached(context, icon, url, imageOpt, null);
        }else{
            ImageLoader.getInstance().load(context, icon, url, imageOpt, null);
        }
    }

}
