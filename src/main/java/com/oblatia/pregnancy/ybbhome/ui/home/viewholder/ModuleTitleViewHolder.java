/*
 * Renders a home-page module heading row. The constructor inflates one of two title layouts.
 * bindTitle then fills the main title and an optional small title, and shows the "more" button
 * only when the item carries a click listener. It also hides the top divider and spacer when the
 * caller's position matches the holder's adapter position.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbhome.ui.home.adapter.item.TextHomeItem;
import com.oblatia.sdk.core.StringUtils;

public class ModuleTitleViewHolder extends RecyclerView.ViewHolder {
    private TextView moduleName;
    private TextView smallModuleName;
    private TextView moreButton;
    private View topDivider;
    private View spaceView;

    /**
     * newStyle picks the layout to inflate, so both layouts need views with the ids looked up
     * below; otherwise a field stays null and bindTitle fails on it.
     */
    public ModuleTitleViewHolder(boolean newStyle, ViewGroup parent) {
        super(ViewFactory.from(PregnancyHomeApp.getContext()).getLayoutInflater()
                .inflate(newStyle ? R.layout.ybb_item_homepage_module_split_title_new
                        : R.layout.ybb_item_homepage_module_split_title_default, parent, false));

        moduleName = (TextView) itemView.findViewById(R.id.tvModuleName);
        smallModuleName = (TextView) itemView.findViewById(R.id.tvSmallModuleName);
        moreButton = (TextView) itemView.findViewById(R.id.tvTopMore);
        topDivider = itemView.findViewById(R.id.view_top_divider);
        spaceView = itemView.findViewById(R.id.spaceView);
    }

    public void bindTitle(TextHomeItem titleData, int position) {
        // With no title, the subtitle fills the main line and the small title is hidden. Both are
        // reset on every bind because a recycled holder may still show a previous item's small
        // title.
        if (StringUtils.isEmpty(titleData.title)) {
            moduleName.setText(titleData.subtitle);
            smallModuleName.setVisibility(View.GONE);
        } else {
            // Only the first "#" splits the title: "Daily#tips" shows "Daily" large and "tips"
            // small, and "a#b#c" shows "a" and "b#c".
            if (titleData.title.contains("#")) {
                int pos = titleData.title.indexOf("#");
                smallModuleName.setText(titleData.title.substring(pos + 1));
                smallModuleName.setVisibility(View.VISIBLE);
                moduleName.setText(titleData.title.substring(0, pos));
            } else {
                moduleName.setText(titleData.title);
                smallModuleName.setVisibility(View.GONE);
            }
        }

        // The listener is set again on every bind, so a recycled row never keeps a previous item's
        // click action while the button is visible.
        if (titleData.clickListener == null) {
            moreButton.setVisibility(View.GONE);
        } else {
            moreButton.setVisibility(View.VISIBLE);
            moreButton.setOnClickListener(titleData.clickListener);
        }

        // The caller decides which position loses its divider and spacer. Both views are set in
        // each branch so recycling cannot leave a stale visibility.
        if (getAdapterPosition() == position) {
            topDivider.setVisibility(View.GONE);
            spaceView.setVisibility(View.GONE);
        } else {
            topDivider.setVisibility(View.VISIBLE);
            spaceView.setVisibility(View.VISIBLE);
        }
    }
}
