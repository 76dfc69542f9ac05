/*
 * Reads A/B test aliases to decide whether search shows hot words and whether it shows content
 * when there are no results.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import com.oblatia.app.common.abtest.ABTestManager2;
import com.oblatia.app.common.abtest.bean.ABTestBean;
import com.oblatia.framework.app.AppContext;

public class SearchAbTestHelper
{
  public boolean hasHotWords()
  {
    String alias = "";
    try
    {
      ABTestBean.ABTestAlias abTestAlias = ABTestManager2.getAlias(AppContext.getContext(), "");
      if (abTestAlias != null)
      {
        alias = abTestAlias.getString("hot_words");
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // The flag is on only when the alias reads exactly "1"; a missing alias, a null value or an
    // exception (logged) all give false.
    return alias != null && alias.equals("1");
  }
  
  public boolean hasNoResultContent()
  {
    String alias = "";
    try
    {
      ABTestBean.ABTestAlias abTestAlias = ABTestManager2.getAlias(AppContext.getContext(), "oblatia_search_noresult");
      if (abTestAlias != null)
      {
        alias = abTestAlias.getString("noresult_content");
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return alias != null && alias.equals("1");
  }
}
