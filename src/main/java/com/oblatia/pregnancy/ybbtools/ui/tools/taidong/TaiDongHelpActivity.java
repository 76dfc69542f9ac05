/*
 * Shows a static help page titled with taidong_help. It injects its dependencies only when
 * configSwitch.isEnabled(0) is true, and it marks the floating layer as showing whenever it
 * resumes.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.taidong;

import android.os.Bundle;

import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.pregnancy.ybbtools.controller.FloatingWindowUtil;

public class TaiDongHelpActivity extends PregnancyToolBaseActivity
{
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ybb_taidong_help);
    this.titleBarCommon.setTitle(R.string.taidong_help);
  }

  @Override
  protected void initComponent()
  {
    if (this.configSwitch.isEnabled(0))
      ToolInjector.inject(this);
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    // This runs on every resume, so coming back from another screen sets the flag again.
    FloatingWindowUtil.setFloatingLayerShowing(true);
  }
}
