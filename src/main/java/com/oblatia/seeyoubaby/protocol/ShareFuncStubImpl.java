/*
 * Opens the feedback route through UiInterpreter; the commonValues and userId arguments are not
 * read.
 */
package com.oblatia.seeyoubaby.protocol;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.summer.Protocol;

@Protocol("ShareFunction")
public class ShareFuncStubImpl {

    public void openFeedBackActivity(String commonValues, String userId) {
        UiInterpreter.getInstance().open("oblatia:///seeyoubaby/feedback");
    }
}
