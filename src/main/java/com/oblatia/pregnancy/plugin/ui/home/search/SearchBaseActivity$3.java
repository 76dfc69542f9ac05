/*
 * Click listener for the header's search button, which starts a search for the text in the box.
 */
package com.oblatia.pregnancy.plugin.ui.home.search;

import android.text.TextUtils;
import android.view.View;

class SearchBaseActivity$3
  implements View.OnClickListener
{
  final SearchBaseActivity activity;

  SearchBaseActivity$3(SearchBaseActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    String keyword = activity.mEtSearch.getText().toString();
    // An empty box falls back to the hint text, and that text is written into the box so the
    // searched word stays visible.
    if (TextUtils.isEmpty(keyword))
    {
      keyword = activity.mEtSearch.getHint().toString();
      activity.mEtSearch.setText(keyword);
    }
    // Statistics type 3 marks a search typed or accepted by the user, and no key id or position is
    // given.
    activity.doSearch(keyword, 3, null, 0);
  }
}
