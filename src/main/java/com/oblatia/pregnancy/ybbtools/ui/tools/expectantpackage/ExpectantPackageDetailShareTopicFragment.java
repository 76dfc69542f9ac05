/*
 * Shows the shared-topic tab of the expectant-package detail screen. onAttach reads the topic list
 * and a "more" flag from the host detail activity. initView then finds the views, fills the list,
 * sets the item listener and shows or hides the "more" view. The whole layout is hidden when there
 * are no shared topics.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.expectantpackage;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.ui.views.ListViewEx;
import com.oblatia.pregnancy.data.ExpectantPackageDetailDO;
import com.oblatia.pregnancy.data.ExpectantPackageShareTopicListDO;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.base.PregnancyToolsBaseFragment;

import java.util.List;

/**
 * 待产包详情的话题分享页面
 */

public class ExpectantPackageDetailShareTopicFragment extends PregnancyToolsBaseFragment {

    LinearLayout rootLayout;
    ListViewEx listView;
    TextView moreView;

    ExpectantPackageDetailActivity activity;

    List<ExpectantPackageShareTopicListDO> shareTopics;
    /**
     * Copied from the detail's is_more value. Only 1 shows the "more" view, and the value stays 0
     * if no detail was read.
     */
    private int isMore;

    @Override
    protected int getLayout() {
        return R.layout.ybb_expectant_package_detial_share_topic;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        titleBarCommon.setCustomTitleBar(-1);
        bindViews(view);
        updateContent();
        bindListeners();
    }

    private void bindViews(View view) {
        listView = (ListViewEx) view.findViewById(R.id.lvListView);
        moreView = (TextView) view.findViewById(R.id.tvMore);
        rootLayout = (LinearLayout) view.findViewById(R.id.llRoot);
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        try {
            // Data is read only from an ExpectantPackageDetailActivity host; otherwise activity
            // and shareTopics stay null and updateContent hides the layout.
            if (context instanceof ExpectantPackageDetailActivity) {
                activity = (ExpectantPackageDetailActivity) getActivity();
                ExpectantPackageDetailDO expectantPackageDetailDO = activity.getExpectantPackageDetailDO();
                if (expectantPackageDetailDO != null) {
                    shareTopics = expectantPackageDetailDO.getShare_topic_list();
                    isMore = expectantPackageDetailDO.getIs_more();
                }
            }
        } catch (Exception e) {
            // A failure here is printed and swallowed, so the fragment still builds its view with
            // whatever fields were set.
            e.printStackTrace();
        }
    }

    private void bindListeners() {
        // The item listener is set even when the list got no adapter; with no rows there is
        // nothing to tap.
        listView.setOnItemClickListener(new ExpectantPackageDetailShareTopicFragment$1(this));
        if (isMore == 1) {
            moreView.setVisibility(View.VISIBLE);
        } else {
            moreView.setVisibility(View.GONE);
        }
    }

    private void updateContent() {
        if (shareTopics == null || shareTopics.size() == 0) {
            rootLayout.setVisibility(View.GONE);
        } else {
            rootLayout.setVisibility(View.VISIBLE);
            // Reached only for a non-empty list, so the adapter and the click listener's index
            // lookups use the same shareTopics.
            ShareTopicAdapter shareTopicAdapter = new ShareTopicAdapter(getActivity(), shareTopics);
            listView.setAdapter(shareTopicAdapter);
        }
    }
}
