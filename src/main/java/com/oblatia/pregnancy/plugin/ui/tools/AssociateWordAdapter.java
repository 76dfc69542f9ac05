/*
 * Lists suggested words as one text row per AssociateWordDO. The title shown depends on
 * contentType, which is set through setContentType, and it is passed through
 * CollectionUtils.toHtmlText and then Html.fromHtml before display. Rows reuse a holder stored in
 * the view tag, and the last row hides its divider.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.data.AssociateWordDO;
import com.oblatia.pregnancy.middleware.utils.CollectionUtils;
import com.oblatia.pregnancy.plugin.controller.SearchKeywordStatisticController;
import com.oblatia.pregnancy.tools.R;

import java.util.ArrayList;
import java.util.List;

public class AssociateWordAdapter extends BaseAdapter {
    /**
     * Selects the title field: 1 for the taboo title, 2 for the act title. Any other value leaves
     * the rows blank.
     */
    private int contentType;
    private Context context;
    private SearchKeywordStatisticController.Location location;
    private SearchKeywordStatisticController.Source source;
    private List<AssociateWordDO> words = new ArrayList();

    class AssociateWordViewHolder {
        private View divider;
        private TextView titleText;

        private void bindViews(View view) {
            this.titleText = (TextView) view.findViewById(R.id.tv_title);
            this.divider = view.findViewById(R.id.divider);
        }
    }

    public AssociateWordAdapter(Context context, List<AssociateWordDO> words, SearchKeywordStatisticController.Source source,
            SearchKeywordStatisticController.Location location) {
        this.context = context;
        this.words = words;
        this.source = source;
        this.location = location;
    }

    /**
     * Does not call notifyDataSetChanged, so set it before the list is drawn or refresh the list
     * afterwards.
     */
    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    @Override
    public int getCount() {
        return this.words.size();
    }

    @Override
    public Object getItem(int position) {
        return this.words.get(position);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        AssociateWordViewHolder associateWordViewHolder;
        if (view != null) {
            associateWordViewHolder = (AssociateWordViewHolder) view.getTag();
        } else {
            associateWordViewHolder = new AssociateWordViewHolder();
            // Inflated without a parent, so the layout_ attributes on the item's root are dropped
            // and the list supplies default layout params.
            view = SkinManager2.from(this.context).getInflater().inflate(R.layout.item_associate_keyword, null);
            associateWordViewHolder.bindViews(view);
            view.setTag(associateWordViewHolder);
        }
        // Only the final row hides its divider. Every other row shows it again, which matters for
        // recycled views.
        if (position == this.words.size() - 1) {
            associateWordViewHolder.divider.setVisibility(View.GONE);
        } else {
            associateWordViewHolder.divider.setVisibility(View.VISIBLE);
        }
        String str = null;
        switch (this.contentType) {
            case 1:
                str = ((AssociateWordDO) this.words.get(position)).getTaboo_title();
                break;
            case 2:
                str = ((AssociateWordDO) this.words.get(position)).getAct_title();
                break;
        }
        // A null or empty title gives an empty row instead of passing null to the HTML conversion.
        associateWordViewHolder.titleText.setText(TextUtils.isEmpty(str) ? "" : Html.fromHtml(CollectionUtils.toHtmlText(str)));
        return view;
    }
}
