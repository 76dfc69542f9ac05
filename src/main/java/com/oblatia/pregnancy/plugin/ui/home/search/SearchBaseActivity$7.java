/*
 * Click listener for the clear button; dropping focus first hides the suggestion list, and
 * emptying the text brings back history and hides this button.
 */
package com.oblatia.pregnancy.plugin.ui.home.search;

import android.view.View;

class SearchBaseActivity$7
  implements View.OnClickListener
{
  final SearchBaseActivity activity;

  SearchBaseActivity$7(SearchBaseActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    activity.mEtSearch.clearFocus();
    activity.mEtSearch.setText("");
  }
}
