/*
 * Abstract adapter for home modules whose items are IHomeDataListItem rows. getView reuses or
 * inflates a row, keeping a ViewHolder in the view tag, then fills the divider, title and content
 * and lets the subclass set icons through bindIcon. It returns whatever
 * HomeModuleBaseAdapter.getView produces for the filled row. Subclasses supply getLayoutId and
 * bindIcon.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.views.ListViewEx;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.data.IHomeDataListItem;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.List;

public abstract class HomeItemAdapter extends HomeModuleBaseAdapter {
    public HomeItemAdapter(Context context, List<? extends IHomeData> items, HomeFragmentController controller) {
        super(context, items, controller);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup root) {
        ViewHolder viewHolder = null;
        // A convert view whose tag is not a ViewHolder is not reused, and a new row is inflated in
        // its place.
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            // Passing root with attachToRoot false gives the row the parent's layout params
            // without adding it to the list.
            convertView = SkinManager2.from(PregnancyHomeApp.getContext()).getLayoutInflater().inflate(getLayoutId(), root, false);
            viewHolder.bindViews(convertView);
            convertView.setTag(viewHolder);
        }

        // While the ListViewEx reports busy, the row is returned without binding and without the
        // base getView. A recycled row keeps its previous content, and a new row stays empty.
        if (root instanceof ListViewEx && ((ListViewEx) root).isBusy()) {
            return convertView;
        }

        // Only the last row hides its divider. With 3 items, position 2 gets GONE, and positions 0
        // and 1 get VISIBLE.
        if (position == items.size() - 1) {
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }

        // The cast requires every entry in items to implement IHomeDataListItem; any other type
        // throws ClassCastException.
        IHomeDataListItem item = (IHomeDataListItem) items.get(position);
        // A blank title hides the title view instead of showing empty text.
        if (com.oblatia.pregnancy.plugin.utils.StringUtils.isBlank(item.getItemTitle())) {
            viewHolder.title.setVisibility(View.GONE);
        } else {
            viewHolder.title.setText(item.getItemTitle());
        }
        bindText(viewHolder.content, item.getItemContent());
        bindIcon(viewHolder, item);
        return super.getView(position, convertView, root);

    }

    abstract void bindIcon(ViewHolder holder, IHomeDataListItem item);

    /**
     * A null view is skipped, so a layout without that TextView still binds; the text is passed to
     * setText unchanged.
     */
    protected void bindText(TextView view, String text) {
        if (view == null)
            return;
        view.setText(text);
    }

    /**
     * Holds every view that any subclass layout might contain. findViewById returns null for ids
     * missing from the inflated layout, so any field may be null.
     */
    public class ViewHolder {
        public LoaderImageView bigIcon, icon;
        public TextView title, content;
        public TextView topicViews;
        public View divider;
        public TextView gestationStatus, noWebText;
        public ImageView videoIcon;

        public void bindViews(View convertView) {
            icon = (LoaderImageView) convertView.findViewById(R.id.ivicon);
            title = (TextView) convertView.findViewById(R.id.tvtitle);
            content = (TextView) convertView.findViewById(R.id.tvcontent);
            gestationStatus = (TextView) convertView.findViewById(R.id.tv_gestation_status);
            divider = convertView.findViewById(R.id.divider);
            topicViews = (TextView) convertView.findViewById(R.id.tv_topic_views);
            bigIcon = (LoaderImageView) convertView.findViewById(R.id.ivBigIcon);
            noWebText = (TextView) convertView.findViewById(R.id.tvnoweb);
            videoIcon = (ImageView) convertView.findViewById(R.id.icon_video);
        }
    }


}
