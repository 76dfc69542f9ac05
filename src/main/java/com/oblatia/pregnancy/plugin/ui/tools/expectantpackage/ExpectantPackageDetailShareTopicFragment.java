/*
 * Shows the shared-topic section of the expectant-package detail screen. onAttach pulls the
 * shared-topic list and the more flag from the host ExpectantPackageDetailActivity's detail
 * object. initView then binds the list, the more control and the root layout, fills the list and
 * attaches the item listener. The listener class reads shareTopicList and detailActivity directly,
 * so those package-private fields are state shared with it.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.ui.views.ListViewEx;
import com.oblatia.pregnancy.data.ExpectantPackageDetailDO;
import com.oblatia.pregnancy.data.ExpectantPackageShareTopicListDO;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyFragment;
import com.oblatia.pregnancy.tools.R;

import java.util.List;

public class ExpectantPackageDetailShareTopicFragment extends PregnancyFragment {
    
    ListViewEx listView;
    TextView moreButton;
    LinearLayout rootLayout;
    List<ExpectantPackageShareTopicListDO> shareTopicList;
    ExpectantPackageDetailActivity detailActivity;
    /**
     * Copied from the detail object. Only the value 1 shows the more control, and the default of 0
     * hides it when onAttach found no detail object.
     */
    private int isMore;
    
    @Override
    protected int getLayout() {
        return R.layout.expectant_package_detial_share_topic;
    }
    
    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        titleBarCommon.setCustomTitleBar(-1);
        bindViews(contentView);
        bindData();
        bindListeners();
    }
    
    private void bindViews(View contentView) {
        listView = (ListViewEx) contentView.findViewById(R.id.lvListView);
        moreButton = (TextView) contentView.findViewById(R.id.tvMore);
        rootLayout = (LinearLayout) contentView.findViewById(R.id.llRoot);
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            if (activity instanceof ExpectantPackageDetailActivity) {
                detailActivity = (ExpectantPackageDetailActivity) getActivity();
                ExpectantPackageDetailDO expectantPackageDetailDO = detailActivity.getExpectantPackageDetailDO();
                // An early return leaves shareTopicList null and isMore at 0, so both the section
                // and the more control are hidden.
                if (expectantPackageDetailDO == null)
                    return;
                shareTopicList = expectantPackageDetailDO.getShare_topic_list();
                isMore = expectantPackageDetailDO.getIs_more();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
    
    private void bindListeners() {
        // Set even when the list is empty; in that case the root layout is hidden, so no rows can
        // be clicked.
        listView.setOnItemClickListener(new ExpectantPackageDetailShareTopicFragment$1(this));
        
        if (isMore == 1) {
            moreButton.setVisibility(View.VISIBLE);
        } else {
            moreButton.setVisibility(View.GONE);
        }
    }
    
    private void bindData() {
        // A null or empty list hides the whole root layout instead of showing an empty list.
        if (shareTopicList != null && shareTopicList.size() != 0) {
            rootLayout.setVisibility(View.VISIBLE);
            ShareTopicAdapter topAdapter = new ShareTopicAdapter(getActivity(), shareTopicList);
            listView.setAdapter(topAdapter);
        } else {
            rootLayout.setVisibility(View.GONE);
        }
    }
    
}
