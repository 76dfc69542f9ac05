/*
 * Looks up A/B test aliases through ABTestManager2 with the app-wide context and returns one field
 * of the alias found, or null when no alias exists for the key.
 */
package com.oblatia.seeyoubaby.protocol;

import com.oblatia.app.common.abtest.ABTestManager2;
import com.oblatia.app.common.abtest.bean.ABTestBean;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.summer.Protocol;

@Protocol("IABTestFunction")
public class ABTestFrameworkImpl {
	
	/**
	 * Alias keys: getExp reads the exp field of the "_exp" alias and getIsol reads the isol field
	 * of the "_isol" alias.
	 */
	private final String ALIAS_KEY_EXP = "_exp";
	private final String ALIAS_KEY_ISOL = "_isol";
	/** 
	 * 获取是否命中A/B测试 
	 * @return 命中返回A/B版本编号，未命中返回null
	 */
	public String getExp() {
		ABTestBean.ABTestAlias abTest = ABTestManager2.getAlias(AppContext.getContext(), ALIAS_KEY_EXP);
		return abTest == null ? null : abTest.exp;
	}
	
    /** 
     * 获取是否命中的隔离组 
     * @return 命中返回隔离组编号，未命中返回null 
     */
	public String getIsol() {
		ABTestBean.ABTestAlias abTest = ABTestManager2.getAlias(AppContext.getContext(), ALIAS_KEY_ISOL);
		return abTest == null ? null : abTest.isol;
	}
	
	
}
