/*
 * Click listener for the header's back icon; it sends the tap to the activity's shared back
 * handling.
 */
package com.oblatia.pregnancy.plugin.ui.home.search;

import android.view.View;

class SearchBaseActivity$1
  implements View.OnClickListener
{
  final SearchBaseActivity activity;

  SearchBaseActivity$1(SearchBaseActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    activity.handleBack();
  }
}
