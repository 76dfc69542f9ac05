package com.oblatia.ecomain.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.ecobase.model.SaleChannelTypeDo;
import com.oblatia.ecobase.model.TopTitleButtonDo;
import com.oblatia.ecobase.router.UrlRouter;
import com.oblatia.ecobase.utils.CacheUtils;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.ui.sale.ChannelListFragment;
import com.oblatia.framework.ui.common.TitleBarCommon;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.List;

/**
 * The B-style shop home's title bar and channel list: the search bar that opens the shop's search,
 * the title (text, or the picture a link names), the right icon, the banner's mask, the brands page's
 * top text, and the list of all channels shown over the page (ChannelListFragment).
 */
public class BStyleHelper {

    private final Context context;

    public BStyleHelper(Context context) {
        this.context = context;
    }

    /** The white title bar instead of the red one (cache key "home_white_style", which the server would set). */
    public boolean isWhiteStyle() {
        return CacheUtils.getInstance().getBoolean("home_white_style", false);
    }

    /** A tap on the search bar opens the shop's search. */
    public void initTitleBar(TitleBarCommon titleBar, final Activity activity) {
        View search = titleBar.findViewById(R.id.titlebar_bstyle_search_container);
        if (search != null) {
            search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlRouter.open(activity, "oblatia:///sale/search");
                }
            });
        }
    }

    /** The title, or in its place the picture that brandTitle links to. */
    public void updateTitle(Activity activity, TitleBarCommon titleBar, String title, String brandTitle,
                            List<TopTitleButtonDo> titleButtons, boolean isSaleHomePage) {
        TextView titleView = (TextView) titleBar.findViewById(R.id.titlebar_bstyle_title);
        LoaderImageView imageTitle = (LoaderImageView) titleBar.findViewById(R.id.titlebar_bstyle_image_title);
        boolean image = !TextUtils.isEmpty(brandTitle) && brandTitle.startsWith("http");
        if (image && imageTitle != null) {
            load(imageTitle, brandTitle);
        }
        ViewUtils.setVisible(imageTitle, image);
        if (titleView != null) {
            ViewUtils.setVisible(titleView, !image);
            titleView.setText(title);
        }
    }

    public void updateSearchWord(TitleBarCommon titleBar, String word) {
        TextView hint = (TextView) titleBar.findViewById(R.id.titlebar_bstyle_search_hint);
        if (hint != null && !TextUtils.isEmpty(word)) {
            hint.setText(word);
        }
    }

    public void updateRightIcon(LoaderImageView icon, String url, String number) {
        load(icon, url);
    }

    public void loadBannerMask(LoaderImageView mask, String path) {
        ViewUtils.setVisible(mask, true);
        load(mask, path);
    }

    /** The brands page's top text, in the text view the layout holds (its first child). */
    public void updateBrandTopText(LinearLayout layout, String content) {
        if (layout.getChildCount() > 0 && layout.getChildAt(0) instanceof TextView) {
            ((TextView) layout.getChildAt(0)).setText(content);
        }
    }

    /** Shows the list of all channels in the container, made once and then shown again with the new channels. */
    public void showChannelList(FragmentManager fm, Bundle arguments, boolean isSaleHomePage, int containerId,
                                List<SaleChannelTypeDo> channelTypes, ChannelListFragment.OnSelectChannelListener listener) {
        String tag = tagOf(isSaleHomePage);
        ChannelListFragment fragment = (ChannelListFragment) fm.findFragmentByTag(tag);
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.channel_list_in, R.anim.channel_list_out);
        if (fragment == null) {
            fragment = new ChannelListFragment();
            fragment.setArgs(arguments);
            fragment.setChannelList(channelTypes);
            fragment.setOnSelectChannelListener(listener);
            ft.add(containerId, fragment, tag);
        } else {
            fragment.setArgs(arguments);
            fragment.setOnSelectChannelListener(listener);
            fragment.updateChannelList(channelTypes);
            ft.show(fragment);
        }
        ft.commitAllowingStateLoss();
        listener.onShow();
    }

    public void closeChannelList(FragmentManager fm, boolean isSaleHomePage) {
        ChannelListFragment fragment = (ChannelListFragment) fm.findFragmentByTag(tagOf(isSaleHomePage));
        if (fragment != null && !fragment.isHidden()) {
            fragment.dismissAllowingStateLoss();
        }
    }

    private static String tagOf(boolean isSaleHomePage) {
        return isSaleHomePage ? ChannelListFragment.FRAGMENT_CHANNEL_LIST_INDEX_TAG
                : ChannelListFragment.FRAGMENT_CHANNEL_LIST_SPECIAL_TAG;
    }

    private void load(ImageView view, String url) {
        if (!(view instanceof LoaderImageView) || TextUtils.isEmpty(url)) {
            return;
        }
        ImageLoadOptions options = new ImageLoadOptions();
        options.scaleType = ImageView.ScaleType.FIT_CENTER;
        ImageLoader.getInstance().displayImage(context, (LoaderImageView) view, url, options, null);
    }
}
