/*
 * Shows one ad's title as a text line in a calendar layout. A show event is posted as soon as the
 * view is built with a non-null model.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.oblatia.framework.skin.SkinManager2;

public class CalendarCRView
  extends RelativeLayout
{
  private TextView mTvAD;
  
  public CalendarCRView(Context context, CRModel model)
  {
    super(context);
    initView(context, model);
  }
  
  private void initView(Context context, CRModel model)
  {
    this.mTvAD = ((TextView)SkinManager2.getInstance(context).getLayoutInflater().inflate(R.layout.cr_calendar, this, true).findViewById(R.id.tv));
    if (model != null)
    {
      this.mTvAD.setText(model.title);
      // The show is reported at construction, not when the view becomes visible.
      CRController.getInstance().postStatics(model, ACTION.SHOW);
    }
  }
}
