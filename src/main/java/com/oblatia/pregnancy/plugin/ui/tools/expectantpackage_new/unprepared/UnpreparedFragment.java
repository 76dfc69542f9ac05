package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new.unprepared;

import android.support.annotation.NonNull;

import com.oblatia.pregnancy.data.ExpectantPackageFragmentListInfo;
import com.oblatia.pregnancy.data.ExpectantPackageGoodsDO;
import com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new.common.ExpectantPackageFragment;
import com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new.common.ExpectantPackageFragmentAdapter;
import com.oblatia.pregnancy.tools.R;

import java.util.List;

/**
 * The hospital bag's tab of the goods still to prepare (prep 0).
 * ExpectantPackageAdapter and ExpectantPackagePagerAdapter make it a page, the tools'
 * graph (app/ToolBeanModule) injects it, and its base common/ExpectantPackageFragment asks what it leaves open.
 */
public class UnpreparedFragment extends ExpectantPackageFragment {

    @Override
    protected int getTabType() {
        return 0;
    }

    @Override
    protected String getEmptyHint() {
        return getString(R.string.expectant_package_unprepared_empty);
    }

    /** A goods taken back goes to its place in the bag's order (its sort) among the group's goods. */
    @Override
    protected void insertMotherGoods(@NonNull ExpectantPackageFragmentAdapter adapter, @NonNull ExpectantPackageFragmentListInfo info,
                                     @NonNull List<ExpectantPackageGoodsDO> goodsList, @NonNull ExpectantPackageGoodsDO goods) {
        insertBySort(adapter, goodsList, info.matherTitlePosition + 1, info.matherTitlePosition + 1 + info.matherSize, goods);
    }

    @Override
    protected void insertBabyGoods(@NonNull ExpectantPackageFragmentAdapter adapter, @NonNull ExpectantPackageFragmentListInfo info,
                                   @NonNull List<ExpectantPackageGoodsDO> goodsList, @NonNull ExpectantPackageGoodsDO goods) {
        insertBySort(adapter, goodsList, info.babyTitlePosition + 1, info.babyTitlePosition + 1 + info.babySize, goods);
    }

    private static void insertBySort(ExpectantPackageFragmentAdapter adapter, List<ExpectantPackageGoodsDO> goodsList,
                                     int first, int end, ExpectantPackageGoodsDO goods) {
        int at = first;
        while (at < end && goodsList.get(at).compareTo(goods) <= 0) {
            at++;
        }
        adapter.addData(at, goods);
    }
}
