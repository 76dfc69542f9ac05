package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new.prepared;

import android.support.annotation.NonNull;

import com.oblatia.pregnancy.data.ExpectantPackageFragmentListInfo;
import com.oblatia.pregnancy.data.ExpectantPackageGoodsDO;
import com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new.common.ExpectantPackageFragment;
import com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new.common.ExpectantPackageFragmentAdapter;
import com.oblatia.pregnancy.tools.R;

import java.util.List;

/**
 * The hospital bag's tab of the prepared goods (prep 1).
 * ExpectantPackageAdapter and ExpectantPackagePagerAdapter make it a page, the tools'
 * graph (app/ToolBeanModule) injects it, and its base common/ExpectantPackageFragment asks what it leaves open.
 */
public class PreparedFragment extends ExpectantPackageFragment {

    @Override
    protected int getTabType() {
        return 1;
    }

    @Override
    protected String getEmptyHint() {
        return getString(R.string.expectant_package_prepared_empty);
    }

    /** A goods just prepared comes first in its group. */
    @Override
    protected void insertMotherGoods(@NonNull ExpectantPackageFragmentAdapter adapter, @NonNull ExpectantPackageFragmentListInfo info,
                                     @NonNull List<ExpectantPackageGoodsDO> goodsList, @NonNull ExpectantPackageGoodsDO goods) {
        adapter.addData(info.matherTitlePosition + 1, goods);
    }

    @Override
    protected void insertBabyGoods(@NonNull ExpectantPackageFragmentAdapter adapter, @NonNull ExpectantPackageFragmentListInfo info,
                                   @NonNull List<ExpectantPackageGoodsDO> goodsList, @NonNull ExpectantPackageGoodsDO goods) {
        adapter.addData(info.babyTitlePosition + 1, goods);
    }
}
