/*
 * Gives access to a shared ExpertVideoPlayHelper for code that holds one.
 */
package com.oblatia.pregnancy.plugin.ui.tools.knowledgecolumn.expertvideo;

public interface ExpertVideoHelperHolder {
    ExpertVideoPlayHelper getPlayHelper();
}
