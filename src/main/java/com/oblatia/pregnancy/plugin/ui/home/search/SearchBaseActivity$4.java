/*
 * Item-click listener for the instant keyword list; it copies the tapped suggestion into the
 * search box and searches for it.
 */
package com.oblatia.pregnancy.plugin.ui.home.search;

import android.view.View;
import android.widget.AdapterView;

import com.oblatia.pregnancy.data.AssociateKeywordModel;

class SearchBaseActivity$4
  implements AdapterView.OnItemClickListener
{
  final SearchBaseActivity activity;

  SearchBaseActivity$4(SearchBaseActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    AssociateKeywordModel model = (AssociateKeywordModel)parent.getAdapter().getItem(position);
    activity.mEtSearch.setText(model.getTitle());
    // Statistics type 4 marks a suggestion search, and the tapped position ends up in
    // selectedPosition.
    activity.doSearch(model.getTitle(), 4, null, position);
  }
}
