package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new.add;

import com.oblatia.pregnancy.data.ExpectantPackageGoodsDO;

import java.io.Serializable;
import java.util.List;

/**
 * The hospital bag's goods as the add page lists them (GET /expectant_package_list_v2): those the
 * user has added ("add") and those not added yet ("no_add").
 */
public class ExpectantPackageAddDo implements Serializable {
    private List<ExpectantPackageGoodsDO> add;
    private List<ExpectantPackageGoodsDO> no_add;

    public List<ExpectantPackageGoodsDO> getAdd() {
        return add;
    }

    public void setAdd(List<ExpectantPackageGoodsDO> add) {
        this.add = add;
    }

    public List<ExpectantPackageGoodsDO> getNo_add() {
        return no_add;
    }

    public void setNo_add(List<ExpectantPackageGoodsDO> no_add) {
        this.no_add = no_add;
    }
}
