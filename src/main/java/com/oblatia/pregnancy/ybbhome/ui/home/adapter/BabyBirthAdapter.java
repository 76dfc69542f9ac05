/*
 * Binds the baby-birth prompt rows. Each bind attaches new yes and no listeners that hold only
 * this adapter and read its context and controller when tapped; useNewLayout chooses between two
 * layouts.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.adapter;

import android.content.Context;
import android.view.View;

import com.oblatia.pregnancy.data.HomeBabyBirthDO;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.controller.HomeFragmentController;
import com.oblatia.pregnancy.ybbhome.utils.ViewFinder;

import java.util.List;

/**
 * 宝宝出生列表适配器
 *
 */
public class BabyBirthAdapter extends SimpleLayoutAdapter<HomeBabyBirthDO> {

  private boolean useNewLayout;

  public BabyBirthAdapter(Context context, List<HomeBabyBirthDO> items, HomeFragmentController controller, boolean useNewLayout) {
    super(context, items, controller);
    this.useNewLayout = useNewLayout;
  }

  @Override
  protected int getLayoutId() {
    return useNewLayout ? R.layout.ybb_layout_home_header_baby_birth_new : R.layout.ybb_layout_home_header_baby_birth;
  }

  @Override
  public void bindView(int position, View view) {
    // The listeners get neither the position nor any row data, so every row reacts the same way to
    // yes and to no.
    ViewFinder.findTextView(view, R.id.btnYes).setOnClickListener(new BabyBirthYesListener(this));

    ViewFinder.findTextView(view, R.id.btnNo).setOnClickListener(new BabyBirthNoListener(this));
  }
}
