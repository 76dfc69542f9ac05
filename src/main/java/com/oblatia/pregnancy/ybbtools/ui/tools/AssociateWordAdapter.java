package com.oblatia.pregnancy.ybbtools.ui.tools;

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
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.controller.SearchKeywordStatisticController;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for search suggestions; which title field it shows depends on searchType.
 */
public class AssociateWordAdapter extends BaseAdapter {
    private Context context;
    private List<AssociateWordDO> words = new ArrayList<>();
    private SearchKeywordStatisticController.Source source;
    private SearchKeywordStatisticController.Location location;
    private int searchType;

    public AssociateWordAdapter(Context context, List<AssociateWordDO> words, SearchKeywordStatisticController.Source source, SearchKeywordStatisticController.Location location) {
        this.context = context;
        // The caller's list is kept as given, so later changes to it show after
        // notifyDataSetChanged; a null list fails in getCount.
        this.words = words;
        this.source = source;
        this.location = location;
    }

    /**
     * Only 1, 2 and 3 pick a title field; any other value, including the default 0, leaves every
     * row blank.
     */
    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    @Override
    public int getCount() {
        return this.words.size();
    }

    @Override
    public Object getItem(int i) {
        return this.words.get(i);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view != null) {
            viewHolder = (ViewHolder) view.getTag();
        } else {
            viewHolder = new ViewHolder();
            view = SkinManager2.getInstance(this.context).getLayoutInflater().inflate(R.layout.ybb_item_associate_keyword, null);
            viewHolder.bindViews(view);
            view.setTag(viewHolder);
        }
        // The last row hides its divider so no line sits under the final item.
        if (i == this.words.size() - 1) {
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }
        String str = null;
        switch (this.searchType) {
            case 1:
                str = this.words.get(i).getTitle();
                break;
            case 2:
                str = this.words.get(i).getTaboo_title();
                break;
            case 3:
                str = this.words.get(i).getAct_title();
                break;
        }
        TextView textView = viewHolder.title;
        // Empty or null titles show as an empty string instead of going through the HTML
        // conversion.
        textView.setText(TextUtils.isEmpty(str) ? "" : Html.fromHtml(CollectionUtils.toHtmlText(str)));
        return view;
    }

    class ViewHolder {
        private View divider;
        private TextView title;

        ViewHolder() {
        }

        private void bindViews(View view) {
            this.title = (TextView) view.findViewById(R.id.tv_title);
            this.divider = view.findViewById(R.id.divider);
        }
    }
}
