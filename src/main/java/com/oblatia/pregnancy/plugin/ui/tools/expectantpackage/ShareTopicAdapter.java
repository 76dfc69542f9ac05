/*
 * Feeds a list of share topics to a list view, one row per topic showing its title and content.
 * Rows are inflated through the skin manager's inflater and reuse a ViewHolder kept in the view
 * tag. Every row shows a divider except the last one. getItem and getItemAt return the topic at a
 * position, and the position also serves as the row id.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.data.ExpectantPackageShareTopicListDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.tools.R;

import java.util.List;

public class ShareTopicAdapter extends BaseAdapter {


    List<ExpectantPackageShareTopicListDO> items;
    /**
     * The inflater comes from the skin manager built on the application context, not from the
     * activity passed to the constructor.
     */
    private LayoutInflater inflater = SkinManager2.getInstance(PregnancyToolApp.getContext()).getLayoutInflater();
    Context context;

    public ShareTopicAdapter(FragmentActivity activity, List<ExpectantPackageShareTopicListDO> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list is shown as empty rather than failing.
        return items == null ? 0 : items.size();
    }

    public ExpectantPackageShareTopicListDO getItemAt(int position) {
        // There is no bounds check, so positions must lie between 0 and getCount() - 1.
        return items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so it changes whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when there is no view to reuse; a reused view already carries
        // its holder in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.expectant_package_detail_topic_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // With 3 topics only row 2 hides its divider. The VISIBLE branch is needed because a
        // reused row may still have its divider hidden.
        if (position == getCount() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        ExpectantPackageShareTopicListDO info = items.get(position);
        holder.titleView.setText(info.getTitle());
        holder.describeView.setText(info.getContent());
        return convertView;
    }

    /**
     * Caches the three child views of a row so that rebinding a reused row does not search the
     * view tree again.
     */
    private class ViewHolder {
        private TextView titleView;
        private TextView describeView;
        private View dividerView;

        public ViewHolder(View convertView) {
            titleView = (TextView) convertView.findViewById(R.id.tvName);
            describeView = (TextView) convertView.findViewById(R.id.tvDescrible);
            dividerView = convertView.findViewById(R.id.divider);

        }
    }

}
