/*
 * Backs a food list in which each row shows an image, a bold title, an optional alias and status
 * icons for four groups, in one of four modes. The mode chooses the row layout and image size,
 * where MODE_REVERSE gets its own layout and a wider image. It also decides whether the alias
 * shows (MODE_ALIAS and MODE_EXPOSURE) and whether rows are reported once through the search
 * controller (MODE_EXPOSURE). Drawables and image options are prepared once in the constructor.
 * getView binds a recycled row through a holder stored in its tag, and bindNotices decodes each
 * notice number.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.app.common.util.UrlParamUtils;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.views.ListViewEx;
import com.oblatia.pregnancy.data.CanEatListDO;
import com.oblatia.pregnancy.data.SerializableMap;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.controller.CanEatOrDoSearchController;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

import java.util.List;

public class CanEatListAdapter extends BaseAdapter {

    /**
     * Modes are compared by value in initResources, getView and the click listener; any value
     * other than MODE_REVERSE gets the default layout and a square image.
     */
    public static final int MODE_REVERSE = 1001;
    public static final int MODE_DEFAULT = 1002;
    public static final int MODE_ALIAS = 1003;
    public static final int MODE_EXPOSURE = 1004;
    /**
     * The caller's list is kept by reference, so changes to it show on the next getView; a null
     * list gives zero rows.
     */
    final List<CanEatListDO> items;
    final Context context;
    /**
     * Passed on to the detail screen when a row is tapped; it stays null when the third
     * constructor is used.
     */
    SerializableMap extraData;
    CanEatOrDoSearchController searchController;
    int mode;
    private String exposureTag;
    private Drawable allowDrawable;
    private Drawable forbidDrawable;
    private Drawable cautionDrawable;
    private boolean flagged;
    /**
     * Set only by the third constructor; the other two leave it false, so their rows never get a
     * click listener.
     */
    private boolean clickable;
    ImageOptions imageOptions;
    /**
     * Sent with exposure reports; it stays null until setFromTag is called.
     */
    private String fromTag;

    public void setFromTag(String fromTag) {
        this.fromTag = fromTag;
    }

    public CanEatListAdapter(Context context, List<CanEatListDO> items, SerializableMap extraData, int mode) {
        this.items = items;
        this.context = context;
        this.extraData = extraData;
        this.mode = mode;
        initResources();
    }

    public CanEatListAdapter(Context context, List<CanEatListDO> items, SerializableMap extraData, int mode, CanEatOrDoSearchController searchController) {
        this.items = items;
        this.context = context;
        this.searchController = searchController;
        this.extraData = extraData;
        this.mode = mode;
        initResources();
    }

    /**
     * This is the only constructor that sets clickable, and it leaves extraData and
     * searchController null, so taps pass a null extra map and no exposure reports are sent.
     */
    public CanEatListAdapter(Context context, List<CanEatListDO> items, boolean clickable, int mode) {
        this.items = items;
        this.context = context;
        this.mode = mode;
        initResources();
        this.clickable = clickable;
    }

    private void initResources() {
        Resources r = context.getResources();
        allowDrawable = r.getDrawable(R.drawable.tools_nengbunengchi_icon_keyi);
        forbidDrawable = r.getDrawable(R.drawable.tools_nengbunengchi_icon_jinzhi);
        cautionDrawable = r.getDrawable(R.drawable.tools_nengbunengchi_icon_jinshen);
        allowDrawable.setBounds(0, 0, allowDrawable.getMinimumWidth(), allowDrawable.getMinimumHeight());
        forbidDrawable.setBounds(0, 0, forbidDrawable.getMinimumWidth(), forbidDrawable.getMinimumHeight());
        cautionDrawable.setBounds(0, 0, cautionDrawable.getMinimumWidth(), cautionDrawable.getMinimumHeight());
        imageOptions = new ImageOptions();
        // Default modes use a square image from 50 dp with fade duration 8; reverse mode uses 113
        // by 75 dp, fade duration 2, and a loading placeholder as well.
        if (mode != MODE_REVERSE) {
            imageOptions.fadeDuration = 8;
            imageOptions.placeholderResId = imageOptions.errorResId = R.color.black_f;
            imageOptions.width = imageOptions.height = DensityUtil.dip2px(context, 50f);
        } else {
            imageOptions.errorResId = imageOptions.placeholderResId = imageOptions.loadingResId = R.color.black_f;
            imageOptions.fadeDuration = 2;
            imageOptions.width = DensityUtil.dip2px(context, 113f);
            imageOptions.height = DensityUtil.dip2px(context, 75f);
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = SkinManager2.from(PregnancyToolApp.getContext()).getLayoutInflater().inflate(mode == MODE_REVERSE ? R.layout.can_eat_list_item_reverse : R.layout.can_eat_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 列表处于该状态时不绑定数据，直接返回
        if (parent instanceof ListViewEx && ((ListViewEx) parent).isBusy()) {
            return convertView;
        }
        // The divider is hidden only on the last row and shown on all others, because a recycled
        // row may arrive in either state.
        if (position == items.size() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        final CanEatListDO celdo = items.get(position);
        String url = celdo.getIcon();
        // A null or empty icon url is passed on unchanged. Otherwise the url gets size parameters:
        // the image height three times in default modes, making a square request, or the width
        // three times in reverse mode.
        if (!TextUtils.isEmpty(url)) {
            if (mode != MODE_REVERSE) {
                url = UrlParamUtils.buildImageUrl(context, url, imageOptions.height, imageOptions.height, imageOptions.height);
            } else {
                url = UrlParamUtils.buildImageUrl(context, url, imageOptions.width, imageOptions.width, imageOptions.width);
            }
        }
        if (mode != MODE_REVERSE) {
            ImageLoader.getInstance().displayImage(context, holder.icon, url, imageOptions, null);
        } else {
            ImageLoader.getInstance().displayImage(context, holder.icon, url, imageOptions, null);
        }
        holder.title.setText(Html.fromHtml(celdo.getTitle()));
        // Outside these two modes the alias view is left as the layout set it.
        if (mode == MODE_EXPOSURE || mode == MODE_ALIAS) {
            if (!TextUtils.isEmpty(celdo.getTitle_alias())) {
                holder.aliasView.setVisibility(View.VISIBLE);
                holder.aliasView.setText(Html.fromHtml(celdo.getTitle_alias()));
            } else {
                holder.aliasView.setVisibility(View.GONE);
            }
        }
        // Each item is reported at most once, because the flag is set before the upload, so
        // rebinding or scrolling back to the row skips it. Reporting also needs a search
        // controller, which only the second constructor supplies, and a non-empty exposure tag.
        if (searchController != null && mode == MODE_EXPOSURE && !TextUtils.isEmpty(exposureTag) && !celdo.isExposure()) {
            celdo.setExposure(true);
            searchController.uploadSearchItem(21, celdo, position, exposureTag, fromTag);
        }
        bindNotices(holder, celdo);
        if (clickable) {
            // A new listener is made on each bind so that it captures the item now shown in the
            // recycled row.
            convertView.setOnClickListener(new CanEatListAdapter$1(this, celdo));
        }
        return convertView;
    }

    /**
     * All four views follow one rule: 0 or an unknown notice hides the view, and 1, 2 or 3 shows
     * it with the allow, forbid or caution icon.
     */
    private void bindNotices(ViewHolder holder, CanEatListDO celdo) {
        switch (celdo.getPregnant_notice()) {
            case 0://为空
                holder.pregnantView.setVisibility(View.GONE);
                break;
            case 1:// 可以
                holder.pregnantView.setVisibility(View.VISIBLE);
                holder.pregnantView.setCompoundDrawables(allowDrawable, null, null, null);
                break;
            case 2://禁止
                holder.pregnantView.setVisibility(View.VISIBLE);
                holder.pregnantView.setCompoundDrawables(forbidDrawable, null, null, null);
                break;
            case 3://慎吃
                holder.pregnantView.setVisibility(View.VISIBLE);
                holder.pregnantView.setCompoundDrawables(cautionDrawable, null, null, null);
                break;
            default:
                holder.pregnantView.setVisibility(View.GONE);
                break;
        }
        switch (celdo.getPuerpera_notice()) {
            case 0://为空
                holder.puerperaView.setVisibility(View.GONE);
                break;
            case 1:// 可以
                holder.puerperaView.setVisibility(View.VISIBLE);
                holder.puerperaView.setCompoundDrawables(allowDrawable, null, null, null);
                break;
            case 2://禁止
                holder.puerperaView.setVisibility(View.VISIBLE);
                holder.puerperaView.setCompoundDrawables(forbidDrawable, null, null, null);
                break;
            case 3://慎吃
                holder.puerperaView.setVisibility(View.VISIBLE);
                holder.puerperaView.setCompoundDrawables(cautionDrawable, null, null, null);
                break;
            default:
                holder.puerperaView.setVisibility(View.GONE);
                break;
        }
        // The baby label is reset on every bind, so a recycled row does not keep a month number
        // left by a previous item.
        holder.babyView.setText("宝宝");
        switch (celdo.getBaby_notice()) {
            case 0://为空
                holder.babyView.setVisibility(View.GONE);
                break;
            case 1:// 可以
                holder.babyView.setVisibility(View.VISIBLE);
                holder.babyView.setCompoundDrawables(allowDrawable, null, null, null);
                int month = celdo.getBaby_notice_month();
                // A non-zero month replaces the label with the number, so 3 shows "3"; the month
                // is read only in the allow case.
                if (month != 0) {
                    holder.babyView.setText(month + "");
                }
                break;
            case 2://禁止
                holder.babyView.setVisibility(View.VISIBLE);
                holder.babyView.setCompoundDrawables(forbidDrawable, null, null, null);
                break;
            case 3://慎吃
                holder.babyView.setVisibility(View.VISIBLE);
                holder.babyView.setCompoundDrawables(cautionDrawable, null, null, null);
                break;
            default:
                holder.babyView.setVisibility(View.GONE);
                break;
        }
        switch (celdo.getLactation_notice()) {
            case 0://为空
                holder.lactationView.setVisibility(View.GONE);
                break;
            case 1:// 可以
                holder.lactationView.setVisibility(View.VISIBLE);
                holder.lactationView.setCompoundDrawables(allowDrawable, null, null, null);
                break;
            case 2://禁止
                holder.lactationView.setVisibility(View.VISIBLE);
                holder.lactationView.setCompoundDrawables(forbidDrawable, null, null, null);
                break;
            case 3://慎吃
                holder.lactationView.setVisibility(View.VISIBLE);
                holder.lactationView.setCompoundDrawables(cautionDrawable, null, null, null);
                break;
            default:
                holder.lactationView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Must be non-empty before rows bind in MODE_EXPOSURE, or no exposure reports are sent.
     */
    public void setExposureTag(String exposureTag) {
        this.exposureTag = exposureTag;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }


    private class ViewHolder {
        LoaderImageView icon;
        final TextView title;
        final TextView pregnantView;
        final TextView puerperaView;
        final TextView babyView;
        final TextView lactationView;
        View dividerView;
        final TextView aliasView;

        private ViewHolder(View item) {
            this.icon = (LoaderImageView) item.findViewById(R.id.icon);
            this.title = (TextView) item.findViewById(R.id.title);
            // The title is drawn with fake bold through its paint, set once when the row is
            // inflated rather than on every bind.
            this.title.getPaint().setFakeBoldText(true);
            this.pregnantView = (TextView) item.findViewById(R.id.yunfu);
            this.puerperaView = (TextView) item.findViewById(R.id.zuoyuezi);
            this.babyView = (TextView) item.findViewById(R.id.baobao);
            this.lactationView = (TextView) item.findViewById(R.id.fulu);
            this.dividerView = item.findViewById(R.id.divider);
            this.aliasView = (TextView) item.findViewById(R.id.can_eat_list_food_alias);
        }
    }
}
