/*
 * Lets an expert video adapter expose the factory for its view holders.
 */
package com.oblatia.pregnancy.plugin.ui.tools.knowledgecolumn.expertvideo;

public interface IExpertVideoAdapter {
    ViewHolderFactory getViewHolderFactory();

}
