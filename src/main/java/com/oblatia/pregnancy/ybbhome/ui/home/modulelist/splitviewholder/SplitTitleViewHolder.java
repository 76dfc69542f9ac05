/*
 * Shows the header row of a split module: a main title, an optional subtitle, an optional "more"
 * link, and a divider plus spacer. bindData splits the title at its first "#", with the text
 * before it as the main title and the text after it as the subtitle, and falls back to
 * defaultTitle when the title is empty. The "more" link appears only when a click listener is
 * supplied. The divider and spacer are hidden when the holder's adapter position equals the
 * listSize passed in.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.modulelist.splitviewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbhome.ui.home.modulelist.bean.ModuleTitleData;
import com.oblatia.sdk.core.StringUtils;

//titleview
public class SplitTitleViewHolder extends RecyclerView.ViewHolder {
    private TextView titleView;
    private TextView smallTitleView;
    private TextView moreView;
    private View topDividerView;
    private View spaceView;


    /**
     * newStyle only selects which of the two layouts is inflated; both must contain all five
     * looked-up ids.
     */
    public SplitTitleViewHolder(boolean newStyle, ViewGroup parent) {
        super(ViewFactory.from(PregnancyHomeApp.getContext()).getLayoutInflater()
                .inflate(
                        newStyle ? R.layout.ybb_item_homepage_module_split_title_new :
                                R.layout.ybb_item_homepage_module_split_title_default , parent, false));
        titleView = (TextView) itemView.findViewById(R.id.tvModuleName);
        smallTitleView = (TextView) itemView.findViewById(R.id.tvSmallModuleName);
        moreView = (TextView) itemView.findViewById(R.id.tvTopMore);
        topDividerView = itemView.findViewById(R.id.view_top_divider);
        spaceView = itemView.findViewById(R.id.spaceView);
    }

    public void bindData(ModuleTitleData moduleTitleData, int listSize) {
        if (StringUtils.isEmpty(moduleTitleData.title)) {
            titleView.setText(moduleTitleData.defaultTitle);
            smallTitleView.setVisibility(View.GONE);
        } else {
            // Worked example: "Tasks#Daily" gives main title "Tasks" and subtitle "Daily"; "a#b#c"
            // gives "a" and "b#c"; "#x" leaves the main title empty.
            if(moduleTitleData.title.contains("#")) {
                int index = moduleTitleData.title.indexOf("#");
                smallTitleView.setText(moduleTitleData.title.substring(index + 1));
                smallTitleView.setVisibility(View.VISIBLE);
                titleView.setText(moduleTitleData.title.substring(0, index));
            } else {
                titleView.setText(moduleTitleData.title);
                smallTitleView.setVisibility(View.GONE);
            }
        }

        if (moduleTitleData.moreClickListener == null) {
            moreView.setVisibility(View.GONE);
        } else {
            moreView.setVisibility(View.VISIBLE);
            moreView.setOnClickListener(moduleTitleData.moreClickListener);
        }
        // For example, with listSize 3 the row at adapter position 3 hides its divider and spacer,
        // and every other position shows them; both are set each bind so recycled rows stay
        // correct.
        int adapterPosition = getAdapterPosition();
        if (adapterPosition == listSize) {
            topDividerView.setVisibility(View.GONE);
            spaceView.setVisibility(View.GONE);
        } else {
            topDividerView.setVisibility(View.VISIBLE);
            spaceView.setVisibility(View.VISIBLE);
        }
    }
}
